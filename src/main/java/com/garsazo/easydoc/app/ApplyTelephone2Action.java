/*
 * Stores the telephone2 field text as the letterhead's phone value and refreshes the preview only
 * if that phone value changed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

final class ApplyTelephone2Action implements ActionListener {
    private HeaderSettingsFrame owner;

    ApplyTelephone2Action(HeaderSettingsFrame owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        if (HeaderSettingsFrame.updatingFields) {
            return;
        }
        String previous = this.owner.letterhead.getPhone();
        this.owner.letterhead.setPhone(this.owner.telephone2Field.getText());
        // Reading back through getPhone checks the value the letterhead actually kept.
        if (!Objects.equals(previous, this.owner.letterhead.getPhone())) {
            this.owner.refreshPreview();
        }
    }
}
