/*
 * Switches the header settings frame into the mode where the company detail fields are edited
 * directly. On selection it enables every text field with the editable background, enables the
 * first-page logo box and buttons one to four, and turns off header-image and print-letterhead
 * state along with buttons five and six and the height field. All changes happen with
 * HeaderSettingsFrame.updatingFields raised, so field listeners stay quiet, and a single preview
 * refresh follows once the flag is cleared.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class EditModeItemListener implements ItemListener {

    private HeaderSettingsFrame frame;
    /**
     * Buttons one to four are enabled in this mode and five and six disabled, so the order in
     * which the caller passes them decides which controls stay usable.
     */
    private final JButton button1;
    private final JButton button2;
    private final JButton button3;
    private final JButton button4;
    private final JButton button5;
    private final JButton button6;

    EditModeItemListener(HeaderSettingsFrame parent, JButton button1, JButton button2, JButton button3, JButton button4, JButton button5, JButton button6) {
        frame = parent;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.button6 = button6;
    }

    @Override
    public final void itemStateChanged(ItemEvent evt) {
        // Deselection is ignored, so the listener of whichever mode becomes selected is the one
        // that sets every control's state.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            HeaderSettingsFrame.updatingFields = true;
            frame.firstPageLogoCheckBox.setEnabled(true);
            frame.firstPageHeaderCheckBox.setEnabled(false);
            frame.companyNameField.setEnabled(true);
            frame.companyName2Field.setEnabled(true);
            frame.logoPathField.setEnabled(true);
            frame.logoPath2Field.setEnabled(true);
            frame.addressField.setEnabled(true);
            frame.address2Field.setEnabled(true);
            frame.telephoneField.setEnabled(true);
            frame.telephone2Field.setEnabled(true);
            frame.faxField.setEnabled(true);
            frame.emailField.setEnabled(true);
            frame.websiteField.setEnabled(true);
            frame.vatField.setEnabled(true);
            frame.regNoField.setEnabled(true);
            frame.companyNameField.setBackground(Colors.EDITABLE_BACKGROUND);
            frame.companyName2Field.setBackground(Colors.EDITABLE_BACKGROUND);
            frame.logoPathField.setBackground(Colors.EDITABLE_BACKGROUND);
            frame.logoPath2Field.setBackground(Colors.EDITABLE_BACKGROUND);
            frame.addressField.setBackground(Colors.EDITABLE_BACKGROUND);
            frame.address2Field.setBackground(Colors.EDITABLE_BACKGROUND);
            frame.telephoneField.setBackground(Colors.EDITABLE_BACKGROUND);
            frame.telephone2Field.setBackground(Colors.EDITABLE_BACKGROUND);
            frame.faxField.setBackground(Colors.EDITABLE_BACKGROUND);
            frame.emailField.setBackground(Colors.EDITABLE_BACKGROUND);
            frame.websiteField.setBackground(Colors.EDITABLE_BACKGROUND);
            frame.vatField.setBackground(Colors.EDITABLE_BACKGROUND);
            frame.regNoField.setBackground(Colors.EDITABLE_BACKGROUND);
            this.button1.setEnabled(true);
            this.button2.setEnabled(true);
            this.button3.setEnabled(true);
            this.button4.setEnabled(true);
            // Clearing headerImageMode here and printLetterHead below leaves neither of the other
            // modes' flags set.
            frame.headerImageMode = false;
            this.button5.setEnabled(false);
            this.button6.setEnabled(false);
            frame.printLetterHead = false;
            frame.letterHeadHeightField.setEnabled(false);
            frame.letterHeadHeightField.setBackground(Colors.DISABLED_BACKGROUND);
            // Focus moves to the first editable field while the flag is still raised, before the
            // flag drops and the preview is redrawn once.
            frame.companyNameField.requestFocusInWindow();
            HeaderSettingsFrame.updatingFields = false;
            frame.refreshPreview();
        }
    }
}
