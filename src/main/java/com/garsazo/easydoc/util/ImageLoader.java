/*
 * Loads bundled icons and images from the classpath for the current template style, with both
 * methods mapping resource paths the same way.
 */
package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class ImageLoader {

	/**
	 * Looks up the resource under /com/garsazo/easydoc/support/. In the FLAT and DARK styles,
	 * "images/open.png" becomes "flatimages/open.png". Returns null when the resource is absent.
	 */
	public static ImageIcon loadIcon(String url) {
		ImageIcon img = null;
		if ((AppSettings.templateStyle.equals("FLAT") || AppSettings.templateStyle.equals("DARK")) && url.startsWith("images/")) {
			url = "flatimages/" + url.substring(7);
		}
		final URL imgURL = ImageLoader.class.getResource("/com/garsazo/easydoc/support/".concat(String.valueOf(url)));
		if (imgURL != null) {
			img = new ImageIcon(imgURL);
			// The icon returned is whatever prepareIcon produces from the loaded one.
			img = DateUtils.prepareIcon(img);
		}
		return img;
	}

	/**
	 * Returns null when the resource is absent or ImageIO cannot decode it. Read errors are only
	 * printed.
	 */
	public static BufferedImage loadImage(String url) {
		BufferedImage img = null;
		// The template style is checked on every call, so a style change affects all later loads.
		if ((AppSettings.templateStyle.equals("FLAT") || AppSettings.templateStyle.equals("DARK")) && url.startsWith("images/")) {
			url = "flatimages/" + url.substring(7);
		}
		final URL imgURL = ImageLoader.class.getResource("/com/garsazo/easydoc/support/".concat(String.valueOf(url)));
		if (imgURL != null) {
			try {
				img = ImageIO.read(imgURL);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return img;
	}
}
