/*
 * Window listener that, when the message dialog first opens, requests keyboard focus for the OK
 * button it was given.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

final class MessageDialogFocusListener extends WindowAdapter {

    private final JButton ok;    
    
    MessageDialogFocusListener(MessageDialog2 d, JButton ok) {
      this.ok = ok;
    }
    
    public final void windowOpened(WindowEvent event) {
      ok.requestFocus();    
    }
}
