/*
 * Opens a dialog for loading data from a template record when its action fires. The dialog is
 * limited to the template's extension and titled with the template's getRename value. A rec
 * document loading from an inv or int template gets a LoadDocumentDialog through
 * AdvancedSearchLoader; every other case gets a SourceDocumentDialog through WindowInitializer.
 * Any exception during setup is printed, and nothing further happens.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.DocumentRecord;

final class TemplateLoadListener implements ActionListener {

	// Attributes
	private DocumentFrame frame;
	private final DocumentRecord template;

	// Constructor
	TemplateLoadListener(DocumentFrame frame, DocumentRecord template) {
		this.frame = frame;
		this.template = template;
	}

	// Operation
	public final void actionPerformed(ActionEvent event) {
		try {
			// Six settings listeners are detached before the dialog opens and attached again, so the
			// changes handleResults makes through the document reach the form.
			String title = frame.messages.format("templateFrame.loadFrom", new String[] {template.getRename()});
			frame.settings.removePropertyChangeListener(frame.settingsListener);
			frame.settings.removePropertyChangeListener(frame.templateListener);
			frame.settings.removePropertyChangeListener(frame.menuListener);
			frame.settings.removePropertyChangeListener(frame.scheduleListener);
			frame.settings.removePropertyChangeListener(frame.saveListener);
			frame.settings.removePropertyChangeListener(frame.noteListener);
			frame.settings.addPropertyChangeListener(frame.settingsListener);
			frame.settings.addPropertyChangeListener(frame.templateListener);
			frame.settings.addPropertyChangeListener(frame.menuListener);
			frame.settings.addPropertyChangeListener(frame.scheduleListener);
			frame.settings.addPropertyChangeListener(frame.saveListener);
			frame.settings.addPropertyChangeListener(frame.noteListener);
			ArrayList extensions = new ArrayList();
			extensions.add(template.getExt());
			// The checks ignore case: a document type of REC with a template extension of INT
			// takes the first branch, while a rec document with any other extension, or any other
			// document type, takes the second.
			if (frame.settings.getDocumentType().equalsIgnoreCase("rec") && (template.getExt().equalsIgnoreCase("inv") || template.getExt().equalsIgnoreCase("int"))) {
				frame.settings.getDocumentType();
				// invokeLater queues the opening on the event thread, so this handler returns
				// before the dialog appears.
				LoadDocumentDialog loader = new LoadDocumentDialog(frame, extensions, title);
				SwingUtilities.invokeLater(new AdvancedSearchLoader(loader));
			}else {
				frame.settings.getDocumentType();
				SourceDocumentDialog sdd = new SourceDocumentDialog(frame, extensions, title);
				// Like the branch above, the dialog is shown later on the event thread, after this
				// method has returned.
				SwingUtilities.invokeLater(new WindowInitializer(sdd));
			}
		}catch (Exception ex) { ex.printStackTrace(); }
	}
}
