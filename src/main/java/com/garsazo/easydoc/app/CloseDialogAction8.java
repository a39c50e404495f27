/*
 * Action that disposes the AboutDialog2 it was built with. The dialog binds it to the ESC key
 * through its root pane's action map under the name "escape".
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseDialogAction8 extends AbstractAction
{
 private AboutDialog2 dialog;
 
 // **********************************************************************
 // * CONSTRUCTOR
 // **********************************************************************
 CloseDialogAction8(AboutDialog2 d)
 {
  super();
  dialog = d;
 }
 
 // **********************************************************************
 // * CLOSE AND DISPOSE THE DIALOG
 // **********************************************************************
 @Override
 public final void actionPerformed(ActionEvent event)
 {
  dialog.dispose();
 }
}
