package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.CustomFieldStore;

/**
 * Does all its work in the constructor and keeps no state.
 */
final class DataSaver {

	/**
	 * Creates a new <code>DataSaver</code> instance.
	 *
	 * @param params an instance of <code>SaveParams</code>.
	 */
	DataSaver(SaveParams params) {
		CustomFieldStore.createMailDraft(params.to, params.subject, params.body, params.attachment);
	}

}
