package com.garsazo.easydoc.util;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * A window that follows a long export: a line telling the current step, a progress bar that runs
 * while a step works, and the list of the steps' messages. It does not block its owner, so the
 * work that it follows runs meanwhile; that work disposes of it at the end.
 */
public class ProgressDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JLabel messageLabel = new JLabel(" ");
	private final JProgressBar progressBar = new JProgressBar();
	private final JTextArea messageArea = new JTextArea(8, 40);

	public ProgressDialog(JFrame owner, Messages messages) {
		super(owner, messages.translate("reportFrame.report"), false);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		messageArea.setEditable(false);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(messageLabel, BorderLayout.NORTH);
		panel.add(progressBar, BorderLayout.CENTER);
		JScrollPane scrollPane = new JScrollPane(messageArea);
		scrollPane.setPreferredSize(new Dimension(400, 150));
		panel.add(scrollPane, BorderLayout.SOUTH);
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(owner);
	}

	/** Shows the text as the current step. */
	public void setMessage(String message) {
		messageLabel.setText(message);
	}

	/** Adds a line to the list of messages; an empty message adds an empty line. */
	public void addMessage(String message) {
		messageArea.append(message + "\n");
		messageArea.setCaretPosition(messageArea.getDocument().getLength());
	}

	/** The progress bar runs until stopProgress. */
	public void startProgress() {
		progressBar.setIndeterminate(true);
	}

	public void stopProgress() {
		progressBar.setIndeterminate(false);
	}
}
