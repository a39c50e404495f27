/*
 * Modal dialog that asks for a document number, prefilled with the value passed in. showDialog
 * builds two prompt labels, a text field and OK/Cancel buttons, then blocks until the dialog
 * closes; callers then check isConfirmed and read getNumber. OK closes the dialog only when the
 * field holds more than whitespace; otherwise a message is shown and the dialog stays open. Cancel
 * and Escape close it unconfirmed.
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

import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public class DocumentNumberDialog extends JDialog {
	
	private JFrame owner;
	private Messages messages;
	/**
	 * Created in showDialog, so getNumber throws a NullPointerException before showDialog has run;
	 * after disposal it still returns the last text entered.
	 */
	private JTextField numberField;
	/**
	 * Set true only by validateAndClose, and only for a non-blank number.
	 */
	private boolean confirmed;
	private String initialNumber;


	public DocumentNumberDialog( JFrame owner, Messages messages, String initialNumber ) {
		// Modal, so setVisible in showDialog blocks until dispose. Escape is bound on the root
		// pane so it cancels from any focused child.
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
		this.initialNumber = initialNumber;
	}
	
	/**
	 * The two translated prompt lines sit above a 30-column text field in a vertical stack.
	 */
	public void showDialog() {
		setTitle( messages.translate( "documentFrame.number" ) );

		JPanel radioPanel = new JPanel();
		radioPanel.setLayout( new BoxLayout( radioPanel, BoxLayout.PAGE_AXIS ) );
		radioPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
		radioPanel.add( new JLabel( messages.translate( "documentFrame.inputNumber1" ) ) );
		radioPanel.add( new JLabel( messages.translate( "documentFrame.inputNumber2" ) ) );
		JPanel tablePanel = new JPanel();
		tablePanel.setBorder( BorderFactory.createEmptyBorder( 3, 3, 3, 3 ) );

		numberField = new JTextField( 30 );
		numberField.setText( initialNumber );
		tablePanel.add( numberField );
		radioPanel.add( tablePanel );
		getContentPane().add( radioPanel, BorderLayout.CENTER );
		getContentPane().add( createButtonPanel(), BorderLayout.SOUTH );
		pack();
		setResizable( false );
		setLocation( owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
				owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2 );
		// Centers the dialog on the owner, replacing the position set just before.
		setLocationRelativeTo( owner );
		setVisible( true );
	}

	private JPanel createButtonPanel() {
		JPanel jPanel = new JPanel();
		JPanel jPanel1 = new JPanel( new GridLayout( 1, 2, 5, 5 ) );
		JButton okButton = new JButton( messages.translate( "button.ok" ) );
		okButton.setIcon( ImageLoader.loadIcon( "images/ok16.png" ) );
		okButton.addActionListener(okAction);
		jPanel1.add( okButton );
		JButton cancelButton = new JButton( messages.translate( "button.cancel" ) );
		cancelButton.setIcon( ImageLoader.loadIcon( "images/cancel16.png" ) );
		cancelButton.addActionListener(cancelAction);
		jPanel1.add( cancelButton );
		jPanel.add( jPanel1 );
		return jPanel;
	}
	
	ActionListener okAction = new ActionListener() {
		public void actionPerformed( ActionEvent e ) {
			validateAndClose();
		}
	};

	ActionListener cancelAction = new ActionListener() {
		public void actionPerformed( ActionEvent e ) {
			confirmed = false;
			dispose();
		}
	};

	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * The blank check uses trim, so "  " counts as empty, but getNumber returns the text
	 * untrimmed, leading or trailing spaces included.
	 */
	private void validateAndClose() {
		if ( getNumber().trim().length() == 0 ) {
			String[] msg1 = { messages.translate( "documentFrame.numberRequire" ) };
			com.garsazo.easydoc.util.ConfigStore.showMessage( owner, messages
					.translate( "documentFrame.number" ), messages.translate( "documentFrame.number" ),
					msg1, null );
			return;
		} else {
			try {
				confirmed = true;
				dispose();
			} catch ( Exception err ) {
				err.printStackTrace();
			}
		}
	}
	
	public String getNumber() {
		return numberField.getText();
	}
}
