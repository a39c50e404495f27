/*
 * Shows a modal dialog that lists the stamp records (PrintSettings) from the database and lets the
 * user add, rename, flag as default or delete them. openDialog must be called after construction:
 * it loads the records, builds the nested StampListPanel's toolbar and list, and shows the dialog.
 * The selection listener of StampListPanel fills selectedStamps and selectedIndex, and the toolbar
 * handlers read both fields. Each handler collects input through a modal StampEditDialog or a
 * confirmation dialog, writes and commits through a new connection, and then reloads the list from
 * the database.
 */
package com.garsazo.easydoc.app;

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
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.model.IdGenerator;
import com.garsazo.easydoc.model.LabelFactory;
import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.util.DatabaseManager;

/**
 * The dialog that lists the stamps and provides for adding, editing and
 * removing them.
 * 
 */
public class StampDialog extends JDialog {

	private JFrame owner;
	private Messages messages;
	/**
	 * Shared by the close button; it only disposes the dialog.
	 */
	ActionListener closeListener;

	/**
	 * Create a StampDialog with the parent component owner.
	 * 
	 * @param owner
	 *            the parent component.
	 * @param messages
	 *            the localized messages.
	 */
	public StampDialog(JFrame owner, Messages messages) {
		// Modal with an empty title; openDialog sets the localized title later.
		super(owner, "", true);

		// register the ESCAPE key to close the dialog
		JRootPane root = getRootPane();
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes ESCAPE close the dialog whichever child holds
		// focus.
		root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		root.getActionMap().put("escape", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				StampDialog.this.dispose();
			}
		});

		closeListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent pEvent) {
				StampDialog.this.dispose();
			}

		};

		this.owner = owner;
		this.messages = messages;
	}

	/**
	 * Create the dialog from within the caller.
	 */
	public void openDialog() {
		Connection myConnection;
		try {
			// The connection stays open until the dialog closes, because setVisible(true) on this
			// modal dialog blocks until dispose.
			myConnection = DatabaseManager.getConnection();
			setTitle(messages.get("stampFrame.stamp"));
			// The toolbar is built before the list pane, and both use the list loaded here; the
			// edit button already exists because the panel constructor creates it.
			StampListPanel slistPanel = new StampListPanel(owner, PrintSettings.loadAll(myConnection, false));
			getContentPane().add(slistPanel.createToolbar(), BorderLayout.NORTH);
			getContentPane().add(slistPanel.createListPane(), BorderLayout.CENTER);
			getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
			pack();
			// Adds 20 pixels to the packed width, then caps the size at the screen minus 20 wide
			// and 30 high. For example, a packed width of 1340 becomes 1360, which a 1366-pixel
			// screen caps at 1346.
			int width = this.getWidth() + 20;
			int height = this.getHeight();
			if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
				width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			}
			if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
				height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
			}
			setBounds(0, 0, width, height);
			setResizable(true);
			// setLocationRelativeTo on the next line sets the final position, centred on the
			// owner.
			setLocation((owner.getToolkit().getScreenSize().width / 2) - (owner.getWidth() / 2),
					(owner.getToolkit().getScreenSize().height / 2) - (owner.getHeight() / 2));
			setLocationRelativeTo(owner);
			// Blocks here until the dialog is disposed, by the close button or by ESCAPE.
			setVisible(true);
			myConnection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DatabaseException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Create the button panel.
	 */
	private JPanel createButtonPanel() {
		JPanel saveCancelPane = new JPanel();
		// One Close button in a one-row grid, wrapped in a FlowLayout panel so it keeps its
		// preferred size.
		JPanel topButtonPane = new JPanel(new GridLayout(1, 2, 5, 5));

		// ok button
		JButton okButton = new JButton(messages.get("button.close"));
		okButton.setIcon(ImageLoader.load("images/ok16.png"));
		okButton.addActionListener(closeListener);
		topButtonPane.add(okButton);

		saveCancelPane.add(topButtonPane);

		return saveCancelPane;
	}

	/**
	 * The list panel used to present all of the stamps in the list and provide
	 * for the editing of any part of the list.
	 */
	class StampListPanel extends JPanel {

		private JFrame owner;
		/**
		 * The selected records, rebuilt on every selection change; an empty selection gives a
		 * zero-length array.
		 */
		private PrintSettings[] selectedStamps;
		/**
		 * JList.getSelectedIndex, which is the smallest selected index, or -1 when nothing is
		 * selected.
		 */
		private int selectedIndex;
		private ArrayList<PrintSettings> stampList;
		/**
		 * Backing vector passed to setListData; createListPane and reload refill it.
		 */
		private Vector<PrintSettings> listModel;
		private final JList list;
		/**
		 * Created in the constructor because both the toolbar and the double-click handler use
		 * this same button.
		 */
		private JButton editButton;

		/**
		 * build the add/edit/delete toolbar
		 */
		private JPanel createToolbar() {
			JPanel listPanel = new JPanel();
			listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.PAGE_AXIS));
			JLabel label = LabelFactory.create("textMesg.stamp");
			listPanel.add(label);

			JPanel toolbarPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));

			// add button
			JButton addButton = new JButton(ImageLoader.load("images/more24.png"));
			addButton.setToolTipText(messages.get("tip.addStamp"));
			addButton.setSize(20, 20);
			addButton.setMargin(new Insets(0, 0, 0, 0));
			addButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// The edit dialog is modal, so buildAndShow returns only after Save, Cancel or
					// ESCAPE, and isSaved tells which of them ended it.
					StampEditDialog editDialog = new StampEditDialog(owner, messages);
					editDialog.buildAndShow();
					if (editDialog.isSaved()) {
						try {
							Connection myConnection = DatabaseManager.getConnection();

							// Verify stamp not already on file
							boolean okToAdd = true;
							// The duplicate test is exact and case-sensitive on the name. For
							// example, "Paid" blocks a second "Paid" but not "paid".
							if (stampList != null) {
								for (PrintSettings ptup1 : stampList) {
									if (ptup1.getName().equals(editDialog.getStampName()))
										okToAdd = false;
								}
							}
							if (okToAdd) {
								PrintSettings newParticipantType = new PrintSettings();
								// The new record takes its id from IdGenerator under the "STAMP"
								// key before it is saved.
								newParticipantType.setId(IdGenerator.next(myConnection, "STAMP"));
								newParticipantType.setName(editDialog.getStampName());
								newParticipantType.setDefault(editDialog.isDefaultStamp());
								newParticipantType.save(myConnection);
								stampList.add(newParticipantType);
							} else {
								// Warning: Duplicate stamp found.
								String[] msgs = new String[1];
								msgs[0] = messages.get("ccFrame.duplicateRecord1");
								new MessageDialog(owner, messages, messages.get("stampFrame.stamp"),
										messages.get("stampFrame.stamp"), msgs, null,
										ImageLoader.load("images/info32.png")).setVisible(true);
							}
							// Commits in both branches; on the duplicate path nothing was written.
							myConnection.commit();
							myConnection.close();
						} catch (SQLException se) {
						} catch (DatabaseException de) {
						}
						// Runs outside the try, so the list is reloaded from the database even
						// when the connection or save failed.
						StampListPanel.this.reload();
					}
				}

			});
			toolbarPanel.add(addButton);

			// edit button
			editButton.setToolTipText(messages.get("tip.editStamp"));
			editButton.setSize(20, 20);
			editButton.setMargin(new Insets(0, 0, 0, 0));
			editButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Acts only when at least one entry is selected and the first one has
					// non-empty text.
					if ((selectedStamps != null) && (selectedStamps.length > 0) && (selectedStamps[0].toString().length() > 0)) {
						StampEditDialog editDialog = new StampEditDialog(owner, messages, selectedStamps[0]);
						editDialog.buildAndShow();
						if (editDialog.isSaved()) {
							try {
								Connection myConnection = DatabaseManager.getConnection();

								// Verify no other stamp has the same name
								boolean okToAdd = true;
								if (stampList != null) {
									for (PrintSettings ptup1 : stampList) {
										if (ptup1.getName().equals(editDialog.getStampName())
												&& ptup1.getId() != selectedStamps[0].getId()) {
											okToAdd = false;
										}
									}
								}
								if (okToAdd) {
									selectedStamps[0].setName(editDialog.getStampName());
									selectedStamps[0].setDefault(editDialog.isDefaultStamp());
									// The selected object is changed in place and then written
									// with update rather than save.
									selectedStamps[0].update(myConnection);
								} else {
									// Warning: Duplicate stamp found.
									String[] msgs = new String[1];
									msgs[0] = messages.get("ccFrame.duplicateRecord2");
									new MessageDialog(owner, messages, messages.get("stampFrame.stamp"),
											messages.get("stampFrame.stamp"), msgs, null,
											ImageLoader.load("images/info32.png")).setVisible(true);
								}
								myConnection.commit();
								myConnection.close();
							} catch (SQLException se) {
							} catch (DatabaseException de) {
							}
							// Stores the edited object back at the selection position; reload then
							// replaces the whole list with fresh database rows.
							stampList.set(selectedIndex, selectedStamps[0]);
							StampListPanel.this.reload();
						}
					}
				}

			});
			toolbarPanel.add(editButton);

			// remove button
			JButton removeButton = new JButton(ImageLoader.load("images/less24.png"));
			removeButton.setToolTipText(messages.get("tip.removeStamp"));
			removeButton.setSize(20, 20);
			removeButton.setMargin(new Insets(0, 0, 0, 0));
			removeButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					if ((selectedStamps != null) && (selectedStamps.length > 0) && (selectedStamps[0].toString().length() > 0)) {
						int result = new YesNoDialog(owner, messages,
								messages.get("stampFrame.deleteStampConfirmation"), messages.get("stampFrame.confirmation")).showDialog();
						// Deletes only when showDialog returns 0.
						if (result == 0) {
							try {
								Connection myConnection = DatabaseManager.getConnection();
								// Every selected record is deleted on the same connection, with
								// one commit after the loop.
								for (int ii = 0; ii < selectedStamps.length; ii++) {
									selectedStamps[ii].delete(myConnection);
								}
								myConnection.commit();
								myConnection.close();
							} catch (SQLException se) {
							} catch (DatabaseException de) {
							}
							stampList.remove(selectedIndex);
							// Keeps the in-memory list non-empty with a blank PrintSettings.
							if (stampList.size() == 0) {
								stampList.add(new PrintSettings());
							}
							// reload replaces stampList from the database, so the database, not
							// the removal above, decides what the list shows.
							StampListPanel.this.reload();
						}
					}
				}

			});
			toolbarPanel.add(removeButton);

			listPanel.add(toolbarPanel);
			return listPanel;
		}

		/**
		 * Create the list panel.
		 */
		private JScrollPane createListPane() {
			listModel = new Vector<PrintSettings>();
			// Each entry is marked decorated before it is shown; reload does the same for the
			// records it loads.
			for (PrintSettings ptype1 : stampList) {
				ptype1.setDecorated(true);
				listModel.add(ptype1);
			}
			// An empty result gets one blank PrintSettings so the list always has an entry. Reload does
			// not add one.
			if (listModel.size() == 0) {
				listModel.add(new PrintSettings());
			}
			// Registers the list with the DataTipManager library.
			DataTipManager.get().register(list);
			list.setListData(listModel);
			list.setFixedCellWidth(300);
			list.setBackground(Color.WHITE);
			list.addListSelectionListener(new ListSelectionListener() {
				// listen for list selections so the user can edit the data
				@Override
				public void valueChanged(ListSelectionEvent lse) {
					// Rebuilds the selection on every change from getSelectedValues, so
					// multi-selection fills the array in list order.
					selectedStamps = new PrintSettings[list.getSelectedValues().length];
					for (int ii = 0; ii < list.getSelectedValues().length; ii++) {
						selectedStamps[ii] = (PrintSettings) list.getSelectedValues()[ii];
					}
					selectedIndex = list.getSelectedIndex();
				}
			});
			list.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					if (evt.getClickCount() == 2) {
						// Double-click detected
						if (selectedStamps != null && selectedStamps[0].toString().length() > 0) {
							editButton.doClick();
						}
					}
				}
			});

			JScrollPane listScroller = new JScrollPane(list);
			// The fixed cell width of 300 sits inside a 350 by 400 scroll pane.
			listScroller.setPreferredSize(new Dimension(350, 400));

			return listScroller;
		}

		private void reload() {
			Connection myConnection;
			try {
				myConnection = DatabaseManager.getConnection();
				// If loading fails, stampList keeps its previous contents and the list below is
				// rebuilt from them.
				stampList = PrintSettings.loadAll(myConnection, false);
				myConnection.close();
			} catch (DatabaseException ex) {
				ex.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			listModel.clear();
			for (PrintSettings ptype1 : stampList) {
				ptype1.setDecorated(true);
				listModel.add(ptype1);
			}
			// Passes the refilled vector again so the JList picks up the new contents.
			list.setListData(listModel);
			repaint();
		}

		private StampListPanel(JFrame owner, ArrayList<PrintSettings> stampList) {
			super();
			// Starts with no selection until the selection listener runs.
			selectedIndex = -1;
			list = new JList();
			listModel = new Vector<PrintSettings>();
			this.owner = owner;
			this.stampList = stampList;
			editButton = new JButton(ImageLoader.load("images/writeDocument24.png"));
		}

	}

	/**
	 * Inner class used to present an edit dialog for a single stamp.
	 * 
	 */
	class StampEditDialog extends JDialog {
		private JFrame owner;
		private Messages messages;
		/**
		 * True only after save accepts a non-blank name; Cancel and ESCAPE set it back to false.
		 */
		private boolean saved;

		private ActionListener saveListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent pEvent) {
				save();
			}
		};

		private ActionListener cancelListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent pEvent) {
				dispose();
				saved = false;
			}
		};

		private String stampName;
		private boolean defaultStamp;
		private JTextField nameField;
		private JCheckBox defaultCheckBox;

		public void buildAndShow() {
			setTitle(messages.get("stampFrame.stamp"));

			JPanel contactPane = new JPanel(new FormLayout2());
			contactPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

			// stamp name
			contactPane.add(new JLabel(messages.get("stampFrame.stamp")));
			nameField = new JTextField(20);
			// Pre-fills the name and the default checkbox with the values copied in by the
			// constructor.
			nameField.setText(stampName);
			contactPane.add(nameField);
			contactPane.add(new JLabel(""));
			defaultCheckBox = new JCheckBox(messages.get("ccFrame.default"));
			if (defaultStamp) {
				defaultCheckBox.setSelected(true);
			}
			contactPane.add(defaultCheckBox);

			getContentPane().add(contactPane, BorderLayout.CENTER);
			getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
			pack();
			setResizable(false);
			setLocation((owner.getToolkit().getScreenSize().width / 2) - (owner.getWidth() / 2),
					(owner.getToolkit().getScreenSize().height / 2) - (owner.getHeight() / 2));
			setLocationRelativeTo(owner);
			setVisible(true);
		}

		/**
		 * Create the button panel.
		 */
		private JPanel createButtonPanel() {
			JPanel saveCancelPane = new JPanel();
			JPanel topButtonPane = new JPanel(new GridLayout(1, 2, 5, 5));

			// save button
			JButton saveButton = new JButton(messages.get("button.save"));
			saveButton.setIcon(ImageLoader.load("images/ok16.png"));
			saveButton.addActionListener(saveListener);
			topButtonPane.add(saveButton);

			// cancel button
			JButton cancelButton = new JButton(messages.get("button.cancel"));
			cancelButton.setIcon(ImageLoader.load("images/cancel16.png"));
			cancelButton.addActionListener(cancelListener);
			topButtonPane.add(cancelButton);

			saveCancelPane.add(topButtonPane);

			return saveCancelPane;
		}

		public boolean isSaved() {
			return saved;
		}

		private void save() {
			// A name that is empty after trimming shows a message, and the dialog stays open so
			// the user can correct it.
			if ((nameField.getText().trim().length() == 0)) {
				String[] msgs = new String[1];
				msgs[0] = messages.get("stampFrame.stampRequired");
				new MessageDialog(owner, messages, messages.get("stampFrame.stamp"), messages.get("stampFrame.stamp"), msgs, null,
						ImageLoader.load("images/info32.png")).setVisible(true);
				saved = false;
				return;
			}

			try {
				// Stores the trimmed name and the checkbox state before disposing; the caller
				// reads them through getStampName and isDefaultStamp once buildAndShow returns.
				stampName = nameField.getText().trim();
				defaultStamp = defaultCheckBox.isSelected();
				saved = true;
				dispose();
			} catch (Exception de) {
				de.printStackTrace();
			}
		}

		public String getStampName() {
			return stampName;
		}

		public boolean isDefaultStamp() {
			return defaultStamp;
		}

		public StampEditDialog(JFrame owner, Messages messages) {
			// A new PrintSettings supplies the initial name and default flag for an add.
			this(owner, messages, new PrintSettings());
		}

		/**
		 * Only the name and the default flag are copied from the record; the record itself is not
		 * kept or changed by this dialog.
		 */
		private StampEditDialog(JFrame owner, Messages messages, PrintSettings participantType) {
			super(owner, "", true);

			// register the ESCAPE key to close the dialog
			JRootPane root = getRootPane();
			root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
			root.getActionMap().put("escape", new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					StampEditDialog.this.dispose();
					saved = false;
				}
			});

			saved = false;
			this.owner = owner;
			this.messages = messages;
			this.stampName = participantType.getName();
			this.defaultStamp = participantType.isDefault();
		}

	}

}
