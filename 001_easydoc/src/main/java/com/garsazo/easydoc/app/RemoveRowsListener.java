package com.garsazo.easydoc.app;

/**
 * SetTimeAction for the purchase order editor.
 */
final class RemoveRowsListener extends SetTimeAction {

	RemoveRowsListener(PurchaseOrderFrameBuilder builder) {
		super(builder.frame, () -> builder.frame.document);
	}
}
