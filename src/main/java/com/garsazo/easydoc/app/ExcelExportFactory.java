/*
 * Background job that resets an Excel export task's progress, finished and cancelled flags, then
 * returns a new ExcelExportWorker built on that task.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.BackgroundTask;

final class ExcelExportFactory extends BackgroundTask {

  private ExcelExportTask task;

  ExcelExportFactory(ExcelExportTask task) {
    this.task = task;
  }

  @Override
  public final Object construct() {
    task.progress = 0;
    task.finished = false;
    task.cancelled = false;
    return new ExcelExportWorker(task);
  }
}
