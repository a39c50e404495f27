/*
 * On an action event, copies the text of nestedField into the document's order number and then
 * checks it with NestingChecker. The text is stored whether or not it passes. A passing text
 * clears messageLabel and paints the field black. A failing text shows the translated notNested
 * message and paints both the label and the field red.
 */
package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

import com.garsazo.easydoc.util.NestingChecker;

final class NestedTextValidator3 implements ActionListener
{
    private TaxInvoiceFrame owner;
    private final JLabel messageLabel;
    
    NestedTextValidator3(TaxInvoiceFrame owner, JLabel messageLabel)
    {
        this.owner = owner;
        this.messageLabel = messageLabel;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // While the static DocumentFrame.licenseShown flag is set, the event is ignored and
        // neither the document nor the colours change.
        if (DocumentFrame.licenseShown) { return; }
        
        owner.documentFrame.document.setOrderNumber(
                owner.documentFrame.nestedField.getText());
        if (NestingChecker.isNested(owner.documentFrame.nestedField.getText()))
        {
            messageLabel.setText("");
            messageLabel.setForeground(Color.BLACK);
            owner.documentFrame.nestedField.setForeground(Color.BLACK);
        }
        else
        {
            messageLabel.setText(
                    owner.documentFrame.messages.translate("documentFrame.notNested"));
            messageLabel.setForeground(Color.RED);
            owner.documentFrame.nestedField.setForeground(Color.RED);
        }
    }
}
