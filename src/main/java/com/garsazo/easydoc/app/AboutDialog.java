package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.LicenseKeyFormatter;
import com.garsazo.easydoc.util.Messages;

/**
 * Dialog window displaying information about the application including version
 * and license details. Closes with the OK button, Enter or Escape.
 */
public final class AboutDialog extends JDialog {
	// Source of the translated texts
	private Messages translator;
	
	// Builds the complete dialog
    public AboutDialog(JFrame parent, Messages message) {
    	// Modal dialog with an empty title; the real title needs the translator, which is stored a
    	// few lines below.
    	super(parent, "", true);
		// Install escape key handler for closing dialog.
		JRootPane pane = getRootPane();
		// Escape is bound through the root pane maps so it closes the dialog whichever child has
		// focus.
		pane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
			.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		pane.getActionMap().put("escape", new CloseAction2(this));
		
		// Must be set before any translate call below.
		translator = message;

		// Set title of window
		setTitle(translator.translate("aboutBox.aboutEasyDoc"));

		// Construct and add the dialog picture on the left
		JPanel picturePanel = new JPanel();
		picturePanel.add(new JLabel(ImageLoader.loadIcon("images/icon_96x96.png")));
		getContentPane().add(picturePanel, BorderLayout.WEST);

		// Create text areas contained in dialog and add them
		String labelText = translator.translate("aboutBox.title");
		JTextArea labelArea = new JTextArea(labelText);
		labelArea.setBorder(new EmptyBorder(5, 10, 5, 10));
		// The point size goes through DateUtils.scale so the text follows the display scaling; the
		// same size is used for all three text areas.
		labelArea.setFont(new Font(AppSettings.companyName,Font.BOLD,DateUtils.scale(12)));
		labelArea.setEditable(false);
		// Matching the dialog background makes the read-only text areas look like plain labels.
		labelArea.setBackground(getBackground());

		JPanel westPanel = new JPanel();
		westPanel.setLayout(new BoxLayout(westPanel, BoxLayout.Y_AXIS));
		westPanel.add(labelArea);

		// Jar file whose modification time is shown
		File test = new File(ProductInfo.getDirectory("APP_PATH")+"easydoc.jar");
		// In portable mode the jar is looked up in the Java directory instead of the application
		// path.
		if(DateUtils.isPortable()){
		    test = new File(ProductInfo.getJavaDir(),"easydoc.jar");
		}

		// Read the license details, showing only the start of the license id
		String licenseId = AppUtils.readLicenseValue("LICENSE_ID");
		String ownerName1 = AppUtils.readLicenseValue("OWNER");
		String blurId = "";
		if(licenseId!=null) {
			// Requires an id of at least 10 characters, otherwise substring throws. Only the first
			// 10 are kept, e.g. "ABCD-EFGH-IJKL-MNOP" shows as "ABCD-EFGH-XXXX-XXXX".
			blurId = licenseId.substring(0, 10)+"XXXX-XXXX";
		}
		String ownerName = "";
		if(ownerName1!=null) {
			ownerName = ownerName1;
		}

		// Create text panel using parts of above formatting
		String infoText = translator.translate("aboutBox.mesg0") + LicenseKeyFormatter.packageVersion;
		if(DateUtils.isPortable()){
		    infoText += "m" + DateUtils.getPortableId();
		}
		infoText += translator.translate("aboutBox.mesg1") +
			DateUtils.formatTitle(LicenseKeyFormatter.packageTitle);
		// File.lastModified gives raw milliseconds, and 0 when the jar is missing.
		infoText += translator.translate("aboutBox.mesg5") + test.lastModified();
		infoText += translator.translate("aboutBox.mesg2") + blurId;
		infoText += translator.translate("aboutBox.mesg6") + ownerName;
		JTextArea infoArea = new JTextArea(infoText);
		infoArea.setBorder(new EmptyBorder(5, 10, 5, 10));
		infoArea.setFont(new Font(AppSettings.companyName,Font.PLAIN,DateUtils.scale(12)));
		infoArea.setEditable(false);
		infoArea.setBackground(getBackground());
		westPanel.add(infoArea);

		// Other information
		String infoText2 = translator.translate("aboutBox.mesg3");
		JTextArea infoArea2 = new JTextArea(infoText2);
		infoArea2.setBorder(new EmptyBorder(5, 10, 5, 10));
		infoArea2.setFont(new Font(AppSettings.companyName,Font.PLAIN,DateUtils.scale(12)));
		infoArea2.setEditable(false);
		infoArea2.setBackground(getBackground());
		westPanel.add(infoArea2);

		getContentPane().add(westPanel, BorderLayout.CENTER);
		
		// Construct the "Update" button
		JButton updateBtn = new JButton(translator.translate("menu.update"));
		updateBtn.addActionListener(new CloseFrameAction(this,parent));
		
		// Construct the "OK" button
		JButton okBtn = new JButton(translator.translate("button.ok"));
		okBtn.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		DialogCloseListener2 listener = new DialogCloseListener2(this);
		// Add listeners that close the window upon command
		okBtn.addActionListener(listener);
		// The update button is offered only to licensed installs.
		if(MainLauncher.licensed) {
    		// Put in dialog south panel
    		getContentPane().add(CustomFieldDao.createButtonPanel(updateBtn,okBtn),
    			BorderLayout.SOUTH);
		} else {
		    // Put in dialog south panel
		    getContentPane().add(CustomFieldDao.createButtonPanel(okBtn),
				BorderLayout.SOUTH);
		}

		// Add keyboard event handlers to close window
		getRootPane().registerKeyboardAction(listener,
			KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), 
			JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Escape is also routed to the same close listener from the text panel.
		westPanel.registerKeyboardAction(listener,
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), 
			JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Size the dialog, fix its size and center it in the parent
		pack();
		// pack first, so the fixed size and the centering both use the final layout size.
		setResizable(false);
		setLocationRelativeTo(parent);
	}
}
