package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** User hits the ESC key, close the dialog. */
final class EscapeAction16 extends AbstractAction {

   /** The dialog in which the 'Esc' key is pressed. */

   private UpdateDialog dialog;

   /**
    * Parameterized ctor of EscapeAction16.
    * 
    * @param dialogArg
    *           Dialog in which the 'Esc' key is pressed.
    */
   EscapeAction16(UpdateDialog dialogArg) {
      dialog = dialogArg;
   }

   /**
    * Called when the 'Esc' key is pressed.
    */
   public final void actionPerformed(ActionEvent evt) {
      // Esc counts as cancel: the flag is cleared so that isConfirmed reports false once the modal
      // dialog closes.
      dialog.confirmed = false;
      dialog.dispose();
   }
}
