/*
 * On each click on the folder list, builds two strings from the checked Document2 entries, their
 * names and their absolute file paths, in the same order. It stores them as the settings' folder
 * name and folder.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.garsazo.easydoc.report.Document2;

final class SelectedItemsMouseListener extends MouseAdapter {


	private ReportFrameBuilder6 owner;


	SelectedItemsMouseListener(ReportFrameBuilder6 owner) {
		super();
		this.owner = owner;
	}


	@Override
	public final void mouseClicked(MouseEvent e) {
		Object[] items = this.owner.frame.folderList.getCheckedValues();
		String nameList = "";
		String pathList = "";

		// names and paths are joined with the ":_:_:" separator
		for (int i = 0; i < items.length; i++) {
			Document2 document = (Document2)items[i];
			
			// The separator goes only between entries; checked a and b give "a:_:_:b", and no
			// checked items give two empty strings.
			if (nameList.length() != 0) {
				nameList += ":_:_:";
			}
			
			nameList += document.getName();
			
			if (pathList.length() != 0) {
				pathList += ":_:_:";
			}
			
			pathList += document.getFile().getAbsolutePath();
		}
		
		this.owner.frame.settings.setFolderName(nameList);
		this.owner.frame.settings.setFolder(pathList);
	}
}
