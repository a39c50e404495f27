package com.garsazo.easydoc.app;

/**
 * ClearAllAction2 for the purchase order editor.
 */
final class DuplicateRowsListener extends ClearAllAction2 {

	DuplicateRowsListener(PurchaseOrderFrameBuilder builder) {
		super(builder.frame, () -> builder.frame.itemTableModel, "purchaseOrderFrame");
	}
}
