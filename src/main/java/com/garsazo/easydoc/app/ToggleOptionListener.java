/*
 * Writes the check box state to the hide-empty-field setting on every item change, so the setting
 * follows the box whether the user or code toggles it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class ToggleOptionListener implements ItemListener
{
 private final JCheckBox checkBox;
 private DocumentFrame owner;
 
 ToggleOptionListener(DocumentFrame o,JCheckBox c)
 {
	 owner = o;
  checkBox = c;
 }
 
  
 @Override
 public final void itemStateChanged(ItemEvent event)
 {
  owner.settings.setHideEmptyField(checkBox.isSelected());
 }
}
