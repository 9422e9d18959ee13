package com.umeng.socialize.bean;

/**
 * Stand-in for the social SDK's signed-in platform record that the auth dialog confirms or
 * revokes; the callers only pass it along.
 */
public class AuthPlatform {
}
