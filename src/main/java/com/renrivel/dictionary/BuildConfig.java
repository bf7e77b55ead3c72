package com.renrivel.dictionary;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
