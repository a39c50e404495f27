/*
 * Shows a modal dialog that asks where to save one file or, when several files are given, which
 * folder to save them into. The constructor records the first file and whether there are several,
 * and prepares the Escape, Save and Cancel handlers. showDialog builds the form and blocks until
 * the dialog closes. The caller then reads isSaved and getPath. The path field is read-only, so
 * the browse button's file chooser is the only way to fill it; it also updates
 * MainLauncher.lastDirectory for the next chooser.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.util.ExtensionFileFilter;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.model.LabelFactory;

/**
 * Modal save-as form whose result is read through isSaved and getPath after showDialog returns.
 */
public class SaveAsDialog extends JDialog {

	private JFrame parentFrame;
	private Messages messages;
	private JTextField pathField;
	/**
	 * First of the files passed in; its extension decides the chooser filter and the suffix added
	 * to typed names.
	 */
	private File file;
	/**
	 * True when more than one file was passed in, which switches the chooser to folders and skips
	 * the extension suffix.
	 */
	private boolean multiple;
	/**
	 * Set to true only by the Save handler after a non-blank path; Escape and Cancel set it to
	 * false.
	 */
	private boolean saved;
	ActionListener saveAction;
	ActionListener cancelAction;

	/**
	 * argFiles must hold at least one element, because element 0 is read unconditionally.
	 */
	public SaveAsDialog(JFrame argFrame, Messages argMessages, File[] argFiles)
	{
		super(argFrame, "", true);
		
		JRootPane rootPane = this.getRootPane();
	    // Escape is bound for any focused child of the dialog, so it behaves like Cancel wherever
	    // the focus is.
	    rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
	    
	    rootPane.getActionMap().put("escape", new AbstractAction()
	      {
	        @Override
	        public void actionPerformed(ActionEvent e)
	        {
	          saved = false;
	          dispose();
	        }
	      });
		
		// Placeholder field; showDialog replaces it with the field that is actually shown, so
		// getPath only reflects a choice once showDialog has run.
		pathField = new JTextField(20);
		saved = false;
		saveAction = new ActionListener(){

			public void actionPerformed(ActionEvent e)
			{
				// A blank path keeps the dialog open and shows a notice instead of closing with
				// saved left false.
				if (pathField.getText().trim().length() == 0)
				{
					String[] msg = { messages.getString("saveAsFrame.saveAsName") };

					MessageDialog mOk = new MessageDialog(SaveAsDialog.this, messages, messages
							.getString("saveAsFrame.saveAsFile"), messages.getString("saveAsFrame.saveAsFile"),
							msg, null, ImageLoader.getIcon("images/info32.png"));
					mOk.setVisible(true);

					return;
				}
				
				dispose();
				saved = true;
			}
		};
		cancelAction = new ActionListener(){

			public void actionPerformed(ActionEvent e)
			{
				dispose();
				saved = false;
			}
		};
		
		parentFrame = argFrame;
		messages = argMessages;
		
		// Only the first file is kept; the others only count toward multiple.
		file = argFiles[0];
		
		if(argFiles.length > 1)
			multiple = true;
		else
			multiple = false;
	}

	public void showDialog()
	{
		this.setTitle(messages.getString("saveAsFrame.saveAsFile"));

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
		
		// The label text differs for saving several files into a folder and saving a single file.
		if(multiple)
			mainPanel.add(LabelFactory.createLabel("textMesg.multiSaveAs"));
		else
			mainPanel.add(LabelFactory.createLabel("textMesg.saveAs"));
		
		JPanel fileChooserPanel = new JPanel(new FormLayout2());
		fileChooserPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		fileChooserPanel.add(new JLabel(messages.getString("saveAsFrame.saveAs")));
		
		JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// Non-editable, so the text can only come from the browse button below.
		pathField = new JTextField(20);
		pathField.setEditable(false);
		filePanel.add(pathField);
		
		JButton browseLabel = new JButton(ImageLoader.getIcon("images/folder16.png"));
		browseLabel.setToolTipText(messages.getString("tip.clickToOpen"));
		browseLabel.setText(messages.getString("button.browse"));
		browseLabel.setSize(20, 20);
		browseLabel.setMargin(new Insets(0, 5, 0, 5));
		browseLabel.setBorderPainted(true);
		browseLabel.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					JFileChooser fileChooser = new JFileChooser();
					fileChooser.setCurrentDirectory(new File(MainLauncher.lastDirectory));
					
					// In multiple mode the user picks a destination folder; otherwise the user
					// picks a file restricted to the first file's extension.
					if(multiple)
					{
						fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						fileChooser.setApproveButtonText(messages.getString("button.select"));
					}
					else
					{
						fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
						
						ArrayList<String> ext = new ArrayList<String>();
						ext.add(DateUtils.getExtension(file).toLowerCase());
						
						ExtensionFileFilter fileFilter = new ExtensionFileFilter(ext, 
								"*." + DateUtils.getExtension(file).toLowerCase());
						
						// Falls back to the file's own name when the header cannot be read.
						File selFile = new File(file.getName());
						
						// the first part of the stored header is the original file name
						try
						{
							selFile = new File(FileOps.readHeader(file).split(":_:_:")[0]);
						}
						catch(IOException ex)
						{}
						
						fileChooser.setSelectedFile(selFile);
						
						fileChooser.setFileFilter(fileFilter);
						fileChooser.setApproveButtonText(messages.getString("button.save"));					
					}
	
					fileChooser.setDialogTitle(messages.getString("saveAsFrame.saveAsFile"));
					int retVal = fileChooser.showSaveDialog(parentFrame);
	
					if (retVal == JFileChooser.APPROVE_OPTION) {
						
						if(multiple)
						{
							String p = fileChooser.getSelectedFile().getAbsolutePath().trim();
							
							pathField.setText(p);
							
							// In multiple mode the chosen folder itself becomes the next starting
							// directory; in single mode its parent does.
							MainLauncher.lastDirectory = fileChooser.getSelectedFile().getAbsolutePath();
						}
						else
						{
							String p = fileChooser.getSelectedFile().getAbsolutePath().trim();
							
							// The extension is added when ".ext" appears nowhere in the path, not
							// only when the path fails to end with it. With extension pdf,
							// "report" becomes "report.pdf", while "a.pdf.bak" is left as it is.
							if(p.indexOf("." + DateUtils.getExtension(file).toLowerCase()) < 0)
								p += "." + DateUtils.getExtension(file).toLowerCase();
							
							pathField.setText(p);
							
							MainLauncher.lastDirectory = fileChooser.getSelectedFile().getParent();
						}
					}
				}
				catch(ArrayIndexOutOfBoundsException ex)
				{
					ThemeConflictNotifier.showThemeConflict(parentFrame, messages);
				}
		        
			}
		});
		filePanel.add(browseLabel);
		
		fileChooserPanel.add(filePanel);

		mainPanel.add(fileChooserPanel);
		
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		this.getContentPane().add(buildButtons(), BorderLayout.SOUTH);

		this.pack();
		this.setResizable(false);
		// The centred coordinates are replaced by the setLocationRelativeTo call that follows,
		// which sets the final position.
		this.setLocation(parentFrame.getToolkit().getScreenSize().width/2 -
				parentFrame.getWidth()/2, parentFrame.getToolkit().getScreenSize().height/2 - parentFrame.getHeight()/2);
		this.setLocationRelativeTo(parentFrame);
		// The dialog is modal, so this call blocks the caller until one of the handlers disposes
		// it.
		this.setVisible(true);
	}
	
	private JPanel buildButtons()
	{
		JPanel panel1 = new JPanel();
		
		JPanel panel2 = new JPanel(new GridLayout(1, 2, 5, 5));
		JButton saveButton = new JButton(messages.getString("button.save"));
		saveButton.setIcon(ImageLoader.getIcon("images/ok16.png"));
		saveButton.addActionListener(saveAction);
		panel2.add(saveButton);

		JButton cancelButton = new JButton(messages.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.getIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelAction);
		panel2.add(cancelButton);

		panel1.add(panel2);
		
		return panel1;
	}
	
	/**
	 * Reports whether the dialog was closed with Save and a non-blank path.
	 */
	public boolean isSaved()
	{
		return saved;
	}
	
	/**
	 * Repeats the extension check from the browse handler, so a single-file path always contains
	 * ".ext". A folder path in multiple mode is returned as it is.
	 */
	public String getPath()
	{
		String path =  pathField.getText().trim();
		
		if(!multiple)
		{
			if(path.indexOf("." + DateUtils.getExtension(file).toLowerCase()) < 0)
				path += "." + DateUtils.getExtension(file).toLowerCase();
		}
		
		return path;
	}

	
}
