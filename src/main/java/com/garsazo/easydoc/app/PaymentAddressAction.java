package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action for payment selection management.
 */
final class PaymentAddressAction implements ActionListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new payment action.
     *
     * @param panel the parent panel
     */
    PaymentAddressAction(EditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        TermDialog dialog = new TermDialog(panel.frame, panel.frame.messages);
        // The TermDialog is passed in but never shown here; the edit dialog works on a PAYMENT
        // term.
        TermEditDialog ed = new TermEditDialog(dialog, panel.frame, panel.frame.messages, "PAYMENT");
        ed.showDialog();
        // Only a confirmed edit adds its text as a payment option; cancelling changes nothing.
        if (ed.isConfirmed())
            panel.frame.addPaymentOption(ed.getTermText());
    }
}
