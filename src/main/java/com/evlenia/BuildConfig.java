package com.evlenia;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
