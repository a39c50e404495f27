/*
 * Picks the third shipping address: it sets choice to 3, marks the dialog confirmed and disposes
 * it, so showDialog returns.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectThirdListener implements ActionListener {

	private ShippingAddressDialog owner;
	
	SelectThirdListener(ShippingAddressDialog owner){
		
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e) {
		
		this.owner.choice = 3;
		
		this.owner.confirmed = true;
		
		this.owner.dispose();
	}
}
