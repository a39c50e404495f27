/*
 * Modal dialog that asks where to save one or more files and reports the answer through
 * isConfirmed() and getFileName(). The constructor takes the first file as the reference for the
 * extension and sets multipleFiles when more than one file is given. showDialog() then builds the
 * layout and blocks until the dialog closes. The browse, save, cancel and Escape handlers all work
 * on this dialog's package-visible fields: BrowseButtonListener fills fileNameField, and the save,
 * cancel and Escape handlers set confirmed.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public final class SaveAsDialog extends JDialog
{
	JFrame owner;
	Messages messages;
	/**
	 * Recreated as a read-only field in showDialog(); it holds the chosen path, which is a folder
	 * in multiple-file mode.
	 */
	JTextField fileNameField;
	File file;
	/**
	 * True when more than one file was given; it switches browsing to folder selection and stops
	 * getFileName() from appending an extension.
	 */
	boolean multipleFiles;
	/**
	 * Set true only by Save when the name field is non-blank; it stays false on Cancel, Escape or
	 * any other close.
	 */
	boolean confirmed;
	
	private ActionListener saveListener, cancelListener;
	
	/**
	 * files must hold at least one element; an empty array throws ArrayIndexOutOfBoundsException
	 * at files[0].
	 */
	public SaveAsDialog(JFrame owner, Messages messages, File[] files)
	{
		super(owner, "", true);
		
		JRootPane rootPane = getRootPane();
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work while any child, such as a button,
		// has focus.
		InputMap iMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap aMap = rootPane.getActionMap();
		aMap.put("escape", new EscapeKeyAction7(this));
		
		fileNameField = new JTextField(20);
		
		confirmed = false;
		saveListener = new SaveButtonListener2(this);
		cancelListener = new CancelButtonListener6(this);
		
		this.owner = owner;
		this.messages = messages;
		file = files[0];
		if(files.length > 1)
			multipleFiles = true;
		else
			multipleFiles = false;
	}
	
	public final void showDialog()
	{
		setTitle(messages.translate("saveAsFrame.saveAsFile"));
		
		JPanel encompass = new JPanel();
		encompass.setLayout(new BoxLayout(encompass, BoxLayout.PAGE_AXIS));
		
		if(multipleFiles == true)
			encompass.add(AppUtils.createMessagePanel("textMesg.multiSaveAs"));
		else
			encompass.add(AppUtils.createMessagePanel("textMesg.saveAs"));
		
		JPanel selectFilePanel = new JPanel(new FormLayout2());
		selectFilePanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
		selectFilePanel.add(new JLabel(messages.translate("saveAsFrame.saveAs")));
		JPanel fileNamePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		fileNameField = new JTextField(20);
		fileNameField.setEditable(false);
		fileNamePanel.add(fileNameField);
		JButton browseButton = new JButton(ImageLoader.loadIcon("images/folder16.png"));
		browseButton.setToolTipText(messages.translate("tip.clickToOpen"));
		browseButton.setText(messages.translate("button.browse"));
		browseButton.setSize(20,20);
		browseButton.setMargin(new Insets(0,5,0,5));
		browseButton.setBorderPainted(true);
		browseButton.addActionListener(new BrowseButtonListener(this));
		fileNamePanel.add(browseButton);
		selectFilePanel.add(fileNamePanel);
		encompass.add(selectFilePanel);
		getContentPane().add(encompass, BorderLayout.CENTER);
		
		Container contentPane = getContentPane();
		JButton saveButton = new JButton(messages.translate("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(saveListener);
		JButton cancelButton = new JButton(messages.translate("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelListener);
		contentPane.add(CustomFieldDao.createButtonPanel(saveButton, cancelButton), BorderLayout.SOUTH);
		
		pack();  //calculate width & height for frame, based on contained components
		setResizable(false);
		// The later setLocationRelativeTo(owner) call replaces this location and centers the
		// dialog on its owner.
		setLocation(owner.getToolkit().getScreenSize().width/2 - owner.getWidth()/2, owner.getToolkit().getScreenSize().height/2 - owner.getHeight()/2);
		
		setLocationRelativeTo(owner);
		
		// Modal, so this call returns only once the dialog is closed; confirmed then holds the
		// outcome.
		setVisible(true);
	}
	
	public final boolean isConfirmed()
	{
		return confirmed;
	}
	
	public final String getFileName()
	{
		String name = fileNameField.getText().trim();
		// Appends the extension when the text lacks it, for example extension pdf and text
		// /docs/out gives /docs/out.pdf; in multiple-file mode the folder path is returned as
		// shown.
		if(multipleFiles != true && name.indexOf("." + DateUtils.getFileExtension(file).toLowerCase()) < 0)
			name = name + "." + DateUtils.getFileExtension(file).toLowerCase();
		return name;
	}
}
