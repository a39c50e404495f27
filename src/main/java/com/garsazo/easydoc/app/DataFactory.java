package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.BackgroundTask;

final class DataFactory extends BackgroundTask {

	/**
	 * Instance of <code>SaveParams</code> for storing our parameter attributes.
	 */
	private SaveParams data;

	/**
	 * Creates a new <code>DataFactory</code> instance.
	 *
	 * @param params an instance of <code>SaveParams</code>.
	 */
	DataFactory(SaveParams params) {
		super();
		data = params;
	}

	/**
	 * Creates a <code>DataSaver</code> for the stored parameters.
	 * 
	 * @return an instance of <code>Object</code>.
	 */
	@Override
	public final Object construct() {
		// Constructing the DataSaver creates the mail draft, so that work runs inside create.
		return new DataSaver(data);
	}

}
