/*
 * Records "child-layout" for one document type when its radio button becomes selected. It updates
 * the dialog's current layout and requests a new preview render from the paper dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

import com.garsazo.easydoc.report.DocumentRecord;

final class ChildLayoutListener implements ItemListener
  {
  
    private PaperDialog paperDialog;
    private final JRadioButton documentStyle;
    private final int paperIndex;
    
  
   ChildLayoutListener(PaperDialog paperDialog, 
    		  JRadioButton documentStyle, int paperIndex)
    {
      this.paperDialog = paperDialog;
      this.documentStyle = documentStyle;
      this.paperIndex = paperIndex;
     }

    public final void itemStateChanged(ItemEvent event)
    {
      
      // Skips the deselect event that the group sends when the user moves to another layout. Only
      // a selection writes to settings.
      if (documentStyle.isSelected())
      {
        
          paperDialog.settings.putIgnoreCase(DocumentRecord.documentExts[paperIndex], "child-layout");
         paperDialog.currentLayout = "child-layout";
        paperDialog.refreshPreview();
      }
    }

  }
