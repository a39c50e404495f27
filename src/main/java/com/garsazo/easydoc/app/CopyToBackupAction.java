/*
 * Copies the billing block into the shipping block, both on screen and in the invoice model. Name
 * and address fields map one to one, for example memoField to shippingAddress1Field and zipField
 * to shippingAddress6Field. The telephone and VAT rows carry their check state, enabled state and
 * text across. The flag raised around the work keeps the shipping field listeners from echoing
 * each setText back into the model.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CopyToBackupAction implements ActionListener
{
	private MainFrame owner;

	CopyToBackupAction( MainFrame owner )
	{
		this.owner = owner;
	}

	final public void actionPerformed( ActionEvent e )
	{
		// Raised before any setText so that document listeners testing DocumentFrame.licenseShown
		// return early. The finally block lowers it again.
		DocumentFrame.licenseShown = true;
		try
		{
			owner.frame.descriptionField.setText( owner.frame.customerNameField.getText() );
			owner.frame.shippingAddress1Field.setText( owner.frame.memoField.getText() );
			owner.frame.shippingAddress2Field.setText( owner.frame.addressField1.getText() );
			owner.frame.shippingAddress3Field.setText( owner.frame.addressField2.getText() );
			owner.frame.shippingAddress4Field.setText( owner.frame.cityField.getText() );
			owner.frame.shippingAddress5Field.setText( owner.frame.stateField.getText() );
			owner.frame.shippingAddress6Field.setText( owner.frame.zipField.getText() );
			// Copies the check state, then the enabled state, then the text. A field that the
			// copied check state leaves disabled can still receive text here.
			owner.frame.shippingTelCheck.setSelected( owner.frame.useRecipientCheck.isSelected() );
			owner.frame.shippingTelField.setEnabled( owner.frame.recipientField.isEnabled() );
			owner.frame.shippingTelField.setText( owner.frame.recipientField.getText() );
			owner.frame.shippingVatCheck.setSelected( owner.frame.shipToCheck.isSelected() );
			owner.frame.shippingVatField.setEnabled( owner.frame.shipToField.isEnabled() );
			owner.frame.shippingVatField.setText( owner.frame.shipToField.getText() );

			// The model is written from the source fields untrimmed, unlike the listeners, which
			// trim. For example, a customer name of " Acme " is stored with its spaces.
			owner.frame.invoice.getCustomer().setShipTo( owner.frame.customerNameField.getText() );
			owner.frame.invoice.getCustomer().setShippingAddress1( owner.frame.memoField.getText() );
			owner.frame.invoice.getCustomer().setShippingAddress2( owner.frame.addressField1.getText() );
			owner.frame.invoice.getCustomer().setShippingAddress3( owner.frame.addressField2.getText() );
			owner.frame.invoice.getCustomer().setShippingAddress4( owner.frame.cityField.getText() );
			owner.frame.invoice.getCustomer().setShippingAddress5( owner.frame.stateField.getText() );
			owner.frame.invoice.getCustomer().setShippingAddress6( owner.frame.zipField.getText() );
			// The show flags follow the billing check boxes, so the shipping telephone and VAT
			// appear exactly when their billing counterparts do.
			owner.frame.invoice.setShowShipTel( owner.frame.useRecipientCheck.isSelected() );
			owner.frame.invoice.getCustomer().setShippingTel( owner.frame.recipientField.getText() );
			owner.frame.invoice.setShowShipVat( owner.frame.shipToCheck.isSelected() );
			owner.frame.invoice.getCustomer().setShippingVat( owner.frame.shipToField.getText() );
		}
		finally
		{
			DocumentFrame.licenseShown = false;
		}
	}
}
