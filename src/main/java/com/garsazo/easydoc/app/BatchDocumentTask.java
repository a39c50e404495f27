/*
 * Runnable that turns a batch command into its document type and asks the frame to create a batch
 * document of that type.
 */
package com.garsazo.easydoc.app;

/**
 * Starts a batch document of the type the command names ("BATCHDOC_" plus the type). The new
 * document goes through the same path as a single new document (createBatchDocument, as
 * createDocument): the trial and licence check, the free random name in the current folder and the
 * trial reminder; its editor is in batch mode, where the customers are chosen and its batch step
 * writes one document for each.
 */
final class BatchDocumentTask implements Runnable {
    private ActionHandler2 handler;
    /** The command; its last three characters give the document type. */
    private final String command;

    BatchDocumentTask(final ActionHandler2 handler, final String command) {
        this.handler = handler;
        this.command = command;
    }

    @Override
    public final void run() {
        // For example, "BATCHDOC_ABC" gives "ABC"; a command shorter than three characters makes
        // substring throw.
        handler.frame.createBatchDocument(command.substring(command.length() - 3));
    }
}
