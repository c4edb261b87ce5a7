package com.soldarix.cias;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
