/*
 * Modal dialog for choosing, per document type, a chop image and a signature image, and whether
 * each is applied on the left, the right or both. The constructor loads stored settings from the
 * easydoc database into four parallel arrays indexed like DocumentRecord.documentExts. buildUi
 * then builds one tab per DOCUMENT record, and shows the dialog; its buttons and the small
 * listener classes write straight into those arrays and the applyAll flag. saveSettings, started
 * by Save, copies each chosen image into the resource directory, writes the names and modes back
 * and disposes the dialog. buildUi must run after the constructor, because it reads the loaded
 * arrays.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import com.garsazo.easydoc.util.ImageLoader;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.BottomTabbedPane;

public final class ChopSignDialog extends JDialog {
	/**
	 * Chop image per document type, with index i matching DocumentRecord.documentExts[i]. It holds
	 * a full path while editing, or an empty string when none is set.
	 */
	String[] chopPaths = new String[DocumentRecord.documentExts.length];
	/**
	 * Chop placement per document type, normally "left", "right" or "both". The Chop*Listener
	 * classes set it, and it stays empty if loading stopped before that type was read.
	 */
	String[] chopApplyModes = new String[DocumentRecord.documentExts.length];
	String[] signPaths = new String[DocumentRecord.documentExts.length];
	String[] signApplyModes = new String[DocumentRecord.documentExts.length];
	
	/**
	 * Title of the first tab before any apply-to-all retitling, kept so ApplyAllListener can
	 * restore it.
	 */
	String savedTitle = "";
	/**
	 * When true, the first tab's chop and sign settings are saved for every document type and the
	 * other tabs are disabled.
	 */
	boolean applyAll = false;
	
	private JFrame parentFrame;
	/**
	 * Translator for every label here; the listener classes also read it.
	 */
	Messages strings;
	
	private ActionListener saveListener;
	private ActionListener cancelListener;
	
	public ChopSignDialog(JFrame parentFrame, Messages strings) {
		super(parentFrame, "", true);
    	
    	// Escape is bound on the root pane for any focused descendant, so pressing it anywhere in
    	// the dialog closes it without saving.
    	JRootPane rootPane = this.getRootPane();
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        
        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new ChopSignCloseAction(this));
        
        saveListener = new ChopSignSaveListener(this);
        cancelListener = new ChopSignCancelListener(this);
    	
    	this.parentFrame = parentFrame;
		this.strings = strings;
		
		// Every slot starts as an empty string, so the later length() and equalsIgnoreCase calls
		// never meet null, even if the database read below fails.
		for (int i=0; i<DocumentRecord.documentExts.length; i++) {
			chopPaths[i] = "";
			chopApplyModes[i] = "";
			signPaths[i] = "";
			signApplyModes[i] = "";
		}
		
		// Each setting is read by reusing one ProductInfo: the code is set first, and then
		// loadFromDb fills in its value.
		try {
			Connection conn = DatabaseManager.connectExisting("easydoc");

			ProductInfo settings = new ProductInfo();
			settings.setCode("CHOP_APPLY_ALL");
			settings.loadFromDb(conn);
			
			// Only a stored value of "true", ignoring case and surrounding spaces, turns
			// apply-to-all on; any other value leaves it off.
			if (settings.getValue().trim().equalsIgnoreCase("true")) applyAll = true;
			
			for (int i=0; i< DocumentRecord.documentExts.length; i++) {
				settings.setCode("CHOP_" + DocumentRecord.documentExts[i]);
				settings.loadFromDb(conn);
				
				// Stored chop values are bare file names inside the resource directory. They are
				// turned into full paths here so thumbnails can be loaded, and an empty value
				// leaves the slot empty.
				if (settings.getValue().length() >  0) {
					chopPaths[i] = ProductInfo.getDirectory("resource") + File.separator + settings.getValue();
				}
				
				settings.setCode("CHOP_" + DocumentRecord.documentExts[i] + "_APPLY");
				settings.loadFromDb(conn);
				
				// An empty stored mode falls back to "both".
				chopApplyModes[i] = "both";
				if (settings.getValue().length() >  0) {
					chopApplyModes[i] = settings.getValue();
				}
				
				settings.setCode("SIGN_" + DocumentRecord.documentExts[i]);
				settings.loadFromDb(conn);
				
				// Signature file names get the same resource-directory prefix as chops.
				if (settings.getValue().length() >  0) {
					signPaths[i] = ProductInfo.getDirectory("resource") + File.separator + settings.getValue();
				}

				settings.setCode("SIGN_" + DocumentRecord.documentExts[i] + "_APPLY");
				settings.loadFromDb(conn);
				
				signApplyModes[i] = "both";
				if (settings.getValue().length() >  0) {
					signApplyModes[i] = settings.getValue();
				}
			}
			
			conn.close();
		} catch (DatabaseException de) {
			de.printStackTrace();
		} catch (SQLException se) {
			se.printStackTrace();
		}
	}
	
	/**
	 * Builds the tabs, the apply-to-all box and the Save and Cancel buttons from the loaded
	 * arrays, then packs and shows the dialog. Because the dialog is modal, the final setVisible
	 * blocks until the dialog is closed.
	 */
	public final void buildUi() {
		JPanel mainPanel = new JPanel(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1.0;
		c.weighty = 0;
		c.gridx = 0;
		c.gridy = 0;

		BottomTabbedPane tabbedPane = new BottomTabbedPane(2);
		// docCounter gives each DOCUMENT record the next array slot. So the DOCUMENT entries in
		// registeredDocuments must follow the order of documentExts and be no more in number than
		// its length, or the array reads below fail.
		int docCounter = 0;
		for(DocumentRecord docRec : DocumentRecord.registeredDocuments) {
			if (docRec.getType().equalsIgnoreCase("DOCUMENT")) {
				String title = strings.translate(docRec.getSourceField());
				// Copied into a final local so that the lambdas and listeners below each keep this
				// tab's own slot.
				final int index = docCounter ++;
				
				JPanel tabMainPanel = new JPanel();
				tabMainPanel.setLayout(new BoxLayout(tabMainPanel, BoxLayout.PAGE_AXIS));
				
				JPanel innerChopPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));

				JButton addChopButton = new JButton();
				// A set chop path shows as a thumbnail on the button; an empty one shows a text
				// label instead.
				if (chopPaths[index].length() > 0) {
					addChopButton.setIcon(ImageUtil.createThumbnailIcon(new File(chopPaths[index]), 150));
				} else {
					addChopButton.setText(strings.translate("preferencesFrame.addChop"));
				}
				addChopButton.setToolTipText(strings.translate("preferencesFrame.addChop"));
				addChopButton.setBorderPainted(true);
				addChopButton.setMargin(new Insets(2, 2, 2, 2));
				// The chooser callback drops any image that fails ImageUtil.checkImageSize,
				// keeping the old path and icon. An accepted file's absolute path is held until
				// Save copies it.
				addChopButton.addActionListener(new FileChooserAction(this, strings, ImageUtil.getImageExtensions(), strings.translate("preferencesFrame.addChop"),
					"", (File file) -> {
						if (!ImageUtil.checkImageSize(file)) return;
						chopPaths[index] = file.getAbsolutePath();
					  	addChopButton.setIcon(ImageUtil.createThumbnailIcon(file, 150));
				}, JFileChooser.FILES_ONLY));
				addChopButton.setPreferredSize(new Dimension(180, 60));
				innerChopPanel.add(addChopButton);
				
				JButton removeChopButton = new JButton(strings.translate("button.remove"));
				removeChopButton.addActionListener(new RemoveChopListener(this, index, addChopButton));
				innerChopPanel.add(removeChopButton);

				JPanel chopApplyPanel = new JPanel();
				JRadioButton chopLeftRadio = new JRadioButton(strings.translate("preferencesFrame.chopSignApplyLeft"));
				JRadioButton chopRightRadio = new JRadioButton(strings.translate("preferencesFrame.chopSignApplyRight"));
				JRadioButton chopBothRadio = new JRadioButton(strings.translate("preferencesFrame.chopSignApplyBoth"));
				
				// The radio matching the loaded mode is preselected; an empty or unrecognised mode
				// leaves all three unselected.
				if (chopApplyModes[index].equalsIgnoreCase("left")) chopLeftRadio.setSelected(true);
				else if (chopApplyModes[index].equalsIgnoreCase("right")) chopRightRadio.setSelected(true);
				else if (chopApplyModes[index].equalsIgnoreCase("both")) chopBothRadio.setSelected(true);
				
				// Each radio writes its mode into chopApplyModes as soon as it is chosen; the
				// ButtonGroup only keeps a single radio shown as selected.
				chopLeftRadio.addActionListener(new ChopLeftListener(this, index));
				chopRightRadio.addActionListener(new ChopRightListener(this, index));
				chopBothRadio.addActionListener(new ChopBothListener(this, index));
				
				ButtonGroup chopGroup = new ButtonGroup();
				chopGroup.add(chopLeftRadio);
				chopGroup.add(chopRightRadio);
				chopGroup.add(chopBothRadio);
				
				chopApplyPanel.setLayout(new BoxLayout(chopApplyPanel, BoxLayout.PAGE_AXIS));
				chopApplyPanel.add(chopLeftRadio);
				chopApplyPanel.add(chopRightRadio);
				chopApplyPanel.add(chopBothRadio);
				
				innerChopPanel.add(chopApplyPanel);
				tabMainPanel.add(innerChopPanel);

				tabMainPanel.add(Box.createVerticalStrut(100));
				
				JPanel innerSignPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		
				JButton addSignButton = new JButton();
				// The signature thumbnail is built only when the path is set and the file exists
				// on disk; otherwise the button shows a text label.
				if (signPaths[index].length() > 0 && new File(signPaths[index]).exists()) {
					addSignButton.setIcon(ImageUtil.createThumbnailIcon(new File(signPaths[index]), 150));
				} else {
					addSignButton.setText(strings.translate("preferencesFrame.addSign"));
				}
				addSignButton.setToolTipText(strings.translate("preferencesFrame.addSign"));
				addSignButton.setBorderPainted(true);
				addSignButton.setMargin(new Insets(2, 2, 2, 2));
				addSignButton.addActionListener(new FileChooserAction(this, strings, ImageUtil.getImageExtensions(), strings.translate("preferencesFrame.addSign"),
					"", (File file) -> {
						// Same size check and path handling as the chop chooser, but it writes
						// into signPaths.
						if (!ImageUtil.checkImageSize(file)) return;
						signPaths[index] = file.getAbsolutePath();
					  	addSignButton.setIcon(ImageUtil.createThumbnailIcon(file, 150));
				}, JFileChooser.FILES_ONLY));
				addSignButton.setPreferredSize(new Dimension(180, 60));
				innerSignPanel.add(addSignButton);
				
				JButton removeSignButton = new JButton(strings.translate("button.remove"));
				removeSignButton.addActionListener(new RemoveSignListener(this, index, addSignButton));
				innerSignPanel.add(removeSignButton);

				JPanel signApplyPanel = new JPanel();
				JRadioButton signLeftRadio = new JRadioButton(strings.translate("preferencesFrame.chopSignApplyLeft"));
				JRadioButton signRightRadio = new JRadioButton(strings.translate("preferencesFrame.chopSignApplyRight"));
				JRadioButton signBothRadio = new JRadioButton(strings.translate("preferencesFrame.chopSignApplyBoth"));
				
				if (signApplyModes[index].equalsIgnoreCase("left")) signLeftRadio.setSelected(true);
				else if (signApplyModes[index].equalsIgnoreCase("right")) signRightRadio.setSelected(true);
				else if (signApplyModes[index].equalsIgnoreCase("both")) signBothRadio.setSelected(true);
				
				// Sign radios write into signApplyModes the same way the chop radios write into
				// chopApplyModes.
				signLeftRadio.addActionListener(new SignLeftListener(this, index));
				signRightRadio.addActionListener(new SignRightListener(this, index));
				signBothRadio.addActionListener(new SignBothListener(this, index));
				
				ButtonGroup signGroup = new ButtonGroup();
				signGroup.add(signLeftRadio);
				signGroup.add(signRightRadio);
				signGroup.add(signBothRadio);
				
				signApplyPanel.setLayout(new BoxLayout(signApplyPanel, BoxLayout.PAGE_AXIS));
				signApplyPanel.add(signLeftRadio);
				signApplyPanel.add(signRightRadio);
				signApplyPanel.add(signBothRadio);
				
				innerSignPanel.add(signApplyPanel);
				tabMainPanel.add(innerSignPanel);
				
				tabMainPanel.add(Box.createVerticalStrut(200));
				
				tabbedPane.add(title, CustomFieldDao.wrapComponent(tabMainPanel));
			}
		}
		
		// Read before apply-to-all can rename tab 0. This needs at least one DOCUMENT tab, since
		// getTitleAt(0) fails on an empty pane.
		savedTitle = tabbedPane.getTitleAt(0);
		
		JPanel applyAllPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JCheckBox applyAllBox = new JCheckBox(strings.translate("preferencesFrame.applyAllChop"));
		// Mirrors ApplyAllListener's checked branch, so a stored apply-to-all setting opens with
		// the other tabs already disabled.
		if (applyAll) {
			applyAllBox.setSelected(true);
			tabbedPane.setTitleAt(0, strings.translate("preferencesFrame.allDocuments"));

			for(int i=1; i<tabbedPane.getTabCount(); i++) tabbedPane.setEnabledAt(i, false);
		}
		applyAllBox.addActionListener(new ApplyAllListener(this, applyAllBox, tabbedPane));
		applyAllPanel.add(applyAllBox);
		
		c.gridy = 1;
		mainPanel.add(applyAllPanel, c);

		// Only the tab row gets vertical weight, so extra height goes to the tabs while the check
		// box row keeps its natural size.
		c.weighty = 1.0;
		c.gridy = 2;
		mainPanel.add(tabbedPane, c);
		
		this.setTitle(strings.translate("preferencesFrame.chopSign"));
		this.setJMenuBar(CustomFieldDao.createHelpMenuBar(strings,
			"https://www.software-vendor.example/support/kb/company-chop-signature/",
			"https://www.software-vendor.example/support/chi/%e5%8d%b0%e7%ab%a0%e8%88%87%e7%b0%bd%e5%90%8d/",
			"https://www.software-vendor.example/support/s_chi/%e5%8d%b0%e7%ab%a0%e4%b8%8e%e7%ad%be%e5%90%8d/"));

		this.getContentPane().add(CustomFieldDao.wrapComponent(mainPanel), BorderLayout.CENTER);
		
		Container panel = this.getContentPane();
		
		JButton saveButton = new JButton(strings.translate("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(saveListener);

		JButton cancelButton = new JButton(strings.translate("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelListener);

		JPanel buttonPanel = CustomFieldDao.createButtonPanel(saveButton, cancelButton);

		panel.add(buttonPanel, BorderLayout.SOUTH);
		
		this.pack();
		this.setResizable(true);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		this.setLocation(parentFrame.getToolkit().getScreenSize().width/2 - parentFrame.getWidth()/2, parentFrame.getToolkit().getScreenSize().height/2 - parentFrame.getHeight()/2);
		this.setLocationRelativeTo(parentFrame);
		this.setVisible(true);
	}
	
	/**
	 * Writes the apply-to-all flag first, then each document type's chop and sign file names and
	 * modes, all through one connection. The commit and close come after every write, and dispose
	 * runs only once they succeed. On any exception the stack trace is printed and the dialog
	 * stays open.
	 */
	final void saveSettings() {
		try {
			Connection conn = DatabaseManager.connectExisting("easydoc");
				
			ProductInfo settings = new ProductInfo();
			settings.setCode("CHOP_APPLY_ALL");
			if (applyAll) settings.setValue("true");
			else settings.setValue("false");
			settings.saveToDb(conn);
			
			if (applyAll) {
				// the first tab's chop and mode are used for every document type
				String chopPath = chopPaths[0];
				String applyMode = chopApplyModes[0];
				
				// Each type still gets its own copy, named after its own subunit, so one source
				// image becomes one resource file per document type.
				for(int i=0; i<DocumentRecord.documentExts.length; i++) {
					chopPaths[i] = chopPath;

					// An empty path skips the copy and saves an empty value, which the constructor
					// reads back as no chop.
					if (chopPaths[i].trim().length() > 0) {
						// copy the chosen image into the resource directory under a fixed name
						File sourceFile = new File(chopPaths[i]);
						// The target name joins "Default", the subunit text after
						// DateUtils.cleanText, "Chop." and the source file's extension. So a later
						// save for the same type and extension replaces the earlier file.
						File targetFile = new File(ProductInfo.getDirectory("resource"), "Default" + DateUtils.cleanText(DocumentRecord.documentSubunits[i], " ", "") + "Chop." + DateUtils.extensionOf(sourceFile));
						FileOps.copyFile(sourceFile, targetFile);
						
						// Only the bare file name is stored, because the constructor adds the
						// resource directory on load. From here on the slot holds a name rather
						// than a full path.
						chopPaths[i] = targetFile.getName();
					}
					
					settings.setCode("CHOP_" + DocumentRecord.documentExts[i]);
					settings.setValue(chopPaths[i]);
					settings.saveToDb(conn);
					
					settings.setCode("CHOP_" + DocumentRecord.documentExts[i] + "_APPLY");
					settings.setValue(applyMode);
					settings.saveToDb(conn);
				}
			} else {
				// Per-type branch: each slot is copied and saved with its own mode.
				for(int i=0; i<DocumentRecord.documentExts.length; i++) {
					if (chopPaths[i].trim().length() > 0) {
						File sourceFile = new File(chopPaths[i]);
						File targetFile = new File(ProductInfo.getDirectory("resource"), "Default" + DateUtils.cleanText(DocumentRecord.documentSubunits[i], " ", "") + "Chop." + DateUtils.extensionOf(sourceFile));
						FileOps.copyFile(sourceFile, targetFile);
						
						chopPaths[i] = targetFile.getName();
					}
					
					settings.setCode("CHOP_" + DocumentRecord.documentExts[i]);
					settings.setValue(chopPaths[i]);
					settings.saveToDb(conn);
	
					settings.setCode("CHOP_" + DocumentRecord.documentExts[i] + "_APPLY");
					settings.setValue(chopApplyModes[i]);
					settings.saveToDb(conn);
				}
			}
			
			// Signatures follow the same apply-to-all and per-type rules as chops, with "Sign." in
			// the copied file name and SIGN_ setting codes.
			if (applyAll) {
				String signPath = signPaths[0];
				String applyMode = signApplyModes[0];
				
				for(int i=0; i<DocumentRecord.documentExts.length; i++) {
					signPaths[i] = signPath;
					
					if (signPaths[i].trim().length() > 0) {
						File sourceFile = new File(signPaths[i]);
						File targetFile = new File(ProductInfo.getDirectory("resource"), "Default" + DateUtils.cleanText(DocumentRecord.documentSubunits[i], " ", "") + "Sign." + DateUtils.extensionOf(sourceFile));
						FileOps.copyFile(sourceFile, targetFile);
					
						signPaths[i] = targetFile.getName();
					}
					
					settings.setCode("SIGN_" + DocumentRecord.documentExts[i]);
					settings.setValue(signPaths[i]);
					settings.saveToDb(conn);

					settings.setCode("SIGN_" + DocumentRecord.documentExts[i] + "_APPLY");
					settings.setValue(applyMode);
					settings.saveToDb(conn);
				}
			} else {
				for(int i=0; i<DocumentRecord.documentExts.length; i++) {
					if (signPaths[i].trim().length() > 0) {
						File sourceFile = new File(signPaths[i]);
						File targetFile = new File(ProductInfo.getDirectory("resource"), "Default" + DateUtils.cleanText(DocumentRecord.documentSubunits[i], " ", "") + "Sign." + DateUtils.extensionOf(sourceFile));
						FileOps.copyFile(sourceFile, targetFile);
					
						signPaths[i] = targetFile.getName();
					}
				
					settings.setCode("SIGN_" + DocumentRecord.documentExts[i]);
					settings.setValue(signPaths[i]);
					settings.saveToDb(conn);

					settings.setCode("SIGN_" + DocumentRecord.documentExts[i] + "_APPLY");
					settings.setValue(signApplyModes[i]);
					settings.saveToDb(conn);
				}
			}
			// The commit comes only after every chop and sign setting has been written.
			conn.commit();
			conn.close();

			this.dispose();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
