/*
 * Cancel-button handler that closes the column settings frame through closeFrame without calling
 * saveColumns, so unsaved column choices are discarded.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {


    private ColumnSettingsFrame frame;

    CancelListener(ColumnSettingsFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.closeFrame();
    }
}
