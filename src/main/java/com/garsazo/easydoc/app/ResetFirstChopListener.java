/*
 * Clears the left chop. The document's left chop value is set to the string "NULL", and the button
 * drops its icon and shows the translated addChop text as both its label and its tooltip.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ResetFirstChopListener implements ActionListener
{
    private TaxInvoiceFrame owner;
    private final JButton button;
    
    ResetFirstChopListener(TaxInvoiceFrame owner, JButton button)
    {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        owner.documentFrame.document.setLeftChopValue("NULL");
        button.setIcon(null);
        button.setText(
                owner.documentFrame.messages.translate("preferencesFrame.addChop"));
        button.setToolTipText(
                owner.documentFrame.messages.translate("preferencesFrame.addChop"));
    }
}
