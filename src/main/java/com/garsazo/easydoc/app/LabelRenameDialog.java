/*
 * Lets the user rename the display names of one kind of document label in a modal dialog.
 * buildAndShow loads the labels twice, into labels and otherLabels, and builds a JGoodies form
 * with one text field per label. It saves the whole labels list to the database on every
 * keystroke. Save then only marks the dialog saved and confirms. Cancel, Escape and the close box
 * write otherLabels back. The constructor disables the parent MainFrame and both exits re-enable
 * it, so callers construct, call buildAndShow, then may read isSaved.
 */
package com.garsazo.easydoc.app;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.LimitedLengthDocument;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.model.DocLabel;

public class LabelRenameDialog extends JDialog
{
	/**
	 * The two values passed to saveLabels to choose a list: true selects labels and false selects
	 * otherLabels.
	 */
	private boolean mainListFlag = true;
	private boolean otherListFlag = false;
	
	private JFrame parentFrame = null;
	private com.garsazo.easydoc.util.Messages messages = null;
	/**
	 * Kind passed to DocLabel.loadAll; the constructor assigns the same value again.
	 */
	private String labelKind = "hed";
	private boolean saved = false;
	
	/**
	 * Wildcard lists that loadAll fills with DocLabel objects; they are cast to
	 * ArrayList<DocLabel> where iterated.
	 */
	private ArrayList<?> labels = new ArrayList<Object>();
	private ArrayList<?> otherLabels = new ArrayList<Object>();
	
	public LabelRenameDialog(JFrame parent, com.garsazo.easydoc.util.Messages messages)
	{
		super(parent, "", true);		
		
		// the window's close button, the ESCape key and the cancel button call
		// the same action.
		JRootPane rootPane = LabelRenameDialog.this.getRootPane();
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(keyStroke, "escape");

		rootPane.getActionMap().put("escape", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancel();
			}
		});
			
		// The parent must be a MainFrame. It stays disabled until save or cancel runs.
		parentFrame = parent;
		((MainFrame)parentFrame).setEnabled(false);
		this.messages = messages;
		this.labelKind = "hed";
	} // constructor
	
	public void buildAndShow()
	{
		setIconImages(DateUtils.getIconImages());
		
		setTitle(messages.translate("labelFrame.docLabel"));
		// Wait cursor while labels load and the form is built; it is reset after the panels are
		// added.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(closeListener);
		
		java.sql.Connection conn;
		
		labels = new ArrayList<Object>();

		// A caught failure leaves any list not yet loaded as it was. With labels empty, the form
		// has only its header rows.
		try
		{
			conn = DatabaseManager.connectDefault();
			labels = DocLabel.loadAll(conn, this.labelKind);
			// The second load fills otherLabels, the list cancel writes back; the text fields edit
			// only entries of labels.
			otherLabels = DocLabel.loadAll(conn, this.labelKind);
			conn.close();
		}
		catch (SQLException e)
		{
		}
		catch (DatabaseException e)
		{
			e.printStackTrace();
		}		
				
		StringBuffer rows = new StringBuffer();
		// Four auto-height rows and a 3dlu gap, then one 14dlu row per label. For example, 3
		// labels give p, p, p, p, 3dlu, 14dlu, 14dlu, 14dlu.
		rows.append("p, p, p, p, 3dlu");
		
		for(int i = 0; i < labels.size(); i++)
		{
			rows.append(", 14dlu");
		} // for
		
		final FormLayout layout = new FormLayout
		(
			"60dlu, 30dlu, pref, 30dlu",          // columns
			rows.toString()
		);
		
		final PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();

		final CellConstraints cc = new CellConstraints();
		// r is the next form row. The heading takes row 1, rows 2 and 3 stay empty, the captions
		// take row 4, the gap is row 5 and the first label is row 6, which matches the row spec.
		int r = 1;

		JLabel label1 = com.garsazo.easydoc.model.LabelFactory.createLabel("textMesg.label");
		
		builder.add(label1, cc.xyw(1, r++, 4));
		
		r++;
		r++;

		builder.addLabel("<html><u>" + messages.translate("labelFrame.label") + "</u></html>", cc.xy(1, r));
		builder.addLabel("<html><u>" + messages.translate("labelFrame.renameTo") + "</u></html>", cc.xy(3, r++));
		
		r++;
		
		for(final DocLabel label : (ArrayList<DocLabel>)labels)
		{			
			builder.addLabel(label.getName(), cc.xy(1, r));
			
			// Each field gets its own LimitedLengthDocument built with 100.
			LimitedLengthDocument document = new LimitedLengthDocument(100);
			final JTextField textField = new JTextField(document, "", 15);
			
			// The text is set before the listener is attached, so filling the field does not
			// trigger a save.
			textField.setText(label.getDisplayName());
			
			textField.getDocument().addDocumentListener(
				new DocumentListener()
				{
					// Each insert or removal copies the full field text into the label and
					// rewrites every label in the main list over a new connection.
					public void insertUpdate(DocumentEvent e)
					{
						label.setDisplayName(textField.getText());
						
						saveLabels(mainListFlag);
					}
					
					public void removeUpdate(DocumentEvent e)
					{
						label.setDisplayName(textField.getText());
						
						saveLabels(mainListFlag);
					}
					
					// Attribute changes do not alter the text, so they are ignored.
					public void changedUpdate(DocumentEvent e)
					{
					}
				}
			);
			
			builder.add(textField, cc.xy(3, r++));
		} // for
		
		getContentPane().add(new JScrollPane(builder.getPanel()), BorderLayout.CENTER);
		getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);

		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		pack();
		
		// Widens the packed size by 20, then caps the width at screen width minus 20 and the
		// height at screen height minus 30. On a 1280-wide screen, a packed width of 1300 becomes
		// 1320 and is cut to 1260.
		int nWidth = getWidth() + 20;
		int nHeight = getHeight();
		
		if(nWidth > ((int)Toolkit.getDefaultToolkit().getScreenSize().width - 20))
		{
			nWidth = (int)Toolkit.getDefaultToolkit().getScreenSize().width - 20;
		} // if
		
		if(nHeight > ((int)Toolkit.getDefaultToolkit().getScreenSize().height - 30))
		{
			nHeight = (int)Toolkit.getDefaultToolkit().getScreenSize().height - 30;
		} // if
		
		setBounds(0, 0, nWidth, nHeight);

		setResizable(false);
		setLocation((int)parentFrame.getToolkit().getScreenSize().width / 2 - (parentFrame.getWidth()/2), (int)parentFrame.getToolkit().getScreenSize().height / 2 - (parentFrame.getHeight()/2));
		setLocationRelativeTo(parentFrame);
		// The dialog is modal, so this call blocks until save or cancel disposes it.
		setVisible(true);
		repaint();
	} // buildAndShow
	
	private JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		
		JPanel panel = new JPanel(new GridLayout(1, 2, 5, 5));
		
		JButton saveButton = new JButton(messages.translate("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(saveListener);
		panel.add(saveButton);
		
		JButton cancelButton = new JButton(messages.translate("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelListener);
		panel.add(cancelButton);
		
		buttonPanel.add(panel);
		
		return buttonPanel;		
	} // createButtonPanel
	
	public boolean isSaved()
	{
		return saved;
	} // isSaved
	
	/**
	 * Edits are already in the database, so this only sets saved, shows a confirmation, closes and
	 * re-enables the parent.
	 */
	ActionListener saveListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent event)
		{
			saved = true;
		
			String mesgStr[] = new String[1];

			mesgStr[0] = messages.translate("ccFrame.settingsUpdated");

			MessageDialog dialog = new MessageDialog
			(
				LabelRenameDialog.this,
				messages,
				messages.translate("menu.settings"),
				messages.translate("menu.settings"),
				mesgStr,
				null,
				ImageLoader.loadIcon("images/info32.png")
			);
			dialog.setVisible(true);

			dispose();
			
			((MainFrame)parentFrame).setEnabled(true);
			((MainFrame)parentFrame).requestFocus();
		} // actionPerformed
	}; // saveListener
	
	/**
	 * listFlag is compared by value: true writes labels and false writes otherLabels. All labels
	 * in that list are saved, followed by one commit. Any exception is only printed, and the
	 * caller gets no signal.
	 */
	private void saveLabels(boolean listFlag)
	{
		try
		{
			Connection conn = DatabaseManager.connectDefault();
			
			if(listFlag == mainListFlag)
			{
				for(DocLabel label : (ArrayList<DocLabel>)labels)
				{
					label.save(conn);
				} // for
			}
			else if(listFlag == otherListFlag)
			{
				for(DocLabel label : (ArrayList<DocLabel>)otherLabels)
				{
					label.save(conn);
				} // for				
			} // if
			
			conn.commit();
			conn.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		} // try
	} // saveLabels
	
	/**
	 * Required because the default close operation is DO_NOTHING_ON_CLOSE; without it, the close
	 * box would not close the dialog.
	 */
	protected WindowListener closeListener = new WindowAdapter()
	{
		public void windowClosing(WindowEvent e)
		{
			cancel();
		} // windowClosing
	}; // windowListener
	
	ActionListener cancelListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent event)
		{
			cancel();
		} // actionPerformed
	}; // cancelListener
	
	private void cancel()
	{
		// write back the labels as loaded, undoing the edits saved while typing
		saveLabels(otherListFlag);

		// Keeps isSaved false after any cancel path.
		saved = false;
		
		dispose();
		
		((MainFrame)parentFrame).setEnabled(true);
		((MainFrame)parentFrame).requestFocus();
	} // cancel
	
} // class LabelRenameDialog
