/*
 * Switches the header settings frame into header-image mode when its control becomes selected:
 * headerImageMode is set, the first-page header box and buttons one and two are enabled, and every
 * company field, buttons three to six, the first-page logo box and the height field are disabled
 * with the disabled background. printLetterHead is cleared as well. All changes happen under
 * HeaderSettingsFrame.updatingFields, followed by one preview refresh.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class ReadOnlyModeItemListener implements ItemListener {

    private HeaderSettingsFrame frame;
    /**
     * Buttons one and two stay usable in this mode and three to six are disabled, so the caller's
     * argument order decides which controls remain active.
     */
    private final JButton button1;
    private final JButton button2;
    private final JButton button3;
    private final JButton button4;
    private final JButton button5;
    private final JButton button6;

    ReadOnlyModeItemListener(HeaderSettingsFrame parent, JButton button1, JButton button2, JButton button3, JButton button4, JButton button5, JButton button6) {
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
        // Only SELECTED is acted on; deselection is left to the listener of whichever mode is
        // chosen next.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            HeaderSettingsFrame.updatingFields = true;
            frame.headerImageMode = true;
            frame.firstPageLogoCheckBox.setEnabled(false);
            // Only the first-page header option applies here; the first-page logo option is
            // switched off.
            frame.firstPageHeaderCheckBox.setEnabled(true);
            this.button1.setEnabled(true);
            this.button2.setEnabled(true);
            frame.companyNameField.setEnabled(false);
            frame.companyName2Field.setEnabled(false);
            frame.logoPathField.setEnabled(false);
            frame.logoPath2Field.setEnabled(false);
            frame.addressField.setEnabled(false);
            frame.address2Field.setEnabled(false);
            frame.telephoneField.setEnabled(false);
            frame.telephone2Field.setEnabled(false);
            frame.faxField.setEnabled(false);
            frame.emailField.setEnabled(false);
            frame.websiteField.setEnabled(false);
            frame.vatField.setEnabled(false);
            frame.regNoField.setEnabled(false);
            frame.companyNameField.setBackground(Colors.DISABLED_BACKGROUND);
            frame.companyName2Field.setBackground(Colors.DISABLED_BACKGROUND);
            frame.logoPathField.setBackground(Colors.DISABLED_BACKGROUND);
            frame.logoPath2Field.setBackground(Colors.DISABLED_BACKGROUND);
            frame.addressField.setBackground(Colors.DISABLED_BACKGROUND);
            frame.address2Field.setBackground(Colors.DISABLED_BACKGROUND);
            frame.telephoneField.setBackground(Colors.DISABLED_BACKGROUND);
            frame.telephone2Field.setBackground(Colors.DISABLED_BACKGROUND);
            frame.faxField.setBackground(Colors.DISABLED_BACKGROUND);
            frame.emailField.setBackground(Colors.DISABLED_BACKGROUND);
            frame.websiteField.setBackground(Colors.DISABLED_BACKGROUND);
            frame.vatField.setBackground(Colors.DISABLED_BACKGROUND);
            frame.regNoField.setBackground(Colors.DISABLED_BACKGROUND);
            this.button3.setEnabled(false);
            this.button4.setEnabled(false);
            this.button5.setEnabled(false);
            this.button6.setEnabled(false);
            // Clearing printLetterHead leaves headerImageMode as the only mode flag set.
            frame.printLetterHead = false;
            frame.letterHeadHeightField.setEnabled(false);
            frame.letterHeadHeightField.setBackground(Colors.DISABLED_BACKGROUND);
            // Lowered before the single refresh; if it stayed raised, listeners that check it
            // would ignore every later edit.
            HeaderSettingsFrame.updatingFields = false;
            frame.refreshPreview();
        }
    }
}
