/*
 * Groups the four draft values into one object whose final fields are set once in the constructor
 * and never change. No value is checked, so a null arrives as given.
 */
package com.garsazo.easydoc.app;

import java.io.File;

/**
 * The values of one mail draft: the document file to attach, the recipient, the subject and the
 * body. DataSaver hands them to CustomFieldStore.createMailDraft.
 */
final class SaveParams {
	final File attachment;
	final String to;
	final String subject;
	final String body;

	SaveParams(File attachment, String to, String subject, String body) {
		this.attachment = attachment;
		this.to = to;
		this.subject = subject;
		this.body = body;
	}
}
