package com.umeng.socialize.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.umeng.socialize.bean.Friend;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the social SDK's friends cache: a local SQLite table of each platform's friends
 * (by platform key), with whether the last fetch still listed them and when the user last picked
 * them. Lists are empty, not null, when nothing is saved; null only when the table can't be read.
 */
public class FriendsCache extends SQLiteOpenHelper {
	private static final String[] COLUMNS = { "pk", "id", "name", "link_name", "initial", "pinyin",
			"icon", "alive", "used" };

	public FriendsCache(Context context) {
		super(context, "umeng_socialize_friends.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE friends (pk TEXT, id TEXT, name TEXT, link_name TEXT, initial TEXT,"
				+ " pinyin TEXT, icon TEXT, alive INTEGER, used INTEGER, PRIMARY KEY (pk, id))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<Friend> loadFriends(String platformKey) {
		return query("pk = ?", new String[] { platformKey }, null, null);
	}

	/** The friends the user picked, latest first. */
	public List<Friend> loadRecentFriends(String platformKey) {
		return query("pk = ? AND used > 0", new String[] { platformKey }, "used DESC", "10");
	}

	/** Saves each friend under its platform key, keeping when it was last picked. */
	public synchronized void saveFriends(List<Friend> friends) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (Friend friend : friends) {
				ContentValues values = new ContentValues();
				values.put("name", friend.getName());
				values.put("link_name", friend.getLinkName());
				values.put("initial", friend.getPinyin() == null ? null : friend.getPinyin().initial);
				values.put("pinyin", friend.getPinyin() == null ? null : friend.getPinyin().pinyin);
				values.put("icon", friend.getIcon());
				values.put("alive", friend.isAlive() ? 1 : 0);
				if (db.update("friends", values, "pk = ? AND id = ?",
						new String[] { friend.platformKey, friend.getId() }) == 0) {
					values.put("pk", friend.platformKey);
					values.put("id", friend.getId());
					values.put("used", friend.lastUsed);
					db.insert("friends", null, values);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Saves a friend the user picked, as the latest recent one. */
	public synchronized void saveFriend(Friend friend) {
		friend.lastUsed = System.currentTimeMillis();
		List<Friend> one = new ArrayList<Friend>();
		one.add(friend);
		saveFriends(one);
		ContentValues values = new ContentValues();
		values.put("used", friend.lastUsed);
		getWritableDatabase().update("friends", values, "pk = ? AND id = ?",
				new String[] { friend.platformKey, friend.getId() });
	}

	private synchronized List<Friend> query(String where, String[] args, String order, String limit) {
		Cursor c = null;
		try {
			c = getReadableDatabase().query("friends", COLUMNS, where, args, null, null, order, limit);
			List<Friend> friends = new ArrayList<Friend>();
			while (c.moveToNext()) {
				Friend friend = new Friend();
				friend.platformKey = c.getString(0);
				friend.setId(c.getString(1));
				friend.setName(c.getString(2));
				friend.setLinkName(c.getString(3));
				if (c.getString(5) != null) {
					Friend.FriendPinyin fp = new Friend.FriendPinyin();
					fp.initial = c.getString(4);
					fp.pinyin = c.getString(5);
					friend.setPinyin(fp);
				}
				friend.setIcon(c.getString(6));
				friend.setAlive(c.getInt(7) == 1);
				friend.lastUsed = c.getLong(8);
				friends.add(friend);
			}
			return friends;
		} catch (Exception e) {
			e.getMessage();
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
