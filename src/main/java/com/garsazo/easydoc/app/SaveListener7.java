/*
 * Saves the dialog's settings, disposes the window, and re-enables and focuses the parent.
 * saveSettings handles its own exceptions, so the window closes even when saving fails.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListener7 implements ActionListener
  {
    private PaperDialog paperDialog;
    
    
   SaveListener7( PaperDialog paperDialog )
   {
   	this.paperDialog = paperDialog ;
    }

    public final void actionPerformed( ActionEvent event )
    {
    	paperDialog.saveSettings();
    	paperDialog.dispose();	
        
    	((AppSettings)paperDialog.parentFrame).setEnabled(true);
    
          ((AppSettings)paperDialog.parentFrame).requestFocus();
    
    }

  }
