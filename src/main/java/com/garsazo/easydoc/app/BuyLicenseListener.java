package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BuyLicenseListener implements ActionListener {

    private LicenseDetailsDialog dialog;

    BuyLicenseListener(LicenseDetailsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        // Dispose comes first, then the registration check. The parent must be a AppSettings, or
        // the cast throws ClassCastException.
        this.dialog.dispose();
        ((AppSettings) this.dialog.parent).checkRegistration();
    }
}
