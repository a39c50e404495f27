package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.MessageThread;

/**
 * Task for copying files.
 */
final class CopyFilesTask implements Runnable {
    private ActionHandler2 holder;

    /**
     * Creates a new copy files task.
     *
     * @param holder the action handler
     */
    CopyFilesTask(ActionHandler2 holder) {
        this.holder = holder;
    }

    /**
     * Remembers the selected files for a later paste.
     * Shows an error message if no files are selected.
     */
    public final void run() {
        if ((holder.frame.selectedFiles != null) && (holder.frame.selectedFiles.length > 0)) {
            // Only the array reference is stored; no file is touched on disk until paste reads
            // this list.
            holder.frame.files = holder.frame.selectedFiles;
            
            String text = holder.frame.messages.translate("ccFrame.fileIsCopied");
            
            // The plural message is used only when more than one file was remembered.
            if (holder.frame.files.length > 1) {
                text = holder.frame.messages.translate("ccFrame.filesAreCopied");
            }

            new MessageThread(holder.frame, text).start();
        } else {
            new MessageThread(holder.frame, holder.frame.messages.translate("ccFrame.clickHighlighted")).start();
        }
    }
}
