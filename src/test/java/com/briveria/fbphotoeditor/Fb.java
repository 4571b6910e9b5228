package com.briveria.fbphotoeditor;

import android.widget.GridView;

import com.facebook.GraphData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Graph data for a test, and the way from the main screen into the user's albums. */
final class Fb {
	private Fb() {
	}

	/** A fresh copy of the shipped Graph data, in use from now on. */
	static JSONObject shipped() throws Exception {
		return use(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/graph/graph.json")), StandardCharsets.UTF_8)));
	}

	/** Data with albums of the given photo counts, covers and photos from the shipped pictures. */
	static JSONObject albums(int... photoCounts) throws Exception {
		JSONObject data = shipped().put("albums", new JSONArray());
		for (int a = 0; a < photoCounts.length; a++) {
			JSONArray photos = new JSONArray();
			for (int p = 0; p < photoCounts[a]; p++) {
				photos.put(new JSONObject().put("id", "a" + a + "p" + p).put("source", "http://pics.example/p" + (p % 5 + 1) + ".png")
						.put("likes", new JSONArray()).put("comments", new JSONArray()).put("tags", new JSONArray()));
			}
			data.getJSONArray("albums").put(new JSONObject().put("id", "al" + a).put("name", "Album " + (a + 1))
					.put("cover_photo", "p1").put("photos", photos));
		}
		return use(data);
	}

	static JSONObject use(JSONObject data) throws Exception {
		File file = File.createTempFile("graph", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("facebook.graph", file.getPath());
		return data;
	}

	/** The data as the stand-in holds it now, with what the app posted. */
	static JSONObject now() {
		return GraphData.data();
	}

	/** PhotoEditorMain's Facebook button, sign-in and the first page of albums. */
	static FirstFbActivity openAlbums() {
		PhotoEditorMain main = Robolectric.buildActivity(PhotoEditorMain.class).setup().get();
		main.findViewById(R.id.photoimageButton2).performClick();
		FirstFbActivity fb = Ui.next(main, FirstFbActivity.class);
		Ui.until(() -> grid(fb) != null && grid(fb).names != null);
		return fb;
	}

	static CustomAdapter grid(FirstFbActivity fb) {
		return (CustomAdapter) ((GridView) fb.findViewById(R.id.gridview)).getAdapter();
	}

	/** A tap on cell position of the grid; the adapter shown next is not the one shown now. */
	static void tapCell(FirstFbActivity fb, int position) {
		CustomAdapter before = grid(fb);
		GridView grid = (GridView) fb.findViewById(R.id.gridview);
		grid.performItemClick(null, position, position);
		Ui.until(() -> grid(fb) != before);
	}
}
