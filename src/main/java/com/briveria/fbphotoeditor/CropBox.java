/*
 * Draws a cyan rectangle outline with a handle bitmap at its bottom-right corner, as a View placed
 * over the image inside a RelativeLayout. Its Crop touch listener picks a mode when the finger
 * goes down. A press inside the rectangle moves the whole view by changing its layout margins, and
 * a press on the handle resizes the rectangle. On release, the listener maps the box from view
 * coordinates to bitmap pixels and stores the result in CropActivity's static crop fields. mRect
 * is static and is replaced by each new CropBox.
 */
package com.briveria.fbphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CropBox extends View {

	private Paint paint = new Paint();
	public ImageView mImageView;
	public static Rect mRect;
	/**
	 * Initial rectangle in the view's own coordinates: 5,5 to 100,100, which is 95 by 95.
	 */
	public static final float CROP_BOX_START_X = 5, CROP_BOX_START_Y = 5;
	public static final float CROP_BOX_END_X = 100, CROP_BOX_END_Y = 100;
	/**
	 * Centres of the handles to draw; its single entry is rebuilt from mRect after each resize.
	 */
	float[][] circleXY;
	Bitmap largeIcon ;
	
	public CropBox(Context context, ImageView img) {
		super(context);
		mRect = new Rect();
		mImageView = img;
		mRect.set((int) CROP_BOX_START_X, (int) CROP_BOX_START_Y,
				(int) CROP_BOX_END_X, (int) CROP_BOX_END_Y);
		
		circleXY = new float[][] { { mRect.right, mRect.bottom } };

		
		largeIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.navigate4);
		// Every touch on this view goes through Crop, which keeps its mode between events.
		setOnTouchListener(new Crop());
	}

	@Override
	public void onDraw(Canvas canvas) {

		paint.setColor(Color.CYAN);
		paint.setStrokeWidth(1);
		// The later call wins, so the outline is drawn 2 px wide.
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);

		canvas.drawRect(mRect, paint);
		
		for (int i = 0; i < circleXY.length; i++) {
			// Half the handle's size is subtracted so that the bitmap is centred on the corner.
			canvas.drawBitmap(largeIcon, circleXY[i][0] - largeIcon.getWidth() / 2,
					circleXY[i][1] - largeIcon.getHeight() / 2, paint);
		}

	}

	/**
	 * This constructor sets none of mImageView, largeIcon or circleXY, so only the (Context,
	 * ImageView) constructor produces a box that can draw and handle touches.
	 */
	public CropBox(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * The mode is chosen on ACTION_DOWN, applied on each ACTION_MOVE and reset to NONE on
	 * ACTION_UP.
	 */
	public class Crop implements View.OnTouchListener {

		public int pointSelected = 0;
		private static final int NONE = 0;
		private static final int BOX_DRAG = 1;
		private static final int BORDER_DRAG = 2;
		private int mode = NONE;

		private float cropBoxStartX = CROP_BOX_START_X;
		private float cropBoxStartY = CROP_BOX_START_Y;
		private float cropBoxEndX = CROP_BOX_END_X;
		private float cropBoxEndY = CROP_BOX_END_Y;
		boolean isBorderDrag = false;
		private PointF start = new PointF();
		/**
		 * One point, matching the single bottom-right handle.
		 */
		PointF[] scalePoints = new PointF[1];

		public Crop() {
			for (int i = 0; i < 1; i++) {
				scalePoints[i] = new PointF();
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
					.getLayoutParams();
			// The mask strips the pointer index, so multi-touch actions are compared by kind.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				start.set(event.getX(), event.getY());

				scalePoints[0].set(mRect.right, mRect.bottom);

				// The inside test is shrunk by half the handle width on every side, using the
				// width for y as well. For example, with a 40 px handle and the initial rectangle,
				// x must lie strictly between 25 and 80.
				if (event.getX() > mRect.left + largeIcon.getWidth() / 2
						&& event.getX() < mRect.right - largeIcon.getWidth() / 2
						&& event.getY() > mRect.top + largeIcon.getWidth() / 2
						&& event.getY() < mRect.bottom - largeIcon.getWidth()
								/ 2) {
					System.out.println("Drag Box: Action_Down " + cropBoxStartX);
					mode = BOX_DRAG;
				} else {
					for (int i = 0; i < 1; i++) {

						// A hit is a square of half the handle width around the corner; anything
						// else leaves the mode at NONE.
						if (event.getX() > scalePoints[i].x
								- largeIcon.getWidth() / 2
								&& event.getX() < scalePoints[i].x
										+ largeIcon.getWidth() / 2
								&& event.getY() > scalePoints[i].y
										- largeIcon.getWidth() / 2
								&& event.getY() < scalePoints[i].y
										+ largeIcon.getWidth() / 2) {
							System.out.println("Point clicked: " + (i + 1));
							mode = BORDER_DRAG;
							pointSelected = i + 1;
							break;
						} else {
							System.out.println("In else condition");
							mode = NONE;
						}
					}
				}

				break;

			case MotionEvent.ACTION_UP:
				// leftMargin plus mRect.left is the box's left edge in the parent; subtracting the
				// image's left gives an offset inside the ImageView.
				CropActivity.cropX = layoutParams.leftMargin + mRect.left
						- mImageView.getLeft();
				CropActivity.cropY = layoutParams.topMargin + mRect.top - mImageView.getTop();
				CropActivity.cropW = mRect.width();
				CropActivity.cropH = mRect.height();
				// those are view pixels: the image matrix maps them onto the photo's own pixels
				RectF crop = new RectF(CropActivity.cropX, CropActivity.cropY, CropActivity.cropX + CropActivity.cropW, CropActivity.cropY + CropActivity.cropH);
				Matrix viewToPhoto = new Matrix();
				// Inverting the image matrix maps view pixels to bitmap pixels; under a 0.5
				// display scale, a 100 px box covers 200 bitmap pixels. intersect clamps the
				// result to the bitmap, and leaves it unchanged if the two do not overlap.
				mImageView.getImageMatrix().invert(viewToPhoto);
				viewToPhoto.mapRect(crop);
				crop.intersect(0, 0, MainPhotoActivity.finalImage.getWidth(), MainPhotoActivity.finalImage.getHeight());
				// The float edges are truncated to whole pixels.
				CropActivity.cropX = (int) crop.left;
				CropActivity.cropY = (int) crop.top;
				CropActivity.cropW = (int) crop.width();
				CropActivity.cropH = (int) crop.height();
				System.out.println("Layout Width: " + layoutParams.width);
				System.out.println("Rect Width: " + mRect.width());
				isBorderDrag = false;

				mode = NONE;
				pointSelected = 0;

				break;

			case MotionEvent.ACTION_MOVE:

				switch (mode) {

				case BOX_DRAG:
					// Event coordinates are relative to this view, so the finger's offset from
					// start is added to the view's current left and top.
					layoutParams.leftMargin = (int) event.getX()
							- (int) start.x + v.getLeft();
					layoutParams.topMargin = (int) event.getY() - (int) start.y
							+ v.getTop();

					// keep the box inside the image bounds
					while (layoutParams.topMargin + mRect.top < mImageView
							.getTop()) {
						System.out.println("Case 1");
						layoutParams.topMargin++;
					}
					// Each loop nudges the margin one pixel at a time until that edge of the
					// rectangle lies inside the image.
					while (layoutParams.leftMargin + mRect.right > mImageView
							.getRight()) {
						System.out.println("Case 2");
						layoutParams.leftMargin--;
					}
					while (layoutParams.topMargin + mRect.bottom > mImageView
							.getBottom()) {
						System.out.println("Case 3");
						layoutParams.topMargin--;
					}
					while (layoutParams.leftMargin + mRect.left < mImageView
							.getLeft()) {
						System.out.println("Case 4");
						layoutParams.leftMargin++;
					}

					v.setLayoutParams(layoutParams);
					invalidate();
					return true;

				case BORDER_DRAG:

					// The rectangle is resized only while the finger, in parent coordinates, is
					// inside the image.
					if (layoutParams.leftMargin + (int) event.getX() >= mImageView
							.getLeft()
							&& layoutParams.topMargin + (int) event.getY() >= mImageView
									.getTop()
							&& layoutParams.leftMargin + (int) event.getX() <= mImageView
									.getRight()
							&& layoutParams.topMargin + (int) event.getY() <= mImageView
									.getBottom()) {

						switch (pointSelected) {
						case 1:

							// The fallback is the absolute value 100 rather than left plus 100.
							// For example, with left 5 and x 90, right snaps to 100.
							if ((int) event.getX() > mRect.left + 100) {
								mRect.right = (int) event.getX();
							} else {
								mRect.right = 100;
							}
							if ((int) event.getY() > mRect.top + 100) {
								mRect.bottom = (int) event.getY();
							} else {
								mRect.bottom = 100;
							}
							break;

						}
					}
					// The drawn handle and the handle's hit point both move to the new corner.
					circleXY = new float[][] { { mRect.right, mRect.bottom } };
					scalePoints[0].set(mRect.right, mRect.bottom);
					invalidate();
					return true;

				default:

					// In NONE mode a move only triggers a redraw.
					invalidate();
					return true;
				}
			}
			// Reached after ACTION_DOWN, ACTION_UP and any unhandled action, all of which redraw.
			CropBox.this.invalidate();
			return true;
		}
	}

}
