/*
 * Reads the quantity spinner's value on each change and passes it to the document's
 * setExtraEmptyLine.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerChangeListener implements ChangeListener {

   private DeliveryNoteFrameBuilder owner;

   SpinnerChangeListener(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void stateChanged(final ChangeEvent e) {
      // Get current copy number as selected by user
      int selectedNumCopies = (Integer) owner.frame.quantitySpinner.getValue();
      owner.frame.document.setExtraEmptyLine(selectedNumCopies);
   }
}
