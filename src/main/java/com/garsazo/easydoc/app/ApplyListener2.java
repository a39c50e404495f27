/*
 * Applies the source-document dialog's choices to its parent DocumentFrame when the user confirms.
 * An empty selection is refused with a message. Otherwise the dialog's option fields and selected
 * file list are copied to the frame, the files go to handleResults, the frame's summary text is
 * set and the dialog closes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import com.garsazo.easydoc.util.ConfigStore;

final class ApplyListener2 implements ActionListener {

  private SourceDocumentDialog owner;

  ApplyListener2(SourceDocumentDialog owner) {
    this.owner = owner;
  }


  public final void actionPerformed(ActionEvent evt) {
    // With nothing selected the dialog stays open so the user can still pick a file.
    if (owner.pendingFiles.size() == 0) {
      String[] params = { owner.messages.translate("ccFrame.selectSourceDocument") };

      ConfigStore.showMessage(owner.parentFrame, owner.filterText, owner.filterText,
                    params, null);
      return;
    }

    ((DocumentFrame) owner.parentFrame).resizeEnabled = owner.includeNotes;
    ((DocumentFrame) owner.parentFrame).encryptEnabled = owner.searchDone;
    ((DocumentFrame) owner.parentFrame).scheduleItem = owner.searchCriteria;
    ((DocumentFrame) owner.parentFrame).fileKey = owner.selectedKey;
    // The frame gets its own copy of the list, separate from pendingFiles, which is also passed to
    // handleResults.
    ArrayList pendingDates = new ArrayList();
    pendingDates.addAll(owner.pendingFiles);
    ((DocumentFrame) owner.parentFrame).scheduleDates = pendingDates;
    ((DocumentFrame) owner.parentFrame).handleResults(owner.pendingFiles, owner.loadNotesFlag, owner.loadCommentsFlag);

    String mesgString = "";
    // Example: includeNotes true and searchDone false give "<html>", the main message, "<br>", the
    // status message and "</html>". If both flags are false, the text is cleared instead.
    if ((owner.includeNotes || owner.searchDone) && pendingDates.size() > 0) {
      mesgString += "<html>" + owner.messages.translate("ccFrame.sourceDocumentMesg");

      if (owner.includeNotes && owner.searchDone) {
        mesgString += "<br>" + owner.messages.translate("ccFrame.sourceDocumentMesgStatusColor");
      } else if (owner.includeNotes) {
        mesgString += "<br>" + owner.messages.translate("ccFrame.sourceDocumentMesgStatus");
      } else if (owner.searchDone) {
        mesgString += "<br>" + owner.messages.translate("ccFrame.sourceDocumentMesgColor");
      };

    mesgString += "</html>";

    ((DocumentFrame) owner.parentFrame).setSourceDocumentsText(mesgString);

    } else {
      ((DocumentFrame) owner.parentFrame).setSourceDocumentsText("");
    }

    // Disposing comes last, so the frame is fully updated before the dialog goes away.
    owner.dispose();
  }

} // ApplyListener2
