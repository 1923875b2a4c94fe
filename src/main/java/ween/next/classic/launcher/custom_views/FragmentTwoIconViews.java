/*
 * Paints a right-leaning parallelogram, filled with the static MainActivity.themeColor, behind its
 * LinearLayout children. The shape is drawn into a cached ARGB_4444 bitmap on the first onDraw
 * with a non-zero size and copied afterwards. onSizeChanged recycles the cache so the shape is
 * redrawn at the new size.
 */
package ween.next.classic.launcher.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import ween.next.classic.launcher.MainActivity;

public class FragmentTwoIconViews extends LinearLayout {

    /**
     * The three constructors cover inflation from XML, with or without a default style, and
     * creation in code; all of them leave drawing to onDraw.
     */
    public FragmentTwoIconViews(Context context,
                          AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
    }
    public FragmentTwoIconViews(Context context,
                                AttributeSet attrs) {
        super(context, attrs);
    }
    public FragmentTwoIconViews(Context context) {
        super(context);
    }

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap bitmap = null;
    Canvas bitmapCanvas = null;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        if(width==0 || height==0)
            return;

        if(bitmap == null){
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            bitmapCanvas = new Canvas(bitmap);

        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // slanted background shape
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor("#"+ MainActivity.themeColor));
            paint.setStrokeWidth(2f);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setPathEffect(new CornerPathEffect(3));
            paint.setAntiAlias(true);
            Path path = new Path();
            // The slanted corners are inset by width/8 on opposite edges: 400x80 gives (0,80),
            // (50,0), (400,0) and (350,80), and CornerPathEffect(3) rounds each corner.
            path.moveTo(0, height);
            path.lineTo(width/8, 0);
            path.lineTo(width, 0);
            path.lineTo(width-width/8, height);
            path.close();
            bitmapCanvas.drawPath(path, paint);


            canvas.drawBitmap(bitmap, 0, 0, this.paint);
        }else{
            canvas.drawBitmap(bitmap, 0, 0, this.paint);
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
