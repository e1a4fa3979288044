package com.pack.auto.responder;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
