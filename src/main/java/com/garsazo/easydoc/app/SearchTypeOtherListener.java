package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Implementa un ItemListener para el tipo de busqueda secundaria.
 */
final class SearchTypeOtherListener implements ItemListener {
	//------------------------------------
	/*
  Attributes
   */
	//------------------------------------
	private ReportFrameBuilder4 outer;

	//------------------------------------
	/**
	 * Constructor using the report window builder
	 *
	 * @param initOuter Report window builder
	 */
	//------------------------------------
	SearchTypeOtherListener(ReportFrameBuilder4 initOuter) {
		outer=initOuter;
	}//end constructor

	//------------------------------------
	/**
	 * Triggered when an item has been selected/deselected. Stores the selected second search type in the report
	 *
	 * @param e Item event that generated the call
	 */
	//------------------------------------
	public final void itemStateChanged(ItemEvent e) {
		// Stores the index, not the label, so a saved value depends on the order of entries in
		// lineFilter. This runs on both deselect and select.
		outer.frame.reportModel.setBox1(outer.frame.lineFilter.getSelectedIndex());
	}//end method

}//end class
