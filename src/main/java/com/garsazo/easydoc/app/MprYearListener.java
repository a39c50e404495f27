/*
 * Turns the chosen year string into a timestamp at midnight on the first day of month 0, January,
 * of that year, in local time, and passes it to the frame's setYear.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;
import java.util.Calendar;

import com.garsazo.easydoc.util.SizedComboBox;

final class MprYearListener implements ItemListener{

	private MprLayoutTask owner;
	private final SizedComboBox<String> year;
	
	MprYearListener(MprLayoutTask owner,SizedComboBox<String> year){
		this.owner=owner;
		this.year=year;
	}
	
	@Override public final void itemStateChanged(ItemEvent e) {
		String value=year.getSelectedItem().toString();
		Calendar cal=Calendar.getInstance();
		cal.set(Integer.parseInt(value), 0, 1, 0, 0, 0);
		owner.owner.setYear(new Timestamp(cal.getTimeInMillis()));
	}
}
