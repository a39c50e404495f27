package com.garsazo.easydoc.app;

/**
 * OpenSettingsAction3 for the purchase order editor.
 */
final class NewItemListener extends OpenSettingsAction3 {

	NewItemListener(PurchaseOrderFrameBuilder builder) {
		super(builder.frame, () -> builder.frame.document);
	}
}
