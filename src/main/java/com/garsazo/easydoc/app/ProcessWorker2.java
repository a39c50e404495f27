package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.BackgroundTask;

/** Worker to process opened files. */
final class ProcessWorker2 extends BackgroundTask {

   /** Processor object. */

   private FileProcessor task;

   /**
    * Parameterized ctor of processor worker.
    * 
    * @param taskArg
    *           The processor object.
    */
   ProcessWorker2(FileProcessor taskArg) {
      super();

      task = taskArg;
   }

   /**
    * Constructs the background task.
    * 
    * @return Background task representing the processing.
    */
   @Override
   public final Object construct() {
      // Resets the shared counters before FileWorker runs. Its constructor does all the
      // processing, so construct returns only after the work is done.
      task.processedCount = 0;
      task.finished = false;

      return new FileWorker(task);
   }
}
