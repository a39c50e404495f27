package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.DocumentRecord;

/**
 * Action listener that sets the model's payment term fields after
 * a document type has been selected.
 */
final class PaymentTermsUpdateListener implements ActionListener
{

	private ReportPanelBuilder2 builder; // Define a builder for report panel components

 	PaymentTermsUpdateListener(ReportPanelBuilder2 builder) // Get report panel builder.
	{
		this.builder = builder;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// The selected item must be a non-null DocumentRecord. Its extension is stored before the
		// document type is read below.
		builder.frame.settings.setTypeCode(((DocumentRecord)builder.frame.statusCombo.getSelectedItem()).getExt());		
		// The test ignores case, so "INV" also matches. Every other type falls to the "int"
		// labels. getDocumentType must not return null.
		if(builder.frame.settings.getTypeCode().equalsIgnoreCase("inv"))
		{
			builder.frame.checkA.setText((String)builder.frame.cache.get("invPaymentTerm"));
			builder.frame.checkB.setText((String)builder.frame.cache.get("invOrderNumber"));
			builder.frame.checkC.setText((String)builder.frame.cache.get("invDeposit"));
			builder.frame.checkD.setText((String)builder.frame.cache.get("invBalanceDue"));
		}
		else
		{
			builder.frame.checkA.setText((String)builder.frame.cache.get("intPaymentTerm"));
			builder.frame.checkB.setText((String)builder.frame.cache.get("intOrderNumber"));
			builder.frame.checkC.setText((String)builder.frame.cache.get("intDeposit"));
			builder.frame.checkD.setText((String)builder.frame.cache.get("intBalanceDue"));	
		}
	}
}
