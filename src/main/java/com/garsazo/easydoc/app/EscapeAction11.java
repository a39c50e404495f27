/*
 * Bound to Escape in the paper dialog's root pane. It closes the dialog without saving and returns
 * control to the parent window.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

   final class EscapeAction11 extends AbstractAction {
        
    private PaperDialog paperDialog;
    
   EscapeAction11( PaperDialog paperDialog )
   {
   	this.paperDialog = paperDialog;
    }

    public final void actionPerformed( ActionEvent event )
    {
    	this.paperDialog.closeWindow();
    }

}
