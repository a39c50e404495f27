/*
 * On each item event, reads the combo's current selection, casts it to Status and stores its id as
 * the report options' status id.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.SizedComboBox;

final class ComboItemListener
        implements ItemListener
{
    private ReportFrameBuilder2 owner;
    private final SizedComboBox combo;

    ComboItemListener(ReportFrameBuilder2 owner, SizedComboBox combo)
    {
        this.owner = owner;
        this.combo = combo;
    }

    public final void itemStateChanged(ItemEvent e)
    {
        // Every item event, whatever its state, just rereads the current item.
        this.owner.frame.options.setStatusId(((Status)this.combo.getSelectedItem()).getId());
    }
}
