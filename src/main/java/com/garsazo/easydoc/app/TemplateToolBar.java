/*
 * Builds the template toolbar: a create button, an edit button, a delete button and a help button
 * at the right end. The create button opens a menu through a ToolbarMenuListener instead of using
 * the shared action listener. When LockOverlay reports locked, create and delete are hidden, and
 * the edit button switches to view text keys while keeping the EDIT_TEMPLATE command.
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

final class TemplateToolBar extends ToolBarBuilder {
	
	/**
	 * This frame is used for the create button's ToolbarMenuListener, so it must be set before
	 * populate runs.
	 */
	private AppSettings frame;

	@Override
	protected final void populate(final Messages bundle, final ActionListener actionListener) {
		new JButton();
		JButton menuButton;
		ToolButton button;
		toolBar.setFloatable(true);
		toolBar.setAlignmentX(0f);

		// No command or action listener is given, so this button reacts to clicks only through the
		// mouse listener added next.
		menuButton = this.createButton(loadIcon("images/templateNew32.png"),
									   this.project.translate("templateFrame.newTemplate"),
									   null,
									   bundle.translate("templateFrame.newTemplate"),
									   null);

		menuButton.addMouseListener(new ToolbarMenuListener(this.frame));
		menuButton.setVisible(LockOverlay.isUnlocked());
		toolBar.add(menuButton);
		
		// Both branches add a button with the same EDIT_TEMPLATE command and the same shared
		// listener. Only the label and tooltip keys differ between view and edit.
		if (LockOverlay.isLocked()) {
			button = this.createButton(loadIcon("images/templateEdit32.png"),
									   this.project.translate("templateFrame.view"),
									   "EDIT_TEMPLATE",
									   bundle.translate("templateFrame.viewTemplate"),
									   actionListener);
			toolBar.add(button);
		} else {
			button = this.createButton(loadIcon("images/templateEdit32.png"),
									   this.project.translate("templateFrame.edit"),
									   "EDIT_TEMPLATE",
									   bundle.translate("templateFrame.editTemplate"),
									   actionListener);
			toolBar.add(button);
		}
		
		button = this.createButton(loadIcon("images/templateDelete32.png"),
								   this.project.translate("templateFrame.delete"),
								   "DELETE_TEMPLATE",
								   bundle.translate("templateFrame.deleteTemplate"),
								   actionListener);
		button.setVisible(LockOverlay.isUnlocked());
		toolBar.add(button);
		
		toolBar.add(Box.createHorizontalGlue());
		toolBar.add(CustomFieldDao.createHelpButton(this.project,
													"https://www.vendor.example/app/support/kb/template/",
													"https://www.vendor.example/app/support/chi/%e6%96%87%e4%bb%b6%e6%a8%a1%e6%9d%bf/",
													"https://www.vendor.example/app/support/s_chi/%e6%96%87%e4%bb%b6%e6%a8%a1%e6%9d%bf/",
													true));
	}
	
	TemplateToolBar(final AppSettings window) {
		super();
		this.frame = window;
	}
}
