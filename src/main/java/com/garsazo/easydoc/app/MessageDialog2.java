/*
 * Shows a modal, resizable dialog with up to two titled blocks of read-only text, one built from
 * each list, and an OK button below them. Each block is a bold header followed by the list's
 * strings, joined with line breaks in reverse order and wrapped in a scroll pane. The OK button,
 * the Escape key and the O key each reach a helper class that only disposes the dialog. A window
 * listener moves focus to the button when the window opens.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public final class MessageDialog2 extends JDialog {

	/**
	 * Both lists must hold only Strings, because every element is cast to String. An empty list
	 * drops its header and text entirely, so two empty lists leave only the button.
	 */
	public MessageDialog2(JFrame frame, Messages messages, String title, String header1, ArrayList row1,
	   String header2, ArrayList row2) {
	    super(frame, "", true);
	    
	    JRootPane rootPane = this.getRootPane();
	    // Bindings made with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT fire whichever child holds focus,
	    // including the read-only text areas.
	    InputMap imap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	    imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");	    
	    ActionMap amap = rootPane.getActionMap();
	    amap.put("escape", new MessageDialogEscapeAction(this));		
	    
	    // The plain O key, with no modifier, closes the dialog just as Escape does; both bindings
	    // share the same input map.
	    imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_O, 0), "ok");
	    ActionMap amap1 = rootPane.getActionMap();
	    amap1.put("ok", new MessageDialogOkAction(this));	

        // No windowClosing handler is added here, so the title-bar close button leaves the dialog
        // open. It closes only through the bound keys or the button.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);		
	    
	    setTitle(title);
	    JPanel area = new JPanel();
        area.setLayout(new BoxLayout(area, BoxLayout.Y_AXIS));
        area.setBorder(new EmptyBorder(5,5,5,5));
        int rows = row1.size();
        // i starts at the last index and counts down, so the list appears in reverse:
        // ["a","b","c"] becomes "c\nb\na\n".
        int i = rows - 1;
        if(rows > 0) {
	       JTextArea text = new JTextArea(header1);
	       text.setBorder(new EmptyBorder(5,5,5,5));
	       text.setFont(new Font(AppSettings.companyName, Font.BOLD, DateUtils.scale(13)));
	       text.setEditable(false);
	       text.setBackground(this.getBackground());
	       // The maximum size caps how far BoxLayout can stretch the header when the dialog is
	       // resized.
	       text.setMaximumSize(new Dimension(500, 10));
	       text.setAlignmentX(Component.LEFT_ALIGNMENT);
	       area.add(text);	 
	       StringBuilder sb = new StringBuilder();
		   while(i >= 0) {
			  String line = (String)row1.get(i);
			  sb.append(line).append("\n");
			  i --;       
		   }	
		   JTextArea text1 = new JTextArea(sb.toString());
		   text1.setBorder(new EmptyBorder(5,5,5,5));
		   text1.setFont(new Font(AppSettings.companyName, Font.PLAIN, DateUtils.scale(13)));
		   text1.setEditable(false);
		   text1.setBackground(this.getBackground());
		   FastScrollPane pane = new FastScrollPane(text1);
		   pane.setBorder(null);
		   pane.setAlignmentX(Component.LEFT_ALIGNMENT);
		   area.add(pane);           
        }
        int rows1 = row2.size();
        int i1 = rows1 - 1;
        // The second block repeats the first with header2 and row2, and is also reversed.
        if(rows1 > 0) {
	       JTextArea text = new JTextArea(header2);
	       text.setBorder(new EmptyBorder(5,5,5,5));
	       text.setFont(new Font(AppSettings.companyName, Font.BOLD, DateUtils.scale(13)));
	       text.setEditable(false);
	       text.setBackground(this.getBackground());
	       text.setMaximumSize(new Dimension(500, 10));
	       text.setAlignmentX(Component.LEFT_ALIGNMENT);	       
	       area.add(text);	
	       StringBuilder sb = new StringBuilder();
		   while(i1 >= 0) {
			  String line = (String)row2.get(i1);
			  sb.append(line).append("\n");
			  i1 --;       
		   }		    
		   JTextArea text1 = new JTextArea(sb.toString());
		   text1.setBorder(new EmptyBorder(5,5,5,5));
		   text1.setFont(new Font(AppSettings.companyName, Font.PLAIN, DateUtils.scale(13)));
		   text1.setEditable(false);
		   text1.setBackground(this.getBackground());
		   FastScrollPane pane = new FastScrollPane(text1);
		   pane.setBorder(null);
		   pane.setAlignmentX(Component.LEFT_ALIGNMENT);
		   area.add(pane);            
        }	
        getContentPane().add(area, BorderLayout.CENTER);		
		JButton ok = new JButton(
		   messages.translate("button.ok"));
        ok.setIcon(ImageLoader.loadIcon("images/ok16.png"));        
		ok.addActionListener(new MessageDialogCloseListener(this));
		// The button has focus as soon as the dialog appears.
		this.addWindowListener(new MessageDialogFocusListener(this, ok));	
		getContentPane().add(
			CustomFieldDao.createButtonPanel(ok),
			BorderLayout.SOUTH);
		pack();
		// pack gives the natural size, and 20 extra pixels of width are added to it. The zero
		// origin set here is replaced by setLocationRelativeTo, which centres the dialog on the
		// frame.
		this.setBounds(0, 0, this.getWidth() + 20, this.getHeight());			
		setResizable(true);							
		setLocationRelativeTo(frame);	
	}
}
