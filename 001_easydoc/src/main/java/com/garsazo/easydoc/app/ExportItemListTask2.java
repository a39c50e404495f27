package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Item;

/**
 * CustomerListExportAction for the item list: opens an export dialog and exports the item list to
 * the specified format.
 */
final class ExportItemListTask2 extends CustomerListExportAction {
	ExportItemListTask2(ActionHandler2 owner, String format) {
		super(owner, format, Item::loadAll, "ccFrame.itemList");
	}
}
