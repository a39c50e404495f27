/*
 * Copies the shipping block back into the billing block, on screen and in the invoice model,
 * reversing CopyToBackupAction. descriptionField goes to customerNameField, and
 * shippingAddress1Field to shippingAddress6Field go to memoField, addressField1, addressField2,
 * cityField, stateField and zipField in that order. The telephone and VAT rows carry their check
 * state, enabled state and text across. The model writes then read the shipping fields, so screen
 * and model end with the same values.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RestoreFromBackupAction implements ActionListener
{
	private MainFrame owner;

	RestoreFromBackupAction( MainFrame owner )
	{
		this.owner = owner;
	}

	final public void actionPerformed( ActionEvent e )
	{
		// Only DocumentFrame.licenseShown is raised here. Listeners that test
		// DocumentEditFrame.licenseShown do not see this flag.
		DocumentFrame.licenseShown = true;
		try
		{
			owner.frame.customerNameField.setText( owner.frame.descriptionField.getText() );
			owner.frame.memoField.setText( owner.frame.shippingAddress1Field.getText() );
			owner.frame.addressField1.setText( owner.frame.shippingAddress2Field.getText() );
			owner.frame.addressField2.setText( owner.frame.shippingAddress3Field.getText() );
			owner.frame.cityField.setText( owner.frame.shippingAddress4Field.getText() );
			owner.frame.stateField.setText( owner.frame.shippingAddress5Field.getText() );
			owner.frame.zipField.setText( owner.frame.shippingAddress6Field.getText() );
			// Check state, then enabled state, then text, matching the order in
			// CopyToBackupAction.
			owner.frame.useRecipientCheck.setSelected( owner.frame.shippingTelCheck.isSelected() );
			owner.frame.recipientField.setEnabled( owner.frame.shippingTelField.isEnabled() );
			owner.frame.recipientField.setText( owner.frame.shippingTelField.getText() );
			owner.frame.shipToCheck.setSelected( owner.frame.shippingVatCheck.isSelected() );
			owner.frame.shipToField.setEnabled( owner.frame.shippingVatField.isEnabled() );
			owner.frame.shipToField.setText( owner.frame.shippingVatField.getText() );

			// The model takes the shipping texts untrimmed. For example, a description of "Acme  "
			// is stored with its trailing spaces, whereas typing in the field would store it
			// trimmed.
			owner.frame.invoice.getCustomer().setBillTo( owner.frame.descriptionField.getText() );
			owner.frame.invoice.getCustomer().setBillingAddress1( owner.frame.shippingAddress1Field.getText() );
			owner.frame.invoice.getCustomer().setBillingAddress2( owner.frame.shippingAddress2Field.getText() );
			owner.frame.invoice.getCustomer().setBillingAddress3( owner.frame.shippingAddress3Field.getText() );
			owner.frame.invoice.getCustomer().setBillingAddress4( owner.frame.shippingAddress4Field.getText() );
			owner.frame.invoice.getCustomer().setBillingAddress5( owner.frame.shippingAddress5Field.getText() );
			owner.frame.invoice.getCustomer().setBillingAddress6( owner.frame.shippingAddress6Field.getText() );
			// The billing show flags follow the shipping check boxes, so the billing telephone and
			// VAT appear exactly when the shipping ones were ticked.
			owner.frame.invoice.setShowBillTel( owner.frame.shippingTelCheck.isSelected() );
			owner.frame.invoice.getCustomer().setBillingTel( owner.frame.shippingTelField.getText() );
			owner.frame.invoice.setShowBillVat( owner.frame.shippingVatCheck.isSelected() );
			owner.frame.invoice.getCustomer().setBillingVat( owner.frame.shippingVatField.getText() );
		}
		finally
		{
			DocumentFrame.licenseShown = false;
		}
	}
}
