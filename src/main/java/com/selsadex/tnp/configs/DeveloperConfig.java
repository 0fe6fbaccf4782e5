/*
 * Compile-time switches; the crash-log flag follows DEVELOPER_MODE, while strict mode stays on
 * independently.
 */
package com.selsadex.tnp.configs;

public class DeveloperConfig {

    public static final boolean DEVELOPER_MODE = false;

    // set debug
    public static final boolean DEVELOPER_ENABLE_SEND_LOG_CRASH = DEVELOPER_MODE;

    // Strict Mode
    public static final boolean DEVELOPER_ENABLE_STRICT_MODE = true;
}
