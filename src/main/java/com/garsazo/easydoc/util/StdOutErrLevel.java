/*
 * Two custom Level instances reuse the numeric values of INFO and SEVERE, so filters and handlers
 * rank them exactly like those levels while log records show STDOUT or STDERR as the level name.
 */
package com.garsazo.easydoc.util;

import java.util.logging.Level;

/**
 * Logging levels for the lines that the program writes to System.out and System.err, once
 * LoggerOutputStream has redirected them into the log.
 */
public final class StdOutErrLevel extends Level {

	private static final long serialVersionUID = 1L;

	/** Lines written to System.out; ranks as INFO. */
	public static final Level STDOUT = new StdOutErrLevel("STDOUT", Level.INFO.intValue());

	/** Lines written to System.err; ranks as SEVERE. */
	public static final Level STDERR = new StdOutErrLevel("STDERR", Level.SEVERE.intValue());

	/**
	 * Private, so these two constants are the only instances.
	 */
	private StdOutErrLevel(String name, int value) {
		super(name, value);
	}
}
