package com.selsadex.tnp.listeners;

/**
 * One callback per dialog action; only the login action passes credentials.
 */
public interface LoginDialogListener {
	public void onClickFacebook();
	public void onClickRegisterNow();
	public void onClickSubscribe();
	/**
	 * <p>When you click on Login button.</p>
	 * @param userName username.
	 * @param password password. 
	 */
	public void onClick(String userName, String password);
}
