package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.PrintSettings;

/**
 * Stores the name of the chosen print setting in the quote data.
 */
final class PrintSettingsSelectionListener implements ItemListener
{
   PrintSettingsSelectionListener(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the ItemListener interface

   public final void itemStateChanged(ItemEvent e)
   {
      // update print settings in the quote data object

      owner.frame.quoteData.setStampTextValue(((PrintSettings)owner.frame.stampCombo.getSelectedItem()).getName());
   }

   // private instance variables

   private EditorPanel owner;
}
