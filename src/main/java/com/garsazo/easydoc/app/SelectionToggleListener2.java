/*
 * Mirrors the hide-empty checkbox onto the packing slip on every item event. It reads the box's
 * current state rather than the event, so select and deselect events both set the matching value.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SelectionToggleListener2 implements ItemListener
    {
    private PackingSlipSetup parent;

    SelectionToggleListener2(PackingSlipSetup parent)
        {
        this.parent = parent;
        }

    @Override
	public void itemStateChanged(ItemEvent e)
        {
        if (parent.frame.hideEmptyCheck.isSelected())
           {
           parent.frame.packingSlip.setHideEmptyField(true);
           }
        else
          {
          parent.frame.packingSlip.setHideEmptyField(false);
          }
        }

}
