/*
 * Base for the two monthly report windows: it holds the Report being edited, a checkable result
 * list and the fixed report extension, and display queues MprLayoutTask on the event thread to
 * build the form. Subclasses only add access to the report's year, so the shared form code can
 * read and write it without knowing the report type.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.sql.Timestamp;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.Report;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.Messages;

/**
 * What the monthly payment (MprFrame) and monthly sales (MonthlySalesReportFrame) windows share:
 * MprLayoutTask builds the form of both, and its listeners write into settings, which is also the
 * frame's model. The subclasses give the report type (ext) and its year.
 */
abstract class MonthlyReportFrame extends BaseReportFrame{
	Report 	settings;
	CheckableList  resultList;
	/** The report extension ("mpr", "msr"): the form's message, the action handler's and the toolbar's mode. */
	final String ext;

	MonthlyReportFrame(JFrame owner, Messages messages, File file, String ext) {
		super(owner, messages, file);
		this.ext=ext;
	}

	/**
	 * Each subclass decides where its report keeps the year; the shared form reads it through this
	 * method and writes it back through setYear.
	 */
	abstract Timestamp getYear();
	abstract void setYear(Timestamp year);

	/**
	 * Builds and shows the form on the event dispatch thread.
	 */
	public final void display() {
		// Swing components must be built on the event dispatch thread. The layout task is only
		// queued here, so the window is not yet visible when this returns.
		final Runnable c=new MprLayoutTask(this);
		SwingUtilities.invokeLater(c);
	}

}
