/*
 * Tests the main screen's feedback dialog, its outside links, the pixter banner and the way out
 * through FaceBookLike and Banner on Robolectric. Each test starts from a PhotoEditorMain built in
 * open(). The server appends a line to files under target/stub-server for each request, and the
 * tests check what the app sent by reading those logs back. Network loss is simulated on the
 * shadow ConnectivityManager.
 */
package com.briveria.fbphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen's feedback, links, pixter banner and leaving the app, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	PhotoEditorMain main;

	@Before
	public void open() {
		main = Robolectric.buildActivity(PhotoEditorMain.class).setup().get();
	}

	/**
	 * A missing log counts as empty, so counts taken before the first request are 0.
	 */
	static List<String> log(String name) {
		try {
			Path path = Paths.get("target/stub-server", name);
			return Files.exists(path) ? Files.readAllLines(path) : new ArrayList<String>();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static String lastLine(String name) {
		List<String> lines = log(name);
		// Returns "" for an empty log, so startsWith and equals checks simply fail instead of
		// throwing.
		return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
	}

	static int lines(String name) {
		return log(name).size();
	}

	/**
	 * Both the network list and the active network info are cleared, whichever one the app checks.
	 */
	void noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).clearAllNetworks();
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	AlertDialog feedbackDialog() {
		main.findViewById(R.id.photoimageButton8).performClick();
		// The dialog is shown asynchronously, so the test waits until it is actually showing.
		Ui.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void feedbackAsksNameOnceAndReachesThePublisher() throws Exception {
		AlertDialog dialog = feedbackDialog();
		// An empty form must show the toast and send nothing, so the log line count stays the
		// same.
		int before = lines("feedback.log");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.until(() -> "Please Fill The All Field".equals(Ui.toast()));
		assertEquals(before, lines("feedback.log"));

		dialog = feedbackDialog();
		((EditText) dialog.findViewById(R.id.name)).setText("Ann Lee");
		((EditText) dialog.findViewById(R.id.feed)).setText("good app\nthanks");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.until(() -> "Feedback Submit".equals(Ui.toast()));
		String[] logged = lastLine("feedback.log").split("\t");
		// In the logged line, spaces and newlines become '-'. The third field ends with the screen
		// size, 320x470.
		assertEquals("Ann-Lee", logged[0]);
		assertEquals("good-app-thanks", logged[1]);
		assertTrue(logged[2], logged[2].endsWith("_320x470"));

		// the name is remembered: only the feedback is asked now
		ShadowAlertDialog.reset();
		dialog = feedbackDialog();
		assertNull(dialog.findViewById(R.id.name));
		((EditText) shadowOf(dialog).getView()).setText("more");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.until(() -> lastLine("feedback.log").startsWith("Ann-Lee\tmore\t"));
	}

	@Test
	public void feedbackRepliesAndParsing() {
		// the server answers a request without a player with no "feed:"
		PhotoEditorMain.postFeedback("", "hello");
		Ui.until(() -> "Network Error".equals(Ui.toast()));

		// parseString returns the text between the key and the next '#'. For example, "id1:" in
		// "length:2#id0:7#id1:9#" gives "9". Without a '#' after the key it throws
		// StringIndexOutOfBoundsException.
		assertEquals("submit", PhotoEditorMain.parseString("feed:submit#", "feed:"));
		assertEquals("9", PhotoEditorMain.parseString("length:2#id0:7#id1:9#", "id1:"));
		try {
			PhotoEditorMain.parseString("feed:submit", "feed:");
			fail("no '#' after the key");
		} catch (StringIndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void linksOpenTheBrowserOnlyWithANetwork() {
		main.findViewById(R.id.photoimageButton5).performClick();
		Intent more = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("http://publisher.example/winsparky/downloadurl.php?data=FbPhotoEditor&id=4&type=MoreLink&store=PalyStore", more.getDataString());
		main.findViewById(R.id.photoimageButton6).performClick();
		assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("type=FacebookCompanyLike"));

		// Without a network, both link taps end in the same toast and start no activity.
		noNetwork();
		main.findViewById(R.id.photoimageButton5).performClick();
		main.findViewById(R.id.photoimageButton6).performClick();
		Ui.until(() -> true);
		assertEquals("No internet connection", Ui.toast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void pixterBannerSlidesInHidesAndOpensItsStore() {
		// The banner starts hidden. The pixter button shows both views, a tap on the layout hides
		// them again, and a tap on the banner opens its store page.
		View banner = main.findViewById(R.id.pixterBanner), layout = main.findViewById(R.id.pixterBannerLayout);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		main.findViewById(R.id.pixterbtn).performClick();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(View.VISIBLE, layout.getVisibility());
		layout.performClick();
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertEquals(View.INVISIBLE, layout.getVisibility());

		main.findViewById(R.id.pixterbtn).performClick();
		banner.performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.example.pixter&hl=en",
				shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void leavingAsksForALikeThenShowsAnAdAndEnds() throws Exception {
		// Back finishes the main screen and starts FaceBookLike, where Yes sits left of No.
		main.onBackPressed();
		assertTrue(main.isFinishing());
		FaceBookLike like = Ui.next(main, FaceBookLike.class);
		assertTrue(like.findViewById(R.id.yesButton).getRight() < like.findViewById(R.id.noButton).getLeft());
		like.findViewById(R.id.yesButton).performClick();
		assertEquals("http://publisher.example/downloadurl.php?data=FbPhotoEditor&id=2&type=FacebookGameLike&store=Opera",
				shadowOf(like).getNextStartedActivity().getDataString());
		// No leads on to the Banner screen.
		like.findViewById(R.id.noButton).performClick();
		Banner banner = Ui.next(like, Banner.class);

		ImageView ad = (ImageView) banner.findViewById(R.id.imageView1);
		// The ad loads asynchronously. Its id must be 7 or 9, and its display is logged to
		// fillrate.log.
		Ui.until(() -> ad.getDrawable() != null);
		assertTrue(Banner.current_banner_id.equals("7") || Banner.current_banner_id.equals("9"));
		Ui.until(() -> lastLine("fillrate.log").equals(Banner.current_banner_id));
		// A tap on the ad opens Banner.banner_clicked and adds exactly one line, the ad's id, to
		// clickrate.log.
		int clicks = lines("clickrate.log");
		ad.performClick();
		assertEquals(Banner.banner_clicked, shadowOf(banner).getNextStartedActivity().getDataString());
		assertTrue(Banner.banner_clicked.startsWith("http://ads.example/store/"));
		Ui.until(() -> lines("clickrate.log") == clicks + 1 && lastLine("clickrate.log").equals(Banner.current_banner_id));
		// as when no ad has come in this run: a tap opens nothing
		Banner.banner_clicked = null;
		ad.performClick();
		assertNull(shadowOf(banner).getNextStartedActivity());

		// This SecurityManager allows every permission but turns System.exit into an exception
		// carrying the status, so the test sees exit(0) and the JVM keeps running. The previous
		// manager is restored in finally.
		SecurityManager before = System.getSecurityManager();
		SecurityManager exits = new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		};
		System.setSecurityManager(exits);
		try {
			banner.findViewById(R.id.imageButton1).performClick();
			fail("close did not end the app");
		} catch (SecurityException expected) {
			assertEquals("exit 0", expected.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(banner.isFinishing());

		// Back ends the app too, once the ad network's exit screen is on its way
		Banner back = Robolectric.buildActivity(Banner.class).setup().get();
		Ui.until(() -> ((ImageView) back.findViewById(R.id.imageView1)).getDrawable() != null);
		System.setSecurityManager(exits);
		try {
			back.onBackPressed();
			fail("back did not end the app");
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(before);
		}
		assertEquals(AdsJacket.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void yesWithoutNetworkAndAnEmptyAdReplyAreReported() {
		// With no network, Yes shows "No Network" and starts no activity.
		FaceBookLike like = Robolectric.buildActivity(FaceBookLike.class).setup().get();
		noNetwork();
		like.findViewById(R.id.yesButton).performClick();
		assertEquals("No Network", Ui.toast());
		assertNull(shadowOf(like).getNextStartedActivity());

		// a slot without ads answers length:0
		Banner banner = Robolectric.buildActivity(Banner.class).setup().get();
		// Slot "99" has no ads, so the server answers length:0 and the app shows "Link Error".
		banner.adCall("99", "Android");
		Ui.until(() -> "Link Error".equals(Ui.toast()));
	}
}
