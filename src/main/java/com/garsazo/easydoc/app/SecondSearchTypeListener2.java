package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Sincroniza el tipo de búsqueda secundario seleccionado con la entidad del reporte.
 *
 */
final class SecondSearchTypeListener2 implements ItemListener {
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
	SecondSearchTypeListener2(ReportFrameInit initOuter) {
		outer=initOuter;
	}//end constructor

	//------------------------------------
	/**
	 * Maneja la selección del combo box de búsqueda secundaria.
	 */
	//------------------------------------
	public final void itemStateChanged(ItemEvent e) {
		// Stores the index into the search-type list that all three rows share, so 0 means the
		// blank entry.
		outer.frame.reportDocument.setBox2(outer.frame.lineSorter.getSelectedIndex());
	}//end method

}//end class
