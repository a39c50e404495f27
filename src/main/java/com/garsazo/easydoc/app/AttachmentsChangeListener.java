package com.garsazo.easydoc.app;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;

import com.garsazo.easydoc.report.PdfAttachment;

final class AttachmentsChangeListener
  implements PropertyChangeListener {
  private DocumentFrame form;

  AttachmentsChangeListener(DocumentFrame form) {
    this.form = form;
  }

  /**
   * Only "attachmentPDF" changes are handled. The panel is emptied, then each attachment is
   * re-added in list order, resolved against filesDir.
   */
  public final void propertyChange(PropertyChangeEvent e) {
    if ("attachmentPDF".equals(e.getPropertyName())) {
      ArrayList attachmentPDF = (ArrayList) e.getNewValue();
      form.secondaryAttachmentTable.removeAll();
      form.secondaryAttachments.setRows(new ArrayList());
      for (int i = 0; i < attachmentPDF.size(); i++) {
        PdfAttachment pdfAttachment = (PdfAttachment) attachmentPDF.get(i);
        form.addPdfAttachment(
          new File(form.filesDir, pdfAttachment.getFile()));
      }
    }
  }
}
