/*
 * Rescales the photo each time the panel it is attached to is resized, so the image follows the
 * dialog's size.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class PhotoResizeListener extends ComponentAdapter {
	private PhotoViewDialog dialog;
	
	PhotoResizeListener(PhotoViewDialog dialog) {
		super();
		
		this.dialog = dialog;
	}
	
  @Override
  public final void componentResized(ComponentEvent e) {
  	dialog.scaleImage();
  }
}
