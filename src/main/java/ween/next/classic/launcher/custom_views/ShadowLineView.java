/*
 * Draws a soft line along the bottom edge: a wide 15%-black stroke with a narrower 50%-black
 * stroke over it. Both strokes are rendered once into a cached ARGB_4444 bitmap and copied on
 * later draws. onSizeChanged recycles the cache so the next onDraw rebuilds it.
 */
package ween.next.classic.launcher.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.RelativeLayout;

public class ShadowLineView extends RelativeLayout {

    Paint strokePaint;
    Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Context context;

    Path path;

    Bitmap bitmap = null;
    Canvas bitmapCanvas = null;

    public ShadowLineView(Context context) {
        super(context);

        this.context = context;

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        if(width==0 || height==0)
            return;


        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        if(bitmap == null){
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            bitmapCanvas = new Canvas(bitmap);

            bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);


            // grey shadow
            strokePaint.setStrokeWidth(width/30);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.parseColor("#26000000"));
            path.reset();
            path.moveTo(0, height);
            path.lineTo(width, height);
            bitmapCanvas.drawPath(path, strokePaint);

            // black line
            strokePaint.setStrokeWidth(width/60);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.parseColor("#80000000"));
            // Reuses the path left from the shadow, so both strokes share one baseline.
            bitmapCanvas.drawPath(path, strokePaint);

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
