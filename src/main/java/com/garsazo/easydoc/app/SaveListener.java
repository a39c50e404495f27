/*
 * Save-button handler: persists the column settings through saveColumns, which only prints errors,
 * then always closes the frame and re-enables and focuses the AppSettings parent.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListener implements ActionListener {


    private ColumnSettingsFrame frame;

    SaveListener(ColumnSettingsFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.saveColumns();
        frame.delayedUpdater.deactivate();
        frame.dispose();
        ((AppSettings)frame.parentFrame).setEnabled(true);
        ((AppSettings)frame.parentFrame).requestFocus();
    }
}
