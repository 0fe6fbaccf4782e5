/*
 * Two kinds of advert placement: before the media starts, or during it.
 */
package elbebex.android.enums;

public enum AdvertisementType {
	PRE_ROLL,
	MID_ROLL
}
