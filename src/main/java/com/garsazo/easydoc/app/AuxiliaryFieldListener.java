package com.garsazo.easydoc.app;

import java.util.function.Consumer;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Mirrors a text field's trimmed text into one value of the document on each insert, removal or
 * attribute change; by default the receipt's addressField1 into shipping address 1.
 */
class AuxiliaryFieldListener implements DocumentListener {

    private JTextField field;
    private Consumer<String> target;

    AuxiliaryFieldListener(ReceiptFrameInitializer parent) {
       this(parent.frame.addressField1, text -> parent.frame.receipt.getCustomer().setShippingAddress1(text));
    }

    // The same for another field of an editor: target takes its trimmed text.
    AuxiliaryFieldListener(JTextField field, Consumer<String> target) {
       this.field = field;
       this.target = target;
    }

    public final void insertUpdate(DocumentEvent e) {
        syncModel();
    }

    public final void removeUpdate(DocumentEvent e) {
        syncModel();
    }

    public final void changedUpdate(DocumentEvent e) {
        syncModel();
    }

    private void syncModel() {
        // Returns early while a toggle listener holds suppressEvents.
        if (DocumentFrame.licenseShown) return;
        target.accept(field.
                                             getText().
                                             trim());
    }

}
