/*
 * Holds one page of results with its page bounds; cast writes data to JSON and parses it back as
 * an array of klass, so the list ends up holding klass instances.
 */
package com.welnevex.core;

import java.util.Arrays;
import java.util.List;

public class Pagination<T> {
	public int total;
	public int per_page;
	public int from;
	public int to;
	public int current_page;
	public int last_page;
	public List<T> data;
	public boolean isLastPage(){
		// True when current_page equals last_page, including a single page where both are 1.
		return current_page == last_page;
	}
	public Pagination<T> cast(Class<T> klass){
		String s = App.toJSON(data);
		data = Arrays.asList(App.parseArray(klass, s));
		return this;
	}
	public boolean isFirstPage(){
		return current_page == 1;
	}
}
