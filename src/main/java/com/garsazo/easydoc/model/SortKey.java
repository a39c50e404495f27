/*
 * Sort key that orders by number until text is set. Any key with text sorts after every key that
 * has only a number. Two text keys compare by their strings and two number keys by value, so a
 * natural sort lists the numbers in ascending order first, then the texts alphabetically.
 */
package com.garsazo.easydoc.model;

public class SortKey implements Comparable<Object> {

	private long number;
	private String text;
	/**
	 * Only setText sets this flag and nothing clears it, so a key that once gets text stays in the
	 * text group.
	 */
	private boolean textSet = false;
	
	public SortKey(long number) {
		
		this.number = number;
	}
	
	public void setText(String text) {
		this.text = text;
		this.textSet = true;
	}

	public boolean isTextSet() {
		return this.textSet;
	}

	private long getNumber() {
		return number;
	}

	public Long getBoxedNumber() {
		return Long.valueOf(number);
	}

	@Override
	public String toString() {

		if(this.textSet) {
			return this.text;
		}
		else {
			return "" + this.number;
		}
	}

	@Override
	public int compareTo(Object another_object) {

		// Comparing with anything that is not a SortKey throws ClassCastException.
		if(!(another_object instanceof SortKey)) {
			throw new ClassCastException();
		}
		
		if(this.isTextSet() && ((SortKey)another_object).isTextSet()) {
			return this.toString().compareTo(((SortKey)another_object).toString());
		}

		// Text against a number returns 1, so the key "a" sorts after the key 5.
		if(this.isTextSet()) {
			return 1;
		}
		
		if(((SortKey)another_object).isTextSet()) {
			return -1;
		}
		
		return Long.compare(this.getNumber(), ((SortKey)another_object).getNumber());
	}

}
