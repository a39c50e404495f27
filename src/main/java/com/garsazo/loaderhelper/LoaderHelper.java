package com.garsazo.loaderhelper;

/**
 * What a loader calls to start the program it has loaded: the program's launcher implements it.
 */
public interface LoaderHelper {

	/**
	 * Starts the program with the command line arguments.
	 */
	void launch(String[] args);
}
