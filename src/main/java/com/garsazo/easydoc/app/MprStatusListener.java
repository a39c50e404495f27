/*
 * Copies the id of the Status chosen in the status combo into settings on each item event,
 * including the fixed ids -99 and -1.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.SizedComboBox;

final class MprStatusListener implements ItemListener{

	private MprLayoutTask owner;
	private final SizedComboBox<Status> statuses;
	
	MprStatusListener(MprLayoutTask owner,SizedComboBox<Status> statuses){
		this.owner=owner;
		this.statuses=statuses;
	}
	
	@Override public final void itemStateChanged(ItemEvent e) {owner.owner.settings.setStatusId(((Status)statuses.getSelectedItem()).getId());}
}
