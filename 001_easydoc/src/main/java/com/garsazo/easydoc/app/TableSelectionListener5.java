package com.garsazo.easydoc.app;

/**
 * ResetFormAction for the purchase order editor.
 */
final class TableSelectionListener5 extends ResetFormAction {

	TableSelectionListener5(PurchaseOrderFrameBuilder builder) {
		super(builder.frame);
	}
}
