package com.garsazo.easydoc.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes flushed content to a {@link Logger}.
 */
public final class LoggerOutputStream extends ByteArrayOutputStream {

	/**
	 * Underlying logger.
	 */
	private Logger logger;

	/**
	 * Logging level.
	 */
	private Level level;

	/**
	 * Line break string.
	 */
	private String lineSeparator;

	/**
	 * Creates a new {@link LoggerOutputStream} instance.
	 * @param logger Underlying {@link Logger}.
	 * @param level Logging level.
	 */
	public LoggerOutputStream(Logger logger, Level level) {
		this.logger = logger;
		this.level = level;
		this.lineSeparator = System.getProperty("line.separator");
	}

	@Override
	public final void flush() throws IOException {
		synchronized (this) {
			super.flush();
			String content = this.toString();
			// The buffer is cleared before logging, so each flush logs only what was written since
			// the previous flush.
			super.reset();
			// Skips empty buffers and a buffer holding only the platform line separator, so a
			// println whose separator is flushed on its own adds no blank log record.
			if (content.length() == 0 || content.equals(this.lineSeparator)) {
				return;
			}
			this.logger.logp(this.level, "", "", content);
		}
	}

}
