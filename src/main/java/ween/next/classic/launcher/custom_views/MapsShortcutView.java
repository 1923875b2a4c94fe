/*
 * Paints a filled rounded panel with a centred white label on every draw, sizing everything from
 * the view's current height and width instead of using child views or resources.
 */
package ween.next.classic.launcher.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.RelativeLayout;

/**
 * The maps shortcut of the home page: a rounded panel with the word "Maps", drawn to whatever
 * size the layout gives it.
 */
public class MapsShortcutView extends RelativeLayout {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF rect = new RectF();

    public MapsShortcutView(Context context) {
        super(context);
        // A RelativeLayout skips onDraw by default; without this the panel and label would not be
        // painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Every inset is a tenth of the height, even the horizontal ones. At 200 by 100 the panel
        // spans 10,10 to 190,90, with a corner radius of 20 and a text size of about 33.
        rect.set(h / 10f, h / 10f, w - h / 10f, h - h / 10f);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#BF4CAF50"));
        canvas.drawRoundRect(rect, h / 5f, h / 5f, paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 3f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits a ninth of the height below the centre, about 61 at a height of 100,
        // which lowers the letters toward the middle of the panel.
        canvas.drawText("Maps", w / 2f, h / 2f + h / 9f, paint);
    }
}
