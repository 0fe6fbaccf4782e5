/*
 * Names the local database file and gives its schema version number.
 */
package com.selsadex.tnp.configs;

public class DatabaseConfig {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "DevMaster.db";
}
