/*
 * Closes the paper dialog when the cancel button is pressed. Nothing is saved, and the parent
 * settings window is enabled and focused again.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener10 implements ActionListener
  {
    private PaperDialog paperDialog;
    CancelListener10(PaperDialog paperDialog)    
    {
    	this.paperDialog = paperDialog ;
    }

    public final void actionPerformed(ActionEvent event)
    {
    	paperDialog.closeWindow();
    }

  }
