/*
 * Lets the user crop the shared MainPhotoActivity.finalImage. The image is shown with a CropBox
 * overlay, and the crop region starts as a 100x100 square at the centre of the image. Whenever a
 * touch on the box is released, CropBox writes the static cropX, cropY, cropW and cropH fields.
 * The done button cuts that region, writes it back into MainPhotoActivity's shared image state and
 * refreshes its view. Cancel and back only clear contrastbool and close.
 */
package com.briveria.fbphotoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import util.Data;

public class CropActivity extends Activity implements View.OnClickListener {

	public static CropBox cropBox;
	private RelativeLayout relativeLayout;
	private RelativeLayout.LayoutParams layoutParams;
	private ImageView imageView;
	/**
	 * Written by CropBox on each touch release and read here when done is pressed, all in bitmap
	 * pixels.
	 */
	public static int cropX, cropY, cropW, cropH;
	public static ImageButton imgBtn, imgBtn1;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Data.getDeviceResolution(CropActivity.this);
		setContentView(R.layout.activity_crop);
		imageView = (ImageView) findViewById(R.id.android_image1);
		imgBtn = (ImageButton) findViewById(R.id.cropimageButton2);
		imgBtn1 = (ImageButton) findViewById(R.id.cropimageButton3);
		cropBox = new CropBox(this, imageView);

		relativeLayout = (RelativeLayout) findViewById(R.id.crop_test_layout);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		imageView.setImageBitmap(MainPhotoActivity.finalImage);

		// The view's size and position are zero before the first layout pass, so the box is placed
		// only then. The listener removes itself so that it runs once.
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						imageView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);

						// place the crop box around the centre of the image
						layoutParams.leftMargin = (imageView.getWidth() / 2)
								- 52 + imageView.getLeft();
						// Margins are measured from the parent's origin, which is why the image's
						// own left and top are added.
						layoutParams.topMargin = (imageView.getHeight() / 2)
								- 52 + imageView.getTop();
						cropBox.setLayoutParams(layoutParams);
					}
				});

		// The box is added with the same params object that the layout listener later fills in.
		relativeLayout.addView(cropBox, layoutParams);

		imageView.setOnClickListener(this);
		imgBtn.setOnClickListener(this);
		imgBtn1.setOnClickListener(this);

		// Below coordinates are used for foto size 100 X 100
		// it is calculated from top-left for starting and bottom-right for
		// ending
		cropX = MainPhotoActivity.finalImageWidth / 2 - 50;
		// With a 640x480 image, cropX is 270 and cropY becomes 190, so the default square covers x
		// 270..370 and y 190..290.
		cropY = MainPhotoActivity.finalImageHeight / 2 - 50;
		cropW = 100;
		cropH = 100;
	}

	@Override
	public void onClick(View view) {

		// Tapping the image only logs the sizes of the view and the bitmap.
		if (view == imageView) {
			System.out.println("ImageView............Width:"
					+ imageView.getWidth() + "  height:"
					+ imageView.getHeight());
			System.out.println("Image.......Width:" + MainPhotoActivity.finalImage.getWidth()
					+ "  height:" + MainPhotoActivity.finalImage.getHeight());

		}

		if (view == imgBtn) {

			// Bitmap.createBitmap throws if the region extends past the bitmap; CropBox clamps the
			// region to the image bounds on release.
			Bitmap b = Bitmap.createBitmap(MainPhotoActivity.finalImage, cropX, cropY, cropW,
					cropH);
			MainPhotoActivity.finalImage = b;
			// The cropped pixels are copied into tempImagePixel with a row stride equal to the new
			// width, so that array must hold at least width times height entries.
			MainPhotoActivity.finalImage.getPixels(MainPhotoActivity.tempImagePixel, 0,
					MainPhotoActivity.finalImage.getWidth(), 0,
					0, MainPhotoActivity.finalImage.getWidth(), MainPhotoActivity.finalImage.getHeight());
			// The sizes are updated before setImageEffect so that any code reading them sees the
			// cropped dimensions.
			MainPhotoActivity.finalImageHeight = MainPhotoActivity.finalImage.getHeight();
			MainPhotoActivity.finalImageWidth = MainPhotoActivity.finalImage.getWidth();
			MainPhotoActivity.tempImageHeight = MainPhotoActivity.finalImageHeight;
			MainPhotoActivity.tempImageWidth = MainPhotoActivity.finalImageWidth;

			MainPhotoActivity.setImageEffect();
			MainPhotoActivity.mainImg.setImageBitmap(MainPhotoActivity.finalImage);
			this.finish();
			// contrastbool is cleared on every exit path from this screen.
			MainPhotoActivity.contrastbool = false;

			System.out.println("done clicked");
		}

		if(view == imgBtn1){
			MainPhotoActivity.contrastbool = false;
			this.finish();
		}
	}

	@Override
	public void onBackPressed() {
		MainPhotoActivity.contrastbool = false;
		this.finish();
		super.onBackPressed();
	}

}
