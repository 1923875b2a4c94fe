/*
 * Renders one shape into an ARGB_8888 bitmap on the first draw that has a nonzero size, then
 * copies that cached bitmap on every later draw. shapeType picks the shape: 1 and 3 fill a
 * TrapezoidShape path with fillColor or with MainActivity.themeColor and outline it in
 * strokeColor, and 2 draws a centred circle. The trapezoid is sized by shapeWidth and shapeHeight,
 * while the circle is sized by sizeRatio and the view's shorter side. Colours go through
 * Color.parseColor at draw time, so a bad colour string fails there and not in the constructor.
 */
package ween.next.classic.launcher.custom_views.shapes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.RelativeLayout;

import ween.next.classic.launcher.MainActivity;

public class ColoredShapeView extends RelativeLayout {
    Path path;
    /**
     * Used only for the circle: it is a fraction of the shorter side, and 0.49 keeps the diameter
     * just under that side.
     */
    float sizeRatio = 0.49f;
    /**
     * Used as a CornerPathEffect radius, which rounds the trapezoid's corners for both fill and
     * stroke.
     */
    float cornerRadius = 0f;
    int strokeWidth = 0;
    Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap bitmap = null;
    Canvas bitmapCanvas = null;
    String fillColor;
    String strokeColor;
    TrapezoidShape shape;

    int shapeWidth;
    int shapeHeight;
    // 1: trapezoid with fillColor, 2: circle, 3: trapezoid with the theme color
    int shapeType;

    /**
     * Any shapeType other than 1, 2 or 3 leaves the cached bitmap blank.
     */
    public ColoredShapeView(Context context, String fillColor, float cornerRadius, String strokeColor, int strokeWidth, float sizeRatio, int shapeWidth, int shapeHeight, int shapeType) {
        super(context);
        this.fillColor = fillColor;
        this.cornerRadius = cornerRadius;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.sizeRatio = sizeRatio;

        this.shapeWidth = shapeWidth;
        this.shapeHeight = shapeHeight;
        this.shapeType = shapeType;
        path = new Path();

        initShape();
    }

    /**
     * Runs in the constructor, so onDraw can rely on shape being non-null for types 1 and 3.
     */
    public void initShape() {
        shape = new TrapezoidShape();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) return;

        float x = w/2f;
        float y = h/2f;

        // For a 200 by 100 view this gives radius = 100 * 0.49 = 49, centred at (100, 50).
        float radius;
        if (w>h)
            radius =  h*sizeRatio;
        else
            radius = w*sizeRatio;

        if (bitmap==null) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);

            if (shapeType == 1) {
                // The path starts at the bitmap origin, so the trapezoid sits in the top-left
                // shapeWidth by shapeHeight box, whatever the view size.
                shape.buildPath(shapeWidth, shapeHeight);


                Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                fillPaint.setColor(Color.parseColor(fillColor));
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setPathEffect(new CornerPathEffect(cornerRadius));

                bitmapCanvas.drawPath(shape.getPath(), fillPaint);

                Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                strokePaint.setStrokeWidth(strokeWidth);
                strokePaint.setColor(Color.parseColor(strokeColor));
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setPathEffect(new CornerPathEffect(cornerRadius));

                // The stroke is drawn after the fill so the outline stays on top of it.
                bitmapCanvas.drawPath(shape.getPath(), strokePaint);
            }

            if (shapeType == 3) {
                shape.buildPath(shapeWidth, shapeHeight);


                Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // themeColor is joined to a leading '#' so it can be parsed as a colour string.
                fillPaint.setColor(Color.parseColor("#"+MainActivity.themeColor));
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setPathEffect(new CornerPathEffect(cornerRadius));

                bitmapCanvas.drawPath(shape.getPath(), fillPaint);

                Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                strokePaint.setStrokeWidth(strokeWidth);
                strokePaint.setColor(Color.parseColor(strokeColor));
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setPathEffect(new CornerPathEffect(cornerRadius));

                bitmapCanvas.drawPath(shape.getPath(), strokePaint);
            }

            if (shapeType == 2) {
                Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                fillPaint.setColor(Color.parseColor(fillColor));
                fillPaint.setStyle(Paint.Style.FILL);

                bitmapCanvas.drawCircle(x, y, radius, fillPaint);

                // Only the colour and style change here, so the outline keeps the paint's default
                // stroke width, and strokeColor and strokeWidth are not used for the circle.
                fillPaint.setColor(Color.parseColor("#"+MainActivity.themeColor));
                fillPaint.setStyle(Paint.Style.STROKE);
                bitmapCanvas.drawCircle(x, y, radius, fillPaint);
            }


            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        } else {
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }
    }
}
