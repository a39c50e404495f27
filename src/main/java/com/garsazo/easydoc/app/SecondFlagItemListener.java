/*
 * Copies secondFlagCheckBox's selection into owner.settings.setSecondFlag on each item change,
 * raising DocumentFrame.licenseShown during the write and lowering it in finally even if the
 * setter throws.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SecondFlagItemListener implements ItemListener
{
   SecondFlagItemListener(DocumentFrame documentFrame)
   {
      owner = documentFrame;
   }


   // implementation of the ItemListener interface

   public final void itemStateChanged(ItemEvent e)
   {
      DocumentFrame.licenseShown = true;
      try
      {
         owner.settings.setSecondFlag(owner.secondFlagCheckBox.isSelected());
      }
      finally
      {
         DocumentFrame.licenseShown = false;
      }
   }

   // private instance variable

   private DocumentFrame owner;
}
