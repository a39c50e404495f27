package com.garsazo.easydoc.app;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Log formatter that writes one line per record: the record time in the pattern yyyy/MM/dd
 * hh:mm:ss, then " - ", then the message, ending with a newline. Head and tail text come unchanged
 * from the base Formatter.
 */
final class LogFormatter extends Formatter {

	private final DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");

	LogFormatter(final MainLauncher launcher) {
	}

	@Override
	public final String format(final LogRecord record) {

		final StringBuilder sb = new StringBuilder(1000);
		sb.append(this.dateFormat.format(new Date(record.getMillis())));
		sb.append(" - ");
		// formatMessage fills in the record's parameters and applies its resource bundle, if one
		// is set.
		sb.append(formatMessage(record));
		sb.append("\n");

		return sb.toString();
	}

	@Override
	public final String getHead(final Handler handler) {
		return super.getHead(handler);
	}

	@Override
	public final String getTail(final Handler handler) {
		return super.getTail(handler);
	}
}
