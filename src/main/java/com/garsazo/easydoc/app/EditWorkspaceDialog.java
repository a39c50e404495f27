/*
 * Builds and runs a modal dialog that collects a trimmed workspace name, pre-filled from an
 * existing workspace when one is given. The constructors only wire Escape to cancel. showDialog
 * sets the title, lays out the form and buttons, and blocks until confirm or cancel disposes the
 * window. Subclasses widen the body through form and tighten acceptance through isComplete.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import com.garsazo.easydoc.report.Workspace;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Modal dialog of the edit-workspace button (WorkspaceEditListener): it asks for the new name of
 * the selected workspace, shown with its current name. Callers read isConfirmed and
 * getWorkspaceName after showDialog returns; the rename itself is the caller's. WorkspaceAddDialog
 * adds its folder and fill choices to the same dialog.
 */
class EditWorkspaceDialog extends JDialog {

	WorkspaceDialog manager;
	JFrame owner;
	Messages bundle;
	JTextField nameField = new JTextField(25);
	/**
	 * Stays false unless confirm accepts the entries, so Escape, Cancel or closing the window all
	 * leave it false.
	 */
	boolean confirmed = false;

	EditWorkspaceDialog(WorkspaceDialog manager, JFrame owner, Messages bundle, Workspace workspace) {
		this(manager, owner, bundle);
		// Set before showDialog runs, so the dialog opens with the current name already in the
		// field.
		nameField.setText(workspace.getName());
	}

	EditWorkspaceDialog(WorkspaceDialog manager, JFrame owner, Messages bundle) {
		// Modal and owned by the manager dialog; the title stays empty until showDialog sets it.
		super(manager, "", true);
		this.manager = manager;
		this.owner = owner;
		this.bundle = bundle;
		// Escape closes the dialog unconfirmed, as Cancel does.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		getRootPane().getActionMap().put("escape", new AbstractAction() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				cancel();
			}
		});
	}

	public final void showDialog() {
		setTitle(bundle.translate("workspaceFrame.workspace"));

		JPanel fieldPanel = new JPanel(new FormLayout2());
		fieldPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		fieldPanel.add(new JLabel(bundle.translate("workspaceFrame.name")));
		fieldPanel.add(nameField);
		// The name row passes through form, so a subclass can wrap it with more fields before it
		// goes into the center.
		getContentPane().add(form(fieldPanel), BorderLayout.CENTER);

		JButton okButton = new JButton(bundle.translate("button.ok"));
		okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		okButton.addActionListener(e -> confirm());
		JButton cancelButton = new JButton(bundle.translate("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(e -> cancel());
		getContentPane().add(CustomFieldDao.createButtonPanel(okButton, cancelButton), BorderLayout.SOUTH);

		pack();
		setResizable(false);
		// Centered over the manager dialog; owner only serves as the parent of the error message.
		setLocationRelativeTo(manager);
		// Because the dialog is modal, setVisible blocks here until confirm or cancel disposes it,
		// so callers can read the result as soon as showDialog returns.
		setVisible(true);
	}

	/** The dialog's body around the name row. */
	JComponent form(JPanel fieldPanel) {
		return fieldPanel;
	}

	/** Whether the entries may be accepted: a non-blank name. */
	boolean isComplete() {
		// The name is trimmed first, so a name of only spaces, such as three blanks, gives length
		// 0 and is refused.
		return getWorkspaceName().length() > 0;
	}

	/** Accepts only complete entries; otherwise says so and stays open. */
	private void confirm() {
		if (!isComplete()) {
			String[] message = { bundle.translate("workspaceFrame.wsNotCorrect") };
			ConfigStore.showMessage(owner, bundle.translate("workspaceFrame.workspace"),
					bundle.translate("workspaceFrame.workspace"), message, null);
			return;
		}
		confirmed = true;
		dispose();
	}

	private void cancel() {
		confirmed = false;
		dispose();
	}

	public final boolean isConfirmed() {
		return confirmed;
	}

	public final String getWorkspaceName() {
		return nameField.getText().trim();
	}
}
