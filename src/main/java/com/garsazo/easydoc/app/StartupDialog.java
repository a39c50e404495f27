/*
 * The dialog offers three start modes, each a radio button whose listener sets startupChoice:
 * resume the last workspace, show the workspace list, or open a workspace picked from a combo box.
 * The constructor seeds the choice from the workspace manager, and showDialog builds the UI so
 * that it matches. The combo's item listener tracks the picked name. Only the Save button, through
 * saveStartup, stores the choice; Cancel and Escape just dispose the dialog.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Workspace;
import com.garsazo.easydoc.report.WorkspaceConfig;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import java.awt.event.KeyEvent;
import javax.swing.JComponent;

/**
 * Modal dialog choosing the start mode. startupChoice holds WorkspaceConfig.currentMarker,
 * WorkspaceConfig.listMarker or a workspace name from getName.
 */
public final class StartupDialog extends JDialog {
	private Messages messages;
	private JFrame owner;
	/**
	 * The empty default is replaced in the constructor by the stored start mode.
	 */
	String startupChoice = "";
	/**
	 * Created in showDialog, so the radio and item listeners that use it can only run after
	 * showDialog has built it.
	 */
	SizedComboBox startupCombo;
	private ActionListener saveListener;
	private ActionListener cancelListener;

	public StartupDialog(JFrame owner, Messages messages) {
		super(owner, "", true);
		JRootPane rootPane = getRootPane();
		// Escape closes the dialog without saving.
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new StartupEscapeAction(this));
		this.saveListener = new StartupSaveListener(this);
		this.cancelListener = new StartupCancelListener(this);
		this.owner = owner;
		this.messages = messages;
		// The stored mode is read here so that showDialog can preselect the matching radio button.
		startupChoice = MainLauncher.workspaceManager.getStartMode();
	}

	public final void showDialog() {
		String firstWorkspaceName = "";
		Vector workspaces = new Vector();
		int count = 0;

		Workspace workspace;
		// The add runs in the loop's update step, so every workspace goes into the combo model.
		// firstWorkspaceName ends up as the first workspace's name, or "" when there are none.
		for (Iterator workspaceIterator = MainLauncher.workspaceManager.getWorkspaces().iterator(); workspaceIterator.hasNext(); workspaces.add(workspace)) {
			workspace = (Workspace) workspaceIterator.next();
			if (count == 0) {
				firstWorkspaceName = workspace.getName();
				++count;
			}
		}
		
		// Handed to StartupSelectListener, matching combo index 0.
		final String firstName = firstWorkspaceName;
		startupCombo = new SizedComboBox(workspaces);
		startupCombo.addItemListener(new StartupItemListener(this));
		setTitle(messages.translate("menu.startup"));
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
		mainPanel.add(AppUtils.createMessagePanel("workspaceFrame.startupMesg"));
		ButtonGroup buttonGroup = new ButtonGroup();
		JRadioButton startupLastbutton = new JRadioButton(messages.translate("workspaceFrame.startupLast"));
		startupLastbutton.addActionListener(new StartupLastListener(this));
		JRadioButton startStraightListbutton = new JRadioButton(messages.translate("workspaceFrame.startupList"));
		startStraightListbutton.addActionListener(new StartupListListener(this));
		JRadioButton startByNamebutton = new JRadioButton(messages.translate("workspaceFrame.startupSelect"));
		startByNamebutton.addActionListener(new StartupSelectListener(this, firstName));
		// currentMarker is matched ignoring case and listMarker exactly. Any other value is
		// treated as a workspace name.
		if (startupChoice.equalsIgnoreCase(WorkspaceConfig.currentMarker)) {
			startupLastbutton.setSelected(true);
			startupCombo.setEnabled(false);
		} else if (!startupChoice.equals(WorkspaceConfig.listMarker)) {
			startByNamebutton.setSelected(true);
			startupCombo.setEnabled(true);
			int selectedIndex = 0;
			Iterator listIterator = MainLauncher.workspaceManager.getWorkspaces().iterator();

			Workspace listedWorkspace;
			// find the position of the workspace named by the current choice
			while (listIterator.hasNext() && !(listedWorkspace = (Workspace) listIterator.next()).getName().equals(this.startupChoice)) {
				++selectedIndex;
			}

			if (selectedIndex < startupCombo.getItemCount()) {
				// Setting the index can fire StartupItemListener, which writes the same name back
				// into startupChoice.
				startupCombo.setSelectedIndex(selectedIndex);
			}
		} else {
			startStraightListbutton.setSelected(true);
			startupCombo.setEnabled(false);
		}

		// The group lets only one of the three modes be selected at a time.
		buttonGroup.add(startupLastbutton);
		buttonGroup.add(startStraightListbutton);
		buttonGroup.add(startByNamebutton);
		JPanel lastPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		lastPanel.add(startupLastbutton);
		JPanel listPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		listPanel.add(startStraightListbutton);
		JPanel selectPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		selectPanel.add(startByNamebutton);
		selectPanel.add(startupCombo);
		mainPanel.add(lastPanel);
		mainPanel.add(listPanel);
		mainPanel.add(selectPanel);
		getContentPane().add(CustomFieldDao.wrapComponent(mainPanel), "Center");
		
		StartupDialog dialog = this;
		Container contentPane = dialog.getContentPane();
		JButton saveButton = new JButton(dialog.messages.translate("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(dialog.saveListener);
		JButton cancelButton = new JButton(dialog.messages.translate("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(dialog.cancelListener);
		contentPane.add(CustomFieldDao.createButtonPanel(saveButton, cancelButton), "South");
		pack();
		this.setResizable(false);
		// setLocationRelativeTo runs last, so it decides the final position, centred over the
		// owner.
		this.setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2, this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
		this.setLocationRelativeTo(this.owner);
		// The dialog is modal, so this call returns only after the dialog is disposed.
		this.setVisible(true);
	}

	/**
	 * dispose comes after save, so if saving throws, the stack trace is printed and the dialog
	 * stays open.
	 */
	final void saveStartup() {
		try {
			MainLauncher.workspaceManager.setStartMode(this.startupChoice);
			MainLauncher.workspaceManager.save();
			this.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
