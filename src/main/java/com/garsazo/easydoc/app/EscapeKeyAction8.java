/*
 * Closes the shipping-address dialog when Escape is pressed and leaves it unconfirmed, so
 * isConfirmed reports a cancel.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeKeyAction8 extends AbstractAction {

	private ShippingAddressDialog owner;
	
	EscapeKeyAction8(ShippingAddressDialog owner){
		
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e) {
			
			owner.dispose();
			
			owner.confirmed = false;
	}
}
