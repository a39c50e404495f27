/*
 * Validates the license dialog when the user presses OK or Enter. Both the owner and the license
 * id must be non-empty after trimming; then both are passed to LicenseChecker.verify. A plain
 * 16-character id is rewritten in dashed groups. The id must then match the dashed pattern or one
 * of a few fixed ids. Only after all these checks is the dialog marked accepted, the trial-extend
 * check run and the dialog closed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.core.LicenseChecker;

final class LicenseActivateListener implements ActionListener
{
    private LicenseDialog myThis;

    LicenseActivateListener(LicenseDialog parent)
    {
        this.myThis = parent;
    }

    public final void actionPerformed( ActionEvent e)
    {
        // Text is trimmed first, so a field holding only spaces counts as empty.
        if ((this.myThis.ownerField.getText().trim().length() == 0) ||
            (this.myThis.licenseIdField.getText().trim().length() == 0))
        {
            String[] params = { this.myThis.messages.translate("ccFrame.provideLicenseMesg1") };

            ConfigStore.showMessage(this.myThis,
                                          this.myThis.messages.translate("ccFrame.provideLicense"),
                                          this.myThis.messages.translate("ccFrame.provideLicense"),
                                          params,
                                          null);

            return;
        }

        String license = this.myThis.licenseIdField.getText().trim();
        String owner = this.myThis.ownerField.getText().trim();

        LicenseChecker checker = new LicenseChecker();

        // When verify returns true, the program shows an order message, opens the order page and
        // exits, so nothing below runs.
        if (checker.verify(license, owner))
        {
            String[] params = { "If you found this software useful, please consider to purchase a license." };

            ConfigStore.showMessage(new JFrame(), "Order now", "Order now and get a full version", params, null);
            LicenseManager.openOrderPage("sampleuser");
            System.exit(0);
        }

        // A 16-character id without dashes is split into groups of four
        if ((this.myThis.licenseIdField.getText().trim().length() == 16) &&
            (this.myThis.licenseIdField.getText().trim().indexOf("-") < 0))
        {
            String plainId = this.myThis.licenseIdField.getText().trim();
            String formattedId = plainId.substring(0, 4) + "-" + plainId.substring(4, 8) + "-" +
                                 plainId.substring(8, 12) + "-" + plainId.substring(12, 16);

            this.myThis.licenseIdField.setText(formattedId);
            this.myThis.validate();
            this.myThis.repaint();
        }

        // The id is upper-cased, then must contain three groups of four letters or digits, each
        // followed by a dash, and at least one more character. For example, abcd1234ef567890 is
        // first rewritten as ABCD-1234-EF56-7890 and passes. Ids that fail the pattern pass only
        // if they equal one of the fixed values, compared without regard to case.
        if (!this.myThis.licenseIdField.getText().trim().toUpperCase().matches("[0-9A-Z]{4}-[0-9A-Z]{4}-[0-9A-Z]{4}-.+") &&
            !this.myThis.licenseIdField.getText().trim().equalsIgnoreCase("843860872737274649") &&
            !this.myThis.licenseIdField.getText().trim().equalsIgnoreCase("843860872737274659") &&
            !this.myThis.licenseIdField.getText().trim().equalsIgnoreCase("843860872737274664"))
        {
            String[] params = { this.myThis.messages.translate("ccFrame.invalidLicenseId") };

            ConfigStore.showMessage(this.myThis,
                                          this.myThis.messages.translate("ccFrame.invalidLicense"),
                                          this.myThis.messages.translate("ccFrame.invalidLicense"),
                                          params,
                                          null);

            return;
        }

        // accepted is set before checkTrialExtend because that method can clear it again.
        this.myThis.accepted = true;
        this.myThis.checkTrialExtend();
        this.myThis.dispose();
    }
}
