/*
 * Stores the companyName2 field text in the letterhead's companyName2 value and refreshes the
 * preview when it differs from the earlier value.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

final class ApplyTextAction implements ActionListener {
    private HeaderSettingsFrame owner;

    ApplyTextAction(HeaderSettingsFrame owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // The static updatingFields flag on HeaderSettingsFrame suppresses the whole update,
        // including the preview refresh.
        if (HeaderSettingsFrame.updatingFields) {
            return;
        }
        String previous = this.owner.letterhead.getCompanyName2();
        this.owner.letterhead.setCompanyName2(this.owner.companyName2Field.getText());
        if (!Objects.equals(previous, this.owner.letterhead.getCompanyName2())) {
            this.owner.refreshPreview();
        }
    }
}
