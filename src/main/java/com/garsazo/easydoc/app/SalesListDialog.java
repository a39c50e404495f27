/*
 * A modal dialog lists every stored ReferenceType record and lets the user add, rename, flag as
 * default or delete them from a small toolbar. showSalesList loads the records once and hands them
 * to the inner SalesListPanel, which keeps them in salesList and mirrors them into the JList
 * model. The add and edit buttons open a SalesEditDialog, which only collects a trimmed name and a
 * default flag; the panel then checks that name against salesList for duplicates and writes the
 * record. The list's selection listener fills selectedSales and selectedIndex, and the edit,
 * remove and double-click handlers all read those fields.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.model.IdGenerator;
import com.garsazo.easydoc.model.LabelFactory;
import com.garsazo.easydoc.report.ReferenceType;
import com.xduke.xswing.DataTipManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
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

/**
 * Modal dialog that lists the ReferenceType records and lets the user add, edit and remove them. Each
 * change opens its own connection, commits it, then reloads the whole list from the database.
 */
public class SalesListDialog extends JDialog
{

	// the frame
	private JFrame frame;

	// messages
	private Messages messages;

	// close dialog
	ActionListener closeListener;

	// ***********************************************************************************************
	// Constructor(s)
	// ***********************************************************************************************

	public SalesListDialog (JFrame frame, Messages messages)
	{

		// call super

		super (frame, "", true);

		// set up Esc key to close the dialog

		JRootPane rootPane = this.getRootPane ();
		// The key is bound with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Esc closes the dialog
		// whichever child currently holds focus.
		rootPane.getInputMap (JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
		.put (KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0), "escape");
		rootPane.getActionMap ().put ("escape", new AbstractAction ()
		{
			@Override
			public void actionPerformed (ActionEvent event)
			{
				SalesListDialog.this.dispose ();
			}
		} );

		// dialog listeners

		closeListener = new ActionListener ()
		{
			// The close button in buildButtonPanel uses this listener, so that button and Esc both
			// end in dispose.
			public void actionPerformed (ActionEvent event)
			{
				SalesListDialog.this.dispose ();
			}
		};

		// save reference

		this.frame = frame;
		this.messages = messages;

	}

	/**
	 * Call this after construction to build the content and show the dialog. The dialog is modal,
	 * so setVisible(true) blocks until it is disposed. The connection opened here stays open until
	 * then and is closed only after the user closes the dialog.
	 */
	public void showSalesList () {

		try {

			// get a connection

			Connection conn = DatabaseManager.getConnection ();

			// set the frame title

			this.setTitle (messages.getString("salesFrame.salesList"));
			// create toolbar and sales list panel

			SalesListPanel salesListPanel = new SalesListPanel (frame,
					ReferenceType.loadAll (conn, false));

			// add toolbar, list, and button panels

			Container contentPane = this.getContentPane ();
			contentPane.add(salesListPanel.buildActionPanel(), BorderLayout.NORTH);
			contentPane.add(salesListPanel.buildListPane(), BorderLayout.CENTER);
			contentPane.add(buildButtonPanel(), BorderLayout.SOUTH);

			// frame properties

			this.pack ();
			// The packed width gets 20 extra pixels and is capped at 20 pixels under the screen
			// width; height is capped at 30 pixels under the screen height. Example on a 1920x1080
			// screen: a packed 400x500 becomes 420x500, and a packed width of 1950 becomes 1900.
			int width = this.getWidth () + 20;
			int height = this.getHeight();

			if (width > Toolkit.getDefaultToolkit ().getScreenSize ().width - 20) {

				width = Toolkit.getDefaultToolkit ().getScreenSize ().width - 20;

			}

			if (height > Toolkit.getDefaultToolkit ().getScreenSize ().height - 30) {

				height = Toolkit.getDefaultToolkit ().getScreenSize ().height - 30;

			}

			this.setBounds (0, 0, width, height);
			this.setResizable (true);
			// This position is overwritten by setLocationRelativeTo just below, which sets the
			// final position centred on the owner frame.
			this.setLocation (frame.getToolkit ().getScreenSize ().width / 2
					- frame.getWidth () / 2, frame.getToolkit ().getScreenSize ().height
					/ 2 - frame.getHeight () / 2);

			// center on the owner frame

			this.setLocationRelativeTo (frame);

			// display the dialog

			this.setVisible (true);

			// close the connection

			conn.close ();

		} catch (SQLException e) {

			// A failure in getConnection or loadAll happens before setVisible, so the dialog is
			// never shown and the error is only printed.
			e.printStackTrace ();

		} catch (DatabaseException e) {

			e.printStackTrace ();

		}

	}

	/**
	 * Holds one close button in a 1x2 grid inside a default-layout panel, so the button keeps its
	 * preferred size in the south area.
	 */
	private JPanel buildButtonPanel ()
	{

		// create a panel

		JPanel buttonPanel = new JPanel ();

		// create a panel

		JPanel buttonPanel2 = new JPanel (new GridLayout (1, 2, 5, 5));

		// create buttons

		JButton closeButton = new JButton (messages
				.getString("button.close"));
		closeButton.setIcon (ImageLoader.getIcon ("images/ok16.png"));
		closeButton.addActionListener (closeListener);

		// add buttons to button panel

		buttonPanel2.add(closeButton);

		// add button panel to sub panels

		buttonPanel.add(buttonPanel2);

		// return the panel

		return buttonPanel;

	}
	/**
	 * The inner class used to build the sales list.
	 * 
	 */

	class SalesListPanel extends JPanel {

		// the owner frame

		private JFrame owner;

		// the selected sales

		private ReferenceType[] selectedSales;
		/**
		 * Index of the first selected row, or -1 when nothing is selected. It matches salesList
		 * positions because buildListPane and reloadSales fill listModel from salesList in the
		 * same order.
		 */
		private int selectedIndex;

		// the list of sales

		private ArrayList<ReferenceType> salesList;
		private Vector<ReferenceType> listModel = new Vector<ReferenceType> ();
		/**
		 * Created in the constructor rather than in buildActionPanel, because buildActionPanel
		 * configures it and the double-click handler in buildListPane clicks it.
		 */
		private JButton editButton;

		// the JList component

		private final JList salesJList = new JList ();

		// ***********************************************************************************************
		// Methods
		// ***********************************************************************************************

		private JPanel buildActionPanel ()
		{

			// create a panel

			JPanel actionPanel = new JPanel ();
			// PAGE_AXIS stacks the title label above the row of buttons.
			actionPanel.setLayout (new BoxLayout(actionPanel, BoxLayout.PAGE_AXIS));
			actionPanel.add(LabelFactory.createLabel("textMesg.sales"));

			// create the buttons

			JPanel buttonPanel = new JPanel (new FlowLayout(FlowLayout.TRAILING));
			JButton addSalesButton = new JButton (ImageLoader
					.getIcon ("images/more24.png"));
			addSalesButton.setToolTipText (messages
					.getString("tip.addSales"));
			addSalesButton.setSize (20, 20);
			addSalesButton.setMargin (new Insets (0, 0, 0, 0));
			addSalesButton.addActionListener (new ActionListener ()
			{
				public void actionPerformed (ActionEvent event)
				{
					SalesEditDialog dialog = new SalesEditDialog (owner,
							messages);
					dialog.showEditor ();

					if (dialog.isConfirmed ()) {

						try {

							// The duplicate test uses exact, case-sensitive equals against the
							// in-memory names, and the dialog returns a trimmed name. Example:
							// with "Retail" stored, " Retail " is rejected, but "retail" is
							// accepted.
							boolean unique = true;

							if (salesList != null) {

								for (ReferenceType sales : salesList) {

									if (sales.getName ().equals (
											dialog.getSalesName ())) {

										unique = false;

									}

								}

							}

							if (unique) {

								// The id is taken from IdGenerator under the "SALES" key on the
								// same connection before insert, and the insert is committed
								// before the connection is closed.
								Connection conn = DatabaseManager.getConnection ();

								ReferenceType newSales = new ReferenceType ();
								newSales.setName (dialog.getSalesName ());
								newSales.setDefault (dialog.isDefaultSelected());
								newSales.setId (IdGenerator.nextId (conn,"SALES"));
								newSales.insert (conn);
								// Adding to salesList only matters until reloadSales below
								// replaces the whole list with what the database returns.
								salesList.add (newSales);

								conn.commit ();
								conn.close ();

							} else {

								// A duplicate name writes nothing and shows an information
								// message. The list is still reloaded afterwards.
								String[] message = { messages
										.getString("ccFrame.duplicateRecord1") };
								MessageDialog dialog2 = new MessageDialog (owner, messages,
										messages.getString("salesFrame.sales"), messages
												.getString("salesFrame.sales"), message, null, ImageLoader
												.getIcon ("images/info32.png"));
								dialog2.setVisible (true);

							}

						} catch (SQLException e) {

						} catch (DatabaseException e) {

						}

						// reload the sales

						reloadSales ();

					}

				}
			} );
			buttonPanel.add (addSalesButton);

			// editButton already holds its icon from the constructor; only the tooltip, size,
			// margin and handler are set here.
			editButton.setToolTipText (messages.getString("tip.editSales"));
			editButton.setSize (20, 20);
			editButton.setMargin (new Insets (0, 0, 0, 0));
			editButton.addActionListener (new ActionListener ()
			{
				public void actionPerformed (ActionEvent event)
				{

					// Only the first selected entry is edited, even if several rows are selected.
					// An entry whose toString is empty is skipped.
					if (selectedSales != null && selectedSales.length > 0) {

						if (selectedSales[0].toString ().length () > 0) {

							SalesEditDialog dialog = new SalesEditDialog (owner,
									messages, selectedSales[0]);
							dialog.showEditor ();

							if (dialog.isConfirmed ()) {

								try {

									boolean unique = true;

									if (salesList != null) {

										for (ReferenceType sales : salesList) {

											// The record being edited is excluded by comparing
											// ids. Keeping the same name therefore passes, while
											// taking another record's name fails. Example: editing
											// id 5 "Retail" as "Retail" finds only id 5 and is
											// accepted.
											if ((sales.getName ().equals (dialog
													.getSalesName ()))
													&& (sales.getId () != selectedSales[0]
													.getId ())) {

												unique = false;

											}

										}

									}

									if (unique) {

										Connection conn = DatabaseManager.getConnection ();

										// The selected object is changed in place before update,
										// so the instance shown in the list changes even if update
										// or commit then fails.
										selectedSales[0].setName (dialog.getSalesName ());
										selectedSales[0].setDefault (dialog.isDefaultSelected());
										selectedSales[0].update (conn);

										conn.commit ();
										conn.close ();

									} else {

										String[] message = { messages
												.getString("ccFrame.duplicateRecord2") };
										MessageDialog dialog2 = new MessageDialog (owner,
												messages, messages.getString("salesFrame.sales"),
												messages.getString("salesFrame.sales"), message,
												null, ImageLoader.getIcon ("images/info32.png"));
										dialog2.setVisible (true);

									}

								} catch (SQLException e) {

								} catch (DatabaseException e) {

								}

								// Runs on every confirmed edit, including after a duplicate or an
								// exception. In the duplicate case selectedSales[0] was left
								// unchanged, so the slot is rewritten with the same object.
								salesList.set (selectedIndex, selectedSales[0]);

								// reload sales from the database

								reloadSales ();

							}

						}

					}

				}
			} );
			buttonPanel.add (editButton);

			JButton removeSalesButton = new JButton (ImageLoader
					.getIcon ("images/less24.png"));
			removeSalesButton.setToolTipText (messages
					.getString("tip.removeSales"));
			removeSalesButton.setSize (20, 20);
			removeSalesButton.setMargin (new Insets (0, 0, 0, 0));
			removeSalesButton.addActionListener (new ActionListener ()
			{
				public void actionPerformed (ActionEvent event)
				{

					// Deletion starts only when at least one row is selected and the first
					// selected entry has a non-empty toString.
					if (selectedSales != null && selectedSales.length > 0) {

						if (selectedSales[0].toString ().length () > 0) {

							// ask for confirmation

							YesNoDialog confirmDialog = new YesNoDialog (
									owner, messages, messages
									.getString("salesFrame.deleteSalesConfirmation"),
									messages.getString("salesFrame.confirmation"));

							// Only an answer of 0 from the YesNoDialog proceeds with deletion.
							if (confirmDialog.getAnswer () == 0) {

								try {

									Connection conn = DatabaseManager.getConnection ();

									// Every selected record is deleted on one connection with a
									// single commit. The in-memory removal below drops only the
									// entry at selectedIndex, and reloadSales then resynchronises
									// the list with the database.
									for (int i = 0; i < selectedSales.length; i++) {

										// remove the sales from the database

										selectedSales[i].delete (conn);

									}

									conn.commit ();
									conn.close ();

								} catch (SQLException e) {

								} catch (DatabaseException e) {

								}

								// remove the sales from the list

								salesList.remove (selectedIndex);

								// An empty list receives a blank ReferenceType. reloadSales then replaces
								// salesList with the stored rows.
								if (salesList.size () == 0) {

									salesList.add (new ReferenceType ());

								}

								// reload sales from the database

								reloadSales ();

							}

						}

					}

				}
			} );
			buttonPanel.add (removeSalesButton);

			actionPanel.add (buttonPanel);

			// return the panel

			return actionPanel;

		}

		/**
		 * Each record is switched to list mode before it goes into the model. A blank
		 * ReferenceType is added when there are no records, so the JList never starts with zero
		 * rows.
		 */
		private JScrollPane buildListPane ()
		{
			// build the model

			listModel = new Vector<ReferenceType> ();

			for (ReferenceType sales : salesList) {

				sales.setListMode (true);
				listModel.add (sales);

			}

			if (listModel.size () == 0) {

				listModel.add (new ReferenceType ());

			}

			// create the JList
			
			DataTipManager.get ().register (salesJList);

			// Replacing the list data resets the selection, so the selection listener runs again
			// and clears selectedSales.
			salesJList.setListData (listModel);
			// The fixed cell width of 300 fits inside the 350-pixel preferred width of the scroll
			// pane set below.
			salesJList.setFixedCellWidth (300);
			salesJList.setBackground (Color.WHITE);

			// listen for selection

			salesJList.addListSelectionListener (new ListSelectionListener ()
			{
				// Rebuilds selectedSales from scratch on every selection change. When the
				// selection is cleared, it becomes a zero-length array and selectedIndex becomes
				// -1, which the handlers treat as nothing selected.
				public void valueChanged (ListSelectionEvent event)
				{

					selectedSales = new ReferenceType[salesJList.getSelectedValues ().length];

					for (int i = 0; i < salesJList.getSelectedValues ().length; i++) {

						selectedSales[i] = (ReferenceType) salesJList
								.getSelectedValues ()[i];

					}

					selectedIndex = salesJList.getSelectedIndex ();

				}
			} );

			salesJList.addMouseListener (new MouseAdapter ()
			{
				// A double-click on a selected entry with a non-empty toString runs the edit
				// button's handler through doClick, so it takes the same path as pressing the
				// button.
				@Override
				public void mouseClicked (MouseEvent evt)
				{

					// get the double click

					if (evt.getClickCount () == 2 && selectedSales != null && selectedSales.length > 0) {

						// edit the sales

						if (selectedSales[0].toString ().length () > 0) {

							// click the edit button

							editButton.doClick ();

						}

					}

				}
			} );

			// create a scroll pane

			JScrollPane listPane = new JScrollPane (salesJList);
			// This preferred size shapes the dialog's packed size in showSalesList.
			listPane.setPreferredSize (new Dimension (350, 400));

			// return the pane

			return listPane;

		}

		/**
		 * Re-reads every record on a new connection. If loading fails, the exception is printed
		 * and the list is rebuilt from the old salesList contents. Unlike buildListPane, an empty
		 * result adds no blank entry.
		 */
		private void reloadSales ()
		{

			try {

				Connection conn = DatabaseManager.getConnection ();

				salesList = ReferenceType.loadAll (conn, false);

				conn.close ();

			} catch (DatabaseException e) {

				e.printStackTrace ();

			} catch (SQLException e) {

				e.printStackTrace ();

			}

			// The same Vector is cleared and refilled. setListData then installs it again so the
			// JList shows the new contents.
			listModel.clear ();

			for (ReferenceType sales : salesList) {

				sales.setListMode (true);
				listModel.add (sales);

			}

			salesJList.setListData (listModel);

			// repaint the list

			this.repaint ();

		}

		// ***********************************************************************************************
		// Constructor(s)
		// ***********************************************************************************************

		private SalesListPanel (JFrame owner, ArrayList<ReferenceType> salesList)
		{

			// save reference

			this.owner = owner;
			this.salesList = salesList;
			// -1 marks "no selection" until the selection listener first runs.
			selectedIndex = -1;

			// create buttons

			editButton = new JButton (ImageLoader.getIcon ("images/writeDocument24.png"));

		}

	}

	/**
	 * The dialog used to create or edit a sales entry.
	 * 
	 */

	class SalesEditDialog extends JDialog
	{

		// sales properties

		private JFrame owner;
		private Messages messages;

		/**
		 * Set to true only by save after the name passes validation. Cancel and Esc set it back to
		 * false.
		 */
		private boolean confirmed;

		/**
		 * Starts as the name of the record given to the constructor and is replaced by the trimmed
		 * field text when save succeeds.
		 */
		private String salesName;

		private boolean defaultSelected;

		// user interface

		private JTextField nameField;
		private JCheckBox defaultCheckBox;

		// dialog listeners

		private ActionListener saveListener = new ActionListener ()
		{
			public void actionPerformed (ActionEvent event)
			{
				save ();
			}
		};

		private ActionListener cancelListener = new ActionListener ()
		{
			public void actionPerformed (ActionEvent event)
			{
				dispose ();
				// dispose returns control to the caller, which then reads isConfirmed and sees
				// false.
				confirmed = false;
			}
		};

		// ***********************************************************************************************
		// Methods
		// ***********************************************************************************************

		public void showEditor ()
		{

			// set the title

			setTitle (messages.getString("salesFrame.salesList"));

			// create a panel

			JPanel editPanel = new JPanel (new FormLayout2 ());
			editPanel
			.setBorder (BorderFactory.createEmptyBorder (10, 10, 10, 10));

			// the sales

			editPanel.add (new JLabel (messages.getString("salesFrame.sales")));

			// The field starts with the name of the ReferenceType passed to the constructor.
			nameField = new JTextField (20);
			// The field is created inside showEditor, so calling save before showEditor would find
			// nameField unset.
			nameField.setText (salesName);
			editPanel.add (nameField);

			// blank

			editPanel.add (new JLabel (""));

			// the default checkbox

			defaultCheckBox = new JCheckBox (messages
					.getString("ccFrame.default"));

			if (defaultSelected) {

				defaultCheckBox.setSelected (true);

			}
			editPanel.add (defaultCheckBox);

			// add the panels

			getContentPane ().add (editPanel, BorderLayout.CENTER);
			// The form fills the centre and the save and cancel buttons sit in the south.
			getContentPane ().add (buildButtons (), BorderLayout.SOUTH);

			// set properties

			this.pack ();
			this.setResizable (false);
			// As in showSalesList, this position is replaced by the setLocationRelativeTo call
			// below.
			this.setLocation (owner.getToolkit ().getScreenSize ().width / 2
					- owner.getWidth () / 2, owner.getToolkit ()
					.getScreenSize ().height
					/ 2 - owner.getHeight () / 2);

			// center on the owner frame

			this.setLocationRelativeTo (owner);

			// display the dialog

			this.setVisible (true);

		}

		/**
		 * Save and cancel sit side by side in a 1x2 grid with 5-pixel gaps.
		 */
		private JPanel buildButtons ()
		{

			// create a panel

			JPanel buttonPanel = new JPanel ();

			// create a panel

			JPanel buttonPanel2 = new JPanel (new GridLayout (1, 2, 5, 5));

			// create buttons

			JButton okButton = new JButton (messages
					.getString("button.save"));
			okButton.setIcon (ImageLoader.getIcon ("images/ok16.png"));
			okButton.addActionListener (saveListener);

			JButton cancelButton = new JButton (messages
					.getString("button.cancel"));
			cancelButton.setIcon (ImageLoader.getIcon ("images/cancel16.png"));
			cancelButton.addActionListener (cancelListener);

			// add buttons

			buttonPanel2.add(okButton);
			buttonPanel2.add(cancelButton);

			// add button panel to sub panels

			buttonPanel.add(buttonPanel2);

			// return the panel

			return buttonPanel;

		}

		public boolean isConfirmed ()
		{

			return confirmed;

		}

		/**
		 * A name that is empty or whitespace only (for example "   " trims to length 0) shows a
		 * message and keeps the dialog open with confirmed false.
		 */
		private void save ()
		{

			if (nameField.getText ().trim ().length () == 0) {

				String[] message = { messages.getString("salesFrame.salesRequired") };
				MessageDialog dialog = new MessageDialog (
						owner,
						messages,
						messages.getString("salesFrame.sales"),
						messages.getString("salesFrame.sales"),
						message,
						null,
						ImageLoader.getIcon ("images/info32.png"));
				dialog.setVisible (true);
				confirmed = false;

			} else {

				try {

					// The name and flag are stored only here, so the getters return the
					// constructor's values unless save succeeded.
					salesName = nameField.getText ().trim ();
					defaultSelected = defaultCheckBox.isSelected();

					confirmed = true;

					// close the dialog

					this.dispose ();

				} catch (Exception e) {

					// An exception here is only printed. If it happens before confirmed is set,
					// the dialog stays open and unconfirmed.
					e.printStackTrace ();

				}

			}

		}

		/**
		 * Callers should read this only after isConfirmed returns true. Otherwise it still holds
		 * the starting name.
		 */
		public String getSalesName ()
		{

			return salesName;

		}

		public boolean isDefaultSelected ()
		{

			return this.defaultSelected;

		}

		// ***********************************************************************************************
		// Constructor(s)
		// ***********************************************************************************************

		/**
		 *
		 * Creates a new instance of the dialog for a new sales entry.
		 *
		 */

		public SalesEditDialog (JFrame owner, Messages messages)
		{

			// A fresh ReferenceType only supplies the initial name and default flag. Nothing is saved by
			// this dialog.
			this (owner, messages, new ReferenceType ());

		}

		/**
		 *
		 * Creates a new instance of the dialog for an existing sales entry.
		 *
		 */

		private SalesEditDialog (JFrame owner, Messages messages, ReferenceType sales)
		{

			// call super

			super (owner, "", true);

			// set up Esc key to close the dialog

			JRootPane rootPane = this.getRootPane ();
			// Esc clears confirmed before disposing, so closing with Esc counts as a cancel.
			rootPane.getInputMap (JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
			.put (KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0), "escape");
			rootPane.getActionMap ().put ("escape", new AbstractAction ()
			{
				@Override
				public void actionPerformed (ActionEvent event)
				{
					confirmed = false;
					dispose ();
				}
			} );

			// set the dialog state

			this.confirmed = false;

			// save reference

			this.owner = owner;
			this.messages = messages;

			// set the sales properties

			this.salesName = sales.getName ();
			// The default flag is copied from the given record so the checkbox starts in the
			// matching state in showEditor.
			this.defaultSelected = sales.isDefault ();

		}

	}

}
