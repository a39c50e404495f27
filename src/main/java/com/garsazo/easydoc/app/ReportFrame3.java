package com.garsazo.easydoc.app;

import java.io.File;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.ArAgingSummary;
import com.garsazo.easydoc.report.Report;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * A frame that contains report fields.
 **/
public final class ReportFrame3 extends BaseReportFrame
{

	public ArAgingSummary reportModel; // The report model for the frame
		SizedComboBox typeBox;
		HashMap labels = new HashMap();
		CheckableList folderList;
	/**
	 * Constructs a report frame with the specified fields.
	 */
	public ReportFrame3(JFrame frame, Messages messages, File reportFile)
	{
		super(frame, messages, reportFile);
		// A fresh model is the default when the file holds no saved report.
		reportModel = new ArAgingSummary();

			Report report = Report.loadReport(reportFile); // Load a saved report from the file, if any.
			// A saved report must be an ArAgingSummary, or the cast throws ClassCastException.
			if (report != null) reportModel =(ArAgingSummary)report;
	
		// Set the main report model
		model = reportModel;
		// The filter is built from the final model, so it reflects any loaded report.
		model.setFilter(model.toShortXml()); // Get filter string from report model.
	}

	public final void scheduleRefresh()
	{
		// The rebuild is queued on the event dispatch thread instead of running in place.
		SwingUtilities.invokeLater(new ReportFrameBuilder4(this));
	}
	
	@Override
	public final boolean canSave()
	{
		// An empty folder blocks saving, and modified is cleared after the message. getFolder must
		// not return null.
		if (reportModel.getFolder().length() == 0)
		{
			String[] message = new String[]{messages.translate("reportFrame.folderEmpty")};
					
			ConfigStore.showMessage(this, messages.translate("reportFrame.report"), messages.translate("reportFrame.report"), message, null);
			modified = false;
					
			return false;
		}
		return true;
	}
}
