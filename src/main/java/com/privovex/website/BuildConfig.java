package com.privovex.website;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
