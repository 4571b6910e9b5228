package com.briveria.fbphotoeditor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
