/*
 * Handles the add-stamp command. It builds a StampDialog and then a StampEditDialog over it, both
 * using the panel's window and messages, and shows the edit dialog. Only when that dialog reports
 * confirmation is its text passed to the window's addSecondStampOption.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the stamp dialog and adds the entered stamp text when confirmed.
 * 
 */

final class QuoteWatermarkAddAction
  implements ActionListener {

  /**
   * The editor panel whose window owns the dialogs, supplies their messages and receives the
   * confirmed stamp.
   */
  private EditorPanel frame;


  QuoteWatermarkAddAction(EditorPanel editorPanel) {
    frame = editorPanel;
  }


  /***************************************************************************/

  public final void actionPerformed(ActionEvent event) {
    StampDialog dialog = new StampDialog(frame.window,
        frame.window.messages);
    // The stamp dialog is the first argument of the edit dialog. Only confirmed text reaches
    // addSecondStampOption, and cancelling adds nothing.
    StampEditDialog dialog2 = new StampEditDialog(dialog, frame.window,
        frame.window.messages);
    dialog2.showDialog();

    if (dialog2.isConfirmed()) {
      frame.window.addSecondStampOption(dialog2.getStampText());
    }
  }

}
