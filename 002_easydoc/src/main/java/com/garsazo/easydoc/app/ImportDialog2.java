/*
 * Shows a modal import-result dialog with a message, a details line, a clickable label that opens
 * a sample file, and OK and view-log buttons. The constructor only stores its arguments. display()
 * then builds the layout, calls createButtonPanel for the buttons, packs the dialog and shows it.
 * The two button listeners come from the caller, so this class does not react to the buttons
 * itself.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.report.ProductInfo;

public class ImportDialog2 extends JDialog {
	public boolean finished = false;

	private String sampleFileName;

	private JFrame parent;

	private boolean confirmed;

	private JButton okButton;

	private JButton viewLogButton;

	private String message;

	private String details;

	private Messages messages;

	ActionListener okListener;

	ActionListener viewLogListener;

	public ImportDialog2(JFrame parent, Messages messages, String message, String details, String sampleFileName,
			ActionListener okListener, ActionListener viewLogListener) {
		// The third argument makes the dialog modal. The empty title is replaced in display() with
		// the localized import caption.
		super(parent, "", true);
		this.message = message;
		this.details = details;
		this.okListener = okListener;
		this.viewLogListener = viewLogListener;
		this.sampleFileName = sampleFileName;
		this.parent = parent;
		this.messages = messages;
	}

	/**
	 * Builds the whole component tree on every call, so it should be called once per instance
	 * after construction.
	 */
	public void display() {
		setTitle(messages.getString("importFrame.import"));
		JPanel localJPanel = new JPanel(new BorderLayout());
		localJPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel localJPanel2 = new JPanel();
		localJPanel2.setLayout(new BoxLayout(localJPanel2, BoxLayout.PAGE_AXIS));
		localJPanel2.add(new JLabel(message));
		localJPanel2.add(new JLabel(details));
		localJPanel2.add(Box.createVerticalStrut(20));
		localJPanel2.add(new JLabel(messages.getString("importFrame.followSample")));

		JLabel sampleLink = new JLabel(messages.getString("importFrame.downloadSample"));
		sampleLink.setForeground(Color.BLUE);
		// Makes the label act like a link. A click opens the sample file, and entering the label
		// switches to the hand cursor.
		sampleLink.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent event) {
				// The sample is resolved against the APP_PATH value from ProductInfo. If the file
				// is missing or Desktop is unsupported, the click does nothing, and an open
				// failure only prints a stack trace.
				File sampleFile = new File(ProductInfo.get("APP_PATH"), ImportDialog2.this.sampleFileName);
				if (sampleFile.exists()) {
					if (Desktop.isDesktopSupported()) {
						try {
							Desktop.getDesktop().open(sampleFile);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

			public void mousePressed(MouseEvent event) {
			}

			public void mouseReleased(MouseEvent event) {
			}

			public void mouseEntered(MouseEvent event) {
				event.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent event) {
			}
		});
		localJPanel2.add(sampleLink);

		JPanel localJPanel3 = new JPanel(new FormLayout2());
		localJPanel3.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		localJPanel3.add(new JLabel());
		localJPanel3.add(new JLabel());
		localJPanel2.add(localJPanel3);

		localJPanel.add(localJPanel2, "Center");
		// The string constraints "Center", "West" and "South" are the values of the matching
		// BorderLayout constants.
		localJPanel.add(new JLabel(ImageLoader.getIcon("images/info32.png")), "West");
		localJPanel.add(createButtonPanel(), "South");
		getContentPane().add(localJPanel, "Center");

		pack();
		setResizable(false);
		// The final position comes from setLocationRelativeTo below, which centres the dialog over
		// the parent.
		setLocation(parent.getToolkit().getScreenSize().width / 2 - parent.getWidth() / 2,
				parent.getToolkit().getScreenSize().height / 2 - parent.getHeight() / 2);
		setLocationRelativeTo(parent);
		// Because the dialog is modal, this call blocks the caller until the dialog is hidden or
		// disposed. The button listeners run while it is blocked.
		setVisible(true);
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Puts both buttons in a one-row, two-column grid so they share one width. The grid is wrapped
	 * in a default JPanel so the South region does not stretch it across the dialog.
	 */
	private JPanel createButtonPanel() {
		JPanel localJPanel = new JPanel();
		JPanel localJPanel2 = new JPanel(new GridLayout(1, 2, 5, 5));
		okButton = new JButton(messages.getString("button.ok"));
		okButton.setIcon(ImageLoader.getIcon("images/ok16.png"));
		okButton.addActionListener(okListener);
		localJPanel2.add(okButton);
		viewLogButton = new JButton(messages.getString("importFrame.viewLog"));
		viewLogButton.setIcon(ImageLoader.getIcon("images/viewLog16.png"));
		viewLogButton.addActionListener(viewLogListener);
		localJPanel2.add(viewLogButton);
		localJPanel.add(localJPanel2);
		return localJPanel;
	}
}
