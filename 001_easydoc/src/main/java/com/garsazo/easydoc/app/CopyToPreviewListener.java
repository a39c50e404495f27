package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An inner class that copies the fields and checkboxes into their
 * preview counterparts and passes them to the customer.
 */
final class CopyToPreviewListener
  implements ActionListener
{
  CopyToPreviewListener(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent event)
  {
    // The flag is held for the whole copy so the preview document listeners stay quiet. The
    // customer's preview values are set explicitly below instead.
    DocumentFrame.licenseShown = true;

    try
    {
      owner.documentFrame.previewPrimaryField.setText(owner.documentFrame.primaryField.getText());
      owner.documentFrame.previewSecondField.setText(owner.documentFrame.secondField.getText());
      owner.documentFrame.previewThirdField.setText(owner.documentFrame.thirdField.getText());
      owner.documentFrame.previewFourthField.setText(owner.documentFrame.fourthField.getText());
      owner.documentFrame.previewFifthField.setText(owner.documentFrame.fifthField.getText());
      owner.documentFrame.previewSixthField.setText(owner.documentFrame.sixthField.getText());
      owner.documentFrame.previewSeventhField.setText(owner.documentFrame.seventhField.getText());
      // Each checkbox is set before its text field's enabled state and text, so whatever its state
      // change does to that field is overwritten by the copied values.
      owner.documentFrame.previewCheckbox.setSelected(owner.documentFrame.secondCheckbox.isSelected());
      owner.documentFrame.previewSecondText.setEnabled(owner.documentFrame.secondTextField.isEnabled());
      owner.documentFrame.previewSecondText.setText(owner.documentFrame.secondTextField.getText());
      owner.documentFrame.previewThirdCheckbox.setSelected(owner.documentFrame.thirdCheckbox.isSelected());
      owner.documentFrame.previewThirdText.setEnabled(owner.documentFrame.thirdTextField.isEnabled());
      owner.documentFrame.previewThirdText.setText(owner.documentFrame.thirdTextField.getText());

      // These store the raw getText values untrimmed, unlike the per-field listeners, which trim
      // before storing.
      owner.documentFrame.document.getCustomer().setPreviewFirstField(owner.documentFrame.primaryField.getText());
      owner.documentFrame.document.getCustomer().setPreviewSecondField(owner.documentFrame.secondField.getText());
      owner.documentFrame.document.getCustomer().setPreviewThirdField(owner.documentFrame.thirdField.getText());
      owner.documentFrame.document.getCustomer().setPreviewFourthField(owner.documentFrame.fourthField.getText());
      owner.documentFrame.document.getCustomer().setPreviewFifthField(owner.documentFrame.fifthField.getText());
      owner.documentFrame.document.getCustomer().setPreviewSixthField(owner.documentFrame.sixthField.getText());
      owner.documentFrame.document.getCustomer().setPreviewSeventhField(owner.documentFrame.seventhField.getText());
      // The enabled flags follow checkbox selection, not the text fields' enabled state copied
      // above.
      owner.documentFrame.document.setPreviewSecondEnabled(owner.documentFrame.secondCheckbox.isSelected());
      owner.documentFrame.document.getCustomer().setPreviewSecondText(owner.documentFrame.secondTextField.getText());
      owner.documentFrame.document.setPreviewThirdEnabled(owner.documentFrame.thirdCheckbox.isSelected());
      owner.documentFrame.document.getCustomer().setPreviewThirdText(owner.documentFrame.thirdTextField.getText());
    }
    finally
    {
      // The flag is cleared in finally so an exception partway through the copy cannot leave every
      // field listener muted.
      DocumentFrame.licenseShown = false;
    }
  }

  private TaxInvoiceFrame owner;
}
