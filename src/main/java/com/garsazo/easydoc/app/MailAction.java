/*
 * Opens the desktop mail client with a new message addressed to the email field's trimmed text, by
 * building a mailto URI from it.
 */
package com.garsazo.easydoc.app;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;

final class MailAction implements ActionListener {
    private SupplierEditDialog dialog;

    MailAction(SupplierEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            // Text that is not a valid URI makes URI.create throw IllegalArgumentException, which
            // is unchecked.
            String s = "mailto:" + this.dialog.emailField.getText().trim();
            Desktop.getDesktop().mail(URI.create(s));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
