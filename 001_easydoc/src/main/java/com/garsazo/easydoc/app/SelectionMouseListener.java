package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.garsazo.easydoc.report.Document2;

/**
 * On any click, rebuilds the customer payment report's folder names and paths from every checked
 * entry in the folder list.
 */
final class SelectionMouseListener
  extends MouseAdapter
{
  private ReportFrameInitializer2 owner;
  
  SelectionMouseListener(ReportFrameInitializer2 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void mouseClicked(MouseEvent event)
  {
    Object[] entries = this.owner.frame.customerList.getCheckedValues();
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
    this.owner.frame.report.setFolderName(names);
    this.owner.frame.report.setFolder(paths);
  }
}
