/*
 * Builds the report-list toolbar from create, edit, delete, preview, print, quick-export and
 * regenerate buttons, plus a help button at the right end. The create button gets no command or
 * action listener and reacts only through a SettingsMenuListener built on the frame passed to the
 * constructor. No button here depends on the lock state, so every one is always visible.
 */
package com.garsazo.easydoc.app;

import static com.garsazo.easydoc.util.ImageLoader.loadIcon;

import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;

import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.ToolBarBuilder;
import com.garsazo.easydoc.util.ToolButton;

final class ReportToolBar extends ToolBarBuilder {
	
	/**
	 * This frame is handed to the create button's mouse listener. populate reads it, so populate
	 * must run only after the constructor has stored it.
	 */
	private AppSettings frame;

	@Override
	protected final void populate(final Messages bundle, final ActionListener actionListener) {
		new JButton();
		ToolButton button;
		toolBar.setFloatable(true);
		toolBar.setAlignmentX(0f);

		// With a null command and a null listener, a click sends no action event to the shared
		// listener. The mouse listener added below handles this button instead.
		button = this.createButton(loadIcon("images/addReport32.png"),
								   this.project.translate("tip.newReport"),
								   null,
								   bundle.translate("tip.newReport"),
								   null);
		toolBar.add(button);
		button.addMouseListener(new SettingsMenuListener(this.frame));

		button = this.createButton(loadIcon("images/editReport32.png"),
								   this.project.translate("tip.edit"),
								   "VIEW_REPORT",
								   bundle.translate("tip.editReport"),
								   actionListener);
		toolBar.add(button);

		button = this.createButton(loadIcon("images/deleteReport32.png"),
								   this.project.translate("ccFrame.delete"),
								   "DELETE_REPORT",
								   bundle.translate("tip.deleteReport"),
								   actionListener);
		toolBar.add(button);
		// The separators keep edit and delete apart from the output actions (preview, print and
		// quick export), and those apart from regenerate.
		toolBar.addSeparator();
		
		button = this.createButton(loadIcon("images/preview32.png"),
								   this.project.translate("tip.previewDocument"),
								   "PREVIEW_REPORT",
								   bundle.translate("tip.previewInPDF"),
								   actionListener);
		toolBar.add(button);

		button = this.createButton(loadIcon("images/printer32.png"),
								   this.project.translate("button.print"),
								   "PRINT_REPORT",
								   bundle.translate("tip.printReport"),
								   actionListener);
		toolBar.add(button);

		button = this.createButton(loadIcon("images/quickExport32.png"),
								   this.project.translate("quickExportFrame.quickExport"),
								   "QUICK_EXPORT_REPORT",
								   bundle.translate("quickExportFrame.quickExport"),
								   actionListener);
		toolBar.add(button);

		toolBar.addSeparator();
		button = this.createButton(loadIcon("images/refresh32.png"),
								   this.project.translate("button.regenerate"),
								   "REGENERATE_REPORT",
								   bundle.translate("reportFrame.genTips"),
								   actionListener);
		toolBar.add(button);
		
		// The glue takes up the spare width, which pushes the help button to the right end.
		toolBar.add(Box.createHorizontalGlue());
		toolBar.add(CustomFieldDao.createHelpButton(this.project,
													"https://www.vendor.example/app/support/kb/report-list/",
													"https://www.vendor.example/app/support/chi/%e5%a0%b1%e5%91%8a%e5%88%97%e8%a1%a8/",
													"https://www.vendor.example/app/support/s_chi/%e6%8a%a5%e5%91%8a/",
													true));
	}
	
	ReportToolBar(final AppSettings window) {
		super();
		this.frame = window;
	}
}
