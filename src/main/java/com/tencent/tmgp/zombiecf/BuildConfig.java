package com.tencent.tmgp.zombiecf;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
