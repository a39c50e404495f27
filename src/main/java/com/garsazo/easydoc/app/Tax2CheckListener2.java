/*
 * Whenever an item event fires, reads whether tax2Box is selected and passes that to setShowTax2
 * on the options.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class Tax2CheckListener2
        implements ItemListener
{
    private ReportFrameBuilder2 owner;

    Tax2CheckListener2(ReportFrameBuilder2 owner)
    {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent e)
    {
        this.owner.frame.options.setShowTax2(this.owner.frame.tax2Box.isSelected());
    }
}
