/*
 * On each click, rebuilds the folder settings from the checked documents: names go to folderName
 * and absolute paths to folder, joined by ":_:_:", so checked A and B give "A:_:_:B"; none checked
 * gives empty strings.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.garsazo.easydoc.report.Document2;

final class MprSelectionMouseListener extends MouseAdapter{

	private MprLayoutTask owner;
	
	MprSelectionMouseListener(MprLayoutTask owner){this.owner=owner;}
	
	@Override public final void mouseClicked(MouseEvent e) {
		Object[] selected=owner.owner.resultList.getCheckedValues();
		String value="";
		String key="";
		for (int i=0;i<selected.length;i++){
			Document2 doc=(Document2)selected[i];
			if (value.length()!=0)
				value+=":_:_:";
			value+=doc.getName();
			if (key.length()!=0)
				key+=":_:_:";
			key+=doc.getFile().getAbsolutePath();
		}
		owner.owner.settings.setFolderName(value);
		owner.owner.settings.setFolder(key);
	}

	
}
