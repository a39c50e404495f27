/*
 * Writes the address field text into the letterhead's address1 value, unless the shared
 * updatingFields flag is set, and redraws the preview only on a real change.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

final class ApplyAddressAction implements ActionListener {
    private HeaderSettingsFrame owner;

    ApplyAddressAction(HeaderSettingsFrame owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        if (HeaderSettingsFrame.updatingFields) {
            return;
        }
        String previous = this.owner.letterhead.getAddress1();
        this.owner.letterhead.setAddress1(this.owner.addressField.getText());
        // Equal strings, or null both before and after, mean no refresh.
        if (!Objects.equals(previous, this.owner.letterhead.getAddress1())) {
            this.owner.refreshPreview();
        }
    }
}
