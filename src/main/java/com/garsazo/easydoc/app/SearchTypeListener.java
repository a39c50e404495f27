package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Implements an ItemListener to track the selected search type
 */
final class SearchTypeListener implements ItemListener {
	//------------------------------------
	/*
  Attributes
   */
	//------------------------------------
	private ReportFrameInit outer;

	//------------------------------------
	/**
	 * Constructor using the report window builder
	 *
	 * @param initOuter Report window builder
	 */
	//------------------------------------
	SearchTypeListener(ReportFrameInit initOuter) {
		outer=initOuter;
	}//end constructor

	//------------------------------------
	/**
	 * Triggered when an item has been selected/deselected. Stores the selected search type in the report
	 *
	 * @param e Item event that generated the call
	 */
	//------------------------------------
	public final void itemStateChanged(ItemEvent e) {
		// Stores the position in the search-type list, not the label: 0 is the blank entry,
		// followed by item, notes, stamp and comment. This runs on both deselect and select.
		outer.frame.reportDocument.setBox1(outer.frame.lineFilter.getSelectedIndex());
	}//end method

}//end class
