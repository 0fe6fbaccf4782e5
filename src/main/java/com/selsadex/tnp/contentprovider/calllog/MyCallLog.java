/*
 * Holds one call log entry (number, call type, cached name and number type, date and duration),
 * set and read through plain accessors.
 */
package com.selsadex.tnp.contentprovider.calllog;

/**
 * One call log row, as CallLogFunction reads and writes it.
 */
public class MyCallLog {

	private String phoneNumber;
	private int type;
	private String cachedName;
	private int cachedNumberType;
	private long date;
	private long duration;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCachedName() {
		return cachedName;
	}

	public void setCachedName(String cachedName) {
		this.cachedName = cachedName;
	}

	/**
	 * The cached number type and the date have setters but no getters here, so this class can fill
	 * them but not read them back.
	 */
	public void setCachedNumberType(int cachedNumberType) {
		this.cachedNumberType = cachedNumberType;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
