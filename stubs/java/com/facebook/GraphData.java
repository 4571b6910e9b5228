// Part of the stand-in for the Facebook Android SDK 3.x: it plays Facebook's Graph server for
// Request, answering from a Graph data file instead of the network.
//
// The file is the system property facebook.graph (default stubs/graph/graph.json). It is read at
// the first sign-in, and again only when the property names another file; what a POST adds stays
// for the rest of the run. Its format (JSON):
//   {
//     "me": "100",                                    the signed-in user's id
//     "users": [{"id": "100", "name": "Ann Lee", "picture": "http://pics.example/u100.png"}],
//     "friends": ["101", "102"],                      ids of me's friends
//     "albums": [{"id": "a1", "name": "Trips", "cover_photo": "p1",   (cover_photo optional)
//                 "photos": [{"id": "p1", "source": "http://pics.example/p1.png",
//                             "likes": ["101"],                        ids of users
//                             "comments": [{"id": "c1", "from": "101", "message": "Nice"}],
//                             "tags": [{"to": "101", "x": 40, "y": 25}]}]}],
//     "feed": [],                                     what me/feed posts add
//     "uploads": []                                   what photo uploads add: {id, width, height}
//   }
// Graph paths answered: me, {id} (user, album or photo), {user}/albums, {album}/photos (fields,
// limit, after/before cursors: a non-empty page always has paging.cursors), POST {photo}/tags,
// {photo}/comments, {photo}/likes, me/feed and the photo upload (each answers an id), and /fql
// for the like, comment, friend-search and user queries. Anything else answers an error.
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.model.GraphObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphData {
	private static JSONObject data;
	private static String loadedFrom;
	private static int nextId = 1;

	private static final Pattern LIKES = Pattern.compile("(?i)select user_id from like where object_id\\s*=\\s*(\\S+)");
	private static final Pattern COMMENTS = Pattern.compile("(?i)select fromid,user_likes,text from comment where object_id\\s*=\\s*(\\S+)");
	private static final Pattern FRIENDS = Pattern.compile("(?is)select name,uid,pic_square from user where uid in\\(select uid2 from friend where uid1 = me\\(\\)\\).*substr\\(name,0,(\\d+)\\)='((?:[^'\\\\]|\\\\.)*)'\\)");
	private static final Pattern USER = Pattern.compile("(?i)select uid,name,\\s*pic_square\\s+from user where uid\\s*=\\s*(\\S+)");

	/** (Re)reads the data file if none is loaded or the setting now names another file. */
	static synchronized void load() {
		String path = System.getProperty("facebook.graph", "stubs/graph/graph.json");
		if (data != null && path.equals(loadedFrom)) {
			return;
		}
		try {
			data = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
			loadedFrom = path;
		} catch (Exception e) {
			throw new IllegalStateException("Graph data file " + path + " can't be read", e);
		}
	}

	/** The data as it stands, with what the run has posted. */
	public static synchronized JSONObject data() {
		load();
		return data;
	}

	static synchronized String me() {
		return data().optString("me");
	}

	static synchronized Response answer(String path, Bundle params, HttpMethod method, Bitmap picture) {
		try {
			JSONObject json = method == HttpMethod.POST ? post(path, params, picture) : get(path, params);
			if (json != null) {
				return new Response(new GraphObject(json), null);
			}
		} catch (JSONException e) {
			return new Response(null, new FacebookRequestError(e.getMessage()));
		}
		return new Response(null, new FacebookRequestError("Unknown path components: /" + path));
	}

	private static JSONObject get(String path, Bundle params) throws JSONException {
		if (path.equals("/fql")) {
			return fql(params.getString("q", ""));
		}
		String[] parts = parts(path);
		if (parts.length == 1) {
			JSONObject user = find(data().getJSONArray("users"), parts[0]);
			if (user != null) {
				return userJson(user).put("picture", new JSONObject().put("data", new JSONObject().put("url", user.optString("picture"))));
			}
			JSONObject album = find(data().getJSONArray("albums"), parts[0]);
			if (album != null) {
				return albumJson(album);
			}
			JSONObject photo = photo(parts[0]);
			return photo == null ? null : photoJson(photo);
		}
		if (parts.length == 2 && parts[1].equals("albums") && parts[0].equals(me())) {
			JSONArray albums = data().getJSONArray("albums");
			JSONArray all = new JSONArray();
			for (int i = 0; i < albums.length(); i++) {
				all.put(albumJson(albums.getJSONObject(i)));
			}
			return page(all, params);
		}
		JSONObject album = parts.length == 2 && parts[1].equals("photos") ? find(data().getJSONArray("albums"), parts[0]) : null;
		if (album != null) {
			JSONArray photos = album.getJSONArray("photos");
			JSONArray all = new JSONArray();
			for (int i = 0; i < photos.length(); i++) {
				all.put(photoJson(photos.getJSONObject(i)));
			}
			return page(all, params);
		}
		return null;
	}

	/** One page of items: limit of them, after or before the item whose index the cursor holds. */
	private static JSONObject page(JSONArray all, Bundle params) throws JSONException {
		int limit = Integer.parseInt(params.getString("limit", "25"));
		int from = 0;
		if (params.getString("after") != null) {
			from = Integer.parseInt(params.getString("after")) + 1;
		} else if (params.getString("before") != null) {
			from = Math.max(0, Integer.parseInt(params.getString("before")) - limit);
		}
		int to = Math.min(all.length(), from + limit);
		JSONArray items = new JSONArray();
		for (int i = from; i < to; i++) {
			items.put(all.get(i));
		}
		JSONObject page = new JSONObject().put("data", items);
		if (items.length() > 0) {
			page.put("paging", new JSONObject().put("cursors",
					new JSONObject().put("before", String.valueOf(from)).put("after", String.valueOf(to - 1))));
		}
		return page;
	}

	private static JSONObject post(String path, Bundle params, Bitmap picture) throws JSONException {
		String id = "post" + nextId++;
		String[] parts = parts(path);
		if (picture != null) {
			data().getJSONArray("uploads").put(new JSONObject().put("id", id)
					.put("width", picture.getWidth()).put("height", picture.getHeight()));
			return new JSONObject().put("id", id);
		}
		if (parts.length == 2 && parts[0].equals(me()) && parts[1].equals("feed")) {
			JSONObject post = new JSONObject().put("id", id).put("from", me());
			for (String key : params.keySet()) {
				post.put(key, String.valueOf(params.get(key)));
			}
			data().getJSONArray("feed").put(post);
			return new JSONObject().put("id", id);
		}
		JSONObject photo = parts.length == 2 ? photo(parts[0]) : null;
		if (photo == null) {
			return null;
		}
		if (parts[1].equals("tags")) {
			photo.getJSONArray("tags").put(new JSONObject().put("to", params.getString("to"))
					.put("x", params.getInt("x")).put("y", params.getInt("y")));
		} else if (parts[1].equals("comments")) {
			photo.getJSONArray("comments").put(new JSONObject().put("id", id)
					.put("from", me()).put("message", params.getString("message")));
		} else if (parts[1].equals("likes")) {
			JSONArray likes = photo.getJSONArray("likes");
			if (!likes.toString().contains("\"" + me() + "\"")) {
				likes.put(me());
			}
		} else {
			return null;
		}
		return new JSONObject().put("id", id);
	}

	private static JSONObject fql(String q) throws JSONException {
		JSONArray rows = new JSONArray();
		Matcher m;
		if ((m = LIKES.matcher(q)).find()) {
			JSONArray likes = photoOrFail(m.group(1)).getJSONArray("likes");
			for (int i = 0; i < likes.length(); i++) {
				rows.put(new JSONObject().put("user_id", likes.getString(i)));
			}
		} else if ((m = COMMENTS.matcher(q)).find()) {
			JSONArray comments = photoOrFail(m.group(1)).getJSONArray("comments");
			for (int i = 0; i < comments.length(); i++) {
				JSONObject c = comments.getJSONObject(i);
				rows.put(new JSONObject().put("fromid", c.getString("from")).put("user_likes", false).put("text", c.getString("message")));
			}
		} else if ((m = FRIENDS.matcher(q)).find()) {
			int length = Integer.parseInt(m.group(1));
			String key = m.group(2).replace("\\'", "'").replace("\\\\", "\\");
			JSONArray friends = data().getJSONArray("friends");
			for (int i = 0; i < friends.length(); i++) {
				JSONObject user = find(data().getJSONArray("users"), friends.getString(i));
				String name = user == null ? "" : user.getString("name");
				if (name.length() >= length && name.substring(0, length).equals(key)) {
					rows.put(userJson(user));
				}
			}
		} else if ((m = USER.matcher(q)).find()) {
			JSONObject user = find(data().getJSONArray("users"), m.group(1));
			if (user != null) {
				rows.put(userJson(user));
			}
		} else {
			throw new JSONException("(#601) Parser error: unexpected query " + q);
		}
		return new JSONObject().put("data", rows);
	}

	/** The path's parts, with "me" standing for the signed-in user. */
	private static String[] parts(String path) {
		String[] parts = path.split("/");
		if (parts[0].equals("me")) {
			parts[0] = me();
		}
		return parts;
	}

	private static JSONObject userJson(JSONObject user) throws JSONException {
		return new JSONObject().put("id", user.getString("id")).put("uid", user.getString("id"))
				.put("name", user.getString("name")).put("pic_square", user.optString("picture"));
	}

	private static JSONObject albumJson(JSONObject album) throws JSONException {
		JSONObject json = new JSONObject().put("id", album.getString("id")).put("name", album.getString("name"))
				.put("count", album.getJSONArray("photos").length());
		if (album.has("cover_photo")) {
			json.put("cover_photo", album.getString("cover_photo"));
		}
		return json;
	}

	private static JSONObject photoJson(JSONObject photo) throws JSONException {
		return new JSONObject().put("id", photo.getString("id")).put("source", photo.getString("source"));
	}

	private static JSONObject photo(String id) throws JSONException {
		JSONArray albums = data().getJSONArray("albums");
		for (int i = 0; i < albums.length(); i++) {
			JSONObject photo = find(albums.getJSONObject(i).getJSONArray("photos"), id);
			if (photo != null) {
				return photo;
			}
		}
		return null;
	}

	private static JSONObject photoOrFail(String id) throws JSONException {
		JSONObject photo = photo(id);
		if (photo == null) {
			throw new JSONException("(#803) Some of the aliases you requested do not exist: " + id);
		}
		return photo;
	}

	private static JSONObject find(JSONArray items, String id) throws JSONException {
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString("id").equals(id)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}
}
