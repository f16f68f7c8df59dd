/*
 * Robolectric checks of the game activity's Java side. Each check gets a freshly launched
 * YotonGame with the unpaid store, plus a shadow package manager for faking installed apps and
 * share targets. It then calls showDialog with command names or the static engine entry points. It
 * checks the activities started, the dialogs, the saved preference, the layout and the log output.
 */
package jp.norvavex.YotonGame;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.jalreza.webview.AdstirWebView;
import com.jalreza.webview.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.UUID;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YotonGameTest {

	/**
	 * Prefix of the store links the game builds; the package name is appended to it.
	 */
	static final String STORE = "https://play.google.com/store/apps/details?id=";

	YotonGame game;
	ShadowPackageManager packages;

	@Before
	public void start() throws Exception {
		game = (YotonGame) Start.launch();
		packages = shadowOf(game.getPackageManager());
	}

	/**
	 * Removes and returns the oldest activity start not yet read, or null if none, so starts must
	 * be read in the order they happened.
	 */
	Intent next() {
		return shadowOf(game).getNextStartedActivity();
	}

	/**
	 * Fakes an installed app so the package manager reports it.
	 */
	void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		packages.installPackage(info);
	}

	@Test
	public void startShowsGameViewAndBottomBanner() {
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// The second child of content is the banner's container, and the banner is its child at
		// index 0.
		View banner = ((ViewGroup) content.getChildAt(1)).getChildAt(0);
		assertTrue(banner instanceof AdstirWebView);
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		// Volume keys must control the music stream.
		assertEquals(AudioManager.STREAM_MUSIC, game.getVolumeControlStream());
	}

	@Test
	public void urlsAndOfferWall() {
		game.showDialog("notice_url", "https://example.com/notice");
		assertEquals("https://example.com/notice", next().getDataString());
		game.showDialog("twitter_url", "https://example.com/tw");
		assertEquals("https://example.com/tw", next().getDataString());
		// The offer wall is seen only through the GameFeat log tag.
		game.showDialog("gamefeat_wall", "");
		assertFalse(ShadowLog.getLogsForTag("GameFeat").isEmpty());
		// An empty command must start nothing.
		game.showDialog("", "");
		assertNull(next());
	}

	@Test
	public void companionApp() {
		// Before the install the companion app reads as "no", and kaitai_url opens its store page
		// instead.
		assertEquals("no", YotonGame.isKaitai());
		game.showDialog("kaitai_url", "");
		assertEquals(STORE + "jp.norvavex.pigkaitai", next().getDataString());

		install("jp.norvavex.pigkaitai");
		assertEquals("yes", YotonGame.isKaitai());
		game.showDialog("kaitai_url", "");
		Intent started = next();
		assertEquals("jp.norvavex.pigkaitai.TitleActivity", started.getComponent().getClassName());
		// Flags are compared exactly, so any extra flag on the intent fails the check.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK, started.getFlags());
	}

	@Test
	public void shareThroughEachAppOrPlainShare() {
		game.showDialog("twitter", "score 10");
		Intent plain = next();
		// With no share apps registered, twitter falls back to a plain send intent that has no
		// component.
		assertNull(plain.getComponent());
		assertEquals("score 10", plain.getStringExtra(Intent.EXTRA_TEXT));

		String app = STORE + "jp.norvavex.YotonGame";
		for (String pkg : new String[] { "com.twitter.android", "com.facebook.katana", "jp.naver.line.android" }) {
			ResolveInfo info = new ResolveInfo();
			info.nonLocalizedLabel = pkg;
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = pkg;
			info.activityInfo.name = pkg + ".Share";
			// Each app is registered as a handler of text/plain ACTION_SEND so the game can find
			// it by package.
			packages.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
		}
		// Columns are command, expected target package and expected text: twitter gets "score 10 "
		// plus the store link, facebook only the link, line the text and the link on two lines.
		String[][] cases = {
				{ "twitter", "com.twitter.android", "score 10 " + app },
				{ "facebook", "com.facebook.katana", app },
				{ "line", "jp.naver.line.android", "score 10\n" + app } };
		for (String[] c : cases) {
			game.showDialog(c[0], "score 10");
			Intent sent = next();
			assertEquals(c[1], sent.getComponent().getPackageName());
			assertEquals(c[2], sent.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	AlertDialog review() {
		game.showDialog("request_review", "");
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs what the click posted, so the preference write and any
		// activity start are visible afterwards.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * False until a button that saves the review choice has been pressed.
	 */
	boolean reviewSaved() {
		return PreferenceManager.getDefaultSharedPreferences(game).getBoolean("review", false);
	}

	@Test
	public void reviewDialog() {
		// Neutral closes without saving or starting anything, so the dialog can be asked for
		// again.
		click(review(), AlertDialog.BUTTON_NEUTRAL);
		assertFalse(reviewSaved());
		assertNull(next());

		click(review(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(reviewSaved());
		assertNull(next());

		// Clears the saved choice so the dialog is offered again for the positive case.
		PreferenceManager.getDefaultSharedPreferences(game).edit().clear().commit();
		AlertDialog dialog = review();
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(reviewSaved());
		// The review link uses http, not the https of STORE.
		assertEquals(STORE.replace("https", "http") + "jp.norvavex.YotonGame", next().getDataString());
		// With the choice saved, asking again shows no new dialog, so the latest dialog stays the
		// same object.
		assertSame(dialog, review());
	}

	@Test
	public void engineCalls() {
		String uuid = YotonGame.getUUID();
		// Round-tripping through UUID.fromString proves the canonical form, and two calls must
		// differ.
		assertEquals(uuid, UUID.fromString(uuid).toString());
		assertNotEquals(uuid, YotonGame.getUUID());

		// Expected traces: "4.0.3" gives "4", "15" gives "15", and an empty release gives "3".
		ShadowBuild.setVersionRelease("4.0.3");
		assertEquals("4", YotonGame.getOSVersion());
		ShadowBuild.setVersionRelease("15");
		assertEquals("15", YotonGame.getOSVersion());
		ShadowBuild.setVersionRelease("");
		assertEquals("3", YotonGame.getOSVersion());
	}

	@Test
	public void adWebViewShownThenRemoved() {
		ViewGroup content = game.findViewById(android.R.id.content);
		int views = content.getChildCount();
		YotonGame.DisplayWebView();
		// The ad container is expected as the last child of content.
		ViewGroup ad = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		WebView page = (WebView) ad.getChildAt(0);
		assertEquals("http://api.game-server.example/pig/ad/nend_ad.html", shadowOf(page).getLastLoadedUrl());
		assertEquals(View.VISIBLE, ad.getVisibility());
		YotonGame.DeleteWebView();
		assertEquals(View.INVISIBLE, ad.getVisibility());
		// DeleteWebView must hide the container, take it back out of content and destroy its
		// WebView.
		assertEquals(views, content.getChildCount());
		assertTrue(shadowOf(page).wasDestroyCalled());
	}

	@Test
	public void logDropsMessagesBelowLevel() {
		ShadowLog.clear();
		// The level is static state of the ad package's logger, so the finally resets it to INFO
		// for the other checks.
		Log.setLogLevel(android.util.Log.WARN);
		try {
			Log.i("dropped");
			Log.w("kept");
		} finally {
			Log.setLogLevel(android.util.Log.INFO);
		}
		// Only the WARN message reaches the AdstirWebView tag.
		assertEquals(1, ShadowLog.getLogsForTag("AdstirWebView").size());
		assertEquals("kept", ShadowLog.getLogsForTag("AdstirWebView").get(0).msg);
	}
}
