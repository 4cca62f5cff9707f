package com.garrera.valentinesdays;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
