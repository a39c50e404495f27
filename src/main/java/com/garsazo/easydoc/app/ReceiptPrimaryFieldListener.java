/*
 * Mirrors the receipt frame's number field into the receipt: each insert, removal or attribute
 * change of the field's document rewrites the receipt number from the field's whole trimmed text.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Writes the trimmed numberField text into the receipt on every change. It never checks
 * suppressEvents, so setText calls from code, such as EditActionListener's, also reach the
 * receipt.
 */
final class ReceiptPrimaryFieldListener implements DocumentListener {

    /**
     * Initializer whose frame holds both numberField and the receipt.
     */
    private ReceiptFrameInitializer parent;

    ReceiptPrimaryFieldListener(ReceiptFrameInitializer parent) {
       this.parent = parent;
    }

    /**
     * Reads the whole field rather than the event's change, so after typing "12" then "3" the
     * receipt holds "123".
     */
    public final void insertUpdate(DocumentEvent e) {
        parent.frame.receipt.
                        setNumber(parent.frame.numberField.
                                        getText().
                                        trim());
    }

    /**
     * Clearing the field stores an empty number, as does text of only spaces.
     */
    public final void removeUpdate(DocumentEvent e) {
        parent.frame.receipt.
                        setNumber(parent.frame.numberField.
                                        getText().
                                        trim());
    }

    /**
     * Attribute changes leave the text as it is, but the number is still written again.
     */
    public final void changedUpdate(DocumentEvent e) {
        parent.frame.receipt.
                        setNumber(parent.frame.numberField.
                                        getText().
                                        trim());
    }

}
