package com.umeng.socialize.bean;

/**
 * Stand-in for the social SDK's friend on a platform. platformKey is the cache key of the
 * platform (set by the controller on fetched friends); alive is false for a saved friend the
 * last fetch no longer listed; lastUsed is when the user last picked it (recent friends).
 */
public class Friend {
	public static class FriendPinyin {
		public String initial;
		public String pinyin;
	}

	private String id;
	private String name;
	private String linkName;
	private FriendPinyin pinyin;
	private String icon;
	private boolean alive = true;
	public String platformKey;
	public long lastUsed;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public FriendPinyin getPinyin() {
		return pinyin;
	}

	public void setPinyin(FriendPinyin pinyin) {
		this.pinyin = pinyin;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isAlive() {
		return alive;
	}

	public void setAlive(boolean alive) {
		this.alive = alive;
	}
}
