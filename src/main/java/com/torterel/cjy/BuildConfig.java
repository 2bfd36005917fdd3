package com.torterel.cjy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
