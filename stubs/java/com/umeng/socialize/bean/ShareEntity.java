package com.umeng.socialize.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the social SDK's shared entity: what the social service keys bar, comments and
 * shares by. One per descriptor, kept in entityMap (CommentActivity finds it there).
 */
public class ShareEntity {
	public static final Map<String, ShareEntity> entityMap = new HashMap<String, ShareEntity>();

	public String descriptor;
	public String entityKey;
	/** The service's user id, set when the controller's init succeeds. */
	public String userId;
	public String userName;
	public String clientUid;

	public ShareEntity(String descriptor) {
		this.descriptor = descriptor;
		this.entityKey = descriptor;
		entityMap.put(descriptor, this);
	}
}
