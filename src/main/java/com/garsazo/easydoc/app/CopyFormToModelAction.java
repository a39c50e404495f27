/*
 * Copies each field of the second form group (emailField through websiteField, plus the tax-id and
 * PO toggles) into its partner in the first group (nameField through phoneField, billTo and
 * shipTo), then writes the same second-group values into the customer's billing properties and two
 * quote flags. DocumentFrame.licenseShown is raised for the whole copy, so any document listener
 * that tests it skips its own write while the fields change.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CopyFormToModelAction implements ActionListener
{
   CopyFormToModelAction(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the ActionListener interface

   public final void actionPerformed(ActionEvent e)
   {
      DocumentFrame.licenseShown = true;
      try
      {
         // Text is copied raw, with no trimming, so " 5 " arrives as " 5 "; the document listeners
         // trim, this action does not.
         owner.frame.nameField.setText(owner.frame.emailField.getText());
         owner.frame.addressField.setText(owner.frame.secondAddressField.getText());
         owner.frame.cityField.setText(owner.frame.line2Field.getText());
         owner.frame.stateField.setText(owner.frame.line3Field.getText());
         owner.frame.zipField.setText(owner.frame.contactField.getText());
         owner.frame.countryField.setText(owner.frame.faxField.getText());
         owner.frame.phoneField.setText(owner.frame.websiteField.getText());
         // The check state and the field's enabled state are copied separately, and the text is
         // copied even when the source field is disabled.
         owner.frame.enableBillToCheck.setSelected(owner.frame.enableTaxIdCheck.isSelected());
         owner.frame.billToField.setEnabled(owner.frame.taxIdField.isEnabled());
         owner.frame.billToField.setText(owner.frame.taxIdField.getText());
         owner.frame.enableShipToCheck.setSelected(owner.frame.enablePoCheck.isSelected());
         owner.frame.shipToField.setEnabled(owner.frame.poField.isEnabled());
         owner.frame.shipToField.setText(owner.frame.poField.getText());
         // The model writes reread the source fields rather than the targets just set, so each
         // billing value equals the second group's raw text.
         owner.frame.quoteData.getCustomer().setBillTo(owner.frame.emailField.getText());
         owner.frame.quoteData.getCustomer().setBillingAddress1(owner.frame.secondAddressField.getText());
         owner.frame.quoteData.getCustomer().setBillingAddress2(owner.frame.line2Field.getText());
         owner.frame.quoteData.getCustomer().setBillingAddress3(owner.frame.line3Field.getText());
         owner.frame.quoteData.getCustomer().setBillingAddress4(owner.frame.contactField.getText());
         owner.frame.quoteData.getCustomer().setBillingAddress5(owner.frame.faxField.getText());
         owner.frame.quoteData.getCustomer().setBillingAddress6(owner.frame.websiteField.getText());
         owner.frame.quoteData.setShowShipTel(owner.frame.enableTaxIdCheck.isSelected());
         owner.frame.quoteData.getCustomer().setBillingTel(owner.frame.taxIdField.getText());
         owner.frame.quoteData.setCusRefNumberFlag(owner.frame.enablePoCheck.isSelected());
         owner.frame.quoteData.getCustomer().setBillingVat(owner.frame.poField.getText());
      }
      finally
      {
         // Lowered in finally, so an exception from any setter cannot leave every listener that
         // tests the flag silenced.
         DocumentFrame.licenseShown = false;
      }
   }

   // private instance variables

   private EditorPanel owner;
}
