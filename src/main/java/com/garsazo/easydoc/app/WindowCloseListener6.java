/*
 * Sends the window's close button to closeWindow. The dialog uses DO_NOTHING_ON_CLOSE, so without
 * this listener it would stay open.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener6 extends WindowAdapter
  {
    private PaperDialog paperDialog;
    
     WindowCloseListener6( PaperDialog paperDialog ) 
     {
      this.paperDialog = paperDialog ;
     }

    public final void windowClosing( WindowEvent event )
    {
      paperDialog.closeWindow();
    }

  }
