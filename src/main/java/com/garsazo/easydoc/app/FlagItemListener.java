/*
 * Copies flagCheckBox's selection into owner.settings.setFlag on each item change, raising
 * DocumentFrame.licenseShown during the write and lowering it in finally even if setFlag throws.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FlagItemListener implements ItemListener
{
   FlagItemListener(DocumentFrame documentFrame)
   {
      owner = documentFrame;
   }


   // implementation of the ItemListener interface

   public final void itemStateChanged(ItemEvent e)
   {
      DocumentFrame.licenseShown = true;
      try
      {
         owner.settings.setFlag(owner.flagCheckBox.isSelected());
      }
      finally
      {
         DocumentFrame.licenseShown = false;
      }
   }

   // private instance variable

   private DocumentFrame owner;
}
