/*
 * Modal Swing dialog for managing account records (Document2): it lists them from the database and
 * lets the user add, edit, soft-delete and reorder them. showAccountList opens a connection, loads
 * every account into an AccountListPanel, and puts that panel's toolbar and scroll pane straight
 * into this dialog. Toolbar actions open the modal AccountEditDialog or call
 * Document2/ExportRecord on a fresh connection, and then reload the list from the database. A list
 * selection listener writes selectedAccount and selectedIndex, which the toolbar buttons and
 * double-click handler read. Closing with the Close button clears AppSettings.accountDialog and
 * refreshes the parent window.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.model.ArchiveRemover;
import com.garsazo.easydoc.report.ExportRecord;
import com.garsazo.easydoc.model.DocumentCodes;
import com.garsazo.easydoc.model.IdGenerator;
import com.garsazo.easydoc.model.LabelFactory;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.DateUtils;
import com.xduke.xswing.DataTipManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog that lists accounts and lets the user add, edit, remove and reorder them. The
 * parent frame must be a AppSettings, because the close listener casts it.
 */
public class AccountListDialog extends JDialog {
/**
 * Parent app Frame
 */
	private JFrame parentFrame;
	/**
	 * Translator for this dialog's title and buttons; the inner panel uses it for tooltips and
	 * hands it to each edit dialog.
	 */
	private Messages messages;

	/**
	 * Only the Escape binding and closeListener are set up here; nothing is shown until
	 * showAccountList builds the content.
	 */
	public AccountListDialog(JFrame parentFrame, Messages messages) {
		super(parentFrame, "", true);
// Escape Closes.
		JRootPane rootPane = this.getRootPane();
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work wherever focus sits inside the
		// dialog, not only on the root pane.
		rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		rootPane.getActionMap().put("escape", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Escape only disposes. It skips the close listener, so AppSettings.accountDialog
				// is not cleared and the main window is not refreshed.
				dispose();
			}
		});
// Close listener
		closeListener = new ActionListener() {
			// The listener reads parentFrame when the event fires, so assigning the field after
			// this listener is created is still in time.
			@Override
			public void actionPerformed(ActionEvent e) {
				((AppSettings) AccountListDialog.this.parentFrame).accountDialog = null;
				((AppSettings) AccountListDialog.this.parentFrame).refresh();
				AccountListDialog.this.dispose();
			}
		};
// Done.
		this.parentFrame = parentFrame;
		this.messages = messages;
	}

/**
 * Build the UI.
 */
	public void showAccountList() {
		// If connecting or loading the accounts throws, the empty catch below ends the method and
		// the dialog is never shown.
		try {
			Connection connection = DatabaseManager.connectDefault();
			setTitle(messages.translate("accountFrame.accountList"));
			// parentFrame becomes the owner of every edit dialog the panel opens; the panel itself
			// is never added, only its toolbar and list pane.
			AccountListPanel listPanel = new AccountListPanel(parentFrame,
					Document2.findAll(connection));
			getContentPane().add(listPanel.createToolbar(), BorderLayout.NORTH);
			getContentPane().add(listPanel.createListPane(), BorderLayout.CENTER);
			getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
// Done
			pack();
			// Width gets 20 px of slack and both sides are capped to the screen. Example: on a
			// 1366x768 screen, a packed size of 400x800 gives w = 420 and h = 738.
			int w = getWidth() + 20;
			int h = getHeight();
			if (w > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
				w = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			}
			if (h > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
				h = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
			}
			setBounds(0, 0, w, h);
			setResizable(true);
			// setLocationRelativeTo on the next line replaces this position and centres the dialog
			// over parentFrame.
			setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2,
					parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2);
			setLocationRelativeTo(parentFrame);
			// The dialog is modal, so this call blocks until the dialog is disposed.
			setVisible(true);
			// Runs only after the dialog has closed, so the connection stays open for the whole
			// time the dialog is on screen.
			connection.close();
		} catch (SQLException | DatabaseException ex) {
		}
	}

	/**
	 * Assigned in the constructor; createButtonPanel attaches it, so the constructor must run
	 * before showAccountList.
	 */
	ActionListener closeListener;
/**
 * Create a button panel containing all the buttons we need.
 * @return JPanel with Close
 */
	private JPanel createButtonPanel() {
		JPanel bpanel = new JPanel();
// Buttons
		JPanel ppanel = new JPanel(new GridLayout(1, 2, 5, 5));
		JButton closeButton = new JButton(messages.translate("button.close"));
		closeButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		// Only this button goes through closeListener; Escape disposes without refreshing the
		// parent.
		closeButton.addActionListener(closeListener);
		ppanel.add(closeButton);
// Done
		bpanel.add(ppanel);
		return bpanel;
	}

/**
 * Edit dialog for an Document2: folder icon, cheque book id and archive flag.
 */
	class AccountEditDialog extends JDialog {
		/**
		 * Builds and shows the modal edit form. The folder icon buttons and the cheque book field
		 * write straight into the Document2 object as the user changes them.
		 */
		public void buildUi() {
			setTitle(messages.translate("accountFrame.account"));
			JPanel box = new JPanel();
			box.setLayout(new BoxLayout(box, BoxLayout.PAGE_AXIS));
			JPanel content = new JPanel(new FormLayout2());
			content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			content.add(new JLabel(messages.translate("accountFrame.chequeBookIcon") + " : "));
// Folder icons
			JPanel fp = new JPanel(new FlowLayout(FlowLayout.LEADING));
			// Each folder button writes its suffix into account at once. Cancel cannot undo this,
			// so both callers keep the object only when isSaved() is true.
			final JToggleButton yellow = new JToggleButton(ImageLoader.loadIcon("images/folder32-yellow.png"));
			yellow.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					account.setIcon("-yellow");
				}
			});
			final JToggleButton blue = new JToggleButton(ImageLoader.loadIcon("images/folder32-blue.png"));
			blue.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					account.setIcon("-blue");
				}
			});
			final JToggleButton gray = new JToggleButton(ImageLoader.loadIcon("images/folder32-gray.png"));
			gray.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					account.setIcon("-gray");
				}
			});
			final JToggleButton red = new JToggleButton(ImageLoader.loadIcon("images/folder32-red.png"));
			red.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					account.setIcon("-red");
				}
			});
			final JToggleButton green = new JToggleButton(ImageLoader.loadIcon("images/folder32-green.png"));
			green.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					account.setIcon("-green");
				}
			});
			// Preselects the button that matches the stored suffix, ignoring case; a value that
			// matches none leaves all five unselected.
			if (account.getIcon().equalsIgnoreCase("-yellow")) {
				yellow.setSelected(true);
			} else if (account.getIcon().equalsIgnoreCase("-blue")) {
				blue.setSelected(true);
			} else if (account.getIcon().equalsIgnoreCase("-gray")) {
				gray.setSelected(true);
			} else if (account.getIcon().equalsIgnoreCase("-red")) {
				red.setSelected(true);
			} else if (account.getIcon().equalsIgnoreCase("-green")) {
				green.setSelected(true);
			}
			yellow.setSize(32, 32);
			yellow.setFocusable(false);
			yellow.setMargin(new Insets(0, 5, 0, 5));
			blue.setSize(32, 32);
			blue.setFocusable(false);
			blue.setMargin(new Insets(0, 5, 0, 5));
			gray.setSize(32, 32);
			gray.setFocusable(false);
			gray.setMargin(new Insets(0, 5, 0, 5));
			red.setSize(32, 32);
			red.setFocusable(false);
			red.setMargin(new Insets(0, 5, 0, 5));
			green.setSize(32, 32);
			green.setFocusable(false);
			green.setMargin(new Insets(0, 5, 0, 5));
			// The ButtonGroup makes the five toggles exclusive; once one is chosen, clicking it
			// again does not clear it.
			ButtonGroup fbuttons = new ButtonGroup();
			fbuttons.add(yellow);
			fbuttons.add(blue);
			fbuttons.add(gray);
			fbuttons.add(red);
			fbuttons.add(green);
			fp.add(yellow);
			fp.add(blue);
			fp.add(gray);
			fp.add(red);
			fp.add(green);
			content.add(fp);
// Cheque book id
			content.add(new JLabel(messages.translate("accountFrame.chequeBookId") + " : "));
			final JTextField chequeBookIdField = new JTextField(20);
			chequeBookIdField.setText(account.getChequeBookId());
			// Every insert, removal or attribute change copies the whole text into account, so
			// save() reads the account and never the field.
			chequeBookIdField.getDocument().addDocumentListener(new DocumentListener() {
				@Override
				public void insertUpdate(DocumentEvent e) {
					syncId();
				}

				@Override
				public void removeUpdate(DocumentEvent e) {
					syncId();
				}

				@Override
				public void changedUpdate(DocumentEvent e) {
					syncId();
				}

				private void syncId() {
					account.setChequeBookId(chequeBookIdField.getText());
				}
			});
			content.add(chequeBookIdField);
// Check for archive.
			if (account.getId() != -1) {
				content.add(new JLabel(messages.translate("accountFrame.archiveChequeBook")));
				final JCheckBox check = new JCheckBox("");
				// This check matches status exactly, while save() compares "OK_ARCHIVE" ignoring
				// case.
				if (account.getStatus().equals("OK_ARCHIVE")) {
					check.setSelected(true);
				}
				check.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Unticking sets "OK" and so replaces whatever status the account had
						// before.
						if (check.isSelected()) {
							account.setStatus("OK_ARCHIVE");
						} else {
							account.setStatus("OK");
						}
					}
				});
				content.add(check);
			}
// Done.
			box.add(content);
			getContentPane().add(box, BorderLayout.CENTER);
			getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
			pack();
			setResizable(false);
			// As in the outer dialog, setLocationRelativeTo decides the final position, centring
			// on ownerFrame.
			setLocation(ownerFrame.getToolkit().getScreenSize().width / 2 - ownerFrame.getWidth() / 2,
					ownerFrame.getToolkit().getScreenSize().height / 2 - ownerFrame.getHeight() / 2);
			setLocationRelativeTo(ownerFrame);
			// Modal: the caller's buildUi() returns only after dispose, so it can read isSaved()
			// and getAccount() straight afterwards.
			setVisible(true);
		}

/**
 * Create the ButtonPanel using i8n.
 * @return JPanel with buttons
 */
		private JPanel createButtonPanel() {
			// Save and Cancel share one row; both go through the listeners built in the
			// constructor.
			JPanel bpanel = new JPanel();
// Buttons
			JPanel ppanel = new JPanel(new GridLayout(1, 2, 5, 5));
			JButton saveButton = new JButton(messages.translate("button.save"));
			saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
			saveButton.addActionListener(saveListener);
			ppanel.add(saveButton);
			JButton cancelButton = new JButton(messages.translate("button.cancel"));
			cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
			cancelButton.addActionListener(cancelListener);
			ppanel.add(cancelButton);
// Done.
			bpanel.add(ppanel);
			return bpanel;
		}

		private JFrame ownerFrame;
		private Messages messages;
		/**
		 * Becomes true once Save is pressed, because saveListener sets it after save() returns;
		 * Cancel and Escape set it back to false.
		 */
		private boolean saved;
		private Document2 account;

/**
 * True if Button Save went through.
 * @return boolean
 */
		public boolean isSaved() {
			return saved;
		}

/**
 * Save the account; a new one also gets its own folder.
 */
		private void save() {
			// An empty cheque book id only shows an info dialog; the edit dialog stays open so the
			// user can fix it.
			if (account.getChequeBookId().length() == 0) {
				String[] message = new String[]{messages.translate("accountFrame.requireName")};
				new MessageDialog(ownerFrame, messages, messages.translate("accountFrame.account"),
						messages.translate("accountFrame.account"),
						message, null, ImageLoader.loadIcon("images/info32.png")).setVisible(true);
			} else {
// It's OK, save.
				try {
					Connection connection = DatabaseManager.connectDefault();
					// -1 means new: the account gets a fresh id from IdGenerator under the
					// "ACCOUNT" key and then its own folder.
					if (account.getId() == -1L) {
// New
						account.setId(IdGenerator.nextId(connection, "ACCOUNT"));
						// The name joins randomInt(1000, 9999) and randomInt(5000, 9999) with a
						// dash. The loop tries again while the folder already exists or mkdirs
						// fails, and stops only after a folder has been created.
						while (true) {
// Generate a folder name.
							String fName = DateUtils.randomInt(1000, 9999) + "-"
									+ DateUtils.randomInt(5000, 9999);
							File folder = new File(ProductInfo.getDirectory("Folder"), fName);
							if (! folder.exists()) {
								if (folder.mkdirs()) {
// Write a readme.txt info file.
									String info = "Please keep this readme.txt file and do not remove it.";
									File file = new File(folder, "readme.txt");
									if (! file.exists()) {
										file.createNewFile();
										FileOps.writeText(file, info);
									}
									// The folder name is stored before insert, so the new row
									// refers to the folder just made.
									account.setFolderName(fName);
									break;
								}
							}
						}
// Save the new account to DB
						account.insert(connection);
					} else {
// Edit
						if (account.getStatus().equalsIgnoreCase("OK_ARCHIVE")) {
							ArchiveRemover.remove(account.getFolderPath());
						}
						account.save(connection);
					}
					// saved and dispose are reached only when every step succeeded; on any
					// exception the stack trace is printed and the dialog stays open.
					connection.close();
					saved = true;
					dispose();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		public Document2 getAccount() {
			return account;
		}

		private ActionListener saveListener;
		private ActionListener cancelListener;

		/**
		 * The Escape binding marks the dialog unsaved before disposing, the same as Cancel.
		 */
		public AccountEditDialog(JFrame ownerFrame, Messages messages, Document2 account) {
			super(ownerFrame, "", true);
// Escape Closes.
			JRootPane rootPane = this.getRootPane();
			rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
			rootPane.getActionMap().put("escape", new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					saved = false;
					dispose();
				}
			});
// Listeners
			saved = false;
			// Runs save() and then marks the dialog saved; save() itself disposes the dialog only
			// on success.
			saveListener = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					save();
					saved = true;
				}
			};
			// Disposing first is harmless: the modal buildUi() call returns to the caller only
			// after this handler finishes, so saved is already false.
			cancelListener = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					dispose();
					saved = false;
				}
			};
// Done.
			this.ownerFrame = ownerFrame;
			this.messages = messages;
			this.account = account;
		}
	}

/**
 * Panel with the account list and its toolbar.
 */
	class AccountListPanel extends JPanel {

		/**
		 * Owner passed to every AccountEditDialog opened from this panel.
		 */
		private JFrame ownerFrame;
		/**
		 * Set by the list selection listener; null while nothing is selected or the list holds
		 * only the blank row.
		 */
		private Document2 selectedAccount;
		/**
		 * Row index matching selectedAccount; -1 means no selection. The edit and remove handlers
		 * use it to index accounts.
		 */
		private int selectedIndex = -1;
		/**
		 * Mirrors the database order from Document2.findAll and is replaced as a whole by each
		 * reload().
		 */
		private java.util.ArrayList<Document2> accounts;

/**
 * Create the upper toolbar-like panel: (+) (edit) (-) (up) (down).
 * @return JPanel
 */
		private JPanel createToolbar() {
			JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
			panel.add(LabelFactory.createLabel("textMesg.folder"));
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
// (+) Add account
			JButton more = new JButton(ImageLoader.loadIcon("images/more24.png"));
			more.setToolTipText(messages.translate("tip.addFolder"));
			more.setSize(20, 20);
			more.setMargin(new Insets(0, 0, 0, 0));
			more.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// A blank Document2 goes into the modal dialog; it is kept only if saved, and
					// reload() then fetches the whole list again.
					Document2 account = new Document2();
					AccountEditDialog dialog = new AccountEditDialog(
							ownerFrame, messages, account);
					dialog.buildUi();
					if (dialog.isSaved()) {
						accounts.add(dialog.getAccount());
						reload();
					}
				}
			});
			buttons.add(more);
// Edit
			activateButton.setToolTipText(messages.translate("tip.editFolder"));
			activateButton.setSize(20, 20);
			activateButton.setMargin(new Insets(0, 0, 0, 0));
			activateButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The non-empty toString test skips blank rows. The account is read again by
					// folder name (first match), so the dialog edits a fresh copy and not the list
					// item.
					if ((selectedAccount != null) && (selectedAccount.toString().length() > 0)) {
						Document2 account = (Document2) Document2.findByFolder(
								selectedAccount.getFolderName()).get(0);
						AccountEditDialog dialog = new AccountEditDialog(
								ownerFrame, messages, account);
						dialog.buildUi();
						if (dialog.isSaved()) {
							selectedAccount = account;
							// Writes at the remembered row before reload() replaces the list from
							// the database anyway.
							accounts.set(selectedIndex, account);
							reload();
						}
					}
				}
			});
			buttons.add(activateButton);
// (-) Remove
			JButton less = new JButton(ImageLoader.loadIcon("images/less24.png"));
			less.setToolTipText(messages.translate("tip.removeFolder"));
			less.setSize(20, 20);
			less.setMargin(new Insets(0, 0, 0, 0));
			less.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if ((selectedAccount != null) && (selectedAccount.toString().length() > 0)) {
// Confirmation
						int sounds = 0;
						String message1;
						ArrayList<File> files = new ArrayList<>();
						FileOps.collectFiles(selectedAccount.getFolder(), files);
						if (files.size() > 0) {
							ArrayList<String> sds = new ArrayList<>();
							sds.addAll(Arrays.asList(DocumentCodes.codes));
							files = new ArrayList<>();
							FileOps.collectFiles(selectedAccount.getFolder(), files);
							for (File file : files) {
								if (sds.contains(DateUtils.extensionOf(file))) {
									sounds++;
								}
							}
						}
						new YesNoDialog(ownerFrame, messages,
								messages.translate("accountFrame.deleteAccountConfirmation"),
								messages.translate("accountFrame.confirmation"));
						if (sounds > 0) {
							message1 = messages.translate("accountFrame.deleteNonEmptyAccountConfirmation");
						} else {
							message1 = messages.translate("accountFrame.deleteAccountConfirmation");
						}
						YesNoDialog ynd = new YesNoDialog(ownerFrame, messages, message1,
								messages.translate("accountFrame.confirmation"));
						// On Yes the account is only marked DELETED, not removed. Each of its
						// ExportRecord rows loses its same-named file in the recycle directory and
						// is then deleted, and a commit ends the change.
						if (ynd.showDialog() == JOptionPane.YES_OPTION) {
							try {
								Connection connection = DatabaseManager.connectDefault();
// Update in DB: mark the account as deleted.
								selectedAccount.setStatus("DELETED");
								selectedAccount.save(connection);
// Delete its documents and their files in the recycle folder.
								for (ExportRecord doc : ExportRecord.findByAccount(connection, selectedAccount.getId())) {
									File del = new File(ProductInfo.getDirectory("recycle"), doc.getFileName());
									del.delete();
									doc.delete(connection);
								}
								connection.commit();
								connection.close();
							} catch (SQLException | DatabaseException e1) {
							}
							// The row leaves the local list even if the database step failed;
							// reload() then rebuilds it from whatever the database holds.
							accounts.remove(selectedIndex);
							reload();
						}
					}
				}
			});
			buttons.add(less);
// > Move up
			JButton moveUp = new JButton(ImageLoader.loadIcon("images/arrowUp24.png"));
			moveUp.setToolTipText(messages.translate("tip.upFolder"));
			moveUp.setSize(20, 20);
			moveUp.setMargin(new Insets(0, 0, 0, 0));
			moveUp.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						// Position 1 is the top, so it cannot move up. Example: an account at
						// position 3 in row 2 swaps with position 2, and row 1 is selected after
						// the reload.
						if ((selectedAccount != null) && (selectedAccount.getPosition() != 1)) {
							int i = accountList.getSelectedIndex();
							Connection connection = DatabaseManager.connectDefault();
							Document2.swapPosition(connection, selectedAccount.getPosition(), selectedAccount.getPosition() - 1L);
							connection.commit();
							connection.close();
							reload();
							accountList.setSelectedIndex(i - 1);
						}
					} catch (SQLException | DatabaseException e1) {
					}
				}
			});
			buttons.add(moveUp);
// V Move down
			JButton moveDown = new JButton(ImageLoader.loadIcon("images/arrowDown24.png"));
			moveDown.setToolTipText(messages.translate("tip.downFolder"));
			moveDown.setSize(20, 20);
			moveDown.setMargin(new Insets(0, 0, 0, 0));
			moveDown.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						Connection connection = DatabaseManager.connectDefault();
						// The connection opens before the bottom check because countAll needs it.
						// Example: with 5 accounts, position 5 does nothing and the connection is
						// closed either way.
						if ((selectedAccount != null) && (selectedAccount.getPosition() !=
								Document2.countAll(connection))) {
								int i = accountList.getSelectedIndex();
								Document2.swapPosition(connection, selectedAccount.getPosition(), selectedAccount.getPosition() + 1);
								connection.commit();
								reload();
								accountList.setSelectedIndex(i + 1);
						}
						connection.close();
					} catch (SQLException | DatabaseException e1) {
					}
				}
			});
			buttons.add(moveDown);
			panel.add(buttons);
// Done.
			return panel;
		}

/**
 * Create the left folder JScrollPane
 * @return JScrollPane
 */
		private JScrollPane createListPane() {
			// Fills a new Vector from accounts; the list shows the same order findAll returned.
			listModel = new Vector<>();
			for (Document2 account : accounts) {
				listModel.add(account);
			}
			// An empty list still shows one blank Document2 row, so the JList is never empty.
			if (accounts.size() == 0) {
				listModel.add(new Document2());
			}
			DataTipManager.get().register(accountList);
			accountList.setListData(listModel);
			accountList.setFixedCellWidth(300);
			accountList.setBackground(Color.WHITE);
			accountList.addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					// While accounts is empty, only the blank placeholder row exists. Ignoring
					// selection then keeps the placeholder from ever becoming selectedAccount, and
					// any earlier selection is cleared.
					if (accounts.size() > 0) {
						selectedAccount = (Document2) accountList.getSelectedValue();
						selectedIndex = accountList.getSelectedIndex();
					} else {
						selectedAccount = null;
						selectedIndex = -1;
					}
				}
			});
// Double-click edits the selected account
			accountList.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if ((e.getClickCount() == 2) && (selectedAccount != null)
							&& (selectedAccount.toString().length() > 0)) {
						activateButton.doClick();
					}
				}
			});
// Done
			JScrollPane pane = new JScrollPane(accountList);
			// Fixes the initial list area at 350x400, which then drives the packed size of the
			// outer dialog.
			pane.setPreferredSize(new Dimension(350, 400));
			return pane;
		}

/**
 * Reload and rebuild listModel, accountList.
 */
		private void reload() {
			// If the database read fails, accounts keeps its previous contents and the list is
			// refilled from them.
			listModel.clear();
			try {
				Connection connection = DatabaseManager.connectDefault();
				accounts = Document2.findAll(connection);
				connection.close();
			} catch (SQLException | DatabaseException ex) {
			}
			for (Document2 acc : accounts) {
				listModel.add(acc);
			}
			// As in createListPane, a blank Document2 row is added when there are no accounts, so
			// the JList is never empty.
			if (accounts.size() == 0) {
				listModel.add(new Document2());
			}
			accountList.setListData(listModel);
			revalidate();
			repaint();
		}

		private JButton activateButton;
		private Vector<Document2> listModel = new Vector<>();
		private final JList accountList = new JList();

		/**
		 * Private: built only by showAccountList, which passes the list already read from the
		 * database.
		 */
		private AccountListPanel(JFrame ownerFrame, ArrayList<Document2> accounts) {
			this.ownerFrame = ownerFrame;
			this.accounts = accounts;
			activateButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
		}

	}

}
