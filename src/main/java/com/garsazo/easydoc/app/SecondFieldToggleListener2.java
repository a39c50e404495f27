/*
 * Enables the ship web field of an AddressDialog while its checkbox is selected. When the box is
 * cleared, it empties the field and greys it out, so an unchecked box never leaves a stale value
 * behind.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class SecondFieldToggleListener2 implements ItemListener  {
    private AddressDialog owner; 
    SecondFieldToggleListener2(AddressDialog owner) {this.owner=owner; }
    @Override
    public final void itemStateChanged(ItemEvent e) {
        if (owner.shipWebCheck.isSelected()) {
            owner.shipWebField.setEnabled(true);
            owner.shipWebField.setBackground(Colors.enabledField);
        } else {
            owner.shipWebField.setText("");
            owner.shipWebField.setEnabled(false); 
            owner.shipWebField.setBackground(Colors.disabledField);
        }
    }
}
