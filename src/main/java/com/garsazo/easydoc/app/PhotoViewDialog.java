/*
 * Modal viewer that shows one image file scaled to fit its window and remembers the window size
 * under the "PHOTO_VIEW" key. The constructor only wires ESC and the close handler and records the
 * path; display then loads the image, sizes the dialog and shows it. Scaling happens in
 * scaleImage, which display calls once and the resize listener calls again whenever the content
 * panel changes size. Both close paths call saveWindowSize first.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageUtil;

@SuppressWarnings("serial")
public final class PhotoViewDialog extends JDialog {
	private JPanel contentPanel = new JPanel(new BorderLayout());
	
	private BufferedImage image;
	private JLabel imageLabel = new JLabel();
	
	private String filePath = "";
	
	private WindowListener windowListener = new PhotoWindowListener(this);
	
	public PhotoViewDialog(String filePath) {
		super(new JFrame(), "", true);

		// Allow the dialog to be closed by pressing ESC
		JRootPane rootPane = this.getRootPane();
		
		// WHEN_IN_FOCUSED_WINDOW makes ESC work whichever component in the dialog has focus.
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new PhotoEscapeAction(this));
		
		this.addWindowListener(windowListener);
		
		this.filePath = filePath;
	}
	
	final void saveWindowSize() {
    DateUtils.saveWindowWidth("PHOTO_VIEW", this.getWidth());
    DateUtils.saveWindowHeight("PHOTO_VIEW", this.getHeight());
	}
	
	public final void display() {
		this.setIconImages(DateUtils.getIconImages());
		
		JPanel formPanel = new JPanel(new FormLayout2()); 
		formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	
		File file = new File(filePath);
		// A missing file returns before anything is shown, so the dialog never appears.
		if (!file.exists())
			return;
		
		image = ImageUtil.loadImage(file);
		
		contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		contentPanel.add(imageLabel, BorderLayout.CENTER);
		
		contentPanel.addComponentListener(new PhotoResizeListener(this));
		
		// Both calls pass the image size plus 40 pixels alongside the saved-size key; an 800 by
		// 600 image gives 840 and 640.
		this.setSize(DateUtils.getWindowWidth("PHOTO_VIEW", image.getWidth() +40), DateUtils.getWindowHeight("PHOTO_VIEW", image.getHeight()+40));
		
		// Before the dialog is shown, the panel usually has zero size, so this call may do
		// nothing. The resize listener does the scaling once layout sizes the panel.
		scaleImage();

		this.getContentPane().add(contentPanel, BorderLayout.CENTER);

		// Show the dialog centered on the screen
		this.setLocationRelativeTo(null);
		this.setResizable(true);
		this.setVisible(true);
		this.validate();
	}
	
	final void scaleImage() {
	  // Skips the work until an image is loaded and the panel has a nonzero size.
	  if ((image != null) && contentPanel.getWidth() > 0 && contentPanel.getHeight() > 0) {
	    double widthRatio = (double) contentPanel.getWidth() / image.getWidth();
	    double heightRatio = (double) contentPanel.getHeight() / image.getHeight();
	    // The smaller ratio fits the whole image inside the panel and keeps its shape. For
	    // example, a 400 by 300 panel with an 800 by 400 image gives ratios of 0.5 and 0.75, so
	    // the result is 400 by 200. Smaller images are enlarged the same way.
	    double scaleFactor = Math.min(widthRatio, heightRatio);
	    
	    int newWidth = (int) (image.getWidth() * scaleFactor);
	    int newHeight = (int) (image.getHeight() * scaleFactor);

	    Image scaledInstance = image.getScaledInstance(newWidth, newHeight, Image.SCALE_FAST);
	    imageLabel.setIcon(new ImageIcon(scaledInstance));
	    imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
	    imageLabel.setVerticalAlignment(SwingConstants.CENTER);
	    imageLabel.setText(null);

	    contentPanel.revalidate();
	  }
	}
}
