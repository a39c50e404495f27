/*
 * Copies the FPS checkbox state into the owner's document while PaymentDetailsFrame.licenseShown
 * is true. The finally block sets the flag back to false even when the setter throws.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SecondOptionListener2 implements ItemListener {
    private PaymentDetailsFrame owner;

    SecondOptionListener2(PaymentDetailsFrame owner0) {
        this.owner=owner0;
    }

    public final void itemStateChanged(ItemEvent ie) {
        PaymentDetailsFrame.licenseShown=true;
        try {
            owner.document.setShowFps(owner.fpsCheck.isSelected());
        } finally {
            PaymentDetailsFrame.licenseShown=false;
        }
    }
}
