/*
 * Fills the item list toolbar with icon buttons that all report to one shared listener, each
 * tagged with an id such as NEW_ITEM. LockOverlay's lock state decides which buttons are visible
 * and whether the edit button is labelled for editing or viewing. A help button sits at the far
 * right.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;

import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.LockOverlay;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.ToolBarBuilder;
import com.garsazo.easydoc.util.ToolButton;

final class ItemToolBar extends ToolBarBuilder {

	/**
	 * Passed to the export button's folder menu listener; set by the constructor before populate
	 * can use it.
	 */
	private AppSettings listModel;

	@Override
	protected final void populate(Messages messages, ActionListener buttonListener) {
		new JButton();
		toolBar.setFloatable(true);
		toolBar.setAlignmentX(0f);

		ToolButton newItem = createButton(
				ImageLoader.loadIcon("images/addItem32.png"), 
				project.translate("tip.newItem"), 
				"NEW_ITEM", 
				messages.translate("tip.newItem"), 
				buttonListener);

		// Added even when hidden, so toggling visibility later needs no toolbar rebuild.
		newItem.setVisible(LockOverlay.isUnlocked());
		toolBar.add(newItem);

		ToolButton rm = createButton(
				ImageLoader.loadIcon("images/editItem32.png"), 
				project.translate("tip.edit"), 
				"EDIT_ITEM", 
				messages.translate("tip.editItem"), buttonListener);

		// When locked, the button is rebuilt with view wording but keeps the EDIT_ITEM id, so the
		// listener handles both cases through the same path.
		if (LockOverlay.isLocked()) {
			rm = createButton(
					ImageLoader.loadIcon("images/editItem32.png"), 
					project.translate("tip.view"), 
					"EDIT_ITEM", 
					messages.translate("tip.viewItem"), buttonListener);
		}

		toolBar.add(rm);

		ToolButton deleteItem = createButton(
				ImageLoader.loadIcon("images/deleteItem32.png"), 
				project.translate("ccFrame.delete"), 
				"DELETE_ITEM", 
				messages.translate("tip.deleteItem"), 
				buttonListener);
		deleteItem.setVisible(LockOverlay.isUnlocked());
		toolBar.add(deleteItem);

		ToolButton importItem = createButton(
				ImageLoader.loadIcon("images/importItem32.png"), 
				project.translate("tip.import"), 
				"IMPORT_ITEM", 
				messages.translate("tip.importItem"), 
				buttonListener);
		importItem.setVisible(LockOverlay.isUnlocked());
		toolBar.add(importItem);

		ToolButton exportItem = createButton(
				ImageLoader.loadIcon("images/exportItem32.png"), 
				project.translate("tip.export"), 
				"EXPORT_ITEM", 
				messages.translate("tip.exportItem"), 
				buttonListener);
		// Besides the shared click listener, export also gets a mouse listener driven by
		// listModel; it stays visible in both lock states.
		exportItem.addMouseListener(new FolderMenuListener(listModel));
		toolBar.add(exportItem);

		// The separator and category button exist only when unlocked; unlike the hidden buttons,
		// they are never added otherwise.
		if (!LockOverlay.isLocked()) {
			toolBar.addSeparator();

			ToolButton category = createButton(
					ImageLoader.loadIcon("images/catItem32.png"), 
					project.translate("menu.catList"), 
					"ICATEGORY", 
					messages.translate("menu.iCategoryList"), 
					buttonListener);
			toolBar.add(category);
		}

		// The glue takes the free width, pushing the help button to the right end.
		toolBar.add(Box.createHorizontalGlue());
		toolBar.add(CustomFieldDao.createHelpButton(
				project,
				"https://www.vendor.example/support/kb/item-list/",
				"https://www.vendor.example/support/chi/%e9%a0%85%e7%9b%ae%e5%88%97%e8%a1%a8/",
				"https://www.vendor.example/support/s_chi/%e9%a1%b9%e7%9b%ae%e5%88%97%e8%a1%a8/",
				true
				));
	}

	/**
	 * Only stores the model for later use by populate.
	 */
	ItemToolBar(AppSettings listModel) {
		this.listModel = listModel;
	}
}
