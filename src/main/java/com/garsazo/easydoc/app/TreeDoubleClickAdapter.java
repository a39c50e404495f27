/*
 * Mouse handling for the frame's main view. A double click opens or edits the current selection
 * according to the frame's contentType, and a right-button popup trigger shows the frame's popup
 * menu. Folders and reports are opened through frame methods. For items, customers and suppliers,
 * the first selected entry is edited in a dialog; if the dialog reports it was saved, the result
 * replaces the entry at that view's selectedRow and the view reloads.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class TreeDoubleClickAdapter extends MouseAdapter {
	
	private AppSettings frame;

	@Override
	public final void mouseClicked(final MouseEvent me) {
		// Consuming the event makes the isConsumed check skip it in any later handler that sees
		// the same click, so one double click triggers only one open or edit.
		if ((me.getClickCount() == 2) && (! me.isConsumed())) {
			me.consume();

			if (frame.contentType.equals("FOLDER")) {
				frame.openSelectedFiles();
			} else if (frame.contentType.equals("REPORT")
					   && (frame.fileSelection.selectedFiles != null)
					   && (frame.fileSelection.selectedFiles.length > 0)) {
				frame.openSelectedReports();
			} else if (frame.contentType.equals("ITEM")) {
				if (frame.exportModel.selectedItems != null) {
					final ItemListDialog model = this.frame.exportModel;
					final ItemEditDialog dialog = new ItemEditDialog(model,
																	 frame,
																	 this.frame.messages,
																	 this.frame.exportModel.selectedItems[0]);
					dialog.buildDialog();
					// isSaved is read as soon as buildDialog returns. The saved item is written at
					// selectedRow, so selectedRow and selectedItems[0] are expected to name the
					// same entry.
					if (dialog.isSaved()) {
						frame.exportModel.items.set(frame.exportModel.selectedRow, dialog.getItem());
						frame.exportModel.reload();
					}
				}
			} else if (frame.contentType.equals("CUSTOMER")) {
				if ((frame.customerView.selectedItems != null)
					&& (frame.customerView.selectedItems.length > 0)) {
					final CustomerDialog model = this.frame.customerView;
					final CustomerDialog2 dialog = new CustomerDialog2(model,
																	   frame,
																	   this.frame.messages,
																	   this.frame.customerView.selectedItems[0]);
					dialog.layoutUi();
					if (dialog.isSaved()) {
						frame.customerView.customers.set(frame.customerView.selectedRow, dialog.getCustomer());
						frame.customerView.refresh();
					}
				}
			} else if (frame.contentType.equals("SUPPLIER")) {
				if ((frame.statusModel.selectedSuppliers != null)
					&& (frame.statusModel.selectedSuppliers.length > 0)) {
					final SupplierDialog model = this.frame.statusModel;
					final SupplierEditDialog dialog;
					dialog = new SupplierEditDialog(model,
													frame,
													this.frame.messages,
													this.frame.statusModel.selectedSuppliers[0]);
					dialog.buildUi();
					if (dialog.isSaved()) {
						frame.statusModel.supplierList.set(frame.statusModel.selectedRow, dialog.getSupplier());
						frame.statusModel.reloadSuppliers();
					}
				}
			}
		}
	}

	/**
	 * Both press and release are checked because platforms differ on which of the two is the popup
	 * trigger.
	 */
	@Override
	public final void mousePressed(final MouseEvent mouse) { this.showPopupMenu(mouse); }

	@Override
	public final void mouseReleased(final MouseEvent mouse) { this.showPopupMenu(mouse); }

	private void showPopupMenu(final MouseEvent mouse) {
		// The menu opens only for a right-button event that is also the popup trigger. It is
		// placed at the click point, relative to the component that was clicked.
		if (mouse.getButton() == MouseEvent.BUTTON3 && mouse.isPopupTrigger()) {
			this.frame.refreshView();
			this.frame.popupMenu.show(mouse.getComponent(), mouse.getX(), mouse.getY());
		}
	}
	
	public TreeDoubleClickAdapter(final AppSettings window) {
		super();
		this.frame = window;
	}
}
