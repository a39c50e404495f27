package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class GprThirdIndexComboListener implements ItemListener {
    private ReportFrameBuilder owner;

    GprThirdIndexComboListener(ReportFrameBuilder owner)
    {
        this.owner = owner;
    }

    /**
     * Stores the selected position of the third index combo in the options, not its item.
     */
    public final void itemStateChanged(ItemEvent e)
    {
        this.owner.frame.report.setBox3(this.owner.frame.lineBuffer.getSelectedIndex());
    }
}
