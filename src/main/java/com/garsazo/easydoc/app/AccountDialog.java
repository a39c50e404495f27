/*
 * Builds and shows a modal dialog for editing one folder record: its icon colour, name, parent
 * folder, accepted document types and, for existing folders, password and archive status.
 * showDialog loads every folder from the "easydoc" database, puts a root entry with id -1 in
 * front, and lays out the form; each control gets its own listener object built with this dialog.
 * The constructor must run first, because it sets the owner frame, translator, account and the
 * save and cancel listeners that showDialog uses. save() checks the name and document types, then
 * inserts a new record (id -1) after creating a uniquely named directory, or updates an existing
 * one. Callers read isSaved and getAccount once the modal dialog has closed.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.AccountDao;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.FileCache;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Dialog container to display the detail information of a folder and allow
 * user to modify the detail.
 * 
 */
final class AccountDialog extends JDialog {
	// Instance Members
	JFrame ownerFrame;
	/**
	 * Supplies the text for every label, button and message through translate keys.
	 */
	Messages translator;
	/**
	 * Becomes true only after save() has written the record and closed the connection; any failure
	 * leaves it false.
	 */
	boolean saved;
	/**
	 * The folder being edited, where an id of -1 means it has not been inserted yet; save() reads
	 * its name, groups, status and id.
	 */
	Document2 account;

	// Action Listeners
	private ActionListener saveListener;
	/**
	 * Both listeners are created in the constructor and attached to the buttons in showDialog.
	 */
	private ActionListener cancelListener;

	/**
	 * Opens the dialog.
	 */
	public final void showDialog() {
		// Any exception while building the form is printed, and the dialog is then never shown.
		try {
			// Load all folders
			ArrayList<Document2> categories = new ArrayList<Document2>();
			// If the database cannot be opened or read, categories stays empty and the parent list
			// holds only the root entry.
			try {
				Connection conn = DatabaseManager.connectExisting("easydoc");
				categories = Document2.loadAll(conn);
				conn.close();
			} catch (DatabaseException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			// Create the first item for the 'ROOT' folder
			Document2 cat = new Document2();
			// The id -1 lets folders whose parent id is -1 match this root entry in the parent
			// lookups below.
			cat.setId(-1);
			cat.setName(translator.translate("accountFrame.rootFolder"));
			categories.add(0, cat);

			// Build the folder dialog
			this.setTitle(translator.translate("accountFrame.account"));

			JPanel wrapPanel = new JPanel();
			wrapPanel.setLayout(new BoxLayout(wrapPanel, BoxLayout.PAGE_AXIS));
			JPanel mainPanel = new JPanel(new FormLayout2());

			// Icon
			JLabel label = new JLabel(translator.translate("accountFrame.folderIcon") + " : ");
			mainPanel.add(label);

			JPanel iconPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));

			// Yellow icon button
			JToggleButton yellowIcon = new JToggleButton(ImageLoader.loadIcon("images/folder32-yellow.png"));
			yellowIcon.addActionListener(new YellowHighlightAction(this));

			// Blue icon button
			JToggleButton blueIcon = new JToggleButton(ImageLoader.loadIcon("images/folder32-blue.png"));
			blueIcon.addActionListener(new BlueThemeListener(this));

			// Gray icon button
			JToggleButton grayIcon = new JToggleButton(ImageLoader.loadIcon("images/folder32-gray.png"));
			grayIcon.addActionListener(new GrayStyleListener(this));

			JToggleButton redIcon = new JToggleButton(ImageLoader.loadIcon("images/folder32-red.png"));
			redIcon.addActionListener(new RedStyleListener(this));

			JToggleButton greenIcon = new JToggleButton(ImageLoader.loadIcon("images/folder32-green.png"));
			greenIcon.addActionListener(new GreenStyleListener(this));

			// Selected icon button
			if (account.getHighlight().equalsIgnoreCase("-yellow")) {
				yellowIcon.setSelected(true);
			} else if (account.getHighlight().equalsIgnoreCase("-blue")) {
				blueIcon.setSelected(true);
			} else if (account.getHighlight().equalsIgnoreCase("-gray")) {
				grayIcon.setSelected(true);
			} else if (account.getHighlight().equalsIgnoreCase("-red")) {
				redIcon.setSelected(true);
			} else if (account.getHighlight().equalsIgnoreCase("-green")) {
				greenIcon.setSelected(true);
			}

			yellowIcon.setSize(32, 32);
			// Keeps keyboard focus off the icon buttons.
			yellowIcon.setFocusable(false);
			yellowIcon.setMargin(new Insets(0, 5, 0, 5));

			blueIcon.setSize(32, 32);
			blueIcon.setFocusable(false);
			blueIcon.setMargin(new Insets(0, 5, 0, 5));

			grayIcon.setSize(32, 32);
			grayIcon.setFocusable(false);
			grayIcon.setMargin(new Insets(0, 5, 0, 5));

			redIcon.setSize(32, 32);
			redIcon.setFocusable(false);
			redIcon.setMargin(new Insets(0, 5, 0, 5));

			greenIcon.setSize(32, 32);
			greenIcon.setFocusable(false);
			greenIcon.setMargin(new Insets(0, 5, 0, 5));

			// Group the buttons
			ButtonGroup grp = new ButtonGroup();
			grp.add(yellowIcon);
			grp.add(blueIcon);
			grp.add(grayIcon);
			grp.add(redIcon);
			grp.add(greenIcon);

			// Add to button to the dialog
			iconPanel.add(yellowIcon);
			iconPanel.add(blueIcon);
			iconPanel.add(grayIcon);
			iconPanel.add(redIcon);
			iconPanel.add(greenIcon);
			mainPanel.add(iconPanel);

			// Name
			JLabel nameLabel = new JLabel(translator.translate("accountFrame.folderName") + " : ");
			mainPanel.add(nameLabel);

			JTextField nameBox = new JTextField(20);
			nameBox.setText(account.getName());
			// The listener is given the field itself, so it can read the current text after every
			// edit.
			nameBox.getDocument().addDocumentListener(new FieldTextListener3(this, nameBox));

			mainPanel.add(nameBox);

			// Parent category
			if (account.getId() == -1) {
				JLabel ccLabel = new JLabel(translator.translate("accountFrame.parentFolder") + " : ");
				mainPanel.add(ccLabel);

				SizedComboBox ccBox = new SizedComboBox(new Vector<Document2>(categories));

				// The entry whose id equals the account's parent id is selected; a parent id of -1
				// selects the root entry at index 0.
				for (int i = 0; i < categories.size(); i++) {
					Document2 cc = categories.get(i);

					if (account.getParentId() == cc.getId()) {
						ccBox.setSelectedIndex(i);
						break;
					}
				}

				ccBox.addItemListener(new CategorySelectionListener5(this, ccBox));

				mainPanel.add(ccBox);
			}

			// Parent category
			if (account.getId() != -1) {
				JLabel ccLabel = new JLabel(translator.translate("accountFrame.parentFolder") + " : ");
				mainPanel.add(ccLabel);

				Document2 cc;

				// Only the first folder with a matching id is shown, and if none matches no name
				// label is added.
				for (int i = 0; i < categories.size(); i++) {
					cc = categories.get(i);

					if (account.getParentId() == cc.getId()) {
						JLabel name = new JLabel(cc.getName());
						mainPanel.add(name);
						break;
					}
				}
			}

			JLabel docTypes = new JLabel(translator.translate("accountFrame.documentType") + " : ");
			mainPanel.add(docTypes);

			// There is one checkbox per registered document type, in the same order, so index i
			// refers to the same type in both.
			JCheckBox[] checks = new JCheckBox[DocumentRecord.registeredDocuments.size()];
			
			for (int i = 0; i < DocumentRecord.registeredDocuments.size(); i++) {
				DocumentRecord record = DocumentRecord.registeredDocuments.get(i);
				int index = i;				
				checks[i] = new JCheckBox(translator.translate(record.getSourceField()));
				// Each listener receives the whole array and its own index, together with the
				// record for that position.
				checks[i].addItemListener(new CheckBoxListener(this, checks, index, record));
			}
			
			JRadioButton radioButton1 = new JRadioButton(translator.translate("accountFrame.documentTypeAll"));
			JRadioButton radioButton2 = new JRadioButton(translator.translate("accountFrame.documentTypeOnly"));
			
			// "ALL" (any case) disables and clears every checkbox. Otherwise a box is checked when
			// the groups text contains that type's extension anywhere, e.g. groups containing
			// "pdf" checks the type whose extension is "pdf".
			if (account.getGroups().equalsIgnoreCase("ALL")) {
				radioButton1.setSelected(true);
				for (int i = 0; i < checks.length; i++) {
					checks[i].setEnabled(false);
					checks[i].setSelected(false);
				}
			} else {
				radioButton2.setSelected(true);
				for (int i = 0; i < checks.length; i++) {
					DocumentRecord record = DocumentRecord.registeredDocuments.get(i);
					if (account.getGroups().indexOf(record.getExt()) >= 0) {
						checks[i].setSelected(true);
					}
					checks[i].setEnabled(true);
				}
			}
			
			// The radio listeners receive the checkbox array so they can change its state when the
			// choice changes.
			radioButton1.addItemListener(new RadioExclusiveListener(this, radioButton1, checks));
			radioButton2.addItemListener(new RadioGroupListener2(this, radioButton2, checks));
			
			ButtonGroup grp2 = new ButtonGroup();
			grp2.add(radioButton1);
			grp2.add(radioButton2);
			
			JPanel docTypePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
			docTypePanel.add(radioButton1);
			docTypePanel.add(Box.createHorizontalStrut(20));
			docTypePanel.add(radioButton2);
			
			mainPanel.add(docTypePanel);
			mainPanel.add(new JLabel(""));

			// Document types
			JPanel checkPanel = new JPanel(new GridLayout(4, 4));

			for (int i = 0; i < checks.length; i++) {
				checkPanel.add(checks[i]);
			}

			mainPanel.add(checkPanel);

			// Password protection
			if (account.getId() != -1) {
				JLabel passLabel = new JLabel(translator.translate("accountFrame.passwordProtected"));
				mainPanel.add(passLabel);

				JButton passwordButton = new JButton(translator.translate("ccFrame.setPassword"));
				passwordButton.setIcon(ImageLoader.loadIcon("images/unlock16.png"));

				// When credentials exist, the button is replaced by one with the update text and a
				// lock icon; the listener is attached afterwards, so it lands on whichever button
				// is shown.
				if (account.hasCredentials()) {
					passwordButton = new JButton(translator.translate("ccFrame.updatePassword"));
					passwordButton.setIcon(ImageLoader.loadIcon("images/lock16.png"));
				}

				RunTaskListener action = new RunTaskListener(this);
				passwordButton.addActionListener(action);

				mainPanel.add(passwordButton);

				JLabel statusLabel = new JLabel(translator.translate("accountFrame.archiveFolder"));
				mainPanel.add(statusLabel);

				JCheckBox archiveButton = new JCheckBox(translator.translate("accountFrame.archiveFolderText"));

				// An exact, case-sensitive match on "OK_ARCHIVE" ticks the archive box.
				if (account.getStatus().equals("OK_ARCHIVE")) {
					archiveButton.setSelected(true);
				}

				archiveButton.addActionListener(new ArchiveOkListener(this, archiveButton));

				mainPanel.add(archiveButton);
			}

			wrapPanel.add(mainPanel);

			// Add panel to the dialog
			this.getContentPane().add(CustomFieldDao.wrapComponent(wrapPanel), BorderLayout.CENTER);

			// Save and cancel button
			JButton applyButton = new JButton(translator.translate("button.save"));
			applyButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
			applyButton.addActionListener(saveListener);

			JButton closeButton = new JButton(translator.translate("button.cancel"));
			closeButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
			closeButton.addActionListener(cancelListener);

			this.getContentPane().add(CustomFieldDao.createButtonPanel(applyButton, closeButton), BorderLayout.SOUTH);

			// Show the dialog
			this.pack();
			this.setResizable(false);
			this.setLocation((ownerFrame.getToolkit().getScreenSize().width / 2) - ownerFrame.getWidth() / 2, (ownerFrame.getToolkit().getScreenSize().height / 2) - ownerFrame.getHeight() / 2);
			// Centres the packed dialog over the owner frame.
			this.setLocationRelativeTo(ownerFrame);
			// The dialog is modal, so this call blocks until the dialog is disposed.
			this.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Indicates whether user has saved the account successfully.
	 * 
	 */
	public final boolean isSaved() {
		// Read this after showDialog returns; it stays false on cancel, failed checks or a failed
		// save.
		return saved;
	}

	/**
	 * Saves the folder.
	 * 
	 */
	final void save() {
		// An empty name or an empty groups string shows a message and saves nothing, and the
		// dialog stays open.
		if (account.getName().length() == 0) {
			String[] msg = new String[] { translator.translate("accountFrame.requireName") };
			ConfigStore.showMessage(ownerFrame, translator.translate("accountFrame.account"),
					translator.translate("accountFrame.account"), msg, null);
		} else if (account.getGroups().length() == 0) {
			String[] msg = new String[] { translator.translate("zoomFrame.oneDocument") };
			ConfigStore.showMessage(ownerFrame, translator.translate("accountFrame.account"),
					translator.translate("accountFrame.account"), msg, null);
		} else {
			try {
				// Any exception in this block is printed; saved then stays false and the dialog
				// stays open.
				Connection conn = DatabaseManager.connectExisting("easydoc");

				// Check whether to insert or update
				if (account.getId() == -1) {
					// Replacing the id of -1 before the insert means the record is no longer
					// treated as new.
					account.setId(AppUtils.queryCount(conn, "ACCOUNT"));

					// Create a new uniquely named folder with a readme.txt
					int number1 = 0, number2 = 0;
					String fn = "";
					File file;

					// Random names such as "4821-7390" are tried until one does not exist and
					// mkdirs succeeds. If the directory still does not exist after a failed
					// mkdirs, the IOException aborts the save.
					while (true) {
						number1 = DateUtils.randomNumber(1000, 9999);
						number2 = DateUtils.randomNumber(5000, 9999);

						fn = number1 + "-" + number2;

						file = new File(ProductInfo.getDirectory("Folder"), fn);

						if (!file.exists() && file.mkdirs()) {
							break;
						}

						if (!file.exists()) {
							throw new IOException("Cannot create folder " + file.getPath());
						}
					}

					String ntext2 = "Please keep this readme.txt file and do not remove it.";

					File file2 = new File(file, "readme.txt");

					// The directory was just created, so the readme is normally missing and gets
					// written here.
					if (!file2.exists()) {
						file2.createNewFile();
						FileOps.writeText(file2, ntext2);
					}

					// The new folder's record points to the generated directory name and starts
					// with status "OK".
					account.setFileName(fn);
					account.setStatus("OK");

					AccountDao dao = new AccountDao();
					dao.insertAccount(conn, account);
				} else {
					// For an archived folder, cache entries starting with its file name are
					// dropped before the record is updated.
					if (account.getStatus().equalsIgnoreCase("OK_ARCHIVE")) {
						// Remove from cache
						FileCache.removePrefix(account.getFileName());
					}

					account.update(conn);
				}

				conn.close();

				// saved is set before dispose(), so it is already true when the blocked showDialog
				// call returns.
				saved = true;
				this.dispose();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Gets account data that user added or modified before saved to database.
	 * 
	 */
	public final Document2 getAccount() {
		// Returns the same object the form edited, so changes are present even when nothing was
		// saved.
		return account;
	}

	/**
	 * Initiates an instance of 'AccountDialog' with the specified owner frame,
	 * translator and account.
	 * 
	 * @param ownerFrame The top level frame owner.
	 * @param translator The internalization interface to translate text to local 
	 * language.
	 */
	public AccountDialog(ParentDialog owner, JFrame ownerFrame, Messages translator, Document2 account) {
		// The dialog is modal with an empty title; showDialog sets the real title.
		super(ownerFrame, "", true);

		// Register the ESCAPE key
		JRootPane rp = this.getRootPane();

		// Create input map
		InputMap im = rp.getInputMap(JRootPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// The binding uses WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape works whichever child of
		// the dialog has focus.
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");

		// Create action map
		ActionMap am = rp.getActionMap();
		am.put("escape", new CloseDialogAction10(this));

		// Initialize main variable
		saved = false;

		// Action listeners
		saveListener = new DelegatingActionListener(this);
		// Created here, before showDialog attaches them to the save and cancel buttons.
		cancelListener = new DisposeActionListener2(this);

		this.ownerFrame = ownerFrame;
		this.translator = translator;

		this.account = account;
	}
}
