/*
 * On every mouse click on the checkable document list, rebuilds the report's folder name and
 * folder path strings from all currently checked Document2 entries. Because the strings are
 * rebuilt from scratch on each click, unchecking an entry drops it too.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.Report;
import com.garsazo.easydoc.util.CheckableList;

final class ExportSelectionListener
  extends MouseAdapter
{
  private CheckableList list;
  private Report report;
  
  ExportSelectionListener(ReportFrameBuilder9 owner)
  {
    this(owner.frame.folderList, owner.frame.report);
  }
  
  // The same for another report window: its checkable document list and its report.
  ExportSelectionListener(CheckableList list, Report report)
  {
    this.list = list;
    this.report = report;
  }
  
  @Override
  public final void mouseClicked(MouseEvent event)
  {
    // Every checked value must be a Document2, or the cast in the loop throws.
    Object[] entries = this.list.getCheckedValues();
    String names = "";
    String paths = "";
    // Names and paths are each joined with the ":_:_:" separator
    for (int i = 0; i < entries.length; i++)
    {
      Document2 document = (Document2)entries[i];
      if (names.length() != 0) {
        names = names + ":_:_:";
      }
      names = names + document.getName();
      if (paths.length() != 0) {
        paths = paths + ":_:_:";
      }
      paths = paths + document.getFile().getAbsolutePath();
    }
    // For example, two checked documents named A and B give names "A:_:_:B", with their absolute
    // paths joined the same way. With nothing checked, both strings are empty.
    this.report.setFolderName(names);
    this.report.setFolder(paths);
  }
}
