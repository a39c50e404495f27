package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class UrlFocusListener implements FocusListener {
    private PaymentDetailsFrame owner;

    UrlFocusListener(PaymentDetailsFrame owner0) {
        this.owner=owner0;
    }

    public final void focusGained(FocusEvent fe) {
        if (owner.urlField.getText().equals("https://")) {
            owner.urlField.setText("");
            owner.urlField.setForeground(Color.BLACK);
        }
    }

    public final void focusLost(FocusEvent fe) {
    }
}
