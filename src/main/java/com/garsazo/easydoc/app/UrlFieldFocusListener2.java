package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * URL field focus listener. When the field gains focus while it still holds the "https://"
 * template, the template is erased and the text color is made black.
 */
final class UrlFieldFocusListener2 implements FocusListener {

    private InvoiceFrame frame;

    UrlFieldFocusListener2(InvoiceFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void focusGained(FocusEvent fe) {

        // Only the exact template text is erased, so anything the user typed survives later focus.
        // Losing focus never puts the template back.
        if (frame.urlField.getText().equals("https://")) {
            frame.urlField.setText("");
            frame.urlField.setForeground(Color.BLACK);
        }
    }

    /**
     * Don't care.
     *
     * @param fe The focus event that was trapped.
     */
    @Override
    public final void focusLost(FocusEvent fe) {
        // Don't care.
    }
}
