package com.garsazo.easydoc.app;

import java.io.File;

import javax.swing.JFrame;

/** Processes opened files. */
public final class FileProcessor {

   /** Parent frame. */

   JFrame parent;

   /** Number of opened document files. */

   private int fileCount;

   /** Index of the last processed document. */

   int processedCount;

   /** Whether processing is completed. */

   boolean finished;

   /** The Files to be processed. */

   File[] files;

   /**
    * Passed unchanged to Document3.markHighlight for each file.
    */
   String key;

   /**
    * Constructor of the processor object.
    * 
    * @param frameArg
    *           The parent frame.
    * @param filesArg
    *           The files to be processed.
    * @param keyArg
    *           Key used when processing the files.
    */
   public FileProcessor(JFrame frameArg, File[] filesArg, String keyArg) {
      files = filesArg;
      key = keyArg;

      // These counters are reset again in ProcessWorker2.construct before each run.
      processedCount = 0;
      finished = false;
      // Fixed from the array length at construction. A null files array throws
      // NullPointerException here.
      fileCount = files.length;
      parent = frameArg;
   }

   /**
    * Starts processing opened document files.
    */
   public final void start() {
      // Progress and completion are read back through getProcessedCount and isFinished.
      ProcessWorker2 worker = new ProcessWorker2(this);

      // Starts background task
      worker.start();
   }

   /**
    * Returns number of documents opened.
    * 
    * @return Number of documents opened.
    */
   public final int getFileCount() {
      return fileCount;
   }

   /**
    * Returns index of the last processed document.
    * 
    * @return Index of the last processed document.
    */
   public final int getProcessedCount() {
      return processedCount;
   }

   /**
    * Returns whether processing is completed.
    * 
    * @return Whether processing is completed.
    */
   public final boolean isFinished() {
      return finished;
   }
}
