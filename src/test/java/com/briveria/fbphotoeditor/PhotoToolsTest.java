/*
 * Robolectric tests that bring up the photo editor on a photo of the first album, press its
 * buttons and then check both the views and the Graph JSON that the buttons change. openPhoto gets
 * the editor to a quiet state, and photo and count re-read the live JSON on each call so that
 * Ui.until can poll them. The tests and the app share static fields of MainPhotoActivity and Data.
 * For that reason a test sets popup to null, or sets the Data fields, before it triggers the code
 * that should set them.
 */
package com.briveria.fbphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import util.Data;

/** Tag, comment, like, likes and comments on a photo of the shipped Graph data. */
@RunWith(RobolectricTestRunner.class)
public class PhotoToolsTest {

	/** The editor on photo 0 (p1, two comments) or 1 (p2, none) of the first album, its comments shown. */
	static MainPhotoActivity openPhoto(int photo) throws Exception {
		Fb.shipped();
		FirstFbActivity fb = Fb.openAlbums();
		Fb.tapCell(fb, 0);
		((GridView) fb.findViewById(R.id.gridview)).performItemClick(null, photo, photo);
		MainPhotoActivity editor = Ui.next(fb, MainPhotoActivity.class);
		// Photo 0 opens with its comment popup showing, and that popup is dismissed so later waits
		// on popup need a new one. Photo 1 only shows a toast.
		if (photo == 0) {
			Ui.until(() -> MainPhotoActivity.popup != null && MainPhotoActivity.popup.isShowing());
			MainPhotoActivity.popup.dismiss();
		} else {
			Ui.until(() -> "no comments".equals(Ui.toast()));
		}
		// Without this reset, a later wait on Ui.toast could match the toast shown while the photo
		// opened.
		ShadowToast.reset();
		return editor;
	}

	/** Photo id of the first album as the stand-in's data holds it now. */
	static JSONObject photo(String id) {
		try {
			// Only the first album is searched. A JSON error becomes a RuntimeException, and an id
			// that is not found fails with an AssertionError that names it.
			JSONArray photos = Fb.now().getJSONArray("albums").getJSONObject(0).getJSONArray("photos");
			for (int i = 0; i < photos.length(); i++) {
				if (photos.getJSONObject(i).getString("id").equals(id)) {
					return photos.getJSONObject(i);
				}
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		throw new AssertionError(id);
	}

	static int count(String id, String list) {
		// Length of the named array on that photo, re-read on every call so a polling wait sees
		// each new post.
		return photo(id).optJSONArray(list).length();
	}

	static List<String> names(ListViewAdapter adapter) {
		// Names in the adapter's current order, after any filter it has applied.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(adapter.getItem(i).getName());
		}
		return names;
	}

	/** The list that Likes or Comments opens, once it shows. */
	static ListViewAdapter popupList(MainPhotoActivity editor, int button) {
		// Clearing popup first stops the wait below from passing on a popup left over from an
		// earlier step.
		MainPhotoActivity.popup = null;
		editor.findViewById(button).performClick();
		Ui.until(() -> MainPhotoActivity.popup != null && MainPhotoActivity.popup.isShowing());
		// By the time the list shows, the loading dialog must already be closed.
		assertFalse(MainPhotoActivity.progressDialog.isShowing());
		return (ListViewAdapter) ((ListView) MainPhotoActivity.popup.getContentView()).getAdapter();
	}

	@Test
	public void tagAFriendFoundByTheStartOfTheName() throws Exception {
		MainPhotoActivity editor = openPhoto(0);
		editor.findViewById(R.id.tagbtn).performClick();
		View photo = MainPhotoActivity.mainImg;
		// A tap a quarter of the way across and halfway down. The tag checked at the end stores x
		// 25 and y 50, which are these fractions as percentages of the photo's size.
		Ui.tap(photo, photo.getWidth() / 4f, photo.getHeight() / 2f);
		assertEquals(View.VISIBLE, MainPhotoActivity.searchLayout.getVisibility());

		// a friend's picture that is slow to come keeps nobody waiting for the list
		ServerSocket silent = new ServerSocket(0);
		// The socket is bound but never accepts, so fetching this user's picture hangs until the
		// socket is closed.
		Fb.now().getJSONArray("users").getJSONObject(1).put("picture", "http://localhost:" + silent.getLocalPort() + "/u101.png");
		// Closes the socket after 5 s, so the hanging fetch ends even if the test fails first.
		new Thread(() -> {
			try {
				Thread.sleep(5000);
				silent.close();
			} catch (Exception e) {
			}
		}).start();
		MainPhotoActivity.e1.setText("Jo");
		editor.findViewById(R.id.searchbtn).performClick();
		Ui.until(() -> MainPhotoActivity.l1.getVisibility() == View.VISIBLE);
		// The list showed while the socket was still open, so the search did not wait for the
		// picture.
		assertFalse(silent.isClosed());
		silent.close();
		ListViewAdapter found = (ListViewAdapter) MainPhotoActivity.l1.getAdapter();
		assertEquals(Arrays.asList("John Smith", "Joanna Brown", "Jody Green"), names(found));

		// Typing narrows the adapter that is already showing without another search: of the three
		// names, only "Joanna Brown" starts with "Joa".
		MainPhotoActivity.e1.setText("Joa");
		assertEquals(Arrays.asList("Joanna Brown"), names(found));
		found.getView(0, null, MainPhotoActivity.l1).performClick();
		// Picking a row closes the list and the search panel, clears the text and leaves tag mode.
		assertEquals(View.INVISIBLE, MainPhotoActivity.l1.getVisibility());
		assertEquals(View.INVISIBLE, MainPhotoActivity.searchLayout.getVisibility());
		assertEquals("", MainPhotoActivity.e1.getText().toString());
		assertFalse(MainPhotoActivity.tagStart);
		// The tag is posted asynchronously, so the test waits until it shows up in the data.
		Ui.until(() -> count("p1", "tags") == 1);
		JSONObject tag = photo("p1").getJSONArray("tags").getJSONObject(0);
		// The tag goes to the id of the picked friend.
		assertEquals("102", tag.getString("to"));
		assertEquals(25, tag.getInt("x"));
		assertEquals(50, tag.getInt("y"));
	}

	@Test
	public void aSearchThatFindsNoFriendSaysSo() throws Exception {
		MainPhotoActivity editor = openPhoto(0);
		editor.findViewById(R.id.tagbtn).performClick();
		Ui.tap(MainPhotoActivity.mainImg, 10, 10);
		// Joe Stranger is no friend
		MainPhotoActivity.e1.setText("Joe");
		editor.findViewById(R.id.searchbtn).performClick();
		Ui.until(() -> "No friend found".equals(Ui.toast()));
		assertEquals(View.INVISIBLE, MainPhotoActivity.l1.getVisibility());
	}

	@Test
	public void commentAndLikeThePhoto() throws Exception {
		MainPhotoActivity editor = openPhoto(0);
		editor.findViewById(R.id.commentbtn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirms the dialog with its text box still empty.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.until(() -> !dialog.isShowing());
		// An empty comment is not posted, so the count stays at the two comments the photo already
		// had.
		assertEquals(2, photo("p1").getJSONArray("comments").length());

		editor.findViewById(R.id.commentbtn).performClick();
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(second).getView()).setText("Nice one");
		second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.until(() -> count("p1", "comments") == 3);
		JSONObject comment = photo("p1").getJSONArray("comments").getJSONObject(2);
		assertEquals("Nice one", comment.getString("message"));
		// The comment is posted as the signed-in user, "100".
		assertEquals("100", comment.getString("from"));

		editor.findViewById(R.id.likebtn).performClick();
		// The photo starts with two likes, and the new like is added at the end as the third.
		Ui.until(() -> count("p1", "likes") == 3);
		assertEquals("100", photo("p1").getJSONArray("likes").getString(2));
	}

	@Test
	public void likesAndCommentsAreListed() throws Exception {
		MainPhotoActivity editor = openPhoto(0);
		ListViewAdapter likes = popupList(editor, R.id.likesbtn);
		assertEquals(Arrays.asList("John Smith", "Mark Jones"), names(likes));

		// Opening the comments list a second time must show the same two rows, not the old rows
		// plus new ones.
		for (int time = 0; time < 2; time++) {
			ListViewAdapter comments = popupList(editor, R.id.commentsbtn);
			assertEquals(Arrays.asList("John Smith", "Joanna Brown"), names(comments));
			View row = comments.getView(1, null, null);
			// In a row, textView1 holds the name and textView2 holds the message.
			assertEquals("Joanna Brown", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
			assertEquals("Where is this?", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
			MainPhotoActivity.popup.dismiss();
		}
	}

	@Test
	public void aPhotoWithoutLikesOrCommentsSaysSo() throws Exception {
		MainPhotoActivity editor = openPhoto(1);
		// Clearing popup here means the assertNull at the end proves that neither button opened a
		// list.
		MainPhotoActivity.popup = null;
		editor.findViewById(R.id.likesbtn).performClick();
		Ui.until(() -> "no likes".equals(Ui.toast()));
		assertFalse(MainPhotoActivity.progressDialog.isShowing());
		editor.findViewById(R.id.commentsbtn).performClick();
		Ui.until(() -> "no comments".equals(Ui.toast()));
		assertNull(MainPhotoActivity.popup);
	}

	@Test
	public void listRowsFollowTheirModeAndOnlyTagRowsAct() throws Exception {
		openPhoto(0);
		List<RowItem> rows = new ArrayList<RowItem>(Arrays.asList(new RowItem("101", "John Smith", "Great view"),
				new RowItem("104", "Jody Green", "Lovely")));
		ListViewAdapter adapter = new ListViewAdapter(MainPhotoActivity.activity, rows);

		// In likes mode a row shows no message, and clicking it leaves tagBool set, so a row click
		// only acts in tag mode.
		Data.tagBool = true;
		Data.likeBool = true;
		Data.commentBool = false;
		View row = adapter.getView(0, null, null);
		assertEquals("", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
		row.performClick();
		assertTrue(Data.tagBool);

		Data.likeBool = false;
		// In comments mode the same row shows its message.
		Data.commentBool = true;
		assertEquals("Great view", ((TextView) adapter.getView(0, null, null).findViewById(R.id.textView2)).getText().toString());

		// The filter ignores case and matches inside the name: "GREEN" keeps only "Jody Green",
		// and an empty filter brings back every row.
		adapter.filter("GREEN");
		assertEquals(Arrays.asList("Jody Green"), names(adapter));
		adapter.filter("");
		assertEquals(Arrays.asList("John Smith", "Jody Green"), names(adapter));
	}

	@Test
	public void theCommentListOpensOnceEveryNameHasArrived() throws Exception {
		openPhoto(0);
		Data.likeBool = false;
		Data.commentBool = true;
		// Two comments, with no names yet. Reset the counter so the list waits for both names.
		Data.user2Id = new String[] { "101", "104" };
		Data.commentText = new String[] { "a", "b" };
		Data.commentName = new String[2];
		FirstFbActivity.picParseCount1 = 0;
		MainPhotoActivity.popup = null;
		// The name for index 1 arrives first, and with one name still missing no list opens.
		FirstFbActivity.parseSquarePic1(new JSONObject("{\"data\":[{\"name\":\"Jody Green\"}]}"), 1);
		assertNull(MainPhotoActivity.popup);
		// The last name completes the set and the list opens, ordered by index rather than by
		// arrival.
		FirstFbActivity.parseSquarePic1(new JSONObject("{\"data\":[{\"name\":\"John Smith\"}]}"), 0);
		Ui.until(() -> MainPhotoActivity.popup.isShowing());
		assertEquals(Arrays.asList("John Smith", "Jody Green"),
				names((ListViewAdapter) ((ListView) MainPhotoActivity.popup.getContentView()).getAdapter()));
	}
}
