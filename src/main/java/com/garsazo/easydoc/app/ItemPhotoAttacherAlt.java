/*
 * Moves line item photos into the document's ".files" folder while holding the frame's
 * processLock. Each item whose photo is an existing absolute file gets a copy named by its list
 * position and a thumbnail, and then refers to the copy by file name only. When all items are
 * done, photosDone is set and threads waiting on photosMonitor are woken.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.report.LineItem;

final class ItemPhotoAttacherAlt extends Thread {

	// Attributes
	private DocumentFrame frame;
	private final ArrayList photos;

	// Constructor
	ItemPhotoAttacherAlt(DocumentFrame frame, ArrayList photos) {
		this.frame = frame;
		this.photos = photos;
	}

	// Operation
	public final void run() {
		synchronized (frame.processLock) {
			File dir = new File(frame.documentFile.getParent(), frame.documentFile.getName() + ".files");
			dir.mkdirs();
			int index = 0;
			Iterator iter = photos.iterator();
			while (iter.hasNext()) {
				LineItem item = (LineItem)iter.next();
				String photo = item.getLimPhoto();
				File file = new File(photo);
				// Relative names are skipped, so items whose photo already sits in the folder are
				// not copied again.
				if (file.isAbsolute() && file.exists()) {
					String ext = DateUtils.getExtension(file);
					// The position counter also advances for skipped items; the first item of a
					// list with a .png source becomes item-0-photo.png and its thumbnail
					// t-item-0-photo.png.
					String photoName = "item-" + index + "-photo." + ext;
					File reference = new File(dir, photoName);
					File thumbnail = new File(dir, "t-" + photoName);
					try {
						FileOps.copyFile(file, reference);
						ImageUtil.createThumbnail(reference, thumbnail, 0, 120);
						// flush releases the image data held for the thumbnail path, so a later
						// load reads the new file.
						new ImageIcon(thumbnail.getAbsolutePath()).getImage().flush();
						item.setLimPhoto(photoName);
					}catch (IOException ex) {
						// On failure the item keeps its original path.
						ex.printStackTrace();
					}
				}
				index++;
			}
			// The flag is set before notifyAll, so a waiter testing it after waking finds the work
			// finished.
			frame.photosDone = true;
			synchronized (frame.photosMonitor) {
				frame.photosMonitor.notifyAll();
			}
		}
	}
}
