/*
 * Builds on the shared workspace edit dialog by overriding two methods. form adds a folder row to
 * the given field panel and stacks the fill choices beneath it, and isComplete also requires a
 * folder. The three radio buttons share one group, so exactly one of clean, connect and copy is
 * selected, and callers read copy mode as neither clean nor connect. The getters read the live
 * components, so they return the choices as they stood when the dialog closed.
 */
package com.garsazo.easydoc.app;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.garsazo.easydoc.report.Workspace;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Modal dialog of the add-workspace button (WorkspaceAddListener). It asks for the name and folder
 * of the new workspace and how to fill it: a clean workspace from the bundled data, a connection
 * to an existing workspace folder, or a copy of a registered workspace (with or without its
 * documents). Callers read isConfirmed and the getters after showDialog returns.
 */
final class WorkspaceAddDialog extends EditWorkspaceDialog {

	JTextField locationField = new JTextField(25);
	JRadioButton cleanButton;
	JRadioButton connectButton;
	JRadioButton copyButton;
	JComboBox projectCombo;
	JCheckBox copyDocumentsCheck;
	JCheckBox shortcutCheck;

	WorkspaceAddDialog(WorkspaceDialog manager, JFrame owner, Messages bundle) {
		super(manager, owner, bundle);
	}

	/** The name row, then the folder row, the fill choices and the shortcut box. */
	@Override
	JComponent form(JPanel fieldPanel) {
		JPanel encompass = new JPanel();
		encompass.setLayout(new BoxLayout(encompass, BoxLayout.PAGE_AXIS));

		fieldPanel.add(new JLabel(bundle.translate("workspaceFrame.location")));
		JPanel locationPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		// The field is read-only, so the folder only comes from the chooser and is always an
		// absolute path.
		locationField.setEditable(false);
		locationPanel.add(locationField);
		JButton browseButton = new JButton(ImageLoader.loadIcon("images/folder16.png"));
		browseButton.setText(bundle.translate("button.browse"));
		browseButton.setMargin(new Insets(0, 5, 0, 5));
		browseButton.addActionListener(e -> browse());
		locationPanel.add(browseButton);
		fieldPanel.add(locationPanel);
		encompass.add(fieldPanel);

		// The three ways to fill the new workspace; copying needs a registered workspace to copy.
		Vector projects = new Vector(MainLauncher.workspaceManager.getWorkspaces());
		cleanButton = new JRadioButton(bundle.translate("workspaceFrame.cleanWorkspace"), true);
		connectButton = new JRadioButton(bundle.translate("workspaceFrame.connectWorkspace"));
		copyButton = new JRadioButton(bundle.translate("workspaceFrame.copyWorkspace"));
		// With no registered workspace, copy stays disabled and the combo stays empty, so
		// getSelectedProject returns null.
		copyButton.setEnabled(projects.size() > 0);
		ButtonGroup group = new ButtonGroup();
		group.add(cleanButton);
		group.add(connectButton);
		group.add(copyButton);
		// The combo selects its first workspace by default.
		projectCombo = new JComboBox(projects);
		copyDocumentsCheck = new JCheckBox(bundle.translate("workspaceFrame.copyDocuments"), true);
		// The copy-only controls start disabled because clean is the initial choice.
		projectCombo.setEnabled(false);
		copyDocumentsCheck.setEnabled(false);
		// The listener also fires on deselection, so choosing clean or connect disables the copy
		// controls again.
		copyButton.addItemListener(e -> {
			projectCombo.setEnabled(copyButton.isSelected());
			copyDocumentsCheck.setEnabled(copyButton.isSelected());
		});

		JPanel modePanel = new JPanel();
		modePanel.setLayout(new BoxLayout(modePanel, BoxLayout.PAGE_AXIS));
		modePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		modePanel.add(cleanButton);
		modePanel.add(connectButton);
		modePanel.add(copyButton);
		JPanel copyPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		copyPanel.add(projectCombo);
		copyPanel.add(copyDocumentsCheck);
		modePanel.add(copyPanel);
		// A desktop shortcut is offered only where the full version can make one.
		shortcutCheck = new JCheckBox(bundle.translate("workspaceFrame.createShortcut"));
		if (DateUtils.isFullVersion())
			modePanel.add(shortcutCheck);
		encompass.add(modePanel);
		return encompass;
	}

	/** Picks the workspace folder. */
	private void browse() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// The chooser opens in the folder already chosen, and a cancelled chooser leaves the field
		// unchanged.
		if (locationField.getText().length() > 0)
			chooser.setCurrentDirectory(new File(locationField.getText()));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			locationField.setText(chooser.getSelectedFile().getAbsolutePath());
	}

	/** A non-blank name and a chosen folder. */
	@Override
	boolean isComplete() {
		// The name check comes from the parent dialog; an empty trimmed location counts as
		// missing.
		return super.isComplete() && getWorkspaceLocation().length() > 0;
	}

	public final String getWorkspaceLocation() {
		return locationField.getText().trim();
	}

	public final boolean isCleanWorkspace() {
		return cleanButton.isSelected();
	}

	public final boolean isConnectWorkspace() {
		return connectButton.isSelected();
	}

	public final boolean isCreateShortcut() {
		return shortcutCheck.isSelected();
	}

	/** The registered workspace to copy from. */
	public final Workspace getSelectedProject() {
		return (Workspace) projectCombo.getSelectedItem();
	}

	public final boolean isCopyDocuments() {
		return copyDocumentsCheck.isSelected();
	}
}
