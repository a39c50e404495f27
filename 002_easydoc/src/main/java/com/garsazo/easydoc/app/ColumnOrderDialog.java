/*
 * Modal dialog that lets the user reorder the stored column settings of one report. showDialog
 * loads the report's DocumentCodes and its Setting list from the database, copies the settings
 * into a Vector that backs a JList, and tracks the current selection in a field. Each of the up
 * and down buttons opens a connection, asks Setting.updateRevision to shift the selected setting's
 * revision by one, commits, and then reloads the whole list from the database so the display
 * follows the stored order. Leaving through the button marks the dialog confirmed and clears the
 * Session; Escape closes it unconfirmed.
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
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.model.DocumentCodes;
import com.garsazo.easydoc.model.LabelFactory;
import com.garsazo.easydoc.model.Session;
import com.garsazo.easydoc.model.Setting;

/**
 * A dialog which shows a list of header columns to
 * order.
 */
public class ColumnOrderDialog extends JDialog {
	
	private JFrame owner;
	private Messages messages;
	/**
	 * Shared by the selection listener and both move buttons; its selected index is used to
	 * restore the selection after a reload.
	 */
	private final JList columnList = new JList();
	private boolean confirmed;
	private DocumentCodes document;
	/**
	 * Kept in step with the list selection by the listener in showDialog; it stays null until a
	 * row is selected, and while null both move buttons do nothing.
	 */
	private Setting selectedColumn;
	/**
	 * Backing data of columnList; reloadColumns clears and refills this same Vector before handing
	 * it back to the list.
	 */
	private Vector<Setting> columnItems = new Vector<Setting>();
	/**
	 * Settings as returned by Setting.loadSettings for reportName, copied into columnItems for
	 * display.
	 */
	private ArrayList<Setting> orderedColumns = new ArrayList<Setting>();

	private String reportName;

	/**
	 * Constructor.
	 */
	public ColumnOrderDialog (JFrame owner, Messages messages, String reportName) {
		// Modal, so the setVisible call in showDialog blocks until the dialog is disposed. Escape
		// is bound at root-pane level so it closes the dialog from any focused child and leaves
		// confirmed false.
		super( owner, "", true );
		JRootPane rootPane = getRootPane();
		rootPane.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put(
				KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), "escape" );
		rootPane.getActionMap().put( "escape", new AbstractAction() {
			public void actionPerformed( ActionEvent ae ) {
				confirmed = false;
				dispose();
			}
		} );
		confirmed = false;
		this.owner = owner;
		this.messages = messages;
		this.reportName = reportName;
	}

	/**
	 * The UI is assembled here rather than in the constructor, so nothing is shown until this is
	 * called.
	 */
	public void showDialog () {
		// Session is cleared before loading and again by okAction when the dialog closes.
		Session.clear();
		document = new DocumentCodes();
		this.orderedColumns = new ArrayList<Setting>();
		// If the connection or either load throws, the dialog still opens, with the empty column
		// list created just above.
		try {
			Connection con = DatabaseManager.getConnection();
			document.setCode(reportName);
			document.load(con);
			orderedColumns = Setting.loadSettings(con, reportName);
			con.close();
		} catch ( DatabaseException de ) {
		} catch (SQLException se ) {
		}

		setTitle( messages.getString( "columnOrderFrame.columnOrder" ) + " - " + document.getName() );

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout( new BoxLayout( centerPanel, BoxLayout.PAGE_AXIS ) );
		centerPanel.setBorder( new EmptyBorder( 8, 10, 10, 10 ) );
		JLabel messageLabel = LabelFactory.createMessageLabel( "textMesg.columnOrder" );
		centerPanel.add( messageLabel );

		JPanel mainPanel = new JPanel( new FormLayout2() );
		mainPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		JLabel headerLabel = new JLabel( "<html><b><u><span style='font-family:arial'>" +
				document.getName() + "</span></u></b></html>" );
		mainPanel.add( headerLabel );

		JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.TRAILING ) );
		final JButton moveUpBtn = new JButton( ImageLoader.getIcon( "images/arrowUp24.png" ) );
		moveUpBtn.setToolTipText( messages.getString( "tip.upColumn" ) );
		moveUpBtn.setSize( 20, 20 );
		moveUpBtn.setMargin( new Insets( 0, 0, 0, 0 ) );
		moveUpBtn.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				try {
					Connection con = DatabaseManager.getConnection();
					// Revision 0 cannot move further up, and fixed settings are never moved. The
					// bounds checks treat revision as a 0-based position: with 5 columns, a
					// setting at revision 3 is sent to 2.
					if ( selectedColumn != null && selectedColumn.getRevision() != 0 &&
							!selectedColumn.isFixed() ) {
						int i = columnList.getSelectedIndex();
						boolean ok = Setting.updateRevision( con, reportName, 
								selectedColumn.getRevision(), selectedColumn.getRevision() - 1 );
						// Committed whether or not updateRevision reports success; only a
						// successful update triggers the reload.
						con.commit();
						if ( ok ) {
							reloadColumns();
							// Replacing the list data during the reload resets the selection, so
							// the moved row is selected again at its new index, which also
							// refreshes selectedColumn through the listener.
							columnList.setSelectedIndex( i - 1 );
						}
					}
					con.close();
				} catch( SQLException sqle ) {
				} catch( DatabaseException dbe ) {}
			}
		});
		buttonPanel.add( moveUpBtn );

		final JButton moveDownBtn = new JButton( ImageLoader.getIcon( "images/arrowDown24.png" ) );
		moveDownBtn.setToolTipText( messages.getString( "tip.downColumn" ) );
		moveDownBtn.setSize( 20, 20 );
		moveDownBtn.setMargin( new Insets( 0, 0, 0, 0 ) );
		moveDownBtn.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				try {
					Connection con = DatabaseManager.getConnection();
					// The last position is size - 1: with 5 columns, revision 4 cannot move down,
					// while revision 2 is moved to 3.
					if ( selectedColumn != null &&
							selectedColumn.getRevision() != columnItems.size() - 1 &&
							!selectedColumn.isFixed() ) {
						int i = columnList.getSelectedIndex();
						boolean ok = Setting.updateRevision( con, reportName, 
								selectedColumn.getRevision(), selectedColumn.getRevision() + 1 );
						con.commit();
						if ( ok ) {
							reloadColumns();
							columnList.setSelectedIndex( i + 1 );
						}
					}
					con.close();
				} catch( SQLException sqle ) {
				} catch( DatabaseException dbe ) {}
			}
		});
		buttonPanel.add( moveDownBtn );
		centerPanel.add( buttonPanel );

		columnItems = new Vector<Setting>();
		for ( Setting setting : orderedColumns ) {
			columnItems.add( setting );
		}
		DataTipManager dataTipManager = DataTipManager.get();
		dataTipManager.register( columnList );
		columnList.setListData( columnItems );
		columnList.setFixedCellWidth( 300 );
		columnList.setBackground( Color.WHITE );
		columnList.addListSelectionListener( new ListSelectionListener() {
			public void valueChanged( ListSelectionEvent e ) {
				selectedColumn = ( Setting ) columnList.getSelectedValue();
			}
		});

		JScrollPane mainScrollPane = new JScrollPane( columnList );
		mainScrollPane.setPreferredSize( new Dimension( 350, 400 ) );
		centerPanel.add( mainScrollPane );

		JScrollPane panelScrollPane = new JScrollPane( centerPanel );
		getContentPane().add( panelScrollPane, BorderLayout.CENTER);
		getContentPane().add( createButtonPanel(), BorderLayout.SOUTH );
		pack();

		// Widens the packed size by 20 pixels, then clamps it to the screen width less 20 and the
		// screen height less 30; for example, a 1400-pixel pack on a 1366-pixel-wide screen
		// becomes 1346.
		int width = getWidth() + 20;
		int height = getHeight();
		if ( width > Toolkit.getDefaultToolkit().getScreenSize().width - 20 )
			width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
		if ( height > ( Toolkit.getDefaultToolkit().getScreenSize().height - 30 ) )
			height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
		setBounds( 0, 0, width, height );

		setResizable( true );
		setLocation( owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
				owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2 );
		// Centers the dialog over the owner, replacing the coordinates set just before.
		setLocationRelativeTo( owner );
		setVisible( true );
	}

	/**
	 * Refills columnItems from the database after a move. If loading throws, orderedColumns keeps
	 * its previous contents, so the same entries are shown again.
	 */
	private void reloadColumns() {
		columnItems.clear();
		try {
			Connection con = DatabaseManager.getConnection();
			orderedColumns = Setting.loadSettings( con, reportName );
			con.close();
		} catch( SQLException sqle ) {
		} catch( DatabaseException dbe ) {}
		
		for ( Setting setting : orderedColumns ) {
			columnItems.add( setting );
		}
		columnList.setListData( columnItems );
		columnList.revalidate();
		repaint();
	}

	/**
	 * Only a close button is offered, and it uses okAction, so leaving through it marks the dialog
	 * confirmed.
	 */
	private JPanel createButtonPanel() {
		JPanel jPanel = new JPanel();
		JPanel jPanel1 = new JPanel( new GridLayout( 1, 2, 5, 5 ) );
		JButton closeButton = new JButton( messages.getString( "button.close" ) );
		closeButton.setIcon( ImageLoader.getIcon( "images/ok16.png" ) );
		closeButton.addActionListener( okAction );
		jPanel1.add( closeButton );
		jPanel.add( jPanel1 );
		return jPanel;
	}

	/**
	 * Clears the shared Session before disposing and sets confirmed, which isConfirmed reports
	 * after showDialog returns.
	 */
	ActionListener okAction = new ActionListener() {
		public void actionPerformed( ActionEvent e ) {
			clearSession();
			confirmed = true;
			dispose();
		}
	};

	ActionListener closeAction = new ActionListener() {
		public void actionPerformed( ActionEvent e ) {
			dispose();
			confirmed = false;
		}
	};

	public boolean isConfirmed() {
		return confirmed;
	}

	private void clearSession() {
		Session.clear();
	}
}
