/*
 * Asks the main frame to create a default document of the type encoded in a command string,
 * passing false and then true as flags.
 */
package com.garsazo.easydoc.app;

/**
 * Creates a new batch template of the document type the command names: a new document under a free
 * random name in the current folder, opened in its editor with a fresh Schedule.
 */
final class NewBatchTemplateTask implements Runnable {
    private ActionHandler2 handler;
    /** The command; its last three characters give the document type. */
    private final String command;

    NewBatchTemplateTask(final ActionHandler2 handler, final String command) {
        this.handler = handler;
        this.command = command;
    }

    @Override
    public final void run() {
        // For NEWBATCHTEMPLATE_xyz, substring(length - 3) yields xyz; a command shorter than three
        // characters makes substring throw.
        handler.frame.createDefaultDocument(command.substring(command.length() - 3), false, true);
    }
}
