package com.garsazo.easydoc.app;

/**
 * Create a new document with input document type.
 */
final class OpenFileTypeAction implements Runnable {
    /** The main UI frame. */
    private ActionHandler2 mainFrame;
    /** The file name; its last three characters give the type. */
    private final String fileName;

    /**
     * @param appFrame main UI frame.
     * @param fileExtension the file name extension.
     */
    OpenFileTypeAction(final ActionHandler2 appFrame,
            final String fileExtension) {
        mainFrame = appFrame;
        this.fileName = fileExtension;
    }

    /**
     * Create a new document from the last three characters of the name.
     */
    @Override
    public final void run() {
        // The name needs at least three characters or substring throws; for example, "form.abc"
        // yields the type "abc".
        mainFrame.frame.createDocument(
                fileName.substring(fileName.length() - 3));
    }
}
