package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Configures the url field in the document edit frame.
 */
final class UrlFieldFocusListener implements FocusListener {
    private DocumentEditFrame owner;
    
    UrlFieldFocusListener(DocumentEditFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void focusGained(FocusEvent e) {
        if(owner.urlField.getText().equals("https://")) {
            owner.urlField.setText("");
            owner.urlField.setForeground(Color.BLACK);
        }
    }

    @Override
    public final void focusLost(FocusEvent e) {
        
    }
}
