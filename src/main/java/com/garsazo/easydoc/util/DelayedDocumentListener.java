/*
 * Debounces change notifications: the four listener callbacks all lead to one private method,
 * which restarts a single non-repeating Swing timer whose action is the given ActionListener. The
 * active flag only gates the restart, so switching it off never stops a timer that is already
 * counting down. The timer fires its action on the event dispatch thread.
 */
package com.garsazo.easydoc.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Passes the edits of a text document, or the changes of a component such as a spinner, on to an
 * ActionListener once typing has paused for the given number of milliseconds: every change
 * restarts the wait, so a burst of keystrokes fires the listener once. While deactivated (the
 * field has lost focus) changes are not passed on.
 */
public class DelayedDocumentListener implements DocumentListener, ChangeListener {

	/**
	 * One-shot timer shared by every source this listener is registered with; each restart pushes
	 * the firing time back by the full delay.
	 */
	private final Timer timer;
	private boolean active;

	public DelayedDocumentListener(int delay, ActionListener listener) {
		this(delay, listener, true);
	}

	/**
	 * @param active whether changes are passed on from the start, or only after activate()
	 */
	public DelayedDocumentListener(int delay, ActionListener listener, boolean active) {
		timer = new Timer(delay, listener);
		// Without this the timer would keep firing every delay milliseconds after the first
		// change.
		timer.setRepeats(false);
		this.active = active;
	}

	/** Changes are passed on again. */
	public void activate() {
		active = true;
	}

	/** Changes are no longer passed on; one already waiting still fires. */
	public void deactivate() {
		active = false;
	}

	private void changed() {
		if (active) {
			// restart also starts a stopped timer, so with a delay of 500, edits at 0, 300 and 600
			// ms fire the listener once, at 1100 ms.
			timer.restart();
		}
	}

	public void insertUpdate(DocumentEvent e) {
		changed();
	}

	public void removeUpdate(DocumentEvent e) {
		changed();
	}

	public void changedUpdate(DocumentEvent e) {
		changed();
	}

	public void stateChanged(ChangeEvent e) {
		changed();
	}
}
