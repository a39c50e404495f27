package com.garsazo.easydoc.app;

import java.io.File;
import java.sql.Timestamp;

import javax.swing.JFrame;

import com.garsazo.easydoc.report.MonthlyPaymentReport;
import com.garsazo.easydoc.report.Report;
import com.garsazo.easydoc.util.Messages;

/**
 * Editor window for a monthly payment report. The form controls write their values straight into
 * settings, which is also this frame's model.
 */
public final class MprFrame extends MonthlyReportFrame{
	
	/**
	 * Crea una nueva ventana de editar reportes. Si no puede abrir el archivo
	 * le asigna el modelo reporte por defecto.
	 * @param owner la ventana que crea este objeto.
	 * @param messages diccionario del lenguaje predominante.
	 * @param file el archivo que se debe abrir.
	 */
	public MprFrame(JFrame owner, Messages messages, File file) {
		super(owner, messages, file, "mpr");
		settings=new MonthlyPaymentReport();
		Report current;
		// If the file cannot be loaded, settings keeps the default report set above.
		// A file holding any other report type fails the cast with a ClassCastException.
		if ((current = Report.loadReport(file))!= null){
			settings = (MonthlyPaymentReport)current;
		}
		this.model = settings;	
		model.setFilter(model.toShortXml());		
	}

	@Override final Timestamp getYear() {return ((MonthlyPaymentReport)settings).getYear();}
	@Override final void setYear(Timestamp year) {((MonthlyPaymentReport)settings).setYear(year);}

}
