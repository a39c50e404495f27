/*
 * On each action, builds a CurrencyDialog and a CurrencyEditDialog on top of it and shows the edit
 * dialog; on confirmation it copies the four values into a new Currency2 and hands that to the
 * frame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Currency2;

/**
 * Asks for a currency through two chained dialogs and adds it to the document frame.
 */
final class AddCurrencyAction implements ActionListener {
    private MainFrame owner;
    
    AddCurrencyAction(MainFrame owner) {
        this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Only constructed and passed on as the edit dialog's base; display is called on the edit
        // dialog alone.
        CurrencyDialog currDialog = new CurrencyDialog(owner.frame, owner.frame.messages);
        
        CurrencyEditDialog currDialog2 = new CurrencyEditDialog(currDialog, owner.frame, owner.frame.messages);
        // isConfirmed is read right after display returns, so this relies on display returning
        // only once the dialog has closed.
        currDialog2.display();
        
        // Cancelling adds nothing. A confirmed entry copies country, name, symbol and default flag
        // into a new Currency2.
        if(currDialog2.isConfirmed()) {
            Currency2 currency = new Currency2();
            currency.setCountry(currDialog2.getCountry());
            currency.setName(currDialog2.getCurrency());
            currency.setSymbol(currDialog2.getSymbol());
            currency.setDefault(currDialog2.isDefault());
            owner.frame.addCurrencyOption(currency);
        }
    }
}
