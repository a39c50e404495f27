/*
 * Shows a given component in a transparent scroll pane on a white panel and paints a
 * language-specific hint image centered behind it. The constructor loads the image once, and each
 * repaint draws it again.
 */
package com.garsazo.easydoc.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Custom panel that paints an icon on its background.
 */
public final class DropHintPanel extends JPanel {

    /**
     * Component's background image.
     */
    private BufferedImage backgroundImage;

    /**
     * Creates a new {@link DropHintPanel} instance.
     *
     * @param contentPanel Embedded {@link JComponent} instance.
     * @param type         Drop target type.
     */
    public DropHintPanel(JComponent contentPanel, String type) {
        super();
        this.setLayout(new BorderLayout());
        Messages messages = new Messages();
        String language = messages.getLanguage();
        // The image path is built from the type and the uppercased language, so type "File" with
        // language "en" gives images/dragFileHere-EN.png.
        ImageIcon icon = ImageLoader.loadIcon("images/drag" + type + "Here-"
                + language.toUpperCase() + ".png");
        if (icon == null) {
            icon = ImageLoader.loadIcon("images/dragFileHere-EN.png");
        }
        // If neither image loads, backgroundImage stays null and paintComponent draws only the
        // white background.
        if (icon != null) {
            this.backgroundImage = ImageUtil.toBufferedImage(icon.getImage());
        }
        JScrollPane scrollPanel = new JScrollPane(contentPanel);
        // The scroll pane and its viewport must both be non-opaque, or they would cover the image
        // painted by this panel.
        scrollPanel.setOpaque(false);
        scrollPanel.getViewport().setOpaque(false);
        this.add(scrollPanel);
        this.setBackground(Color.white);
    }

    @Override
    protected final void paintComponent(Graphics intialGfx) {
        super.paintComponent(intialGfx);
        if (this.backgroundImage != null) {
            Graphics2D g2 = (Graphics2D) intialGfx.create();
            // Centers the image, e.g. a 400-wide panel with a 200-wide image gives x = 100; an
            // image larger than the panel gets a negative offset and is clipped on both sides.
            int x = (getWidth() - this.backgroundImage.getWidth()) / 2;
            int y = (getHeight() - this.backgroundImage.getHeight()) / 2;
            g2.drawImage(this.backgroundImage, x, y, this);
            g2.dispose();
        }
    }

}
