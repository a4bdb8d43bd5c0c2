/*
 * Holds the app's two custom permission names as string constants.
 */
package com.privovex.website;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.privovex.website.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.privovex.website.permission.MAPS_RECEIVE";
    }
}
