package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/** Progress dialog for processing opened files. */
public final class ProgressDialog2 extends JDialog {

   private String key;

   File[] files;

   /** Parent frame. */

   JFrame parent;

   /** Progress bar. */

   JProgressBar progressBar;

   /** Timer. */

   Timer timer;

   /** Worker. */

   FileProcessor worker;

   /**
    * Constructor of ProgressDialog2
    * 
    * @param frameArg
    *           Parent frame.
    * @param filesArg
    *           The files to be processed.
    * @param keyArg
    *           Key passed to the file processor.
    */

   public ProgressDialog2(JFrame frameArg, File[] filesArg, String keyArg) {
      super(frameArg, true);

      files = filesArg;
      key = keyArg;
      parent = frameArg;
   }

   /** Shows progress for processing the files. */

   public final void showProgress() {
      // Every 500 ms ProgressTimerListener3 copies the worker's count into the bar; it closes the
      // dialog once the worker is finished.
      timer = new Timer(500, new ProgressTimerListener3(this));

      // The maximum of 1000 is only a starting value; it is replaced by the file count once the
      // worker exists.
      progressBar = new JProgressBar(0, 1000);
      progressBar.setValue(0);
      progressBar.setStringPainted(true);

      progressBar.setForeground(Color.green);
      progressBar.setBackground(Color.black);
      progressBar.setStringPainted(true);

      getContentPane().add(progressBar, BorderLayout.CENTER);

      setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      setUndecorated(true);
      pack();
      setResizable(false);
      setLocation(parent.getToolkit().getScreenSize().width / 2 - parent
         .getWidth() / 2, parent.getToolkit().getScreenSize().height / 2
         - parent.getHeight() / 2);
      // Runs after setLocation, so this position replaces the one computed just above.
      setLocationRelativeTo(parent);

      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      timer.start();

      // The timer is started before worker is assigned. Its ticks run on the event thread, so when
      // this method runs there, no tick can read worker before it is set.
      worker = new FileProcessor(parent, files, key);

      progressBar.setMaximum(worker.getFileCount());

      worker.start();

      // Shown only for more than 100 files. Being modal, setVisible blocks here until the timer
      // listener disposes the dialog; smaller batches run with no visible dialog.
      if (files.length > 100)
         setVisible(true);
   }
}
