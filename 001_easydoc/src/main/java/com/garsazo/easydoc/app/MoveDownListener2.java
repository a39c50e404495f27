package com.garsazo.easydoc.app;

/**
 * MoveUpAction3 for the purchase order editor: moves the selected line items one row up.
 */
final class MoveDownListener2 extends MoveUpAction3 {

	MoveDownListener2(PurchaseOrderFrameBuilder builder) {
		super(builder.frame, () -> builder.frame.itemTableModel);
	}
}
