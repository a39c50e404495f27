/*
 * Applies a status to the files selected in the frame. The status id comes from the action
 * command, and a ProgressDialog3 processes a copy of the selection under a wait cursor; with no
 * selection a hint message is shown instead.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.MessageThread;
import java.awt.Cursor;
import java.io.File;

final class ChangeStatusTask implements Runnable {
    private ActionHandler2 holder;
    private final String actionCommand;

    ChangeStatusTask(ActionHandler2 holder, String actionCommand) {
        this.holder = holder;
        this.actionCommand = actionCommand;
    }

    public final void run() {
        if ((holder.frame.selectedFiles != null) && (holder.frame.selectedFiles.length > 0)) {
            holder.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            String statusID = DateUtils.replaceText(actionCommand, "CHANGE_STATUS-", "");
            // For CHANGE_STATUS-3 this gives 3; a remainder that is not a number makes parseLong
            // throw NumberFormatException before any dialog opens.
            long statusId = Long.parseLong(statusID);
            
            // The dialog gets a copy of the array, so later changes to the frame's selection do
            // not reach it.
            File[] filesToProcess = holder.frame.selectedFiles.clone();
            ProgressDialog3 csw = new ProgressDialog3(holder.frame, filesToProcess, statusId);
            csw.showProgress();
            
            holder.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
            new MessageThread(holder.frame, holder.frame.messages.translate("ccFrame.clickHighlighted")).start();
        }
    }
}
