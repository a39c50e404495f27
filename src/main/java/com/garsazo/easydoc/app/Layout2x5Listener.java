/*
 * Stores "2x5" as the attachment layout in settings whenever its toggle button is clicked while
 * selected; AttachmentPropertyListener maps the same string back to this button.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

final class Layout2x5Listener implements ActionListener
{
 private final JToggleButton button;
 private DocumentFrame owner;
 
 Layout2x5Listener(DocumentFrame o, JToggleButton b)
 {
	 owner = o;
	 button = b;
 }
 
 @Override
 public final void actionPerformed(ActionEvent event)
 {
  if(button.isSelected())
   owner.settings.setAttachmentLayout("2x5");
 }
  
}
