package com.selsadex.tnp.contentprovider.contact;

import android.graphics.Bitmap;

/**
 * A contact for the legacy (Android 1.x) People and Phones tables that ContactVersionIUtil adds.
 */
public class ContactVersionI {

	private boolean starred;
	private String personName;
	private String phoneNumber;
	private int typePhone;
	private Bitmap photo;

	public boolean isStarred() {
		return starred;
	}

	public String getPersonName() {
		return personName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public int getTypePhone() {
		return typePhone;
	}

	public Bitmap getPhoto() {
		return photo;
	}
}
