/*
 * Groups the callback contracts that the socialize controller and its requests report through.
 * Most of them pair an onStart hook with an onComplete that carries an int status and a result
 * object, such as a comment list, a friend list, a profile response or a share entity.
 * AuthListener instead splits success from failure, and SimpleListener supplies empty defaults.
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.Friend;
import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.SocializeComment;
import com.umeng.socialize.controller.OauthHelper;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.request.UserProfileResponse;

import java.util.List;

/**
 * 控制器操作回调接口
 */
public final class ControllerListeners {
	public static interface ShareListener {

		void onStart();

		void onComplete(OauthHelper.SHARE_MEDIA platform, int eCode);

	}

	public static interface MessageListener {

		void onStart();

		void onSuccess(String info);

	}

	public static interface CommentsListener {

		void onStart();

		void onComplete(int status, List<SocializeComment> comments);

	}

	public static interface AuthListener {
		void onAuthSuccess(Bundle value, OauthHelper.SHARE_MEDIA platform);

		void onAuthError(SocializeException e, OauthHelper.SHARE_MEDIA platform);

	}

	public static interface DetailListener {

		void onStart();

		void onComplete(int status, UserProfileResponse detail);

	}

	public static interface UsersListener {

		void onStart();

		void onComplete(int status, List<Friend> users);

	}

	/**
	 * An abstract class rather than an interface, so callers override only the hooks they need;
	 * both defaults do nothing, and completion arrives as a boolean instead of a code.
	 */
	public static abstract class SimpleListener {

		public void onStart() {

		}

		public void onComplete(OauthHelper.SHARE_MEDIA shareMedia, boolean success) {

		}

	}

	public static interface UserInfoListener {

		void onStart();

		void onComplete(int status, ShareEntity entity);

	}

	public static interface EmptyListener {

	}
}
