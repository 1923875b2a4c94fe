/*
 * Paints layered filled shapes. Three nested triangles along the bottom-right edge are graded from
 * 30% black through 50% black to light grey. Five nested curved shapes fill the top-left corner: a
 * shadow, a front in MainActivity.themeColor, two dark bands and a light grey core. Each layer is
 * slightly smaller than the one before, so only thin edges of earlier layers stay visible. The
 * result is drawn once into a cached ARGB_4444 bitmap and copied on later draws; onSizeChanged
 * recycles the cache.
 */
package ween.next.classic.launcher.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import ween.next.classic.launcher.MainActivity;

public class PageCurlView extends RelativeLayout {
    /**
     * Each layer resets this paint's style to FILL and its colour before drawing.
     */
    Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Path path;

    Bitmap bitmap = null;
    Canvas bitmapCanvas = null;

    RectF bounds;

    public PageCurlView(Context context) {
        super(context);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1);

        path = new Path();

        bounds = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        if(width==0 || height==0)
            return;


        int x;

        // Unit for small offsets: width 300 gives x 10.
        x = (getWidth()/30);

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        if(bitmap == null){
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            bitmapCanvas = new Canvas(bitmap);

        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);


            // fold
            strokePaint.setStrokeWidth(3);
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor(Color.parseColor("#4D000000"));
            path.reset();
            // Traced at 300x300, the three bottom triangles start on the bottom edge at 85, 88 and
            // 90 and reach the right edge at y 30, 33 and 37, each nesting inside the last. The
            // point at width/3 lies on the bottom edge and adds no area.
            path.moveTo(width / 3 - x * 2 + x / 2, height);
            path.lineTo(width, height / 10);
            path.lineTo(width, height);
            path.lineTo(width / 3, height);
            path.close();

            bitmapCanvas.drawPath(path, strokePaint);

            // fold
            strokePaint.setStrokeWidth(3);
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor(Color.parseColor("#80000000"));
            path.reset();
            path.moveTo(width / 3 - x - x / 4, height);
            path.lineTo(width, height / 9);
            path.lineTo(width, height);
            path.lineTo(width / 3, height);
            path.close();
            bitmapCanvas.drawPath(path, strokePaint);

            // fold
            strokePaint.setStrokeWidth(3);
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor(Color.parseColor("#D3D3D3"));
            path.reset();
            path.moveTo(width / 3 - x, height);
            path.lineTo(width, height / 8);
            path.lineTo(width, height);
            path.lineTo(width / 3, height);
            path.close();
            bitmapCanvas.drawPath(path, strokePaint);

            // shadow
            strokePaint.setStrokeWidth(3);
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor(Color.parseColor("#4D000000"));
            path.reset();
            // Shadow outline at 300x300: from (55,140) a curve bends toward (160,75) and ends at
            // (300,25), then the path closes through the top-right and top-left corners and down
            // the left edge.
            path.moveTo(width / 4 - 2 * x, height / 2 - height / 30);
            path.quadTo(width / 2 + x, height / 4, width, height / 12);
            path.lineTo(width, 0);
            path.lineTo(0, 0);
            path.lineTo(0, height / 2 - height / 30);
            path.close();

            bitmapCanvas.drawPath(path, strokePaint);

            // front
            strokePaint.setStrokeWidth(3);
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor(Color.parseColor("#" + MainActivity.themeColor));
            path.reset();
            path.moveTo(0, height / 2 - height / 20);
            // Front at 300x300: the curve runs from (0,135) toward (120,60) to (288,0) and is
            // closed along the top edge, leaving a band of shadow below it.
            path.quadTo(width / 3 + 2 * x, height / 5, width - width / 25, 0);
            path.lineTo(0, 0);
            path.close();

            bitmapCanvas.drawPath(path, strokePaint);

            // inner shadow
            strokePaint.setStrokeWidth(3);
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor(Color.parseColor("#4D000000"));
            path.reset();
            path.moveTo(0, height / 2 - height / 11);
            // The two dark bands differ only slightly: at 300x300 both start at (0,123) with
            // control point (105,60) and end at x 263 and 265 on the top edge. A narrow darkened
            // strip therefore remains between the front and the light core, which starts at
            // (0,120) and ends at x 258.
            path.quadTo(width / 3 + x / 2, height / 5, width - width / 8, 0);
            path.lineTo(0, 0);
            path.close();

            bitmapCanvas.drawPath(path, strokePaint);

            // inner shadow
            strokePaint.setStrokeWidth(3);
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor(Color.parseColor("#4D000000"));
            path.reset();
            path.moveTo(0, height / 2 - height / 12 - x / 4);
            path.quadTo(width / 3 + x / 2, height / 5, width - width / 9 - x / 4, 0);
            path.lineTo(0, 0);
            path.close();
            bitmapCanvas.drawPath(path, strokePaint);

            // light inner part
            strokePaint.setStrokeWidth(3);
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor(Color.parseColor("#D3D3D3"));
            path.reset();
            path.moveTo(0, height / 2 - height / 10);
            path.quadTo(width / 3, height / 5, width - width / 7, 0);
            path.lineTo(0, 0);
            path.close();
            bitmapCanvas.drawPath(path, strokePaint);

            canvas.drawBitmap(bitmap, 0, 0, layerPaint);
        }else{
            canvas.drawBitmap(bitmap, 0, 0, layerPaint);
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
