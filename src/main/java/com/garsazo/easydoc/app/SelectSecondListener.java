/*
 * Picks the second shipping address: it sets choice to 2, marks the dialog confirmed and disposes
 * it, so showDialog returns.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectSecondListener implements ActionListener {

	private ShippingAddressDialog owner;
	
	SelectSecondListener(ShippingAddressDialog owner){
		
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e) {
		
		this.owner.choice = 2;
		
		this.owner.confirmed = true;
		
		this.owner.dispose();
	}
}
