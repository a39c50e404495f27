package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.garsazo.easydoc.report.Document2;

/**
 * On any click, rebuilds the report's names and paths from every entry in the selection list.
 */
final class ExportSelectionListener
  extends MouseAdapter
{
  private ReportFrameBuilder9 owner;
  
  ExportSelectionListener(ReportFrameBuilder9 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void mouseClicked(MouseEvent event)
  {
    Object[] entries = this.owner.frame.folderList.getCheckedValues();
    String names = "";
    String paths = "";
    // Names and paths are each joined with the ":_:_:" separator
    for (int i = 0; i < entries.length; i++)
    {
      Document2 document = (Document2)entries[i];
      // E.g. entries a and b give names "a:_:_:b"; an empty list leaves both strings empty.
      if (names.length() != 0) {
        names = names + ":_:_:";
      }
      names = names + document.getName();
      if (paths.length() != 0) {
        paths = paths + ":_:_:";
      }
      paths = paths + document.getFile().getAbsolutePath();
    }
    this.owner.frame.report.setFolderName(names);
    this.owner.frame.report.setFolder(paths);
  }
}
