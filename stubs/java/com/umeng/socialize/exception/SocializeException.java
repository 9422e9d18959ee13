package com.umeng.socialize.exception;

/**
 * Stand-in for the social SDK's exception: a status code with a message.
 */
public class SocializeException extends Exception {
	public final int errorCode;

	public SocializeException(int errorCode, String msg) {
		super(msg);
		this.errorCode = errorCode;
	}
}
