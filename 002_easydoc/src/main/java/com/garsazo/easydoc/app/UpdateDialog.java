/*
 * Shows a modal dialog that displays the current and latest version strings and asks the user to
 * confirm an update. The constructor wires Escape and stores the inputs. showDialog builds the
 * layout and blocks until the dialog is disposed. Only the update button sets the confirmation
 * flag to true, and every other way out leaves it false. Callers therefore read isConfirmed after
 * showDialog returns; the dialog performs no update itself.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.model.LabelFactory;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Dialog box that asks the user to confirm an update of the application.
 */
public class UpdateDialog extends JDialog {

	/*
	 * Parent frame
	 */
	private JFrame parentFrame;

	/**
	 * Message dictionary for text selected language.
	 */
	private Messages messages;

	/**
	 * Current application's version.
	 */
	private String currentVersion;

	/**
	 * Latest application's version.
	 */
	private String latestVersion;

	/*
	 * Determine if user has confirmed update.
	 */
	private boolean confirmed;

	/**
	 * Default constructor.
	 * @param frame Parent frame from which this dialog is called.
	 * @param messages Message dictionary for text selected language.
	 * @param currentVersion Current application's version.
	 * @param latestVersion Latest application's version.
	 */
	public UpdateDialog(JFrame frame, Messages messages, String currentVersion, String latestVersion) {
		super(frame, "", true);

		//screen key ESCAPE
		final JRootPane rootPane = this.getRootPane();
		// Escape behaves like Cancel: the flag is cleared and the dialog closed.
		rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		rootPane.getActionMap().put("escape", new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				confirmed = false;
				dispose();
			}
		});

		// Starts false, so closing the window any other way counts as not confirmed.
		confirmed = false;
		parentFrame = frame;
		this.messages = messages;
		this.currentVersion = currentVersion;
		this.latestVersion = latestVersion;
	}

	/**
	 * Display dialog box.
	 */
	public void showDialog() {
		setTitle(messages.getString("updateFrame.update"));

		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		// This message text comes from LabelFactory by key, not from the messages dictionary held
		// here.
		panel.add(LabelFactory.create("textMesg.update"));
		
		JPanel infoPanel = new JPanel(new FormLayout2());
		infoPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		infoPanel.add(new JLabel(messages.getString("updateFrame.currentVersion") + " : "));
		JTextField tfCurrentVersion = new JTextField(20);
		// Both version fields are read-only and only display the strings given to the constructor.
		tfCurrentVersion.setEditable(false);
		tfCurrentVersion.setText(currentVersion);
		infoPanel.add(tfCurrentVersion);
		infoPanel.add(new JLabel(messages.getString("updateFrame.latestVersion") + " : "));
		JTextField tfLatestVersion = new JTextField(20);
		tfLatestVersion.setEditable(false);
		tfLatestVersion.setText(latestVersion);
		infoPanel.add(tfLatestVersion);
		panel.add(infoPanel);

		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);

		pack();
		setResizable(false);
		setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2, parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2);				//center
		setLocationRelativeTo(parentFrame);
		// The dialog is modal, so this call returns only after one of the actions disposes it.
		setVisible(true);
	}

	/*
	 * Create the button panel.
	 */
	private JPanel createButtonPanel() {
		JPanel panel = new JPanel();
		JPanel buttonLayout = new JPanel(new GridLayout(1, 2, 5, 5));

		JButton updateButton = new JButton(messages.getString("button.update"));
		updateButton.setIcon(ImageLoader.load("images/ok16.png"));
		// Only this button leads to a confirmed result.
		updateButton.addActionListener(updateAction);
		buttonLayout.add(updateButton);

		JButton cancelButton = new JButton(messages.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.load("images/cancel16.png"));
		cancelButton.addActionListener(cancelAction);
		buttonLayout.add(cancelButton);

		panel.add(buttonLayout);

		return panel;
	}

	ActionListener updateAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// The flag is set within the same event as dispose, so it already holds true when the
			// blocked showDialog call resumes.
			dispose();
			confirmed = true;
		}
	};

	ActionListener cancelAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			dispose();
			// Mirrors the update action but leaves the flag false.
			confirmed = false;
		}
	};

	/**
	 * Get the confirmation status of the action.
	 * @return Return true if the action is confirmed by the user, false otherwise.
	 */
	public boolean isConfirmed() {
		// False unless the update button was pressed; Escape, Cancel and closing the window all
		// leave it false.
		return confirmed;
	}

}
