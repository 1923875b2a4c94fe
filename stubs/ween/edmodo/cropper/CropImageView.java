// Stand-in under the name the launcher calls: the real com.edmodo.cropper CropImageView, plus the
// one member it lacks, getBitmap(), the image it shows now.
package ween.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * Caches each bitmap passed to setImageBitmap so getBitmap returns it; null before the first call.
 */
public class CropImageView extends com.edmodo.cropper.CropImageView {
    private Bitmap bitmap;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
