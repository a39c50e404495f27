/*
 * Builds a four-item popup for one text component. Cut, copy and paste use the editor kit's stock
 * actions, which act on whichever text component has focus. Select all is a SelectAllAction that
 * is given this menu and the component.
 */
package com.garsazo.easydoc.util;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

/**
 * Right-click menu of a text component: cut, copy, paste and select all, labelled in the user's
 * language.
 */
final class TextContextMenu extends JPopupMenu {

	private static final long serialVersionUID = 1L;

	/** The texts of the menu; SelectAllAction reads its label here. */
	final Messages messages;

	TextContextMenu(Messages messages, JTextComponent textComponent) {
		this.messages = messages;
		JMenuItem item = new JMenuItem(new DefaultEditorKit.CutAction());
		item.setText(messages.translate("menu.cut"));
		// Cut and paste are enabled only if the component is both editable and enabled when the
		// menu is built. Copy stays enabled even on read-only text.
		item.setEnabled(textComponent.isEditable() && textComponent.isEnabled());
		add(item);
		item = new JMenuItem(new DefaultEditorKit.CopyAction());
		item.setText(messages.translate("menu.copy"));
		add(item);
		item = new JMenuItem(new DefaultEditorKit.PasteAction());
		item.setText(messages.translate("menu.paste"));
		item.setEnabled(textComponent.isEditable() && textComponent.isEnabled());
		add(item);
		addSeparator();
		add(new JMenuItem(new SelectAllAction(this, textComponent)));
	}
}
