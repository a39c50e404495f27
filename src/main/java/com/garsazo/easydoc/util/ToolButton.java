/*
 * Sets up a JButton for a toolbar: text centred under the icon, a tooltip and no focus ring. Its
 * look follows AppSettings.templateStyle, which is read once when the button is made, so a later
 * style change does not reach buttons already built.
 */
package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * A toolbar button: its icon above its text, with a tooltip, an action command and a listener.
 */
public class ToolButton extends JButton {

	/**
	 * @param icon the button's icon
	 * @param text the text under the icon
	 * @param command the action command, or null
	 * @param tooltip the tooltip
	 * @param listener the action listener, or null for a button that acts through mouse
	 *            listeners only
	 */
	public ToolButton(ImageIcon icon, String text, String command, String tooltip, ActionListener listener) {
		super(text, icon);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setToolTipText(tooltip);
		setFocusPainted(false);
		// FLAT and DARK buttons are not focusable; the other styles paint no content area, as
		// IconButton does.
		if (AppSettings.templateStyle.equals("FLAT") || AppSettings.templateStyle.equals("DARK")) {
			setFocusable(false);
		} else {
			setContentAreaFilled(false);
		}
		// A null command keeps JButton's default, under which the action command is the button's
		// text.
		if (command != null) {
			setActionCommand(command);
		}
		if (listener != null) {
			addActionListener(listener);
		}
	}
}
