/*
 * Keeps the report options' section in step with the combo: each item event casts the selected
 * item to Currency2 and passes it to setSection.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.util.SizedComboBox;

final class CurrencyComboListener
        implements ItemListener
{
    private ReportFrameBuilder2 owner;
    private final SizedComboBox combo;

    CurrencyComboListener(ReportFrameBuilder2 owner, SizedComboBox combo)
    {
        this.owner = owner;
        this.combo = combo;
    }

    public final void itemStateChanged(ItemEvent e)
    {
        // The item carried by the event itself is not used.
        this.owner.frame.options.setSection((Currency2)this.combo.getSelectedItem());
    }
}
