/*
 * Background job for the export dialog: it clears the task's progress and flags, then runs a
 * ListExportWorker to the end inside construct and returns it.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.BackgroundTask;

final class ExportFactory extends BackgroundTask {

  private ExportTask2 task;

  ExportFactory(ExportTask2 task) {
    this.task = task;
  }

  @Override
  public final Object construct() {
    task.progress = 0;
    task.finished = false;
    task.cancelled = false;
    ListExportWorker worker = new ListExportWorker(task);
    worker.run();
    return worker;
  }
}
