/*
 * Mutable holder of two strings, background and landing, with plain getters and setters; both stay
 * null until set.
 */
package com.selsadex.tnp.models;

public class BackgroundModel {

	private String background;
	private String landing;
	
	public String getBackground() {
		return background;
	}
	public void setBackground(String background) {
		this.background = background;
	}
	public String getLanding() {
		return landing;
	}
	public void setLanding(String landing) {
		this.landing = landing;
	}
	
	
	
	
}
