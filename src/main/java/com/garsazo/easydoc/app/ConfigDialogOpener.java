package com.garsazo.easydoc.app;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

import com.garsazo.easydoc.util.Messages;

/**
 * Action Listener for opening the configuration panel.
 */
final class ConfigDialogOpener implements ActionListener {

	/**
	 * An instance of <code>MainLauncher</code> for storing our reference of <code>MainLauncher</code>.
	 */
	private MainLauncher myLauncher;

	/**
	 * Creates a new <code>ConfigDialogOpener</code> instance.
	 *
	 * @param parent a instance of <code>MainLauncher</code>
	 */
	ConfigDialogOpener(final MainLauncher parent) {
		this.myLauncher = parent;
	}

	/**
	 * Method called to handle the action event.
	 *
	 * @param event an instance of <code>ActionEvent</code> that triggered this method.
	 */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// The search starts above the button's direct parent, so that parent is never tested. If
		// no JDialog is found, nothing is closed.
		Container c = ((JButton) event.getSource()).getParent();

		while (c.getParent() != null) {
			c = c.getParent();
			if (c instanceof JDialog) {
				final JDialog myDialog = (JDialog) c;
				myDialog.dispose();
				break;
			}
		}

		// The new dialog is owned by a fresh JFrame, not by the dialog that was just disposed.
		final WorkspaceChooserDialog myDialog = new WorkspaceChooserDialog(new JFrame(), new Messages(),
				this.myLauncher.otherWorkspaces);
		myDialog.buildUi();
	}
}
