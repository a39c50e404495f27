package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action for shipping selection management.
 */
final class ShippingAddressAction implements ActionListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new shipping action.
     *
     * @param panel the parent panel
     */
    ShippingAddressAction(EditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        TermDialog dialog = new TermDialog(panel.frame, panel.frame.messages);
        // The TermDialog is passed in but never shown here; the edit dialog works on a SHIPPING
        // term.
        TermEditDialog ed = new TermEditDialog(dialog, panel.frame, panel.frame.messages, "SHIPPING");
        ed.showDialog();
        // Only a confirmed edit adds its text as a shipping option; cancelling changes nothing.
        if (ed.isConfirmed())
            panel.frame.addShippingOption(ed.getTermText());
    }
}
