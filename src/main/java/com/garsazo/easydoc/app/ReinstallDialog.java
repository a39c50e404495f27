package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * The UI asking the user to reinstall the software, with a link to the download page.
 *
 */
public final class ReinstallDialog extends JDialog
{
	private Messages messages;

	/**
	 * Creates the frame.
	 *
	 * @param parent
	 *        the parent frame for centering.
	 * @param messages
	 *        the messages used by this frame.
	 */
	public ReinstallDialog( JFrame parent, Messages messages )
	{
		// Modal, so showing it blocks input to the parent until it is disposed.
		super( parent, "", true );
		
	    // When hitting ESC key, close the dialog box
		// 当按ESC键时，关闭该对话框
		//
	    JRootPane rootPane = this.getRootPane();
	    // Escape still disposes the dialog, even though the window close button is made to do
	    // nothing below.
	    InputMap inputMap = ( rootPane.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ) );
	    inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), "escape" );
	    ActionMap actionMap = rootPane.getActionMap();
	    actionMap.put( "escape", new ReinstallEscapeAction( this ) );

		this.messages = messages;

		// setup the dialog box
		// 设置对话框
		//
		setTitle( this.messages.translate( "reinstallBox.title" ) );

		// 文本区域
		String stmtxt;
		JTextArea stmt;

		stmtxt = this.messages.translate( "reinstallBox.title" );
		stmt = new JTextArea( stmtxt );
		stmt.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );
		stmt.setFont( new java.awt.Font( this.messages.getFontName(), Font.BOLD, DateUtils.scaleFontSize(12) ) );
		stmt.setEditable( false );
		// The background matches the dialog so the read-only text area looks like a plain label.
		stmt.setBackground( this.getBackground() );

		// 标签用来显示多行文本, 使用HTML
		//
		JPanel mesgPanel = new JPanel();

		mesgPanel.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );
		mesgPanel.setLayout( new BoxLayout( mesgPanel, BoxLayout.Y_AXIS ) );

		// JLabel renders this text as HTML because it starts with "<html>". Translated strings are
		// inserted unescaped, so any markup in them is rendered.
		String stmt1Html = "<html><body><font style='font-family:" + this.messages.getFontName() + ";font-size:10px;font-weight:normal;color:000000;'> " + "<font style='font-weight:bold;font-size:20px;color:#000000'><font style='color:#000000;'>" + this.messages.translate( "reinstallBox.title" ) + "</font>" + " </font> " + "<br><br> " + this.messages.translate( "reinstallBox.stmt1" ) + " <br></font> </body></html>";

		JLabel stmt1Label = new JLabel( stmt1Html );

		mesgPanel.add( stmt1Label );

		// show the hyperlink / URL
		//
		// check the language
		String language2 = "eng";

		// "zh" and "gb" map to separate language paths. Every other language uses the English
		// page.
		if ( AppSettings.language.equalsIgnoreCase( "zh" ) )
			language2 = "chi";
		else if ( AppSettings.language.equalsIgnoreCase( "gb" ) )
			language2 = "s_chi";

		String link1Html = "https://www.software-vendor.example/" + language2 + "/getfile.php?product=" + AppSettings.appCode;
		// The label shows the same URL that a click opens, with the product code appended as is.
		JLabel link1Label = new JLabel( link1Html );

		link1Label.setForeground( Colors.LINK );
		link1Label.addMouseListener( new LinkClickListener( this, link1Html ) );

		mesgPanel.add( link1Label );

		String stmt2Html = "<html><body><font style='font-family:" + this.messages.getFontName() + ";font-size:10px;font-weight:normal;color:000000;'>" + "<br> " + this.messages.translate( "reinstallBox.stmt2" ) + " <br></font> </body></html>";

		JLabel stmt2Label = new JLabel( stmt2Html );

		mesgPanel.add( stmt2Label );

		getContentPane().add( mesgPanel, BorderLayout.CENTER );

		// add buttons to the frame
		JButton okButton = new JButton( this.messages.translate( "button.close" ) );

		okButton.setIcon( ImageLoader.loadIcon( "images/ok16.png" ) );
		okButton.addActionListener( new CloseListener5( this ) );

		addWindowListener( new ReinstallWindowListener(this) );

		JPanel buttonPanel = CustomFieldDao.createButtonPanel( okButton );
		getContentPane().add( buttonPanel, BorderLayout.SOUTH );

		// size the dialog box to fit its contents
		pack();
		setResizable( false );
		// Centers on the parent. A null parent centers the dialog on the screen.
		setLocationRelativeTo( parent );

		// force the user to click on the "Close" button
		// 让用户点击"关闭"按钮
		//
		setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
	}
}
