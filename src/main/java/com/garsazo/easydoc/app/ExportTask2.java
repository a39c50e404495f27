package com.garsazo.easydoc.app;

import java.io.File;
import java.util.ArrayList;

/**
 * Same paging and flag state as ExcelExportTask, over the list the export dialog was given
 * (suppliers, customers or items). The dialog polls it while ListExportWorker runs.
 */
public final class ExportTask2 {

  static int PAGE_SIZE = 600;

  int pageCount;
  int progress = 0;
  boolean finished = false;
  boolean cancelled = false;
  String title;
  File outputFile;
  ArrayList items = new ArrayList();

  private ArrayList getPage(int index) {
    ArrayList pg = new ArrayList();
    int from = index * PAGE_SIZE;
    int to = (index + 1) * PAGE_SIZE;
    if (to > this.items.size())
      to = this.items.size();
    pg.addAll(this.items.subList(from, to));
    return pg;
  }

  public ExportTask2(File file, String title, ArrayList items) {
    this.outputFile = file;
    this.title = title;
    this.items = items;
    // The count is always at least 1: 0 rows give 1 page, 1300 give 3.
    this.pageCount = this.items.size() / PAGE_SIZE + 1;
  }

  public final int getPageCount() {
    return this.pageCount;
  }

  public final int getProgress() {
    return this.progress;
  }

  public final void cancel() {
    this.cancelled = true;
  }

  public final boolean isFinished() {
    return this.finished;
  }

  public final void setCancelled(boolean cancelled) {
    this.cancelled = true;
  }

  public final void setFinished(boolean finished) {
    this.finished = true;
  }

}
