package com.garsazo.easydoc.app;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;

/**
 * Attempts to start a mail client with a message addressed to the
 * provided email address (valid only if field does not contain
 * blank spaces).
 */
final class MailtoListener implements ActionListener {
    private CustomerDialog2 dialog;

    /**
     * Creates a new MailtoListener object.
     *
     * @param dialog the customer dialog
     */
    MailtoListener(CustomerDialog2 dialog) {
        this.dialog = dialog;
    }

    /**
     * Attempts to start a mail client.
     *
     * @param e the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        try {

            // Try to open an email client
            if (dialog.emailField.getText().trim().length() <= 0) {
                // A blank or all-space field does nothing, so an empty mailto address is never
                // opened.
                return;
            }

            URI mailto;
            // The address is appended as typed. Text with inner spaces is not a legal URI, and
            // URI.create rejects it with an IllegalArgumentException, not an IOException.
            String mailtoStr = "mailto:" + dialog.emailField.getText().trim();
            Desktop desktop = Desktop.getDesktop();
            mailto = URI.create(mailtoStr);
            desktop.mail(mailto);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
