/*
 * Shows the battery level as a ring: a thin circle near the edge, an arc from the top sweeping
 * clockwise in proportion to LauncherUtils.batteryPercent, and a translucent full track on the
 * arc's radius, all in the colour passed to the constructor. The drawing is cached in an ARGB_4444
 * bitmap built on the first onDraw, so the level is read only then. onSizeChanged recycles the
 * cache, so the next onDraw reads the level again and redraws.
 */
package ween.next.classic.launcher.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import ween.next.classic.launcher.LauncherUtils;

public class CircleProgressView extends RelativeLayout {

    Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint ringPaint;

    Bitmap bitmap = null;
    Canvas bitmapCanvas = null;

    RectF arcRect = null;

    float progress = 50;

    Context context;
    String colorHex;

    public CircleProgressView(Context context, String colorHex) {
        super(context);

        this.context = context;
        this.colorHex = colorHex;

        arcRect = new RectF();

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // colorHex is parsed here and again with an 80 alpha prefix while drawing, so it must be
        // six hex digits or Color.parseColor throws IllegalArgumentException.
        ringPaint.setColor(Color.parseColor("#"+colorHex));
        ringPaint.setStrokeWidth(5);
        ringPaint.setStyle(android.graphics.Paint.Style.STROKE);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        if(width==0 || height==0)
            return;


        int centerX = width/2;
        int centerY = height/2;

        int x = (getWidth()/30);

        // Sizes come from the width only. For a 300x300 view, x is 10 and radius 140, and below
        // arcRadius is 100, so arcRect spans 50 to 250 on each axis around the centre at 150.
        int radius = centerX-x;

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        if(bitmap == null){
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            bitmapCanvas = new Canvas(bitmap);

        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);


            // outer circle
            ringPaint.setColor(Color.parseColor("#"+colorHex));
            ringPaint.setStrokeWidth(3);
            bitmapCanvas.drawCircle(centerX, centerY, radius, ringPaint);

            // arc bounds
            ringPaint.setColor(Color.parseColor("#80"+colorHex));
            ringPaint.setStrokeWidth(9);
            int arcRadius = radius-x*4;
            arcRect.set(centerX - arcRadius, centerY - arcRadius, centerX
                    + arcRadius, centerY + arcRadius);


            // coloured arc
            ringPaint.setColor(Color.parseColor("#"+colorHex));
            ringPaint.setStrokeWidth(width/10);
            progress = LauncherUtils.batteryPercent(context);
            // Angle 270 is the top of the circle, and progress*3.6 turns a percentage into
            // degrees: 75 sweeps 270 degrees clockwise and 100 closes the ring.
            bitmapCanvas.drawArc(arcRect, 270, progress * 3.6f, false,
                    ringPaint);

            // translucent full track
            ringPaint.setColor(Color.parseColor("#80"+colorHex));
            ringPaint.setStrokeWidth(x);
            progress = LauncherUtils.batteryPercent(context);
            bitmapCanvas.drawArc(arcRect, 0, 360, false,
                    ringPaint);

            canvas.drawBitmap(bitmap, 0, 0, this.bitmapPaint);
        }else{
            canvas.drawBitmap(bitmap, 0, 0, this.bitmapPaint);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }
    }
}
