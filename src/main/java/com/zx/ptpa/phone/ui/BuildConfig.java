package com.zx.ptpa.phone.ui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
