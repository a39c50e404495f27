/*
 * Picks the first shipping address: it sets choice to 1, marks the dialog confirmed and disposes
 * it, so showDialog returns.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectFirstListener implements ActionListener {

	private ShippingAddressDialog owner;
	
	SelectFirstListener(ShippingAddressDialog owner){
		
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e) {
		
		this.owner.choice = 1;
		
		this.owner.confirmed = true;
		
		this.owner.dispose();
	}
}
