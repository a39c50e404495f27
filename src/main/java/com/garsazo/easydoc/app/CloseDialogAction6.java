/*
 * Closes the attachment dialog by disposing it, then clears the dialog's attached flag so it reads
 * as not attached.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseDialogAction6 extends AbstractAction {
	private AttachmentDialog dialog;

   CloseDialogAction6(AttachmentDialog dialog) {
	  super();
      this.dialog = dialog;
   }

    public final void actionPerformed(ActionEvent ae) {
      this.dialog.dispose();
      this.dialog.attached = false;
   }
}
