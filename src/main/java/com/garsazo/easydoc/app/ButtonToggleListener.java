/*
 * Enables the start and end buttons only while the option selected in the owner's time combo
 * returns -1000000 from getDays(); any other option disables both, on every item event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.report.DateRangeOption;

final class ButtonToggleListener implements ItemListener{

	private AdvancedSearchFrame owner;
	private final JButton start;
	private final JButton end;
	
	ButtonToggleListener(AdvancedSearchFrame owner,JButton start,JButton end){
		this.owner=owner;
		this.start=start;
		this.end=end;
	}
	
	@Override public final void itemStateChanged(ItemEvent e) {				
		if (((DateRangeOption)owner.timeCombo.getSelectedItem()).getDays()==-1000000){
			start.setEnabled(true);
			end.setEnabled(true);
		} else{			
			start.setEnabled(false);
			end.setEnabled(false);			
		}					
	}
}
