package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Custom {@link JButton} class with style-dependent appearance.
 *
 */
public class IconButton extends JButton {

	/**
	 * Creates a new {@link IconButton} instance.
	 */
	public IconButton() {
		super();
		// FLAT and DARK buttons are not focusable. Other styles skip the look-and-feel content
		// fill but stay opaque, so the plain background colour is painted.
		if (AppSettings.templateStyle.equals("FLAT")
				|| AppSettings.templateStyle.equals("DARK"))
			this.setFocusable(false);
		else {
			this.setContentAreaFilled(false);
			this.setOpaque(true);
		}

		// Runs after the style branch, so on Mac the button is always opaque whatever the style.
		// Its border is set but not painted.
		if (DateUtils.isMac()) {
			LineBorder lineBorder = new LineBorder(Color.BLACK);
			EmptyBorder emptyBorder = new EmptyBorder(10, 20, 10, 20);
			this.setBorder(new CompoundBorder(lineBorder, emptyBorder));
			this.setOpaque(true);
			this.setBorderPainted(false);
		}
	}

	/**
	 * Creates a new {@link IconButton} instance.
	 *
	 * @param icon           Button's icon.
	 * @param tooltip        Button's tooltip.
	 * @param actionListener Button's {@link ActionListener} instance.
	 * @param enableBorder   Not used.
	 */
	public IconButton(ImageIcon icon, String tooltip, ActionListener actionListener, boolean enableBorder) {
		super();
		this.setIcon(icon);
		this.setToolTipText(tooltip);
		this.addActionListener(actionListener);
		// This size holds only until a layout manager resizes the button.
		this.setSize(20, 20);
		this.setFocusable(false);
		this.setFocusPainted(false);
		// FLAT and DARK keep the look-and-feel margin; other styles use zero margins around the
		// icon. enableBorder is ignored.
		if (AppSettings.templateStyle.equals("FLAT")
				|| AppSettings.templateStyle.equals("DARK"))
			;
		else
			this.setMargin(new Insets(0, 0, 0, 0));
	}

}
