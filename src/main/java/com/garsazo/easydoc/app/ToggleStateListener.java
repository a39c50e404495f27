/*
 * Mirrors a checkbox into the report's consolidate setting. It reads isSelected on each item event
 * rather than the event's state, so the value tracks the box.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class ToggleStateListener implements ItemListener 
{
	ToggleStateListener(ReportFrameInit f, JCheckBox c) {
	    owner = f;
		checkBox = c;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent e) {
		owner.frame.reportDocument.setConsolidate(checkBox.isSelected());				
	}
    private ReportFrameInit owner = null;
	private final JCheckBox checkBox;
}
