/*
 * Stores "child-layout-basic" as the layout of the document type at documentExts[paperIndex] when
 * its radio button turns on. It also sets this as the dialog's current layout and asks for a fresh
 * preview.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

import com.garsazo.easydoc.report.DocumentRecord;

final class ChildBasicLayoutListener implements ItemListener
  {
  
    private PaperDialog paperDialog;
    private final JRadioButton documentStyle;
    private final int paperIndex;
    
  
   ChildBasicLayoutListener(PaperDialog paperDialog, 
    		  JRadioButton documentStyle, int paperIndex)
    {
      this.paperDialog = paperDialog;
      this.documentStyle = documentStyle;
      this.paperIndex = paperIndex;
     }

    public final void itemStateChanged(ItemEvent event)
    {
      
      // The button group fires a deselect event on the button that was previously chosen. Only the
      // button that is now selected records its value.
      if (documentStyle.isSelected())
      {
        
          paperDialog.settings.putIgnoreCase(DocumentRecord.documentExts[paperIndex], 
          		"child-layout-basic");
         paperDialog.currentLayout = "child-layout-basic";
        paperDialog.refreshPreview();
      }
    }

  }
