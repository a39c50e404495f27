/*
 * Turns the position picked in a combo box into a period name and writes it into the report
 * options of the frame that the builder holds.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class PeriodComboListener
        implements ItemListener
{
    private ReportFrameBuilder2 owner;
    /**
     * This is the box whose index is read, rather than a field of the frame.
     */
    private final JComboBox combo;

    PeriodComboListener(ReportFrameBuilder2 owner, JComboBox combo)
    {
        this.owner = owner;
        this.combo = combo;
    }

    /**
     * The period follows the combo position: 0 daily, 1 weekly, 2 monthly, 3 yearly. Any other
     * index, including -1, leaves the period unchanged.
     */
    public final void itemStateChanged(ItemEvent e)
    {
        // The event type is not checked, so a change that fires both a deselect and a select event
        // stores the same period twice.
        if (this.combo.getSelectedIndex() == 0) {
            this.owner.frame.options.setGroupBy("DAILY");
        } else if (this.combo.getSelectedIndex() == 1) {
            this.owner.frame.options.setGroupBy("WEEKLY");
        } else if (this.combo.getSelectedIndex() == 2) {
            this.owner.frame.options.setGroupBy("MONTHLY");
        } else if (this.combo.getSelectedIndex() == 3) {
            this.owner.frame.options.setGroupBy("YEARLY");
        }
    }
}
