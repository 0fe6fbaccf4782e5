package elbebex.android.dao;

import elbebex.android.model.ElbebexSession;

/**
 * Where ApplicationManager loads the session from. Nothing creates ApplicationManager, so nothing
 * implements this.
 */
public interface ApplicationDao {
	ElbebexSession getElbebexSession() throws Exception;
}
