/*
 * Applies the fax field text to the letterhead's fax value and calls refreshPreview when the value
 * read back differs from the one before.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

final class ApplyFaxAction implements ActionListener {
    private HeaderSettingsFrame owner;

    ApplyFaxAction(HeaderSettingsFrame owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // While updatingFields is set, the letterhead keeps its fax value.
        if (HeaderSettingsFrame.updatingFields) {
            return;
        }
        String previous = this.owner.letterhead.getFax();
        this.owner.letterhead.setFax(this.owner.faxField.getText());
        if (!Objects.equals(previous, this.owner.letterhead.getFax())) {
            this.owner.refreshPreview();
        }
    }
}
