/*
 * Paints a frame whose top-right and bottom-left corners are cut off: a black body, a half-alpha
 * tint of the static MainActivity.themeColor, a white outline, and theme-coloured triangles in the
 * other two corners. onDraw renders all the layers once into an offscreen ARGB_4444 bitmap and
 * afterwards only copies it. onSizeChanged recycles that bitmap and nulls the field, so the next
 * onDraw rebuilds it at the new size. A later themeColor change therefore shows only after a
 * resize.
 */
package ween.next.classic.launcher.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.widget.RelativeLayout;

import ween.next.classic.launcher.MainActivity;

public class BevelFrameView extends RelativeLayout {

    Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Cached rendering; null means the next onDraw must rebuild it before copying.
     */
    Bitmap bitmap = null;
    Canvas bitmapCanvas = null;

    Path path = new Path();

    String colorHex;

    public BevelFrameView(Context context, String colorHex) {
        super(context);

        this.colorHex = colorHex;

        path = new Path();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Bitmap.createBitmap rejects a zero width or height, so nothing is drawn before layout.
        if(width==0 || height==0)
            return;

        // Chamfer size: width 300 gives space 10 and strokes of space/4 = 2 after integer
        // division. Under width 30, space is 0 and the corners come out square.
        int space = width/30;

        if(bitmap == null){
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            bitmapCanvas = new Canvas(bitmap);

        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // Bevel white border
            fillPaint.setStrokeWidth(space/4);
            fillPaint.setColor(Color.parseColor("#66"+MainActivity.themeColor));
            fillPaint.setColor(Color.WHITE);
            fillPaint.setStyle(Paint.Style.STROKE);
            path.reset();
            path.moveTo(0, 0);
            path.lineTo(width-space, 0);
            path.lineTo(width, space);
            path.lineTo(width, height);
            path.lineTo(space, height);
            path.lineTo(0, height-space);
            path.close();
            bitmapCanvas.drawPath(path, fillPaint);

            // # background
            fillPaint.setStrokeWidth(space/4);
            fillPaint.setColor(Color.BLACK);
            fillPaint.setStyle(Paint.Style.FILL);
            bitmapCanvas.drawPath(path, fillPaint);

            // light overlay
            fillPaint.setStrokeWidth(space/4);
            // Prefixing 80 gives an #AARRGGBB colour at about half alpha. Color.parseColor accepts
            // it only if themeColor holds six hex digits and throws IllegalArgumentException
            // otherwise.
            fillPaint.setColor(Color.parseColor("#80"+ MainActivity.themeColor));
            fillPaint.setStyle(Paint.Style.FILL);
            bitmapCanvas.drawPath(path, fillPaint);

            // white border
            fillPaint.setStrokeWidth(space/4);
            fillPaint.setColor(Color.parseColor("#66"+MainActivity.themeColor));
            fillPaint.setColor(Color.WHITE);
            fillPaint.setStyle(Paint.Style.STROKE);
            bitmapCanvas.drawPath(path, fillPaint);

            // bottom-right corner
            fillPaint.setStrokeWidth(space/4);
            fillPaint.setColor(Color.parseColor("#"+MainActivity.themeColor));
            fillPaint.setStyle(Paint.Style.FILL);
            path.reset();
            // Triangle with legs of width/7 and height/7: for 280x140 the points are (240,140),
            // (280,120) and (280,140).
            path.moveTo(width-width/7, height);
            path.lineTo(width, height-height/7);
            path.lineTo(width, height);
            path.close();

            bitmapCanvas.drawPath(path, fillPaint);

            // top-left corner

            fillPaint.setStrokeWidth(space/4);
            fillPaint.setColor(Color.parseColor("#"+MainActivity.themeColor));
            fillPaint.setStyle(Paint.Style.FILL);
            path.reset();
            path.moveTo(width/7, 0);
            path.lineTo(0, height/7);
            path.lineTo(0, 0);
            path.close();

            bitmapCanvas.drawPath(path, fillPaint);

            // Bevel white border
            fillPaint.setStrokeWidth(space/4);
            fillPaint.setColor(Color.parseColor("#66" + MainActivity.themeColor));
            fillPaint.setColor(Color.WHITE);
            fillPaint.setStyle(Paint.Style.STROKE);
            // path still holds the top-left triangle, so the outline is rebuilt and stroked last,
            // which puts the white border over both corner triangles.
            path.reset();
            path.moveTo(0, 0);
            path.lineTo(width-space, 0);
            path.lineTo(width, space);
            path.lineTo(width, height);
            path.lineTo(space, height);
            path.lineTo(0, height-space);
            path.close();
            bitmapCanvas.drawPath(path, fillPaint);

            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }else{
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size no longer matches the cache; recycling frees its pixels now, and null forces a
        // rebuild on the next onDraw.
        if(bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }
    }

}
