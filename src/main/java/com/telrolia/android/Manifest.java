/*
 * Holds the permission name constant declared for this application package.
 */
package com.telrolia.android;

public final class    Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.telrolia.android.permission.JPUSH_MESSAGE";
    }
}
