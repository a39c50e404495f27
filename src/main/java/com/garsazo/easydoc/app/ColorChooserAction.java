/*
 * Lets the user pick the attachment border color. A JColorChooser opens with the target button's
 * current background as its starting color, and a confirmed choice is both painted on the button
 * and stored in settings as a string.
 */
package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.IconButton;

final class ColorChooserAction implements ActionListener
{
	private DocumentFrame owner;
 private final IconButton btnTarget;

 // **********************************************************************
 // * CONSTRUCTOR
 // **********************************************************************
 ColorChooserAction(DocumentFrame o, IconButton target)
 {
	 owner = o;
  btnTarget = target;
 }
 
 @Override
 public final void actionPerformed(ActionEvent event)
 {
  Color color = JColorChooser.showDialog(owner, "Color Chooser",btnTarget.getBackground());
  // showDialog returns null when the user cancels; in that case neither the button nor the
  // settings change.
  if (color != null)
  {
    btnTarget.setBackground(color);
    owner.settings.setAttachmentBorderColor(DateUtils.colorToString(color));
   }
 }
}
