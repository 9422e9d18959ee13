package com.umeng.socialize.controller;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.umeng.socialize.bean.Friend;
import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.common.CommonConstants;
import com.umeng.socialize.controller.OauthHelper.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.ControllerListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.request.AuthDeleteRequest;
import com.umeng.socialize.request.BarGetRequest;
import com.umeng.socialize.request.BarInfoResponse;
import com.umeng.socialize.request.CommentListRequest;
import com.umeng.socialize.request.CommentListResponse;
import com.umeng.socialize.request.FriendsResponse;
import com.umeng.socialize.request.ShareFriendsRequest;
import com.umeng.socialize.request.UserProfileRequest;
import com.umeng.socialize.request.UserProfileResponse;
import com.umeng.socialize.request.base.BaseRequest;
import com.umeng.socialize.request.base.BaseResponse;
import com.umeng.socialize.request.base.HostRequestSender;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the social SDK's controller, one per descriptor. Each call with a request class
 * sends it through HostRequestSender off the main thread and answers its listener on the main
 * thread from the parsed response. Sign-in is not rebuilt: authorize is refused. Sharing hands
 * the text to Android's share chooser.
 */
public class SocializeController {
	public static enum RequestType {
		SOCIAL
	}

	private static final Map<String, SocializeController> controllers = new HashMap<String, SocializeController>();

	private final ShareEntity entity;
	private String shareContent;

	private SocializeController(String descriptor) {
		ShareEntity e = ShareEntity.entityMap.get(descriptor);
		entity = e != null ? e : new ShareEntity(descriptor);
	}

	public static synchronized SocializeController getInstance(String descriptor, RequestType type) {
		SocializeController controller = controllers.get(descriptor);
		if (controller == null) {
			controller = new SocializeController(descriptor);
			controllers.put(descriptor, controller);
		}
		return controller;
	}

	public ShareEntity getEntity() {
		return entity;
	}

	public String getDescriptor() {
		return entity.descriptor;
	}

	/** Signed in on a platform; sign-in is refused, so only a uid set elsewhere counts. */
	public boolean isLoggedIn() {
		return !TextUtils.isEmpty(CommonConstants.uid);
	}

	/** Fetches the bar (counts, the service's user id) for this entity. */
	public void init(Context context, final ControllerListeners.UserInfoListener listener) {
		listener.onStart();
		new Call<BarInfoResponse>(new BarGetRequest(context, entity, 0)) {
			@Override
			protected void onPostExecute(BarInfoResponse response) {
				if (response.status == 200 && !TextUtils.isEmpty(response.userId)) {
					entity.userId = response.userId;
				}
				listener.onComplete(response.status, entity);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void getComments(Context context, final ControllerListeners.CommentsListener listener, long lastCommentTime) {
		listener.onStart();
		new Call<CommentListResponse>(new CommentListRequest(context, entity, lastCommentTime)) {
			@Override
			protected void onPostExecute(CommentListResponse response) {
				listener.onComplete(response.status, response.comments);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void getUserDetail(Context context, final ControllerListeners.DetailListener listener) {
		listener.onStart();
		new Call<UserProfileResponse>(new UserProfileRequest(context, entity)) {
			@Override
			protected void onPostExecute(UserProfileResponse response) {
				listener.onComplete(response.status, response);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void unbindPlatform(Context context, SHARE_MEDIA platform, final ControllerListeners.UserInfoListener listener) {
		listener.onStart();
		new Call<BaseResponse>(new AuthDeleteRequest(context, entity, platform)) {
			@Override
			protected void onPostExecute(BaseResponse response) {
				listener.onComplete(response.status, entity);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void getFriends(final Context context, final ControllerListeners.UsersListener listener, final SHARE_MEDIA platform) {
		listener.onStart();
		new Call<FriendsResponse>(new ShareFriendsRequest(context, entity, platform, platform.toString())) {
			@Override
			protected void onPostExecute(FriendsResponse response) {
				if (response.friends != null) {
					for (Friend friend : response.friends) {
						friend.platformKey = OauthHelper.getPlatformKey(context, platform);
					}
				}
				listener.onComplete(response.status, response.friends);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/** Sign-in is not rebuilt: always refused. */
	public void authorize(Context context, SHARE_MEDIA platform, ControllerListeners.AuthListener listener) {
		listener.onAuthError(new SocializeException(-1, "不支持登录" + platform), platform);
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void openShare(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, shareContent);
		Intent chooser = Intent.createChooser(send, "分享到");
		if (!(context instanceof android.app.Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	private static class Call<T extends BaseResponse> extends AsyncTask<Void, Void, T> {
		private final BaseRequest request;

		Call(BaseRequest request) {
			this.request = request;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected T doInBackground(Void... params) {
			return (T) new HostRequestSender().send(request);
		}
	}
}
