/*
 * install gives a text component one UndoManager and remembers it as a client property keyed by
 * the UndoSupport class. The manager listens to the component's document, and two actions in the
 * action map drive it from the undo and redo keys.
 */
package com.garsazo.easydoc.util;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * Gives a text component undo and redo of its edits: Ctrl+Z (Command+Z on a Mac) undoes, Ctrl+Y
 * redoes. Installing again starts a new history, so the edits made before do not come back.
 */
final class UndoSupport {

	static void install(JTextComponent component) {
		final UndoManager undoManager = new UndoManager();
		Object old = component.getClientProperty(UndoSupport.class);
		// The manager of an earlier install is detached from the document first; otherwise both
		// managers would record every edit.
		if (old instanceof UndoManager) {
			component.getDocument().removeUndoableEditListener((UndoManager) old);
		}
		component.putClientProperty(UndoSupport.class, undoManager);
		component.getDocument().addUndoableEditListener(undoManager);

		int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
		component.getActionMap().put("undo", new AbstractAction("undo") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				try {
					// canUndo is checked first, so the key does nothing once the history is used
					// up; redo works the same way.
					if (undoManager.canUndo()) {
						undoManager.undo();
					}
				} catch (CannotUndoException ex) {
				}
			}
		});
		component.getActionMap().put("redo", new AbstractAction("redo") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				try {
					if (undoManager.canRedo()) {
						undoManager.redo();
					}
				} catch (CannotRedoException ex) {
				}
			}
		});
		// getInputMap() with no argument is the WHEN_FOCUSED map, so the keys act only while this
		// component has focus.
		component.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, mask), "undo");
		component.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, mask), "redo");
	}
}
