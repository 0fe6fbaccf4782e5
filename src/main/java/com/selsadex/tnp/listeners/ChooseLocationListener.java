package com.selsadex.tnp.listeners;

import android.location.Address;

/**
 * Reports a picked suggestion with both its list position and Address.
 */
public interface ChooseLocationListener {
	/**
	 * <p>When item is selected.</p>
	 * 
	 * @param position Selected position.
	 * @param address {@link Address} that contains suggested address.
	 *            
	 */
	public void onItemClick(int position, Address address);
}
