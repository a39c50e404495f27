/*
 * Background task that clears the importer's error count and read-failure flag, then passes it to
 * a new CustomerImporter2.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.BackgroundTask;

final class ImporterFactory extends BackgroundTask{
	
	private CustomerImporter owner;

	ImporterFactory(CustomerImporter owner) {
		this.owner = owner;
	}

	@Override
	public final Object construct() {
		owner.errorCount = 0;
		owner.readFailed = false;
		return new CustomerImporter2(owner);
	}

}
