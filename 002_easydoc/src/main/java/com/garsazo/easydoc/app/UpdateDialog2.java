/*
 * Builds a modal dialog that shows release notes, read from an XML release history that is
 * downloaded into the temp folder only when it is not already there. A stored user preference
 * decides what is shown. When it is empty, only the first (latest) release is listed; otherwise
 * releases are listed from the first one down until a note dated before the stored value. The
 * notes are escaped and wrapped in HTML for a JLabel. The constructor only builds and places the
 * dialog; the caller must make it visible.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.io.FileUtils;

import com.garsazo.easydoc.util.LicenseKeyFormatter;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.model.ReleaseNote;
import com.garsazo.easydoc.report.ProductInfo;

public class UpdateDialog2 extends JDialog {
	
	private Messages messages;
	public UpdateDialog2(JFrame argFrame, Messages argMessages)
	{
		super(argFrame, "", true);
		
		messages = argMessages;
		
		this.setTitle(messages.getString("updateFrame.update"));
		
		JPanel mainPanel = new JPanel();
		mainPanel.setBackground(Color.WHITE);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
		
		String latestChanges = "";
		String versionHeader = "";
		String date = "";
		
		// Stored release marker from the user preferences; empty when none has been recorded,
		// which selects the latest-release-only view.
		String lastRelVer = Preferences.userRoot().get("U843860872737274649Rel", "");
		
		try {
			
			String fileName = "easydoc-history.xml";
			
			// Once this file exists it is reused on every later dialog, so the history is fetched
			// at most once per temp folder.
			File destFile = new File(ProductInfo.getFolder("temp"), fileName);
			
			// the release history is downloaded once into the temp folder
			if(!destFile.exists())
			{
				try
				{
					String language = "eng";
					// The UI language picks which localized history is fetched: "zh" and "gb" map
					// to their own folders, and any other language gets the default one.
					if(messages.getLanguage().equalsIgnoreCase("zh"))
						language = "chi";
					else if(messages.getLanguage().equalsIgnoreCase("gb"))
						language = "s_chi";
					
					String address = "http://www.vendor.example/" + language + "/" + fileName;
					
					FileUtils.copyURLToFile(new URL(address), destFile);
				}
				catch(IOException ex)
				{
					// A failed download is only printed, and parsing still runs on destFile.
					ex.printStackTrace();
				}
			}
			
			ArrayList<ReleaseNote> notes = ReleaseNote.parse(FileOps.readContent(destFile));
			
			if(notes.size() > 0)
			{
				if(lastRelVer.length() == 0) //show only the last release
				{
					// The first parsed note is treated as the newest release.
					ReleaseNote latest = notes.get(0);
					
					versionHeader = messages.getString("updateFrame.currentVersion") + " " + escapeHtml(latest.getVersion());
					date = escapeHtml(latest.getDate());
					for(String change : latest.getChanges())
						latestChanges += "<li>" + escapeHtml(change) + "</li><br/>";
				
				}else //show every release not older than the recorded one
				{
					
					for(int i = 0; i < notes.size(); i++)
					{
						ReleaseNote note = notes.get(i);
						
						// The header always uses the first note's version, even if that note is
						// cut off by the date check below.
						if(i == 0)
							versionHeader = messages.getString("updateFrame.currentVersion") + " " + escapeHtml(note.getVersion());
						
						// Dashes are removed from the note date and both values are parsed as
						// ints. The loop stops at the first note with an empty date or one below
						// the stored value. A non-numeric value throws NumberFormatException,
						// which the IOException handler does not catch.
						if(note.getDate().length() == 0 ||
							Integer.parseInt(DateUtils.replace(note.getDate(), "-", "")) < Integer.parseInt(lastRelVer))
							break;
						
						for(String change : note.getChanges())
							latestChanges += "<li>" + escapeHtml(change) + "</li><br/>";
						
						// After the first note's changes, a divider line separates them from the
						// older releases that follow.
						if(i == 0)
							latestChanges += "<li>----- Changes of previous updates -----</li><br/>";
						
					}
				}
			}
		} catch (IOException ex) {
			
			ex.printStackTrace();
		}
		
		// With no notes to show, the header falls back to the version compiled into the
		// application.
		if(versionHeader.length() == 0)
		{
			versionHeader = "" + LicenseKeyFormatter.VERSION;
		}
		
		
		// JLabel renders text that starts with "<html>" as HTML; every note-derived value placed
		// here has already been escaped.
		String setStr = "<html><body bgcolor='#FFFFFF' width='400' height='300'>" +
			"<font style='font-family:arial;font-weight:normal;font-size:14px;font-weight:bold;color:#000066'>" +
			versionHeader +
			"</font><br/><br/>" +
			"<font style='font-family:arial;font-weight:normal;font-size:14px;font-weight:bold'>" +
			date +
			"</font><br/>" +
			"<font style='font-family:arial;font-weight:normal;font-size:11px'>"  +
			"<ul>" + latestChanges + "</ul>" +
			"</font></body></html>";
		
		JLabel messageLabel = new JLabel(setStr);
		
		mainPanel.add(messageLabel);
		
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		
		JLabel okLabel = new JLabel(ImageLoader.getIcon("images/updateOk.png"));
		// An image label acts as the OK button: a click closes the dialog, and hovering shows a
		// hand cursor.
		okLabel.addMouseListener(new MouseListener(){
			
			@Override public void mouseClicked(MouseEvent e) {dispose();}
			@Override public void mousePressed(MouseEvent e) {}
			@Override public void mouseReleased(MouseEvent e) {}
			
			@Override public void mouseEntered(MouseEvent e) {e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));}
			@Override public void mouseExited(MouseEvent e) {e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));}
		});
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.setBackground(Color.WHITE);
		buttonPanel.add(okLabel);
		
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		this.pack();
		
		this.setResizable(false);
		this.setLocationRelativeTo(argFrame);
	}
	
	/**
	 * Returns "" for null and escapes the five HTML-special characters, so note text appears
	 * literally inside the label's HTML. For example, "a<b" becomes "a&lt;b".
	 */
	private static String escapeHtml(String text)
	{
		if(text == null)
			return "";
		StringBuilder sb = new StringBuilder(text.length());
		for(char c : text.toCharArray())
		{
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
