/*
 * Draws a decoration on top of its TextView text: a thick theme-coloured ring at the centre and,
 * on each side, a horizontal line joining two small circles. The shapes are rendered once into a
 * cached ARGB_4444 bitmap sized to the view and copied on later draws. onSizeChanged recycles the
 * cache so the next onDraw rebuilds it.
 */
package ween.next.classic.launcher.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatTextView;

import ween.next.classic.launcher.MainActivity;

public class CircleDotsView extends AppCompatTextView {

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Bitmap bitmap = null;
    Canvas bitmapCanvas = null;

    public CircleDotsView(Context context) {
        super(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        if(width==0 || height==0)
            return;



        int radius;
        // The small-circle radius scales with height, and radius is half the shorter side less
        // half a small circle. Example: 700x140 gives sideCircles 10, radius 65 and centre
        // (350,70).
        int sideCircles = height/14;


        if(height<width) {
            radius = height / 2 - sideCircles / 2;
        } else{
            radius = width / 2 - sideCircles / 2;
        }


        int cx,cy;

        cx=width/2;
        cy = height/2;

        if(bitmap == null){
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            bitmapCanvas = new Canvas(bitmap);

        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // line
            paint.setColor(Color.parseColor("#"+ MainActivity.themeColor));
            paint.setStrokeWidth(2f);
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setPathEffect(new CornerPathEffect(2));
            paint.setAntiAlias(true);

            // center circle
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(sideCircles /2-sideCircles /6);
            // The ring radius is radius minus one and a half sideCircles, 50 in the example, drawn
            // with stroke 10/2 - 10/6 = 4.
            bitmapCanvas.drawCircle(cx, cy, radius - sideCircles *2+sideCircles /2, paint);

            // little circles and lines
            paint.setStrokeWidth(2f);


            // left
            bitmapCanvas.drawCircle(sideCircles *4, cy, sideCircles, paint);
            // Each line starts and ends one sideCircles from the nearby circle centres, so it
            // meets the circle rims. In the example the left circles sit at x 40 and 245 and the
            // line runs from 50 to 235; on the right they sit at 455 and 660, with the line from
            // 465 to 650.
            bitmapCanvas.drawLine(sideCircles *5,cy,cx-radius-sideCircles *5, cy,paint);
            bitmapCanvas.drawCircle(cx-radius- sideCircles *4,cy, sideCircles,paint);


            // right
            bitmapCanvas.drawCircle(cx + radius + sideCircles * 4, cy, sideCircles, paint);
            bitmapCanvas.drawLine(cx + radius + sideCircles * 5, cy, width - sideCircles * 5, cy, paint);
            bitmapCanvas.drawCircle(width - sideCircles * 4, cy, sideCircles, paint);

            canvas.drawBitmap(bitmap, 0, 0, paint);
        }else{
            canvas.drawBitmap(bitmap, 0, 0, paint);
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
