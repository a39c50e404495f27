/*
 * Copies the selected index of the frame's line filter into the report's box1 setting on every
 * item state change of that control.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * set report filter
 */
final class SelectedIndexListener2 implements ItemListener {

    private ReportFrameInitializer owner;

    /**
     * Class constructor
     *
     * @param owner
     */
    SelectedIndexListener2(ReportFrameInitializer owner) {
        this.owner = owner;
    }

    /**
     * set report filter
     */
    @Override
    public final void itemStateChanged(ItemEvent e) {
        // The index is read from lineFilter itself, not from the event.
        this.owner.frame.report.setBox1(this.owner.frame.lineFilter.getSelectedIndex());
    }
}
