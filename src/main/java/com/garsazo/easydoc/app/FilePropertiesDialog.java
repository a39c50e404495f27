package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Timestamp;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Dialog to display a file's properties.
 */
public final class FilePropertiesDialog extends JDialog
{
	/** Reference to owning frame. */
	private JFrame parent;

	/** Multiple langauge support */
	private Messages context;

	/** Action listener for the Close button */
	private ActionListener closeListener;

	/** Selected file to display properties. */
	private File file;
	
	/**
	 * Constructor. 
	 */
	public FilePropertiesDialog(JFrame parent, Messages context, File file)
	{
		// Modal dialog with an empty title; display() sets the real title.
		super(parent,"",true);

		/*
		INPUT MAP DEFINE WHICH KEY-STROKE INITIATES WHICH ACTION MAP
		ACTION MAP DEFINES WHAT ACTION TO EXECUTE
		*/
		JRootPane rp = this.getRootPane();
		// Escape is bound on the root pane for WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it closes
		// the dialog whichever child has focus.
		InputMap inputMap = rp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke keyStroke2 = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);

		inputMap.put(keyStroke2,"escape");
		ActionMap actionMap = rp.getActionMap();
		actionMap.put("escape",new CloseDialogKeyAction(this));
		this.closeListener = new CloseDialogListener6(this);
	
		this.parent = parent;
		this.context = context;
		this.file = file;
	}

	/**
	 * Initialize controls and display the dialog. The layout
	 * is FormLayout (two columns), containing the following fields:
	 * <p>
	 * Type of file
	 * Filename
	 * Location
	 * Size and last modified time (for non-empty files)
	 * <p>
	 * And finally the Close button.
	 */
	public final void display()
	{
		this.setTitle(this.context.translate("propertiesFrame.properties"));

		// LAYOUT WITH 2 COLUMNS
		JPanel basicPanel = new JPanel(new FormLayout2());
		
		// The type label comes from the DocumentRecord matched by the file's extension, translated
		// through its source field.
		DocumentRecord docRecord = DocumentRecord.findByExt(DateUtils.getExtension(file));
		String typeName = this.context.translate(docRecord.getSourceField());
		
		basicPanel.add(new JLabel(this.context.translate("propertiesFrame.type") + " : "));
		basicPanel.add(new JLabel(typeName));
		basicPanel.add(new JLabel(this.context.translate("propertiesFrame.rawFilename") + " : "));
		basicPanel.add(new JLabel(file.getName()));
		basicPanel.add(new JLabel(this.context.translate("propertiesFrame.location") + " : "));
		basicPanel.add(new JLabel(file.getParent()));
		// File.length() is 0 both for empty files and for files that do not exist, so neither
		// shows size or modified time.
		if (file.length() > 0)
		{
			basicPanel.add(new JLabel(this.context.translate("propertiesFrame.size") + " : "));
			basicPanel.add(new JLabel(file.length() + " " + this.context.translate("propertiesFrame.bytes")));
			basicPanel.add(new JLabel(this.context.translate("propertiesFrame.lastModified") + " : "));
			// Timestamp.toString ends in fractional seconds. Cutting at the '.' drops them, e.g.
			// "12:30:05.0" becomes "12:30:05".
			basicPanel.add(new JLabel(new Timestamp(file.lastModified()).toString().substring(0,
				new Timestamp(file.lastModified()).toString().indexOf("."))));
		}

		this.getContentPane().add(CustomFieldDao.wrapComponent(basicPanel), BorderLayout.CENTER);

		JButton close = new JButton(this.context.translate("button.close"));
		close.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		close.addActionListener(this.closeListener);
		this.getContentPane().add(CustomFieldDao.createButtonPanel(close), BorderLayout.SOUTH);	

		this.pack();
		this.setResizable(false);
		this.setLocation(
			this.parent.getToolkit().getScreenSize().width / 2 - this.parent.getWidth() / 2,
			this.parent.getToolkit().getScreenSize().height / 2 - this.parent.getHeight() / 2);
		// Centres the dialog over the parent, replacing the position set just above.
		this.setLocationRelativeTo(this.parent);
		// The dialog is modal, so this call blocks until it is disposed.
		this.setVisible(true);
	}
}
