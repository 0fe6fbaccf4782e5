package com.selsadex.tnp.contentprovider;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/**
 * A country found by its ISO 3166 code, with its international calling code in number (for
 * example "sg" gives "65"). The codes come from libphonenumber's metadata.
 */
public class Country {

	public String number;

	/**
	 * Returns null for a code that names no country.
	 */
	public static Country getByISO(String iso) {
		int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(iso.toUpperCase(Locale.US));
		if (code == 0) {
			return null;
		}
		Country country = new Country();
		country.number = String.valueOf(code);
		return country;
	}
}
