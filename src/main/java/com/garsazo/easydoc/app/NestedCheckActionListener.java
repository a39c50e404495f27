/*
 * Copies the nested field's text into the quote data as the customer reference number. If
 * NestingChecker rejects the text, the label and field turn red with a translated message. If it
 * passes, the label is emptied and both turn black.
 */
package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.NestingChecker;

final class NestedCheckActionListener implements ActionListener
{
  private EditorPanel			owner;

  NestedCheckActionListener(EditorPanel owner)
  {
    this.owner 				= owner;
  }

  public final void actionPerformed(ActionEvent e)
  {
    // Returns at once while WidgetEnableItemListener holds the licenseShown flag during its own
    // changes.
    if (QuoteDocumentFrame.licenseShown)
    {
      return;
    }

    owner.frame.quoteData.setCusRefNumber(owner.frame.nestedField.getText());

    if (NestingChecker.isNested(owner.frame.nestedField.getText()))
    {
      owner.frame.nestingLabel.setText("");
      owner.frame.nestingLabel.setForeground(Color.BLACK);
      owner.frame.nestedField.setForeground(Color.BLACK);
    }

    else
    {
      owner.frame.nestingLabel.setText(owner.frame.messages.translate("documentFrame.notNested"));
      owner.frame.nestingLabel.setForeground(Color.RED);
      owner.frame.nestedField.setForeground(Color.RED);
    }

  }
}
