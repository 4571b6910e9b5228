/*
 * Drives the Facebook album browser end to end on Robolectric. Each test first writes its Graph
 * data through Fb, then opens FirstFbActivity from the main screen and checks the grid it shows.
 * Pages load asynchronously, so every page change waits until the grid holds a new CustomAdapter
 * object. The album list shows 12 albums per page with 90-wide covers, and an album shows 10
 * photos per page that are 100 wide. Tapping a photo hands it to MainPhotoActivity together with
 * its comments.
 */
package com.briveria.fbphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import util.Data;

/** Browsing the user's Facebook albums and photos. */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

	/**
	 * The same TextView holds "Albums" on the album list and the album's name once an album is
	 * open.
	 */
	static String title(FirstFbActivity fb) {
		return ((TextView) fb.findViewById(R.id.albumnameView)).getText().toString();
	}

	static int visibility(FirstFbActivity fb, int id) {
		return fb.findViewById(id).getVisibility();
	}

	/**
	 * The adapter is captured before the click because a finished load shows up only as a
	 * different adapter object in the grid; a click that loads nothing new would leave this
	 * waiting.
	 */
	static void click(FirstFbActivity fb, int id) {
		CustomAdapter before = Fb.grid(fb);
		fb.findViewById(id).performClick();
		Ui.until(() -> Fb.grid(fb) != before);
	}

	@Test
	public void albumsComeInPagesOfTwelveWithCovers() throws Exception {
		// This gives 25 albums with zero photos except Album 13 (index 12), which has one. Pages
		// of 12 then split them 12, 12 and 1, so the third page holds only Album 25.
		int[] photoCounts = new int[25];
		photoCounts[12] = 1;
		Fb.albums(photoCounts);
		FirstFbActivity fb = Fb.openAlbums();
		assertEquals("Albums", title(fb));
		assertEquals(12, Fb.grid(fb).getCount());
		assertEquals("Album 1", Fb.grid(fb).names[0]);
		assertEquals("Album 12", Fb.grid(fb).names[11]);
		for (Bitmap cover : Fb.grid(fb).images) {
			assertEquals(90, cover.getWidth());
		}
		assertEquals(View.VISIBLE, visibility(fb, R.id.afterbtn));

		// Cell 0 of the second page is Album 13, the only album with a photo, so the tap opens a
		// real photo grid. Back must then restore that full page with Next still shown.
		click(fb, R.id.afterbtn);
		assertEquals("Album 13", Fb.grid(fb).names[0]);
		// back from an album of this full page: the next page is still there
		Fb.tapCell(fb, 0);
		fb.onBackPressed();
		assertEquals(View.VISIBLE, visibility(fb, R.id.afterbtn));
		click(fb, R.id.afterbtn);
		assertEquals(1, Fb.grid(fb).getCount());
		assertEquals("Album 25", Fb.grid(fb).names[0]);
		assertEquals(View.INVISIBLE, visibility(fb, R.id.afterbtn));
		assertEquals(View.VISIBLE, visibility(fb, R.id.beforebtn));

		// Two Prev clicks walk from page three back to page one, where Prev is hidden again.
		click(fb, R.id.beforebtn);
		click(fb, R.id.beforebtn);
		assertEquals("Album 1", Fb.grid(fb).names[0]);
		assertEquals(12, Fb.grid(fb).getCount());
		assertEquals(View.INVISIBLE, visibility(fb, R.id.beforebtn));
	}

	@Test
	public void pagingPastTheLastFullPageSaysNoMoreAlbums() throws Exception {
		// Exactly 12 albums fill the first page, so Next stays visible until a request finds
		// nothing more. The click helper isn't used here because no new adapter arrives.
		Fb.albums(new int[12]);
		FirstFbActivity fb = Fb.openAlbums();
		assertEquals(View.VISIBLE, visibility(fb, R.id.afterbtn));
		fb.findViewById(R.id.afterbtn).performClick();
		// The grid keeps its 12 albums and only Next disappears.
		Ui.until(() -> "No more Albums...".equals(Ui.toast()));
		assertEquals(View.INVISIBLE, visibility(fb, R.id.afterbtn));
		assertEquals(12, Fb.grid(fb).getCount());
	}

	@Test
	public void aFailedAlbumRequestClosesItsDialog() throws Exception {
		// Without an "albums" key the album request fails. The progress dialog must still close,
		// no grid is set and the activity stays open.
		JSONObject data = Fb.shipped();
		data.remove("albums");
		Fb.use(data);
		PhotoEditorMain main = Robolectric.buildActivity(PhotoEditorMain.class).setup().get();
		main.findViewById(R.id.photoimageButton2).performClick();
		FirstFbActivity fb = Ui.next(main, FirstFbActivity.class);
		Ui.until(() -> !FirstFbActivity.progressDialog.isShowing());
		assertNull(Fb.grid(fb));
		assertFalse(fb.isFinishing());
	}

	@Test
	public void withoutNetworkTheAlbumsDoNotOpen() {
		PhotoEditorMain main = Robolectric.buildActivity(PhotoEditorMain.class).setup().get();
		// Clearing the active network makes the albums button show a toast and start no activity.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.findViewById(R.id.photoimageButton2).performClick();
		assertEquals("No internet connection", Ui.toast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void anAlbumShowsItsPhotosInPagesOfTenAndBackReturns() throws Exception {
		// Three albums with 2, 25 and 0 photos. Album 2 (cell 1) splits into pages of 10, 10 and
		// 5, and its photo ids run "a1p0" to "a1p24".
		Fb.albums(2, 25, 0);
		FirstFbActivity fb = Fb.openAlbums();
		Fb.tapCell(fb, 1);
		assertEquals("Album 2", title(fb));
		assertEquals("Album 2", fb.getTitle().toString());
		// A photo grid has no names, which tells it apart from the album grid.
		assertNull(Fb.grid(fb).names);
		assertEquals(10, Fb.grid(fb).getCount());
		assertEquals(100, Fb.grid(fb).images[0].getWidth());
		assertFalse(FirstFbActivity.progressDialog.isShowing());
		assertEquals(View.INVISIBLE, visibility(fb, R.id.beforebtn));

		click(fb, R.id.afterbtn);
		assertEquals(10, Fb.grid(fb).getCount());
		// Data.albumPhotoId[0] holds the id of the first photo on the page shown, so page two
		// starts at "a1p10".
		assertEquals("a1p10", Data.albumPhotoId[0]);
		// on the screen, Prev, the album's name and Next stand apart
		assertTrue(fb.findViewById(R.id.beforebtn).getRight() < fb.findViewById(R.id.albumnameView).getLeft());
		assertTrue(fb.findViewById(R.id.albumnameView).getRight() < fb.findViewById(R.id.afterbtn).getLeft());
		click(fb, R.id.afterbtn);
		// The third page holds the last 5 of the 25 photos, starting at "a1p20".
		assertEquals(5, Fb.grid(fb).getCount());
		assertEquals("a1p20", Data.albumPhotoId[0]);
		assertEquals(View.INVISIBLE, visibility(fb, R.id.afterbtn));
		click(fb, R.id.beforebtn);
		assertEquals("a1p10", Data.albumPhotoId[0]);
		assertEquals(View.VISIBLE, visibility(fb, R.id.afterbtn));

		// Back from an album returns to the album list rather than finishing the activity.
		fb.onBackPressed();
		assertEquals("Albums", title(fb));
		assertEquals("Album 3", Fb.grid(fb).names[2]);
		assertFalse(fb.isFinishing());

		// the empty album
		((GridView) fb.findViewById(R.id.gridview)).performItemClick(null, 2, 2);
		// Album 3 has no photos, so no new adapter comes; the test waits on the "Empty" toast
		// instead and then checks that the dialog has closed.
		Ui.until(() -> "Empty".equals(Ui.toast()));
		assertFalse(FirstFbActivity.progressDialog.isShowing());
	}

	@Test
	public void aPhotoOpensInTheEditorWithItsComments() throws Exception {
		// Uses the shipped data unchanged; the first photo of its first album opens the editor.
		Fb.shipped();
		FirstFbActivity fb = Fb.openAlbums();
		Fb.tapCell(fb, 0);
		((GridView) fb.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		MainPhotoActivity editor = Ui.next(fb, MainPhotoActivity.class);
		ImageView photo = (ImageView) editor.findViewById(R.id.mainimg);
		assertNotNull(photo.getDrawable());
		// The photo reaches the editor scaled to the 320-wide screen.
		assertEquals(320, MainPhotoActivity.finalImage.getWidth());
		assertEquals(0xFF1E88E5, MainPhotoActivity.finalImage.getPixel(300, 200));
		// The Facebook tools are shown only for a photo that came from Facebook.
		assertEquals(View.VISIBLE, editor.findViewById(R.id.fbtools).getVisibility());

		// The comments popup appears asynchronously after the editor opens. Its ListView adapter
		// holds one entry per comment, in order.
		Ui.until(() -> MainPhotoActivity.popup != null && MainPhotoActivity.popup.isShowing());
		ListViewAdapter comments = (ListViewAdapter) ((ListView) MainPhotoActivity.popup.getContentView()).getAdapter();
		assertEquals(2, comments.getCount());
		assertEquals("John Smith", comments.getItem(0).getName());
		assertEquals("Great view", comments.getItem(0).getmsg());
		assertEquals("Joanna Brown", comments.getItem(1).getName());
	}
}
