/*
 * Paints a menu bar whose background fades horizontally from the owner's menu bar background into
 * a chosen color over its rightmost 500 pixels.
 */
package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JMenuBar;

public final class GradientMenuBar extends JMenuBar {
  private Color gradientColor;
  private DocMenuBuilder owner;

  public GradientMenuBar(DocMenuBuilder owner, Color gradientColor) {
    this.gradientColor = Color.WHITE;
    this.owner = owner;
    this.gradientColor = gradientColor;
  }

  protected final void paintComponent(Graphics g) {
    super.paintComponent(g);
    Graphics2D g2d = (Graphics2D)g;
    // For a 1200-pixel-wide bar the gradient runs from x=700 to x=1200; since GradientPaint is
    // acyclic, pixels left of 700 keep the start color.
    GradientPaint gp = new GradientPaint(this.owner.menuBar.getWidth() - 500, 0.0F, this.owner.menuBar.getBackground(), this.owner.menuBar.getWidth(), 0.0F, this.gradientColor);
    g2d.setPaint(gp);
    g2d.fillRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
  }
}
