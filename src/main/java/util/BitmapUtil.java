package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images no larger than they need to be.
 */
public class BitmapUtil {

	/**
	 * Reads the bounds of the image at uri first, then decodes it with the largest power-of-two
	 * sample size whose result still covers maxWidth x maxHeight at most. A 4000x3000 image with
	 * bounds 864x960 is decoded with sample size 8, as 500x375. Returns null if it can't be read.
	 */
	public static Bitmap getDownsampledBitmap(Context ctx, Uri uri, int maxWidth, int maxHeight) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = ctx.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();

			int sampleSize = 1;
			while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
				sampleSize *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			in = ctx.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
