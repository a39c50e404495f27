/*
 * Click handler for an invoice layout that runs a CurrencyEditDialog owned by a fresh
 * CurrencyDialog. On confirmation, the dialog's answers become a Currency2 added through the
 * frame's addCurrencyOption; a cancelled dialog adds nothing.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Currency2;

/**
 * Opens the document wizard and adds the currency entered there once the user confirms it.
 */
final class QuickAddCurrencyAction implements ActionListener {

    /**
     * Only panel.frame and its messages are used, read at click time.
     */
    private InvoiceLayout panel;

    QuickAddCurrencyAction(InvoiceLayout panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        // A new settings object and wizard are built on every click, so nothing carries over from
        // an earlier run of the wizard.
        CurrencyDialog settings = new CurrencyDialog(panel.frame, panel.frame.messages);
        CurrencyEditDialog dialog = new CurrencyEditDialog(settings, panel.frame, panel.frame.messages);
        dialog.display();

        // add the new currency if the user decided to do so ...
        if (dialog.isConfirmed()) {
            // Nothing is added unless the wizard reports confirmation. The wizard's country, name,
            // symbol and default flag then become one new currency option.
            Currency2 currency = new Currency2();
            // The new Currency2 is filled only from the wizard's four answers; its other
            // properties keep the values a new object starts with.
            currency.setCountry(dialog.getCountry());
            currency.setName(dialog.getCurrency());
            currency.setSymbol(dialog.getSymbol());
            currency.setDefault(dialog.isDefault());
            panel.frame.addCurrencyOption(currency);
        }
    }
}
