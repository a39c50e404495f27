/*
 * Shows the product's current version and recent release notes in a modal dialog. The constructor
 * reads a release-history file from the temp directory, downloading it first when absent. It
 * parses the file into version entries and renders them as one HTML label. A stored cutoff decides
 * whether only the newest entry is shown or every entry back to that date. Closing goes through
 * UpdateDialogCloseListener, and the caller must make the dialog visible.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.security.Security;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.io.FileUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.VersionParser;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.LicenseKeyFormatter;
import com.garsazo.easydoc.util.Messages;

/**
 * A <code>JDialog</code> implementation that shows the current version and the release history of this software.
 *
 */
public final class UpdateDialog2 extends JDialog {
	
    /**
     * A <code>Messages</code> instance that will help to retrieve the property values of the default language used.
     */
	private Messages translator;
	
	/**
	 * Constructs a <code>UpdateDialog2</code> instance using the specified arguments.
	 * 
	 * @param parent a <code>JFrame</code> parent of this <code>UpdateDialog2</code>.
	 * @param translator a <code>Messages</code> instance that refers to the default language being used.
	 */
	@SuppressWarnings("resource")
    public UpdateDialog2(JFrame parent, Messages translator) {
		
		super(parent, "", true); //$NON-NLS-1$
		
		this.translator = translator;
		
		this.setTitle(this.translator.translate("updateFrame.update")); //$NON-NLS-1$

		JPanel center = new JPanel();
		
		center.setBackground(Color.WHITE);
		
		center.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		center.setLayout(new BoxLayout(center, BoxLayout.PAGE_AXIS));

		String brs = "<br/>"; //$NON-NLS-1$
		
		String items = ""; //$NON-NLS-1$
		
		String version = ""; //$NON-NLS-1$
		
		String dDate = ""; //$NON-NLS-1$
		
		Preferences userRoot = Preferences.userRoot();

	    // The stored cutoff is compared as an integer with release dates whose dashes are removed;
	    // when empty, only the newest entry is shown.
	    String minDate = userRoot.get("U843860872737274649Rel", ""); //$NON-NLS-1$ //$NON-NLS-2$
	    
		try {
			
			String fileName = "easydoc-history.xml"; //$NON-NLS-1$
			
			// The history file is downloaded only when it is absent, so an existing copy is never
			// refreshed here.
			File upgrade = new File(ProductInfo.getDirectory("temp"), fileName); //$NON-NLS-1$
			
			if (!upgrade.exists()){
				
				Security.insertProviderAt(new BouncyCastleProvider(), 1);
				Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);
				
				try {
					
					String lang = "eng"; //$NON-NLS-1$
					
					// The language code picks the server folder: zh maps to chi, gb to s_chi, and
					// everything else to eng.
					if (translator.getLanguage().equalsIgnoreCase("zh")){ //$NON-NLS-1$
						
						lang = "chi"; //$NON-NLS-1$
					}
					else if (translator.getLanguage().equalsIgnoreCase("gb")){ //$NON-NLS-1$
						
						lang = "s_chi"; //$NON-NLS-1$
					}
			    	// The base address comes from the easydoc.server system property, or a
			    	// built-in default when that is unset.
			    	URL url = new URL(System.getProperty("easydoc.server", "https://www.updates.example") + "/" + lang + "/" + fileName); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					
					FileUtils.copyURLToFile(url, upgrade);
				
				} catch (IOException e) {
					// A download failure is printed, and parsing is still tried on whatever file
					// exists.
					e.printStackTrace();
				}
			}
			
			ArrayList updates = VersionParser.parse(FileOps.readText(upgrade));
			
			if (updates.size() > 0) {
				
				// With no cutoff, only the first entry's version, release date and items are
				// shown.
				if (minDate.length() == 0){
					
					VersionParser vo = (VersionParser)updates.get(0);
					
					version = this.translator.translate("updateFrame.currentVersion") + " " + vo.getVersionNumber(); //$NON-NLS-1$ //$NON-NLS-2$
					
					dDate = vo.getReleaseDate();
					
					for (Iterator<String> iter = vo.getUpdates().iterator(); iter.hasNext(); ) {
						items += "<li>" + iter.next() + "</li>" + brs; //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				else {
					
					// Entries are walked in list order until the first one with an empty date or a
					// date before the cutoff. With cutoff 20200115, 2020-03-01 (20200301) is kept
					// and 2019-12-01 (20191201) stops the walk. dDate stays empty in this branch.
					for (int i = 0; i < updates.size(); i++){
						
						VersionParser vo = (VersionParser)updates.get(i);
						
						if (i == 0){
							
							version = this.translator.translate("updateFrame.currentVersion") + " " + vo.getVersionNumber(); //$NON-NLS-1$ //$NON-NLS-2$
						}
						
						if ((vo.getReleaseDate().length() == 0) ||  
								(Integer.parseInt(DateUtils.replaceText(vo.getReleaseDate(), "-", "")) < Integer.parseInt(minDate))){ //$NON-NLS-1$ //$NON-NLS-2$
							
							break;
						}
						
						for (Iterator<String> iter = vo.getUpdates().iterator(); iter.hasNext(); ) {
							
							items += "<li>" + iter.next() + "</li>" + brs; //$NON-NLS-1$ //$NON-NLS-2$
						}
					
						// A separator line follows the newest entry's items, and only when that
						// entry passed the date test.
						if (i == 0){
							
							items += "<li>----- Changes of previous updates -----</li>" + brs; //$NON-NLS-1$
						}
					}
				}
			}
		} 
		catch (IOException e) {
			
			e.printStackTrace();
		}
		 
		// When no entry was parsed, the packaged version number is shown instead.
		if (version.length() == 0){
			
			version = LicenseKeyFormatter.packageVersion + ""; //$NON-NLS-1$
		}
		
		// A fixed 400-pixel body width keeps the label from growing with long items.
		String text = "<html><body bgcolor='#FFFFFF' width='400' height='300'><font style='font-family:arial;font-weight:normal;font-size:14px;font-weight:bold;color:#000066'>" +  //$NON-NLS-1$
						version + "</font>" + brs + brs + "<font style='font-family:arial;font-weight:normal;font-size:14px;font-weight:bold'>" +  //$NON-NLS-1$ //$NON-NLS-2$
						dDate + "</font>" + brs + "<font style='font-family:arial;font-weight:normal;font-size:11px'>" +  //$NON-NLS-1$ //$NON-NLS-2$
						"<ul>" + items + "</ul>" + "</font>" + "</body></html>"; //$NON-NLS-1$ //$NON-NLS-2$
		
		JLabel comp = new JLabel(text);
		
		center.add(comp);
		
		this.getContentPane().add(center, BorderLayout.CENTER);
		
		JButton close = new JButton(this.translator.translate("button.close")); //$NON-NLS-1$
		
		close.setIcon(ImageLoader.loadIcon("images/ok16.png")); //$NON-NLS-1$
		
		close.addActionListener(new UpdateDialogCloseListener(this));
		
		this.getContentPane().add(CustomFieldDao.createButtonPanel(close), BorderLayout.SOUTH);
		
		this.pack();
		
		this.setResizable(false);
		
		// The constructor does not show the dialog; the caller makes it visible.
		this.setLocationRelativeTo(parent);
	}
}
