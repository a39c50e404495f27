/*
 * Makes a label behave like a link. A click opens the order page tagged "license-box", and the
 * cursor turns to a hand while the pointer is over the component.
 */
package com.garsazo.easydoc.app;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class LicenseLabelMouseListener implements MouseListener {

    /**
     * The owner dialog is accepted but not kept.
     */
    LicenseLabelMouseListener(LicenseDetailsDialog owner) {
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        LicenseManager.openOrderPage("license-box");
    }

    /**
     * Press and release do nothing; only a completed click acts.
     */
    @Override
    public final void mousePressed(MouseEvent e) {
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        Component cp = e.getComponent();
        cp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        Component cp = e.getComponent();
        cp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
