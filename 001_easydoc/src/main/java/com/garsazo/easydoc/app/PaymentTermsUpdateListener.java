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
		builder.frame.reportModel.setDocumentExt(((DocumentRecord)builder.frame.docCombo.getSelectedItem()).getExt());		
		// The test ignores case, so "INV" also matches. Every other type falls to the "int"
		// labels. getDocType must not return null.
		if(builder.frame.reportModel.getDocType().equalsIgnoreCase("inv"))
		{
			builder.frame.paymentTermBox.setText((String)builder.frame.termLabels.get("invPaymentTerm"));
			builder.frame.orderNumberBox.setText((String)builder.frame.termLabels.get("invOrderNumber"));
			builder.frame.depositBox.setText((String)builder.frame.termLabels.get("invDeposit"));
			builder.frame.balanceDueBox.setText((String)builder.frame.termLabels.get("invBalanceDue"));
		}
		else
		{
			builder.frame.paymentTermBox.setText((String)builder.frame.termLabels.get("intPaymentTerm"));
			builder.frame.orderNumberBox.setText((String)builder.frame.termLabels.get("intOrderNumber"));
			builder.frame.depositBox.setText((String)builder.frame.termLabels.get("intDeposit"));
			builder.frame.balanceDueBox.setText((String)builder.frame.termLabels.get("intBalanceDue"));	
		}
	}
}
