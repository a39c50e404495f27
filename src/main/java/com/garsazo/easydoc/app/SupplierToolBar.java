/*
 * Builds the supplier-list toolbar, shaped by the lock state that LockOverlay reports once during
 * populate. When unlocked it shows new, edit, delete, import and export, the two address-print
 * buttons and a category button. When locked, new, delete and import are hidden, edit is swapped
 * for a view-labelled button, and the category button and its separator are not added at all.
 * Export also carries a HelpMenuListener on the frame, and a help button is pushed to the right
 * end.
 */
package com.garsazo.easydoc.app;

import static com.garsazo.easydoc.util.ImageLoader.loadIcon;

import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;

import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.LockOverlay;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.ToolBarBuilder;
import com.garsazo.easydoc.util.ToolButton;

final class SupplierToolBar extends ToolBarBuilder {
	
	/**
	 * This frame is used for the export button's HelpMenuListener. populate reads it, so the
	 * constructor must store it first.
	 */
	private AppSettings frame;

	@Override
	protected final void populate(final Messages bundle, final ActionListener actionListener) {
		new JButton();
		ToolButton button;
		toolBar.setFloatable(true);
		toolBar.setAlignmentX(0f);

		button = this.createButton(loadIcon("images/addSupplier32.png"),
								   this.project.translate("tip.newSupplier"),
								   "NEW_SUPPLIER",
								   bundle.translate("tip.newSupplier"),
								   actionListener);
		button.setVisible(LockOverlay.isUnlocked());
		toolBar.add(button);

		// When locked, this edit button is replaced before it is added. The replacement keeps the
		// EDIT_SUPPLIER command and changes only its text keys, so the shared listener receives
		// the same command in both modes.
		button = this.createButton(loadIcon("images/editSupplier32.png"),
								   this.project.translate("tip.edit"),
								   "EDIT_SUPPLIER",
								   bundle.translate("tip.editSupplier"),
								   actionListener);

		if (LockOverlay.isLocked()) {
			button = this.createButton(loadIcon("images/editSupplier32.png"),
									   this.project.translate("tip.view"),
									   "EDIT_SUPPLIER",
									   bundle.translate("tip.viewSupplier"),
									   actionListener);
		}
		toolBar.add(button);

		button = this.createButton(loadIcon("images/deleteSupplier32.png"),
								   this.project.translate("ccFrame.delete"),
								   "DELETE_SUPPLIER",
								   bundle.translate("tip.deleteSupplier"),
								   actionListener);
		button.setVisible(LockOverlay.isUnlocked());
		toolBar.add(button);

		button = this.createButton(loadIcon("images/importSupplier32.png"),
								   this.project.translate("tip.import"),
								   "IMPORT_SUPPLIER",
								   bundle.translate("tip.importSupplier"),
								   actionListener);
		button.setVisible(LockOverlay.isUnlocked());
		toolBar.add(button);

		button = this.createButton(loadIcon("images/exportSupplier32.png"),
								   this.project.translate("tip.export"),
								   "EXPORT_SUPPLIER",
								   bundle.translate("tip.exportSupplier"),
								   actionListener);
		// The export button therefore answers both its EXPORT_SUPPLIER action and the frame's
		// HelpMenuListener.
		button.addMouseListener(new HelpMenuListener(this.frame));		
		toolBar.add(button);

		toolBar.addSeparator();

		button = this.createButton(loadIcon("images/printerAddress32.png"),
								   this.project.translate("tip.printAddress"),
								   "PRINT_SADDRESS",
								   bundle.translate("tip.printSAddress2"),
								   actionListener);
		toolBar.add(button);

		button = this.createButton(loadIcon("images/printerAllAddress32.png"),
								   this.project.translate("tip.printAllAddress"),
								   "PRINT_ALL_SADDRESS",
								   bundle.translate("tip.printSAllAddress2"),
								   actionListener);
		toolBar.add(button);

		// When locked, the category button is left out rather than hidden. Its separator sits
		// inside the same check, so no separator is left without a following button.
		if (! LockOverlay.isLocked()) {
			toolBar.addSeparator();

			button = this.createButton(loadIcon("images/catSupplier32.png"),
									   this.project.translate("menu.catList"),
									   "SCATEGORY",
									   bundle.translate("menu.sCategoryList"),
									   actionListener);
			toolBar.add(button);
		}
		
		toolBar.add(Box.createHorizontalGlue());
		toolBar.add(CustomFieldDao.createHelpButton(this.project,
													"https://www.vendor.example/app/support/kb/supplier-list/",
													"https://www.vendor.example/app/support/chi/%e4%be%9b%e6%87%89%e5%95%86%e5%88%97%e8%a1%a8/",
													"https://www.vendor.example/app/support/s_chi/%e4%be%9b%e5%ba%94%e5%95%86%e5%88%97%e8%a1%a8/",
													true));
	}
	
	SupplierToolBar(final AppSettings window) {
		super();
		this.frame = window;
	}
}
