/*
 * Carries no message or cause; it serves only as a signal, so catching it means the stream was
 * left on purpose.
 */
package com.garsazo.easydoc.util;

/**
 * Unchecked exception that leaves a stream's forEach early, for instance when a backup is
 * cancelled; the code around the stream catches it.
 */
public class InternalException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InternalException() {
		super();
	}
}
