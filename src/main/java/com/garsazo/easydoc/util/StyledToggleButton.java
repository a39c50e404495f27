package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

final class StyledToggleButton extends JToggleButton {

	public StyledToggleButton(ChoiceButtons owner, String text) {
		super(text);

		// make sure that the app theme shows it's face here too
		if (!AppSettings.templateStyle.equals("FLAT")
				&& !AppSettings.templateStyle.equals("DARK")) {
			setContentAreaFilled(false);
			setOpaque(true);
		} else {
			setFocusable(false);
		}

		// in touch mode use a larger, padded border
		if (DateUtils.isTouchMode()) {
			Border lineBorder = new LineBorder(Color.BLACK);
			// The empty border pads the text by 10 px above and below and 20 px left and right. It
			// still applies when the border is not painted.
			Border emptyBorder = new EmptyBorder(10, 20, 10, 20);
			setBorder(new CompoundBorder(lineBorder, emptyBorder));
			setOpaque(true);
			setBorderPainted(false);
		}

		setFocusPainted(false);
		setAlignmentX(JComponent.CENTER_ALIGNMENT);
		setAlignmentY(JComponent.CENTER_ALIGNMENT);
	}

	// override Paint to use a blue background with white text when selected,
	// gray with black text otherwise
	@Override
	public final void paintComponent(Graphics g) {

		Color shadowColor = DateUtils.parseColor("#CFCFCF");
		Color textColor = Color.BLACK;

		if (isSelected()) {
			shadowColor = DateUtils.parseColor("#83C1F6");
			textColor = Color.WHITE;
			// Within its group, a selected button can't be deselected by clicking it, so it gets
			// no hand cursor.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} else {
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}

		// The colors must be set before super.paintComponent, which fills and draws with them.
		setBackground(shadowColor);
		setForeground(textColor);
		super.paintComponent(g);

	}

}
