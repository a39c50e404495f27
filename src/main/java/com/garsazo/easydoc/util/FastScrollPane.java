package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;

import java.awt.Component;

import javax.swing.JScrollPane;

// extends regular scroll bars with Easy Doc defaults applied:
// the vertical scroll unit increment is taken from AppSettings

public final class FastScrollPane extends JScrollPane {

	// support for JScrollPane constructors
	public FastScrollPane() {
		super();
		// defaultRows is read once, when the pane is built. A later change only affects panes
		// created after it.
		getVerticalScrollBar().setUnitIncrement(AppSettings.defaultRows);
	}

	public FastScrollPane(Component c) {
		super(c);
		getVerticalScrollBar().setUnitIncrement(AppSettings.defaultRows);
	}

	public FastScrollPane(Component c, int v, int h) {
		super(c, v, h);
		getVerticalScrollBar().setUnitIncrement(AppSettings.defaultRows);
	}
	
}
