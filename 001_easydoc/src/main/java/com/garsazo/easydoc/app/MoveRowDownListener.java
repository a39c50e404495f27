package com.garsazo.easydoc.app;

/**
 * MoveDownAction3 for the purchase order editor: moves the selected line items one row down.
 */
final class MoveRowDownListener extends MoveDownAction3 {

	MoveRowDownListener(PurchaseOrderFrameBuilder builder) {
		super(builder.frame, () -> builder.frame.itemTableModel);
	}
}
