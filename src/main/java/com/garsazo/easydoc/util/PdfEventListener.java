/*
 * Filters FOP events by severity and, on each warning, error or fatal event, overwrites the shared
 * static fields of ReportRenderer, so only the latest message survives; info events are ignored.
 * Nothing here resets hasMessage once it is true.
 */
package com.garsazo.easydoc.util;

import org.apache.fop.events.Event;
import org.apache.fop.events.EventFormatter;
import org.apache.fop.events.EventListener;
import org.apache.fop.events.model.EventSeverity;

/**
 * Listens to FOP while ReportRenderer makes a PDF, and keeps the text of the last warning or
 * error (for instance a glyph that the font lacks) in ReportRenderer.lastMessage, for
 * ReportRenderer.getMessage.
 */
final class PdfEventListener implements EventListener {

	public void processEvent(Event event) {
		EventSeverity severity = event.getSeverity();
		if (severity == EventSeverity.WARN || severity == EventSeverity.ERROR || severity == EventSeverity.FATAL) {
			ReportRenderer.lastMessage = EventFormatter.format(event);
			ReportRenderer.hasMessage = true;
		}
	}
}
