/*
 * Enables the ship email field of an AddressDialog while its checkbox is selected. When the box is
 * cleared, it empties the field and greys it out, so an unchecked box never leaves a stale address
 * behind.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class NameFieldToggleListener implements ItemListener  {
    private AddressDialog owner; 
    NameFieldToggleListener(AddressDialog owner) {this.owner=owner; }
    @Override
    public final void itemStateChanged(ItemEvent e) {
        if (owner.shipEmailCheck.isSelected()) {
            owner.shipEmailField.setEnabled(true);
            owner.shipEmailField.setBackground(Colors.enabledField);
        } else {
            owner.shipEmailField.setText("");
            owner.shipEmailField.setEnabled(false); 
            owner.shipEmailField.setBackground(Colors.disabledField);
        }
    }
}
