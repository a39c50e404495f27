package com.garsazo.easydoc.app;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Copies the spinner's copy count into the quote data on every change.
 */
final class PrintCopiesChangeListener implements ChangeListener
{
   PrintCopiesChangeListener(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the ChangeListener interface

   public final void stateChanged(ChangeEvent e)
   {
      // update number of print copies in the quote data object

      int copies = ((Integer)owner.frame.quantitySpinner.getValue()).intValue();
      // The spinner value is assumed to be an Integer. Each step of the spinner is stored.
      owner.frame.quoteData.setExtraEmptyLine(copies);
   }

   // private instance variables

   private EditorPanel owner;
}
