/*
 * Copies the seven contact values of a CompanyLetterhead into one tab's footer fields when its
 * button is pressed. index picks the tab, which is the same slot in each of the owner's field
 * arrays and text arrays. Each field is filled first, and its text is then read back into the
 * matching texts array, so the stored value is whatever the field holds after setText. A final
 * refreshPreview makes the preview show the copied values.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.CompanyLetterhead;

final class ApplyFieldValuesActionListener implements ActionListener
{
    // [ C L A S S   M E M B E R S ]......................................................................................

    private final int index;
    private final CompanyLetterhead source;

    // [ C O N S T R U C T O R S ]

    ApplyFieldValuesActionListener (final FooterPreferencesFrame owner, final int index,
                                    final CompanyLetterhead source)
    {
        this.owner = owner;

        this.index = index;
        this.source = source;
    }

    // [ A C T I O N   P E R F O R M E D ]......................................................................................

    @Override
    public final void actionPerformed (final ActionEvent event)
    {
        // index must be valid for all fourteen arrays of the owner; an out-of-range value throws
        // ArrayIndexOutOfBoundsException on this first write.
        this.owner.address1Fields[this.index].setText (this.source.getAddress1 ());
        this.owner.address2Fields[this.index].setText (this.source.getAddress2 ());
        this.owner.address3Fields[this.index].setText (this.source.getAddress3 ());
        this.owner.telFields[this.index].setText (this.source.getPhone ());
        this.owner.faxFields[this.index].setText (this.source.getFax ());
        this.owner.emailFields[this.index].setText (this.source.getEmail ());
        this.owner.websiteFields[this.index].setText (this.source.getWebsite ());
        // Reading back from the fields keeps each texts entry equal to the visible field, the same
        // pairing the text commit listeners keep when the user edits a field.
        this.owner.address1Texts[this.index] = this.owner.address1Fields[this.index].getText ();
        this.owner.address2Texts[this.index] = this.owner.address2Fields[this.index].getText ();
        this.owner.address3Texts[this.index] = this.owner.address3Fields[this.index].getText ();
        this.owner.telTexts[this.index] = this.owner.telFields[this.index].getText ();
        this.owner.faxTexts[this.index] = this.owner.faxFields[this.index].getText ();
        this.owner.emailTexts[this.index] = this.owner.emailFields[this.index].getText ();
        this.owner.websiteTexts[this.index] = this.owner.websiteFields[this.index].getText ();
        this.owner.refreshPreview ();
    }

    private FooterPreferencesFrame owner;
}
