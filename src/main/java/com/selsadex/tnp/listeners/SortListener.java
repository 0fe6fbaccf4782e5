/*
 * Callback contract with four sort choices; implementers supply each ordering.
 */
package com.selsadex.tnp.listeners;

public interface SortListener {
	public void sortByLatest();

	public void sortByLike();

	public void sortByComment();
	
	public void sortByView();
}
