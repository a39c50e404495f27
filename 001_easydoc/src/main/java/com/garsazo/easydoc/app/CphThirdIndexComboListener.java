package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CphThirdIndexComboListener implements ItemListener {
    private ReportFrameBuilder8 owner;

    CphThirdIndexComboListener(ReportFrameBuilder8 owner)
    {
        this.owner = owner;
    }

    /**
     * Stores the selected position of the third index combo in the options, not its item.
     */
    public final void itemStateChanged(ItemEvent e)
    {
        this.owner.frame.options.setBox3(this.owner.frame.lineBuffer.getSelectedIndex());
    }
}
