package com.selsadex.tnp.contentprovider;

import android.content.Context;
import android.telephony.TelephonyManager;

public class MyPhoneNumber {
	
	private TelephonyManager telephonyManager;

	
	public MyPhoneNumber(Context context) {
		super();
		this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Looks up the SIM's ISO country through Country and returns its number.
	 */
	public String getCountryCode(){
		String countryIso = telephonyManager.getSimCountryIso();
		Country country = Country.getByISO(countryIso);
		return country.number;
	}
	
	/**
	 * getSimOperator gives the SIM's MCC followed by its MNC, not the MCC alone.
	 */
	public String getMCC() {
		return telephonyManager.getSimOperator();
	}
	
	/**
	 * Numbers of 9 characters or fewer count as local and get the country code prefixed, e.g.
	 * "91234567" becomes code + "91234567". Surrounding spaces are trimmed before the length is
	 * checked.
	 */
	public String normalizePhoneNumber(String phone) {
		phone = phone.trim();
		if(phone.length() <= 9 ){
			//the number is local number
			phone = getCountryCode() + phone;
		}
		return phone;
	}
}
