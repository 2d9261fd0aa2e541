/*
 * Tag strings for EventBus posts; VersionUtils posts under CheckVersion_EventBus.
 */
package com.telrolia.app.utils;

public class EventBusConfig {
    public static final  String CheckVersion_EventBus = "CheckVersion";

    public static final String Login_Event = "Login_Event";
}
