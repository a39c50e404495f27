/*
 * Copies each field of the first form group (nameField through phoneField, plus the billTo and
 * shipTo toggles) into its partner in the second group (emailField through websiteField, taxId and
 * PO), then writes the same first-group values into the customer's shipping properties and the
 * quote's shipping flags. QuoteDocumentFrame.licenseShown is raised for the whole copy.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshFormAction implements ActionListener
{
   RefreshFormAction(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the ActionListener interface

   public final void actionPerformed(ActionEvent e)
   {
      QuoteDocumentFrame.licenseShown = true;
      try
      {
         // Text is copied raw, without the trimming the document listeners apply, so surrounding
         // spaces carry over.
         owner.frame.emailField.setText(owner.frame.nameField.getText());
         owner.frame.secondAddressField.setText(owner.frame.addressField.getText());
         owner.frame.line2Field.setText(owner.frame.cityField.getText());
         owner.frame.line3Field.setText(owner.frame.stateField.getText());
         owner.frame.contactField.setText(owner.frame.zipField.getText());
         owner.frame.faxField.setText(owner.frame.countryField.getText());
         owner.frame.websiteField.setText(owner.frame.phoneField.getText());
         owner.frame.enableTaxIdCheck.setSelected(owner.frame.enableBillToCheck.isSelected());
         // The enabled state and the text are copied separately from the check, so a disabled
         // source still passes on its text.
         owner.frame.taxIdField.setEnabled(owner.frame.billToField.isEnabled());
         owner.frame.taxIdField.setText(owner.frame.billToField.getText());
         owner.frame.enablePoCheck.setSelected(owner.frame.enableShipToCheck.isSelected());
         owner.frame.poField.setEnabled(owner.frame.shipToField.isEnabled());
         owner.frame.poField.setText(owner.frame.shipToField.getText());
         // The model writes reread the first-group fields rather than the targets just set, so
         // each shipping value equals the first group's raw text.
         owner.frame.quoteData.getCustomer().setShipTo(owner.frame.nameField.getText());
         owner.frame.quoteData.getCustomer().setShippingAddress1(owner.frame.addressField.getText());
         owner.frame.quoteData.getCustomer().setShippingAddress2(owner.frame.cityField.getText());
         owner.frame.quoteData.getCustomer().setShippingAddress3(owner.frame.stateField.getText());
         owner.frame.quoteData.getCustomer().setShippingAddress4(owner.frame.zipField.getText());
         owner.frame.quoteData.getCustomer().setShippingAddress5(owner.frame.countryField.getText());
         owner.frame.quoteData.getCustomer().setShippingAddress6(owner.frame.phoneField.getText());
         owner.frame.quoteData.setShowShipTel(owner.frame.enableBillToCheck.isSelected());
         owner.frame.quoteData.getCustomer().setShippingTel(owner.frame.billToField.getText());
         owner.frame.quoteData.setShowShipVat(owner.frame.enableShipToCheck.isSelected());
         owner.frame.quoteData.getCustomer().setShippingVat(owner.frame.shipToField.getText());
      }
      finally
      {
         // Lowered in finally even if a setter throws.
         QuoteDocumentFrame.licenseShown = false;
      }
   }

   // private instance variables

   private EditorPanel owner;
}
