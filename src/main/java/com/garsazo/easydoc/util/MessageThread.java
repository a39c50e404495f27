/*
 * The thread only queues the dialog on the event dispatch thread and then ends at once; the modal
 * dialog runs there, with an empty title and the info icon loaded through ImageLoader.
 */
package com.garsazo.easydoc.util;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Shows an information message over the given window from a thread of its own, so that the code
 * which announces something goes on without waiting for the user to close the message.
 */
public class MessageThread extends Thread {

	private final Component parent;
	private final String message;

	public MessageThread(Component parent, String message) {
		this.parent = parent;
		this.message = message;
	}

	public void run() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// If loadIcon gives null, JOptionPane falls back to the look and feel's default
				// information icon.
				JOptionPane.showMessageDialog(parent, message, "", JOptionPane.INFORMATION_MESSAGE,
						ImageLoader.loadIcon("images/info32.png"));
			}
		});
	}
}
