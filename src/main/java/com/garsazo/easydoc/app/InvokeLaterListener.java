/*
 * On an action, queues a ReopenRunnable on the Swing event thread, and that runnable reloads the
 * dialog's selected folder.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class InvokeLaterListener implements ActionListener {

  /**
   * Package-private so ReopenRunnable can reach the dialog through this listener.
   */
  SourceDocumentDialog owner;

  public final void actionPerformed(ActionEvent ae) {
    try {
      ReopenRunnable createAndReopenGui = new ReopenRunnable(this);
      SwingUtilities.invokeLater(createAndReopenGui);
    } catch (Exception e) {
      // A failure while queuing is only printed.
      e.printStackTrace();
    }
  } // actionPerformed

  InvokeLaterListener(SourceDocumentDialog owner) {
    this.owner = owner;
  }
} // InvokeLaterListener
