/*
 * Shows one banner ad in this screen and reports its views and clicks over HTTP. onCreate opens a
 * progress dialog and starts a worker thread. That thread fetches an ad list, parses a count and
 * numbered id, name, img and href fields, and picks one entry at random. It then downloads that
 * entry's image, posts it to the ImageView on the UI thread and starts a second thread that
 * reports the fill. The chosen ad, the dialog and the current activity live in static fields that
 * the UI thread and the worker threads both read.
 */
package com.briveria.fbphotoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Banner extends Activity implements View.OnClickListener, View.OnTouchListener {
	ImageButton close;
	/**
	 * Created inside adCall on the UI thread, and dismissed from the worker threads on both their
	 * success and failure paths.
	 */
	static ProgressDialog progressDialog;
	/**
	 * Must be set before adCall runs, because adCall posts all of its UI work through this
	 * reference.
	 */
	static Activity currentActivity;
	ImageView banner1;
	/**
	 * banner_clicked stays null until an ad has been parsed, and onClick relies on that to ignore
	 * early taps.
	 */
	static String banner_clicked, mobilePlatform, current_banner_id, imageSelected;
	/**
	 * Parallel arrays of length length1: index j in each one holds the fields of the same ad.
	 */
	static String ad_id1[], ad_name1[], ad_img_url1[], ad_img_href1[];
	Bitmap bannerImage;
	int length1;

	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner);
		currentActivity = this;
		mobilePlatform = "Android";
		// Called before banner1 is looked up; banner1 is only used later, once setBannerImage
		// runs.
		adCall("32", mobilePlatform);
		banner1 = (ImageView) findViewById(R.id.imageView1);
		close = (ImageButton) findViewById(R.id.imageButton1);

		banner1.setOnClickListener(this);
		close.setOnClickListener(this);
		close.setOnTouchListener(this);
	}

	/**
	 * The dialog is created on the UI thread, while the request runs on its own thread because
	 * Android does not allow network calls on the main thread.
	 */
	public void adCall(final String id, final String platform) {

		currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				progressDialog = new ProgressDialog(currentActivity);
				progressDialog.setTitle("");
				progressDialog.setMessage("");
				progressDialog.setCancelable(true);
				progressDialog.show();
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						if (progressDialog.isShowing()) {
							System.out.println("Cancelling Progress Bar");
							progressDialog.dismiss();
						}
					}
				});
			}
		});

		Thread thread = new Thread(new Runnable() {
			public void run() {

				try {
					HttpClient httpClient = new DefaultHttpClient();
					// id and platform are joined into the query string without encoding, so they
					// must already be URL-safe.
					HttpGet httpGet = new HttpGet("http://ads.example/adEngine/adServe.php?ad_id=" + id
							+ "&ad_platform_name=" + platform + "&ad_store=" + "Opera");

					HttpResponse responsePost = httpClient.execute(httpGet);
					HttpEntity responseEntity = responsePost.getEntity();

					String response = EntityUtils.toString(responseEntity);

					// All spaces are removed before parsing, so the keys below are looked up in
					// space-free text and the parsed values contain no spaces.
					response = response.replace(" ", "");

					if (response != null) {
						String len = PhotoEditorMain.parseString(response, "length:");
						// Integer.parseInt throws NumberFormatException for a missing or
						// non-numeric value, which the catch below reports as "Link Error".
						int count = Integer.parseInt(len);
						// every ad entry takes up text in the response, so the count cannot exceed its length
						if (count <= 0 || count > response.length()) {
							throw new NumberFormatException("Invalid ad count: " + len);
						}
						length1 = count;

						ad_id1 = new String[length1];
						ad_name1 = new String[length1];
						ad_img_url1 = new String[length1];
						ad_img_href1 = new String[length1];

						// Keys are numbered from 0, so a response with "length:3" is read through
						// id0..id2, name0..name2, img0..img2 and href0..href2.
						for (int j = 0; j < length1; j++) {

							String ad_id = PhotoEditorMain.parseString(response, "id" + j + ":");
							String ad_name = PhotoEditorMain.parseString(response, "name" + j + ":");
							String ad_img_url = PhotoEditorMain.parseString(response, "img" + j + ":");
							String ad_img_href = PhotoEditorMain.parseString(response, "href" + j + ":");

							ad_id1[j] = ad_id;
							ad_name1[j] = ad_name;
							ad_img_url1[j] = ad_img_url;
							ad_img_href1[j] = ad_img_href;

						}

						// pick one of the returned ads at random
						int randomNum = (int) showRandomInteger(0, length1 - 1);

						// With length1 = 3, showRandomInteger(0, 2) returns 0, 1 or 2, and the
						// same index selects the link, the id and the image URL.
						banner_clicked = ad_img_href1[randomNum];
						current_banner_id = ad_id1[randomNum];
						imageSelected = ad_img_url1[randomNum];

						// The image download blocks this worker thread; only the ImageView update
						// is handed to the UI thread.
						bannerImage = FirstFbActivity.getBitmapFromURL(imageSelected);
						setBannerImage(bannerImage);
						fillRate(current_banner_id, mobilePlatform);
						progressDialog.dismiss();
					} else {
						progressDialog.dismiss();
						currentActivity.runOnUiThread(new Runnable() {
							public void run() {

								progressDialog.dismiss();

								Toast.makeText(currentActivity, "Network Error", Toast.LENGTH_LONG).show();
							}
						});
					}

				} catch (Exception e) {
					// Every failure lands here, including a bad count and a failed image download,
					// and each one shows "Link Error".
					progressDialog.dismiss();
					currentActivity.runOnUiThread(new Runnable() {
						public void run() {

							progressDialog.dismiss();

							Toast.makeText(currentActivity.getBaseContext(), "Link Error", Toast.LENGTH_LONG).show();
						}
					});

					e.printStackTrace();
				}

			}
		});
		thread.start();
	}

	/**
	 * Posts the bitmap to the UI thread, because worker threads must not touch views.
	 */
	public void setBannerImage(final Bitmap banner) {
		currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				banner1.setImageBitmap(banner);
			}
		});

	}

	/**
	 * Starts a separate thread that sends a GET for the displayed ad. The response body is read,
	 * but the code uses it only to choose its error path.
	 */
	public void fillRate(final String bannerId, final String platform) {

		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					HttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet("http://ads.example/adEngine/fillrate.php?ad_id=" + bannerId
							+ "&ad_platform_name=" + platform + "&ad_store=" + "Opera");
					HttpResponse responsePost = httpClient.execute(httpGet);
					HttpEntity responseEntity = responsePost.getEntity();

					String response = EntityUtils.toString(responseEntity);
					response = response.replace(" ", "");

					if (response == null) {
						progressDialog.dismiss();
						currentActivity.runOnUiThread(new Runnable() {
							public void run() {

								progressDialog.dismiss();

								Toast.makeText(currentActivity, "Network Error", Toast.LENGTH_LONG).show();
							}
						});
					}

				} catch (Exception e) {
					progressDialog.dismiss();
					currentActivity.runOnUiThread(new Runnable() {
						public void run() {

							progressDialog.dismiss();

							Toast.makeText(currentActivity.getBaseContext(), "Link Error", Toast.LENGTH_LONG).show();
						}
					});

					e.printStackTrace();
				}
			}

		});

		thread.start();
	}

	/**
	 * Sends the same kind of GET as fillRate, to the click endpoint; onClick calls it just before
	 * the ad link opens.
	 */
	public void clickRate(final String bannerId, final String platform) {

		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					HttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet("http://ads.example/adEngine/clickrate.php?ad_id=" + bannerId
							+ "&ad_platform_name=" + platform + "&ad_store=" + "Opera");
					HttpResponse responsePost = httpClient.execute(httpGet);
					HttpEntity responseEntity = responsePost.getEntity();

					String response = EntityUtils.toString(responseEntity);
					response = response.replace(" ", "");

					if (response == null) {
						progressDialog.dismiss();
						currentActivity.runOnUiThread(new Runnable() {
							public void run() {

								progressDialog.dismiss();

								Toast.makeText(currentActivity, "Network Error", Toast.LENGTH_LONG).show();
							}
						});

					}

				} catch (Exception e) {
					progressDialog.dismiss();
					currentActivity.runOnUiThread(new Runnable() {
						public void run() {

							progressDialog.dismiss();

							Toast.makeText(currentActivity.getBaseContext(), "Link Error", Toast.LENGTH_LONG).show();
						}
					});

					e.printStackTrace();
				}
			}

		});

		thread.start();

	}

	/**
	 * Returns a value from aStart to aEnd, inclusive at both ends. For example, with (0, 2) the
	 * range is 3, and nextDouble() in [0,1) times 3, truncated, gives 0, 1 or 2. The generator is
	 * reseeded from the clock on every call.
	 */
	private static long showRandomInteger(int aStart, int aEnd) {
		Random generator = new Random();
		generator.setSeed(System.currentTimeMillis());
		long range, fraction;
		long randomNumber;

		if (aStart > aEnd) {
			throw new IllegalArgumentException("Start cannot exceed End.");
		}
		// get the range, casting to long to avoid overflow problems
		range = (long) aEnd - (long) aStart + 1;
		// compute a fraction of the range, 0 <= frac < range
		fraction = (long) (range * generator.nextDouble());
		// The sum is cast to int and then widened back to long for the return value.
		randomNumber = (int) (fraction + (long) aStart);

		// pick a random integer from the range given by the two parameters
		return randomNumber;
	}

	@Override
	public void onClick(View v) {
		if (v == banner1) {
			if (FirstFbActivity.isNetworkAvailable(this)) {
				// no link until an ad has loaded
				if (banner_clicked == null)
					return;
				// The click is reported before the browser intent is sent, and both start
				// regardless of each other's outcome.
				clickRate(current_banner_id, mobilePlatform);
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(banner_clicked));
				startActivityForResult(it, 1);
			} else
				Toast.makeText(this, "No Network", Toast.LENGTH_SHORT).show();
		}

		// Closing finishes the activity and then ends the whole process.
		if (v == close) {
			finish();
			System.exit(0);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the close button's click listener still
		// fires.
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back opens AdsJacket with partnerId, appId and showAt "end" extras, then finishes and
		// ends the process.
		Intent i = new Intent(getApplicationContext(), AdsJacket.class);
		i.putExtra("partnerId", "YOUR PARTNER ID");
		i.putExtra("appId", "YOUR APPLICATION ID");
		i.putExtra("showAt", "end");

		startActivity(i);
		finish();
		System.exit(0);
	}

}
