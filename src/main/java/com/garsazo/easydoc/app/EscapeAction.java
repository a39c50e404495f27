/*
 * Swing action bound to the Escape key in ColumnSettingsFrame's root pane; closes the frame
 * through closeFrame, the same path as Cancel.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction extends AbstractAction {


    private ColumnSettingsFrame frame;

    EscapeAction(ColumnSettingsFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.closeFrame();
    }
}
