/*
 * Draws a light gray disc with a thin black outline and a smaller black ring inside it, all offset
 * by one thirtieth of the width. The circles are painted once into a cached off-screen bitmap, and
 * later draws just copy that bitmap. onSizeChanged drops the cache so the next onDraw rebuilds it
 * at the new size.
 */
package ween.next.classic.launcher.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

public class RingMaskView extends RelativeLayout {
    Paint paint;
    Path path;
    Context context;
    Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap maskBitmap = null;
    Canvas maskCanvas = null;

    public RingMaskView(Context context) {
        super(context);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        // Bitmap.createBitmap throws on a zero dimension, so nothing is drawn until layout has
        // given the view a size.
        if (w == 0 || h == 0) return;

        // For a 300 by 300 view, offset is 10, so every circle is centred at (140, 155).
        int offset = w/30;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The mask is built only while the cache is empty: on the first draw, or after
        // onSizeChanged clears it.
        if(maskBitmap==null) {
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            maskCanvas = new Canvas(maskBitmap);

            maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#D3D3D3"));
            // With w = 300 the radius is 150 - 20 = 130, and the outline below uses the same
            // centre and radius.
            maskCanvas.drawCircle(w / 2-offset, h / 2 + offset/2, w / 2 - offset * 2, paint);

            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            maskCanvas.drawCircle(w / 2-offset, h / 2 + offset/2, w / 2 - offset*2, paint);

            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            // The inner ring is three offsets smaller than the outer circle, so with w = 300 its
            // radius is 100.
            maskCanvas.drawCircle(w/2-offset, h / 2 + offset/2, w / 2 - offset*5, paint);

            canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
        } else {
            canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
        }
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recycling frees the old pixels, and the null forces onDraw to rebuild the mask at the
        // new size.
        if (maskBitmap!=null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
    }
}
