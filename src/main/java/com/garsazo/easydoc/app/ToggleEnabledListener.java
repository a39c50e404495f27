/*
 * Mirrors the border check box into the attachment border setting. It enables the border color
 * button only while the box is checked, so a color can be picked only when the border option is
 * on.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import com.garsazo.easydoc.util.IconButton;

final class ToggleEnabledListener implements ItemListener
{
 private final JCheckBox checkBox;
 private final IconButton component;
 private DocumentFrame owner;
 
 ToggleEnabledListener(DocumentFrame o,JCheckBox c,IconButton cmp)
 {
	 owner = o;
  checkBox = c;
  component = cmp;
 }
 
 @Override
 public final void itemStateChanged(ItemEvent event)
 {
  owner.settings.setAttachmentBorder(checkBox.isSelected());
  component.setEnabled(checkBox.isSelected());
 }
  
}
