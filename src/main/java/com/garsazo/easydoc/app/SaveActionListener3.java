/*
 * Button listener that passes the click to the AddressDialog's confirm method.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveActionListener3 implements ActionListener {
    private AddressDialog owner; 
    SaveActionListener3(AddressDialog owner) {
        this.owner=owner; 
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.confirm();
    }
}
