/*
 * Cancel action for an AddressDialog: it disposes the dialog and sets its confirmed flag to false,
 * so the dialog ends as not confirmed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction8 extends AbstractAction {
    private AddressDialog owner; 
    CancelAction8(AddressDialog owner) {
        this.owner=owner; 
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.dispose(); 
        owner.confirmed=false; 
    }
}
