package com.garsazo.easydoc.app;

/**
 * SelectionIndexListener for the purchase order editor.
 */
final class ComboSelectionListenerTwo extends SelectionIndexListener {

	ComboSelectionListenerTwo(PurchaseOrderFrameBuilder builder) {
		super(builder.frame);
	}
}
