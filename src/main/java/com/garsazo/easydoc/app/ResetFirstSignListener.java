/*
 * Clears the left signature. The document's left sign value is set to the string "NULL", and the
 * button drops its icon and shows the translated addSign text as both its label and its tooltip.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ResetFirstSignListener implements ActionListener
{
    private TaxInvoiceFrame owner;
    private final JButton button;
    
    ResetFirstSignListener(TaxInvoiceFrame owner, JButton button)
    {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        owner.documentFrame.document.setLeftSignValue("NULL");
        button.setIcon(null);
        button.setText(
                owner.documentFrame.messages.translate("preferencesFrame.addSign"));
        button.setToolTipText(
                owner.documentFrame.messages.translate("preferencesFrame.addSign"));
    }
}
