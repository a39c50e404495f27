package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An inner class that copies the preview fields and checkboxes back
 * into the main ones and passes them to the customer.
 */
final class RestoreFromPreviewListener
  implements ActionListener
{
  RestoreFromPreviewListener(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent event)
  {
    // The flag is held for the whole restore so the main field listeners stay quiet. The customer
    // values are written explicitly below instead.
    PaymentDetailsFrame.licenseShown = true;

    try
    {
      owner.documentFrame.primaryField.setText(owner.documentFrame.previewPrimaryField.getText());
      owner.documentFrame.secondField.setText(owner.documentFrame.previewSecondField.getText());
      owner.documentFrame.thirdField.setText(owner.documentFrame.previewThirdField.getText());
      owner.documentFrame.fourthField.setText(owner.documentFrame.previewFourthField.getText());
      owner.documentFrame.fifthField.setText(owner.documentFrame.previewFifthField.getText());
      owner.documentFrame.sixthField.setText(owner.documentFrame.previewSixthField.getText());
      owner.documentFrame.seventhField.setText(owner.documentFrame.previewSeventhField.getText());
      // Each checkbox is set before its text field, so anything its state change does to that
      // field is overwritten by the restored enabled state and text.
      owner.documentFrame.secondCheckbox.setSelected(owner.documentFrame.previewCheckbox.isSelected());
      owner.documentFrame.secondTextField.setEnabled(owner.documentFrame.previewSecondText.isEnabled());
      owner.documentFrame.secondTextField.setText(owner.documentFrame.previewSecondText.getText());
      owner.documentFrame.thirdCheckbox.setSelected(owner.documentFrame.previewThirdCheckbox.isSelected());
      owner.documentFrame.thirdTextField.setEnabled(owner.documentFrame.previewThirdText.isEnabled());
      owner.documentFrame.thirdTextField.setText(owner.documentFrame.previewThirdText.getText());

      // These values come straight from the preview fields untrimmed, whereas the per-field
      // listeners trim before storing.
      owner.documentFrame.document.getCustomer().setPrimaryField(owner.documentFrame.previewPrimaryField.getText());
      owner.documentFrame.document.getCustomer().setSecondField(owner.documentFrame.previewSecondField.getText());
      owner.documentFrame.document.getCustomer().setThirdField(owner.documentFrame.previewThirdField.getText());
      owner.documentFrame.document.getCustomer().setFourthField(owner.documentFrame.previewFourthField.getText());
      owner.documentFrame.document.getCustomer().setFifthField(owner.documentFrame.previewFifthField.getText());
      owner.documentFrame.document.getCustomer().setSixthField(owner.documentFrame.previewSixthField.getText());
      owner.documentFrame.document.getCustomer().setSeventhField(owner.documentFrame.previewSeventhField.getText());
      // The enabled flags follow the preview checkboxes' selection, not the enabled state copied
      // onto the text fields above.
      owner.documentFrame.document.setSecondEnabled(owner.documentFrame.previewCheckbox.isSelected());
      owner.documentFrame.document.getCustomer().setSecondText(owner.documentFrame.previewSecondText.getText());
      owner.documentFrame.document.setThirdEnabled(owner.documentFrame.previewThirdCheckbox.isSelected());
      owner.documentFrame.document.getCustomer().setThirdText(owner.documentFrame.previewThirdText.getText());
    }
    finally
    {
      // The flag is cleared in finally so a failure partway through the restore cannot leave the
      // field listeners muted.
      PaymentDetailsFrame.licenseShown = false;
    }
  }

  private TaxInvoiceFrame owner;
}
