/*
 * Listener tying a SizedComboBox of Status entries to the report's status id.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Stores the status picked in the customer payment report's status combo in the report.
 */
final class CategoryComboListener2
        implements ItemListener
{
    private ReportFrameInitializer2 owner;
    private final SizedComboBox combo;

    CategoryComboListener2(ReportFrameInitializer2 owner, SizedComboBox combo)
    {
        this.owner = owner;
        this.combo = combo;
    }

    /**
     * One selection change sends both a deselect and a select event, and both read the new
     * selection, so the same id is written twice. A null selection makes getId throw.
     */
    public final void itemStateChanged(ItemEvent e)
    {
        // The selected item is cast to Status, and only its id goes into the report.
        this.owner.frame.report.setStatusId(((Status)this.combo.getSelectedItem()).getId());
    }
}
