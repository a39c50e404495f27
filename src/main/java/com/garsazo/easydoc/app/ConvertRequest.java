/*
 * Holds the owner window, the files, the status id and the colour tag of one conversion. start
 * hands the whole request to a new ConvertTaskFactory and starts it, so the values must be in
 * place before start is called. Each call to start creates and starts another task.
 */
package com.garsazo.easydoc.app;

import java.io.File;

import javax.swing.JFrame;

/**
 * A request to give a set of document files a new status and a new colour tag at once. The files
 * are converted in the background by the task that ConvertTaskFactory builds.
 */
final class ConvertRequest {

    /** The main window, which is told about every converted file. */
    JFrame owner;
    /** The files to convert. */
    File[] files;
    /** The status id written into each file. */
    long prefix;
    /** The colour tag written into each file. */
    String suffix;

    ConvertRequest(JFrame owner, File[] files, long prefix, String suffix) {
        this.owner = owner;
        this.files = files;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    /**
     * Starts converting the files in the background.
     */
    final void start() {
        ConvertTaskFactory task = new ConvertTaskFactory(this);
        task.start();
    }
}
