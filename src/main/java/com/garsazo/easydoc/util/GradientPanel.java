/*
 * Draws its normal panel painting, then fills the right half with a gradient that runs from the
 * default panel background at the top centre to the given colour at the bottom-right corner.
 */
package com.garsazo.easydoc.util;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public final class GradientPanel extends JPanel {
	private Color color;

	public GradientPanel(final Color color) {
		this.color = Color.RED;
		this.color = color;
	}

	@Override
	protected final void paintComponent(final Graphics g) {
		super.paintComponent(g);
		final Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		final int w = this.getWidth();
		final int h = this.getHeight();
		final GradientPaint gp = new GradientPaint(w / 2, 0.0f, new JPanel().getBackground(), w, h, this.color);
		g2d.setPaint(gp);
		g2d.fillRect(w / 2, 0, w, h);
	}
}
