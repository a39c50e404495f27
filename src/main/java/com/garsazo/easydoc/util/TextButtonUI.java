/*
 * Paints a button as a flat fill of its background color, a focus rectangle when focused, and its
 * text centered in its font and foreground color.
 */
package com.garsazo.easydoc.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Custom {@link BasicButtonUI} class. Paints button text.
 *
 */
public final class TextButtonUI extends BasicButtonUI {

	@Override
	public final void paint(Graphics g, JComponent c) {
		AbstractButton button = (AbstractButton) c;
		// Drawing happens on a copy of the graphics context, so the antialiasing hint and stroke
		// do not carry over to later painting.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// Draw background
		g2.setColor(button.getBackground());
		g2.fillRect(0, 0, button.getWidth(), button.getHeight());
		if (button.hasFocus()) {
			// Draw button focus flag
			g2.setColor(Color.BLUE.darker());
			g2.setStroke(new BasicStroke(2f));
			// With a 2-pixel stroke, the rectangle at inset 1 with size width-3 by height-3 stays
			// inside the button's bounds.
			g2.drawRect(1, 1, button.getWidth() - 3, button.getHeight() - 3);
		}
		FontMetrics fm = g2.getFontMetrics(button.getFont());
		String fullText = button.getText();
		button.getIcon();
		// Draw button text
		int textX = (button.getWidth() - fm.stringWidth(fullText)) / 2;
		// The text baseline is centered vertically, e.g. height 30, font height 16 and ascent 12
		// give (30-16)/2+12 = 19.
		int textY = (button.getHeight() - fm.getHeight()) / 2 + fm.getAscent();
		g2.setColor(button.getForeground());
		g2.setFont(button.getFont());
		g2.drawString(fullText, textX, textY);
		g2.dispose();
	}

}
