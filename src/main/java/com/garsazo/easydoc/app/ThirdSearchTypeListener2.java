package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Sincroniza el tipo de búsqueda seleccionado con la entidad del reporte.
 *
 */
final class ThirdSearchTypeListener2 implements ItemListener {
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
	ThirdSearchTypeListener2(ReportFrameInit initOuter) {
		outer=initOuter;
	}//end constructor

	//------------------------------------
	/**
	 * Maneja la selección del combo box de búsqueda terciaria.
	 */
	//------------------------------------
	public final void itemStateChanged(ItemEvent e) {
		// Stores the index into the search-type list that all three rows share, so 0 means the
		// blank entry.
		outer.frame.reportDocument.setBox3(outer.frame.lineBuffer.getSelectedIndex());
	}//end method

}//end class
