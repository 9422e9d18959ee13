package com.umeng.socom.net;

/**
 * Stand-in for the social SDK's result of an account action.
 */
public final class NetResult {
	public static enum Status {
		SUCCESS, FAIL
	}
}
