package com.garsazo.easydoc.app;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.MonthlyPaymentReport;
import com.garsazo.easydoc.report.Report;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.Messages;

/**
 * Editor window for a monthly payment report. The form controls write their values straight into
 * settings, which is also this frame's model.
 */
public final class MprFrame extends BaseReportFrame{
	MonthlyPaymentReport 	settings=new MonthlyPaymentReport();
	CheckableList  resultList;
	
	/**
	 * Crea una nueva ventana de editar reportes. Si no puede abrir el archivo
	 * le asigna el modelo reporte por defecto.
	 * @param owner la ventana que crea este objeto.
	 * @param messages diccionario del lenguaje predominante.
	 * @param file el archivo que se debe abrir.
	 */
	public MprFrame(JFrame owner, Messages messages, File file) {
		super(owner, messages, file);
		Report current;
		// If the file cannot be loaded, settings keeps the default report created with the field.
		// A file holding any other report type fails the cast with a ClassCastException.
		if ((current = Report.loadReport(file))!= null){
			settings = (MonthlyPaymentReport)current;
		}
		this.model = settings;	
		model.setFilter(model.toShortXml());		
	}

	/**
	 * @see com.garsazo.easydoc.app.BaseReportFrame#onCustomersLoaded(com.garsazo.easydoc.report.Customer[])
	 */
	@Override
	public final void onCustomersLoaded(Customer[] ids) {}
	
	/**
	 * @see com.garsazo.easydoc.app.BaseReportFrame#canSave()
	 */
	@Override public final boolean canSave() {
		// A report cannot be saved until at least one folder is checked. An empty folder string
		// shows a message and refuses the save.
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
	 * Builds and shows the form on the event dispatch thread.
	 */
	public final void display() {
		// Swing components must be built on the event dispatch thread. The layout task is only
		// queued here, so the window is not yet visible when this returns.
		final Runnable c=new MprLayoutTask(this);
		SwingUtilities.invokeLater(c);				
	}

}
