package com.sblportal.model;

/**
 * One web content of a category, named by its asset's classPK (the article's resourcePrimKey).
 */
public class EntrySort {

	public EntrySort(long classPK) {
		_classPK = classPK;
	}

	public long getClassPK() {
		return _classPK;
	}

	private final long _classPK;

}
