/*
 * Builds and shows a modal, non-resizable dialog over the given frame with an optional icon, a
 * block of localized HTML text, a clickable support address and a Close button. All visible text
 * comes from the Messages lookups, with the HTML font family also taken from Messages. Escape and
 * the Close button both dispose the dialog, while the window's own close button does nothing. A
 * window listener pulls the dialog back to the front each time it loses activation, so it stays on
 * top until it is dismissed.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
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

import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.DateUtils;

public class CustomizationDialog extends JDialog {
	private Messages messages;

	/**
	 * The frame is both the modal owner and the anchor for centering, and the icon may be null.
	 */
	public CustomizationDialog(JFrame frame, Messages messages, Icon icon) {
		// Modal with an empty title, because the title can only be looked up once the messages
		// field is set below.
		super(frame, "", true);

		JRootPane rootPane = this.getRootPane();
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape fire whichever child currently has
		// focus, so it does not depend on the button being focused.
		rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		rootPane.getActionMap().put("escape", new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				dispose();
			}

		});

		this.messages = messages;
		
		this.setTitle(this.messages.getString("unregisteredBox.easyDoc"));		
		JPanel imagePanel = new JPanel();

		// With a null icon no west panel is added, and the text panel in the center takes the full
		// width.
		if(icon != null){
			JLabel label = new JLabel(icon);
			// A titled border with an empty title draws a plain outline around the icon, and the
			// zero empty border adds no padding.
			label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(""), BorderFactory.createEmptyBorder(0, 0, 0, 0)));
			imagePanel.add(label);;

			getContentPane().add(imagePanel, BorderLayout.WEST);
		}

		String message = messages.getString("customizationBox.title");

		JTextArea label = new JTextArea(message);
		label.setBorder(new EmptyBorder(10, 10, 10, 10));
		label.setFont(new java.awt.Font(null, java.awt.Font.BOLD, DateUtils.scale(12)));
		label.setEditable(false);
		label.setBackground(this.getBackground());

		JPanel textPanel = new JPanel();
		textPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		// A vertical BoxLayout stacks the labels top to bottom in the order they are added: main
		// text, support line, then the address label.
		textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));

		// The heading is the bold 20px title, followed by statements 1 to 7 in 10px text separated
		// by line breaks, all in the font family that Messages supplies.
		String tipMessage1 = "<html><body>"
			+ " <br> "
			+ "<font style='font-family:"+messages.getFontFamily()+";font-size:10px;font-weight:normal;color:000000;'>" + " <font style='font-weight:bold;font-size:20px;color:#000000'>"
			+ "<font style='color:#000000;'>" + messages.getString("customizationBox.title") + "</font>" + " " + "</font>" + " <br><br> "
			+ messages.getString("customizationBox.stmt1") + " <br><br> " + messages.getString("customizationBox.stmt2")+" <br> "+ messages.getString("customizationBox.stmt3") + " <br><br> "
			+ messages.getString("customizationBox.stmt4") + " <br> "+messages.getString("customizationBox.stmt5")+ " <br> "+messages.getString("customizationBox.stmt6")+"  <br> "
			+ messages.getString("customizationBox.stmt7") + "<br>" + " <br></font> </body></html>";
		
		textPanel.add(new JLabel(tipMessage1));
		
		
		String tipMessage43= "<html><font style='font-family:"+messages.getFontFamily()+";font-size:10px;font-weight:normal'>" +
			"<br> " + messages.getString("customizationBox.support") + " </font> </html>";
		
		textPanel.add(new JLabel(tipMessage43));

		// A plain JLabel made to behave like a link: blue text, a hand cursor while hovered, and a
		// click that hands a mailto URL to AppUtils.openUrl.
		JLabel clabel = new JLabel("support@product.example");
		clabel.setForeground(Color.BLUE);
		clabel.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent arg0) {
				AppUtils.openUrl("mailto:support@product.example");
			}
			public void mouseEntered(MouseEvent arg0) {
				// getComponent returns the label itself, so only its cursor changes.
				arg0.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				
			}
			public void mouseExited(MouseEvent arg0) {
				arg0.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				
			}
			public void mousePressed(MouseEvent arg0) {
			}
			public void mouseReleased(MouseEvent arg0) {
				
			}
			});

		
		textPanel.add(clabel);
		
		getContentPane().add(textPanel, BorderLayout.CENTER);

		JButton button = new JButton(this.messages.getString("button.close"));
		button.setIcon(ImageLoader.load("images/ok16.png"));

		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				dispose();
			}
		});
		// Only windowDeactivated has a body. Each time the dialog loses activation it calls
		// toFront, which keeps it above other windows.
		this.addWindowListener(new WindowListener() {
			public void windowActivated(WindowEvent e) {
			}

			public void windowClosed(WindowEvent e) {
			}

			public void windowClosing(WindowEvent e) {
			}

			public void windowDeactivated(WindowEvent e) {
				CustomizationDialog.this.toFront();

			}

			public void windowDeiconified(WindowEvent e) {
			}

			public void windowIconified(WindowEvent e) {
			}

			public void windowOpened(WindowEvent e) {
			}

		});

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(button);

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// pack must run before setLocationRelativeTo, so the final size is known when the dialog
		// is centered.
		pack();
		this.setResizable(false);

		this.setLocationRelativeTo(frame);
		// Closing from the title bar does nothing, because windowClosing is empty. Escape and the
		// Close button remain the only ways out.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}
}
