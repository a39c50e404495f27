/*
 * Stores the telephone field text as the letterhead's address3 value, skipping everything while
 * updatingFields is set, and refreshes the preview only when address3 changed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

final class ApplyTelephoneAction implements ActionListener {
    private HeaderSettingsFrame owner;

    ApplyTelephoneAction(HeaderSettingsFrame owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        if (HeaderSettingsFrame.updatingFields) {
            return;
        }
        String previous = this.owner.letterhead.getAddress3();
        this.owner.letterhead.setAddress3(this.owner.telephoneField.getText());
        // Identical text, or null before and after, causes no refresh.
        if (!Objects.equals(previous, this.owner.letterhead.getAddress3())) {
            this.owner.refreshPreview();
        }
    }
}
