package com.garsazo.easydoc.app;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.MonthlySalesReport;
import com.garsazo.easydoc.report.Report;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Editor window for a monthly sales report. It loads and saves under the same rules as MprFrame,
 * and ReportPanelBuilder builds the form.
 */
public final class MonthlySalesReportFrame extends BaseReportFrame{
	MonthlySalesReport 	settings=new MonthlySalesReport();
	SizedComboBox<String> modeCombo;
	CheckableList resultList;
	
	public MonthlySalesReportFrame(JFrame owner, Messages messages, File file) {
		super(owner, messages, file);
		Report current;
		// If loading fails, the default report from the field is kept. A file holding another
		// report type throws ClassCastException.
		if ((current = Report.loadReport(file))!= null){
			settings = (MonthlySalesReport)current;
		}
		this.model = settings;	
		model.setFilter(model.toShortXml());
	}

	/**
	 * Builds and shows the form on the event dispatch thread.
	 */
	public final void display() {
		final ReportPanelBuilder reportPanelBuilder=new ReportPanelBuilder(this);
		// The form is built later on the event dispatch thread, so the window is not visible when
		// this returns.
		SwingUtilities.invokeLater(reportPanelBuilder);		
	}

	@Override
	public final boolean canSave() {
		// A report with no folder selected cannot be saved, and the user is told why.
		if (settings.getFolder().length()==0){
			String messages[]={this.messages.translate("reportFrame.folderEmpty")};
			ConfigStore.showMessage(this,this.messages.translate("reportFrame.report"), 
									 	this.messages.translate("reportFrame.report"),
									 	messages,
									 	null);			
			modified=false;
			return false;
		}
		return true;
	}
	
	/**
	 * @see com.garsazo.easydoc.app.BaseReportFrame#onCustomersLoaded(com.garsazo.easydoc.report.Customer[])
	 */
	@Override
	public final void onCustomersLoaded(Customer[] ids) {
		
	}	
}
