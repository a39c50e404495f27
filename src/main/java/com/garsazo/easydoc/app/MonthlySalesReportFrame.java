package com.garsazo.easydoc.app;

import java.io.File;
import java.sql.Timestamp;

import javax.swing.JFrame;

import com.garsazo.easydoc.report.MonthlySalesReport;
import com.garsazo.easydoc.report.Report;
import com.garsazo.easydoc.util.Messages;

/**
 * Editor window for a monthly sales report. It loads and saves under the same rules as MprFrame,
 * and MprLayoutTask builds the form.
 */
public final class MonthlySalesReportFrame extends MonthlyReportFrame{
	
	public MonthlySalesReportFrame(JFrame owner, Messages messages, File file) {
		super(owner, messages, file, "msr");
		settings=new MonthlySalesReport();
		Report current;
		// If loading fails, the default report set above is kept. A file holding another
		// report type throws ClassCastException.
		if ((current = Report.loadReport(file))!= null){
			settings = (MonthlySalesReport)current;
		}
		this.model = settings;	
		model.setFilter(model.toShortXml());
	}

	@Override final Timestamp getYear() {return ((MonthlySalesReport)settings).getYear();}
	@Override final void setYear(Timestamp year) {((MonthlySalesReport)settings).setYear(year);}
}
