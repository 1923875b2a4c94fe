/*
 * Paints a translucent white panel with cut top-right and bottom-left corners, plus solid white
 * triangles in the top-left and bottom-right corners. onDraw draws everything once into an
 * ARGB_4444 bitmap that is afterwards only copied. onSizeChanged recycles that bitmap so the next
 * onDraw redraws at the new size.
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

public class CornerFoldView extends RelativeLayout {

    Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Bitmap bitmap = null;
    Canvas bitmapCanvas = null;

    Path path = new Path();

    public CornerFoldView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        if(width==0 || height==0)
            return;

        // Cut size for the two chamfered corners: width 300 gives 10 pixels.
        int space = width/30;

        if(bitmap == null){
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            bitmapCanvas = new Canvas(bitmap);

        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // beveled background
            fillPaint.setColor(Color.parseColor("#66FFFFFF"));
            fillPaint.setStrokeWidth(4);
            fillPaint.setStyle(Paint.Style.FILL);
            path.moveTo(0, 0);
            path.lineTo(width-space, 0);
            path.lineTo(width, space);
            path.lineTo(width, height);
            path.lineTo(space, height);
            path.lineTo(0, height-space);
            path.close();
            bitmapCanvas.drawPath(path, fillPaint);



            // bottom-right corner
            fillPaint.setColor(Color.parseColor("#FFFFFF"));
            fillPaint.setStrokeWidth(width/40);
            fillPaint.setStyle(Paint.Style.FILL);
            path.reset();
            // The triangles are narrow and tall: width/15 along the edge and height/5 up the side.
            // For 300x150 the bottom-right points are (280,150), (300,120) and (300,150), and the
            // top-left ones (20,0), (0,30) and (0,0).
            path.moveTo(width-width/15, height);
            path.lineTo(width, height-height/5);
            path.lineTo(width, height);
            path.close();
            bitmapCanvas.drawPath(path, fillPaint);

            // top-left corner
            path.reset();
            path.moveTo(width/15, 0);
            path.lineTo(0, height/5);
            path.lineTo(0, 0);
            path.close();

            bitmapCanvas.drawPath(path, fillPaint);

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
