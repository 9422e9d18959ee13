/*
 * Robolectric tests of the social SDK classes against StubServer, whose reported accounts and
 * friends SocialStub holds and resets before each test. Replies arrive in the background, so tests
 * gather callback values in the shared results list and use await to pump the main looper until
 * the expected count is reached. Comments and Login subclass SDK views to capture what the SDK
 * hands them.
 */
package com.umeng.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvenor.ic.stub.SocialStub;
import com.telvenor.ic.stub.StubServer;
import com.umeng.socialize.bean.AuthPlatform;
import com.umeng.socialize.bean.Friend;
import com.umeng.socialize.bean.SocialAccount;
import com.umeng.socialize.bean.SocializeComment;
import com.umeng.socialize.bean.ULocation;
import com.umeng.socialize.controller.OauthHelper.SHARE_MEDIA;
import com.umeng.socialize.controller.SocializeController;
import com.umeng.socialize.request.AddCommentRequest;
import com.umeng.socialize.request.PlatformStatusResponse;
import com.umeng.socialize.request.base.HostRequestSender;
import com.umeng.socialize.view.comment.CommentActivity;
import com.umeng.socialize.view.comment.CommentDialogs;
import com.umeng.socialize.view.comment.LoginStateView;
import com.umeng.socialize.view.friends.AccountSyncManager;
import com.umeng.socialize.view.friends.FriendsLoader;
import com.umeng.socom.net.NetResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The social SDK parts against the social service stand-in (StubServer's log.social.example). */
@RunWith(RobolectricTestRunner.class)
public class SocialControllerTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Callback values in arrival order; tests assert both count and order, and each test instance
	 * starts with an empty list.
	 */
	private final List<Object> results = new ArrayList<Object>();

	@Before
	public void setUp() {
		StubServer.start();
		// Clears the stub data so one test's accounts and friends do not reach the next.
		SocialStub.reset();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** Runs the main looper until the background request has answered. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 500 rounds of 10 ms (about 5 seconds): the sleep lets the background reply
		// progress, and the idle runs callbacks posted to the main thread; the final assert fails
		// the test on timeout.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Keeps the bitmap the activity passes to onImageReady, so tests can see what picture was
	 * handed back.
	 */
	public static class Comments extends CommentActivity {
		Bitmap image;

		@Override
		protected void onImageReady(Bitmap bitmap) {
			image = bitmap;
		}

		@Override
		protected void onImageCleared() {
		}
	}

	/**
	 * Sets entityKey and supplies one-word views, so the shown state reads as "in" or "out".
	 */
	static class Login extends LoginStateView {
		Login(Context context) {
			super(context, null);
			entityKey = "iCjing";
		}

		private TextView text(String s) {
			TextView t = new TextView(getContext());
			t.setText(s);
			return t;
		}

		@Override
		public View createContentView() {
			return null;
		}

		@Override
		public View createLoggedInView() {
			return text("in");
		}

		@Override
		public View createLoggedOutView() {
			return text("out");
		}
	}

	@Test
	public void initGetsTheServiceUserAndShowsTheLoggedOutState() throws Exception {
		ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).create();
		Login login = new Login(c.get());
		c.get().setContentView(login);
		c.start().resume().visible();
		// the window shows (Robolectric's window stays GONE, so the call Android makes is made here)
		login.dispatchWindowVisibilityChanged(View.VISIBLE);
		// The view swaps in one child once the user request has answered.
		await(() -> login.getChildCount() == 1);
		assertEquals("out", ((TextView) login.getChildAt(0)).getText().toString());
		// The controller for the same entity now holds the user ID the server returned.
		assertEquals("u1", SocializeController.getInstance("iCjing", SocializeController.RequestType.SOCIAL).getEntity().userId);
	}

	@Test
	public void commentsComeBackWithTextAndLocation() throws Exception {
		SocializeComment c = new SocializeComment();
		c.text = "脖子好多了";
		c.location = new ULocation(39.9, 116.3);
		// The dc extra names the entity whose comments the activity handles.
		Comments a = Robolectric.buildActivity(Comments.class, new android.content.Intent().putExtra("dc", "iCjing")).setup().get();
		// Posts a comment with text and location straight through the request sender; 200 is the
		// expected status.
		assertEquals(200, new HostRequestSender().send(new AddCommentRequest(a, a.entity, c, null, null)).status);
		CommentActivity.CommentListener listener = new CommentActivity.CommentListener() {
			public void onBegin() {
			}

			public void onCommentsLoaded(List<SocializeComment> list) {
				results.add(list);
			}
		};
		a.loadComments(listener, 0);
		await(() -> results.size() == 1);
		SocializeComment got = ((List<SocializeComment>) results.get(0)).get(0);
		assertEquals("脖子好多了", got.text);
		// The location prints longitude first: built as (39.9, 116.3), it shows as (116.3,39.9).
		assertEquals("(116.3,39.9)", got.location.toString());
		// another entity of the same user has none
		SocializeController.getInstance("neck", SocializeController.RequestType.SOCIAL).getEntity().userId = a.entity.userId;
		Comments b = Robolectric.buildActivity(Comments.class, new android.content.Intent().putExtra("dc", "neck")).setup().get();
		b.loadComments(listener, 0);
		await(() -> results.size() == 2);
		assertTrue(((List<SocializeComment>) results.get(1)).isEmpty());
	}

	@Test
	public void cameraPhotoIsAttachedAndADeletedOneIsNotHandedBackWhenThePickerIsCancelled() {
		Comments a = Robolectric.buildActivity(Comments.class, new android.content.Intent().putExtra("dc", "iCjing")).setup().get();
		// The image click opens a picker; item 1 starts the camera for a result.
		a.getImageClickListener().onClick(null);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		// The camera result carries an 8x8 bitmap in the data extra, which must become both the
		// image bytes and the image handed back.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK,
				new android.content.Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		assertTrue(a.getImageBytes().length > 0 && a.image != null);

		// With a picture attached, the next click shows a dialog whose positive button removes it;
		// idling lets that run, leaving no bytes.
		a.getImageClickListener().onClick(null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(a.getImageBytes());
		a.getImageClickListener().onClick(null);
		// Item 0 opens the gallery; cancelling it must leave image null, so the removed picture is
		// not handed back.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
		assertNull(a.image);
	}

	@Test
	public void errorReplyWithNoDataGivesNoPlatformStatus() throws Exception {
		// An error reply that has a status and a message but no data.
		PlatformStatusResponse r = new PlatformStatusResponse(new JSONObject("{\"st\":500,\"msg\":\"server error\"}"));
		assertEquals(500, r.status);
		// mediaStatus comes back empty rather than null.
		assertTrue(r.mediaStatus.isEmpty());
	}

	@Test
	public void fetchedFriendsMergeWithSavedOnesKeptAsNotAlive() throws Exception {
		// The server reports friends 1 and 3; friend 2 exists only in the local save.
		SocialStub.accounts.put("sina", "我");
		SocialStub.friends.put("sina", new JSONObject("{\"1\":{\"name\":\"张三\",\"pinyin\":\"zhangsan\"},"
				+ "\"3\":{\"name\":\"安娜\",\"pinyin\":\"anna\"}}"));
		FriendsLoader loader = new FriendsLoader(app, SHARE_MEDIA.SINA, "iCjing");
		// Saves friends 1 and 2 locally, each tagged with the platform key, before the fetch.
		for (String[] f : new String[][] { { "1", "张三" }, { "2", "李四" } }) {
			Friend saved = new Friend();
			saved.setId(f[0]);
			saved.setName(f[1]);
			saved.platformKey = com.umeng.socialize.controller.OauthHelper.getPlatformKey(app, SHARE_MEDIA.SINA);
			loader.saveFriend(saved);
		}
		loader.setListener(new FriendsLoader.FriendsListener() {
			public void onRefreshStart() {
			}

			public void onCacheLoaded(List<Friend> friends) {
			}

			public void onListLoaded(List<Friend> friends) {
				results.add(friends);
			}

			public void onListUpdated(List<Friend> friends) {
			}

			public void onRefreshFailed() {
			}
		});
		loader.fetchFriends();
		await(() -> results.size() == 1);
		StringBuilder got = new StringBuilder();
		// "+" marks alive and "-" not: fetched friends are alive, and the friend that was only
		// saved is kept but not alive.
		for (Friend f : (List<Friend>) results.get(0)) {
			got.append(f.getName()).append(f.isAlive() ? "+" : "-");
		}
		// letter initials first, A to Z; 李四 (no pinyin saved) last
		assertEquals("安娜+张三+李四-", got.toString());
	}

	private AccountSyncManager manager() {
		AccountSyncManager m = new AccountSyncManager(app, "iCjing");
		// Every manager built here adds its state changes to results.
		m.addStateListener(state -> results.add(state));
		return m;
	}

	/**
	 * Returns the listed account for a platform key, or null when the manager lists none for it.
	 */
	private static SocialAccount account(AccountSyncManager m, String platform) {
		for (SocialAccount a : m.getAccounts()) {
			if (a.platform.equals(platform)) {
				return a;
			}
		}
		return null;
	}

	@Test
	public void userDetailMarksTheServiceAccountsBoundAndThePrimaryOne() throws Exception {
		SocialStub.accounts.put("douban", "豆友");
		SocialStub.accounts.put("sina", "微博友");
		AccountSyncManager m = manager();
		m.refreshAccounts();
		await(() -> results.size() == 2);
		// A refresh reports SYNC and then STABLE.
		assertEquals("[SYNC, STABLE]", results.toString());
		SocialAccount douban = account(m, "douban"), sina = account(m, "sina");
		// Both stub accounts are bound but only one is primary; a platform absent from the stub is
		// listed unbound, and the profile takes the primary account's name.
		assertTrue(douban.bound && douban.primary && sina.bound && !sina.primary);
		assertEquals("微博友", sina.name);
		assertFalse(account(m, "tencent").bound);
		assertEquals("豆友", m.getProfile().getName());
	}

	@Test
	public void unbindClearsTheAccountAndFailsForOneNotBound() throws Exception {
		SocialStub.accounts.put("sina", "微博友");
		AccountSyncManager m = manager();
		SocialAccount sina = account(m, "sina");
		sina.bound = true;
		// Binding an account already marked bound unbinds it; its status callback lands between
		// the SYNC and STABLE states.
		m.bindAccount(sina, status -> results.add(status));
		await(() -> results.size() == 3);
		assertEquals("[SYNC, SUCCESS, STABLE]", results.toString());
		// Unbinding clears the flag locally and removes the account from the stub.
		assertFalse(sina.bound || SocialStub.accounts.containsKey("sina"));
		SocialAccount douban = account(m, "douban");
		douban.bound = true;
		m.bindAccount(douban, status -> results.add(status));
		await(() -> results.size() == 6);
		// An account marked bound but missing from the stub fails: in the second round, index 4 is
		// the status between the states at 3 and 5, and the flag stays set.
		assertEquals(NetResult.Status.FAIL, results.get(4));
		assertTrue(douban.bound);
	}

	@Test
	public void signInIsRefused() {
		AccountSyncManager m = manager();
		SocialAccount sina = account(m, "sina");
		// checkAccount reports FAIL right away, before any looper idling, and leaves the account
		// unbound.
		m.checkAccount(sina, status -> results.add(status));
		assertEquals("[FAIL]", results.toString());
		assertFalse(sina.bound);
	}

	/**
	 * Depth-first search of the view tree for the first Button with exactly this text; returns
	 * null if there is none.
	 */
	private static Button button(View v, String text) {
		if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
			return (Button) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Button b = button(((ViewGroup) v).getChildAt(i), text);
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	@Test
	public void authDialogRevokesOnlyWhenConfirmed() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// Records onRevoke's arguments in results; a stray onAuthorized call would change the
		// count checked below.
		CommentDialogs.AuthDialog d = new CommentDialogs.AuthDialog(a) {
			public void onAuthorized(AuthPlatform info) {
				results.add("authorized");
			}

			protected void onRevoke(AuthPlatform info, boolean revoked) {
				results.add(info);
				results.add(revoked);
			}
		};
		AuthPlatform info = new AuthPlatform();
		d.showRevoke(info);
		Dialog shown = ShadowDialog.getLatestDialog();
		button(shown.getWindow().getDecorView(), "取消").performClick();
		// Declining closes the dialog without any callback.
		assertTrue(results.isEmpty() && !shown.isShowing());
		d.showRevoke(info);
		button(shown.getWindow().getDecorView(), "解除授权").performClick();
		assertFalse(shown.isShowing());
		assertEquals(2, results.size());
		// Confirming calls onRevoke once, with the same info object and revoked true.
		assertSame(info, results.get(0));
		assertEquals(true, results.get(1));
	}
}
