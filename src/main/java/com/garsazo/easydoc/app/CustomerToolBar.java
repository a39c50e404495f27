/*
 * Fills the customer toolbar with buttons made by createButton. Each button gets an icon, a
 * translated label, an action command string and a tooltip, and all of them report to the same
 * listener. LockOverlay decides what appears: add, delete and import are visible only when it
 * reports unlocked, edit becomes a view-labelled button when locked, and the category button with
 * its separator is added only when not locked. The export button also opens the frame's customer
 * export popup. A horizontal glue pushes the help button to the right end.
 */
package com.garsazo.easydoc.app;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;

import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.LockOverlay;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.ToolBarBuilder;
import com.garsazo.easydoc.util.ToolButton;

final class CustomerToolBar extends ToolBarBuilder {
	private AppSettings frame;

	CustomerToolBar(final AppSettings frame) {
		this.frame = frame;
	}

	@Override
	protected final void populate(final Messages project, final ActionListener listener) {

		new JButton();
		ToolButton screenButton;

		toolBar.setFloatable(true);
		toolBar.setAlignmentX(Component.LEFT_ALIGNMENT);

		screenButton = this.createButton(ImageLoader.loadIcon("images/addCustomer32.png"),
				this.project.translate("tip.newCustomer"), "NEW_CUSTOMER", project.translate("tip.newCustomer"),
				listener);
		// The button is still added while hidden, so the toolbar's component order stays the same
		// in both lock states.
		screenButton.setVisible(LockOverlay.isUnlocked());
		toolBar.add(screenButton);
		screenButton = this.createButton(ImageLoader.loadIcon("images/editCustomer32.png"),
				this.project.translate("tip.edit"), "EDIT_CUSTOMER", project.translate("tip.editCustomer"),
				listener);
		// When locked, the edit button built just above is replaced by one with view labels. It
		// keeps the EDIT_CUSTOMER command, so the listener handles both the same way.
		if (LockOverlay.isLocked()) {
			screenButton = this.createButton(ImageLoader.loadIcon("images/editCustomer32.png"),
					this.project.translate("tip.view"), "EDIT_CUSTOMER", project.translate("tip.viewCustomer"),
					listener);
		}

		toolBar.add(screenButton);

		screenButton = this.createButton(ImageLoader.loadIcon("images/deleteCustomer32.png"),
				this.project.translate("ccFrame.delete"), "DELETE_CUSTOMER",
				project.translate("tip.deleteCustomer"), listener);
		screenButton.setVisible(LockOverlay.isUnlocked());
		toolBar.add(screenButton);

		screenButton = this.createButton(ImageLoader.loadIcon("images/importCustomer32.png"), this.project.translate("tip.import"),
				"IMPORT_CUSTOMER", project.translate("tip.importCustomer"), listener);

		screenButton.setVisible(LockOverlay.isUnlocked());
		toolBar.add(screenButton);

		screenButton = this.createButton(ImageLoader.loadIcon("images/exportCustomer32.png"), this.project.translate("tip.export"),
				"EXPORT_CUSTOMER", project.translate("tip.exportCustomer"), listener);
		// Besides firing EXPORT_CUSTOMER, a left press on this button rebuilds and shows the
		// customer export popup below it.
		screenButton.addMouseListener(new CustomerMenuListener(frame));
		toolBar.add(screenButton);

		toolBar.addSeparator();

		screenButton = this.createButton(ImageLoader.loadIcon("images/printerAddress32.png"),
				this.project.translate("tip.printAddress"), "PRINT_ADDRESS", project.translate("tip.printAddress2"),
				listener);
		toolBar.add(screenButton);

		screenButton = this.createButton(ImageLoader.loadIcon("images/printerAllAddress32.png"),
				this.project.translate("tip.printAllAddress"), "PRINT_ALL_ADDRESS",
				project.translate("tip.printAllAddress2"), listener);
		toolBar.add(screenButton);

		// The separator is inside the check, so a locked toolbar has no empty group after the
		// print buttons.
		if (!LockOverlay.isLocked()) {
			toolBar.addSeparator();

			screenButton = this.createButton(ImageLoader.loadIcon("images/catCustomer32.png"),
					this.project.translate("menu.catList"), "CATEGORY", project.translate("menu.categoryList"), listener);
			toolBar.add(screenButton);

		}

		// The glue absorbs the spare width, which keeps the help button at the far right as the
		// toolbar grows.
		toolBar.add(Box.createHorizontalGlue());

		// The three URLs and the final flag are passed straight to
		// CustomFieldDao.createHelpButton, which builds the help button from them.
		toolBar.add(CustomFieldDao.createHelpButton(this.project,
				"https://www.vendor.example/easybilling/support/kb/customer-list/",
				"https://www.vendor.example/easybilling/support/kb/customer-list/",
				"https://www.vendor.example/easybilling/support/s_chi/%e9%a1%be%e5%ae%a2%e5%88%97%e8%a1%a8/", true));

	}
}
