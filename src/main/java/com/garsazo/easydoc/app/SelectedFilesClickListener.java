/*
 * On each mouse click, builds two parallel strings from the folder list's checked Document2
 * values, one of their names and one of their absolute paths. In each string the entries are
 * separated by :_:_:, and the strings are stored as the settings' folder name and folder. With
 * nothing checked, both become empty; with entries a and b, the names read a:_:_:b.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.garsazo.easydoc.report.Document2;

final class SelectedFilesClickListener extends MouseAdapter
{
	private ReportFrameBuilder5 controller;
	
	SelectedFilesClickListener(ReportFrameBuilder5 controller)
	{
		this.controller = controller;
	}
	
	public final void mouseClicked(MouseEvent e)
	{
		Object[] selection = controller.frame.folderList.getCheckedValues();
		String fileEntriesList = "";
		String fileList = "";
		for(int i=0; i<selection.length; i++)
		{
			Document2 sel = (Document2)selection[i];
	    	if(fileEntriesList.length() != 0)
	    		fileEntriesList = fileEntriesList + ":_:_:";
	    	fileEntriesList = fileEntriesList + sel.getName();
	    	if(fileList.length() != 0)
	    		fileList = fileList + ":_:_:";
	    	fileList = fileList + sel.getFile().getAbsolutePath();
		}
	    controller.frame.settings.setFolderName(fileEntriesList);
	    controller.frame.settings.setFolder(fileList);
	}
}
