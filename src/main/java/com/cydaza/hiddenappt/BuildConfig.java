package com.cydaza.hiddenappt;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
