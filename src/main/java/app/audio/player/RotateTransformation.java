/*
 * Glide bitmap transformation that rotates each image by a fixed angle and gives each angle its
 * own cache key.
 */
package app.audio.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import java.security.MessageDigest;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RotateTransformation extends BitmapTransformation {

    public float rotateRotationAngle = 0f;

    public RotateTransformation(Context context, float rotateRotationAngle) {
        super();

        this.rotateRotationAngle = rotateRotationAngle;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();

        matrix.postRotate(rotateRotationAngle);

        // Rotates the whole source with filtering. outWidth and outHeight are not used, so the
        // result's size is the rotated bounds of the source.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    	// The key includes the angle, so 90f gives rotate90.0 and results for different angles are
    	// kept apart in the cache.
    	messageDigest.update(("rotate" + rotateRotationAngle).getBytes());
    }


}
