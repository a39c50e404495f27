package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.garsazo.easydoc.report.Document2;

/**
 * Mouse listener that sets the model's file names and paths
 * when files are selected from the file list.
 */
final class FileListMouseListener extends MouseAdapter
{

	private ReportPanelBuilder2 builder; // Define a builder for report panel components

	FileListMouseListener(ReportPanelBuilder2 builder)
	{
		this.builder = builder;
	}

	@Override
	public final void mouseClicked(MouseEvent event)
	{
		Object[] selectedItems = builder.frame.folderList.getCheckedValues();
		// Names and paths are joined with ":_:_:" in the same order, so the nth name matches the
		// nth path. For example, two picks give "a:_:_:b". No selection stores empty strings.
		String names = "";
		String paths = "";

		for (int i = 0; i < selectedItems.length; i++)
		{
			Document2 document = (Document2) selectedItems[i];

			// The separator goes before every entry except the first.
			if (names.length() != 0) names += ":_:_:";
			names += document.getName();

			if (paths.length() != 0) paths += ":_:_:";
			paths += document.getFile().getAbsolutePath();
		}

		builder.frame.settings.setFolderName(names);
		builder.frame.settings.setFolder(paths);
	}
}
