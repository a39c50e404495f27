/*
 * Checked exception that carries the failure behind a database operation as its cause, so callers
 * must catch or declare it.
 */
package com.garsazo.easydoc.util;

/**
 * Thrown by the data access code when the workspace database fails; wraps the SQLException (or
 * other cause) that was caught.
 */
public class DatabaseException extends Exception {

	private static final long serialVersionUID = 1L;

	public DatabaseException(Throwable cause) {
		super(cause);
	}
}
