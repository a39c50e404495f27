/*
 * Reads the photo and the photo panel's inner size when constructed, scales the photo in
 * doInBackground, and then, in done, clears the dialog's photo label text and shows the icon
 * there, centred. The size is read only once, in the constructor, so a worker created before the
 * panel has a size shows the photo unscaled.
 */
package com.garsazo.easydoc.app;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import com.garsazo.easydoc.util.ImageUtil;

/**
 * Scales the dialog's photo to fit inside the photo panel, less its 10-pixel border on each side,
 * off the event thread, and shows it in the photo label.
 */
final class ImageScaleWorker extends SwingWorker<ImageIcon, Void> {
    private ItemEditDialog dialog;
    private final BufferedImage photo;
    private final int width;
    private final int height;

    ImageScaleWorker(ItemEditDialog dialog) {
        this.dialog = dialog;
        this.photo = dialog.photo;
        // The 20 is the 10-pixel border on each side: a 300 by 200 panel gives a target of 280 by
        // 180.
        this.width = dialog.imagePanel.getWidth() - 20;
        this.height = dialog.imagePanel.getHeight() - 20;
    }

    @Override
    protected final ImageIcon doInBackground() {
        if (width <= 0 || height <= 0) {
            return new ImageIcon(photo);
        }
        return new ImageIcon(ImageUtil.scaleToFit(photo, width, height));
    }

    @Override
    protected final void done() {
        try {
            dialog.photoLabel.setText("");
            // get() throws if doInBackground failed or was cancelled; the catch then prints the
            // trace, and the label keeps its old icon with its text already cleared.
            dialog.photoLabel.setIcon(get());
            dialog.photoLabel.setHorizontalAlignment(SwingConstants.CENTER);
            dialog.photoLabel.setVerticalAlignment(SwingConstants.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
