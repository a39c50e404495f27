/*
 * Builds the recycle-bin toolbar. populate fills the inherited toolBar with restore, delete, clean
 * and setup buttons that all report to one shared action listener, then adds a help button at the
 * right end. Each of the four action buttons is always created and added, but it is shown only
 * when LockOverlay reports unlocked. That state is read once while populate runs, so a later lock
 * change leaves the buttons as they were until the toolbar is built again.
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

final class RecycleToolBar extends ToolBarBuilder {

	@Override
	protected final void populate(final Messages bundle, final ActionListener actionListener) {
		new JButton();
		toolBar.setFloatable(true);
		toolBar.setAlignmentX(0f);
		ToolButton button;

		// The buttons differ only in icon, text keys and command string, such as RECYCLE_RESTORE.
		// The command string is what separates them for the one listener they share.
		button = this.createButton(loadIcon("images/recycleRestore32.png"),
								   this.project.translate("tip.recycleRestore2"),
								   "RECYCLE_RESTORE",
								   bundle.translate("tip.recycleRestore"),
								   actionListener);
		button.setVisible(LockOverlay.isUnlocked());
		toolBar.add(button);

		button = this.createButton(loadIcon("images/recycleDelete32.png"),
								   this.project.translate("tip.recycleDelete2"),
								   "RECYCLE_DELETE",
								   bundle.translate("tip.recycleDelete"),
								   actionListener);
		button.setVisible(LockOverlay.isUnlocked());
		toolBar.add(button);
		
		// The separators set restore and delete apart from clean, and clean apart from setup.
		toolBar.addSeparator();
		button = this.createButton(loadIcon("images/recycleClean32.png"),
								   this.project.translate("tip.recycleClean"),
								   "RECYCLE_CLEAN",
								   bundle.translate("tip.recycleClean"),
								   actionListener);
		button.setVisible(LockOverlay.isUnlocked());
		toolBar.add(button);
		
		toolBar.addSeparator();
		button = this.createButton(loadIcon("images/setup32.png"),
								   this.project.translate("tip.recycleSetup"),
								   "RECYCLE_SETUP",
								   bundle.translate("tip.recycleSetup"),
								   actionListener);
		button.setVisible(LockOverlay.isUnlocked());
		toolBar.add(button);
		
		// The glue takes up the spare width, so the help button added after it sits at the far end
		// of the toolbar.
		toolBar.add(Box.createHorizontalGlue());
		toolBar.add(CustomFieldDao.createHelpButton(this.project,
													"https://www.vendor.example/app/support/kb/recycle-bin/",
													"https://www.vendor.example/app/support/chi/%e8%b3%87%e6%ba%90%e5%9b%9e%e6%94%b6%e6%a1%b6/",
													"https://www.vendor.example/app/support/s_chi/%e8%b5%84%e6%ba%90%e5%9b%9e%e6%94%b6%e6%a1%b6/",
													true));
	}

	RecycleToolBar(final AppSettings window) {
		super();
	}
}
