/*
 * Escape-key action for a report frame: it dispatches a WINDOW_CLOSING event to the frame, so
 * WindowCloseHandler decides, as for the close button, whether to save, discard or stay open.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

final class CloseWindowAction3 extends AbstractAction {
    private BaseReportFrame owner; 
    CloseWindowAction3(BaseReportFrame owner) {
        this.owner=owner; 
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.dispatchEvent(new WindowEvent(owner.owner, WindowEvent.WINDOW_CLOSING));
    }
}
