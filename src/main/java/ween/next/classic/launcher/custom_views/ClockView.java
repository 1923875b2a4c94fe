/*
 * Shows the current time as text in the given DateFormat pattern and refreshes it once a second
 * while attached to a window. onAttachedToWindow creates a Handler and runs a TickRunnable at
 * once, which formats the time and posts itself for the next whole second. onDetachedFromWindow
 * sets detached and removes the pending tick, ending the loop.
 */
package ween.next.classic.launcher.custom_views;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.text.format.DateFormat;

import java.util.Calendar;

public class ClockView extends AppCompatTextView {
    private Handler handler;
    private Runnable tick;
    private boolean detached = false;
    Calendar calendar;
    String format;


    public ClockView(Context context, String format) {
        super(context);
        initCalendar(context);
        this.format = format;
    }

    private void initCalendar(final Context context){
        context.getResources();

        // Every tick reuses this Calendar and only resets its time.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
        handler = new Handler();
        tick = new TickRunnable(this);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        handler.removeCallbacks(tick);
    }

    class TickRunnable implements Runnable
    {
        final ClockView view;
        TickRunnable(ClockView view){
            this.view = view;
        }

        @Override
        public void run()
        {
            // Detaching removes the posted tick. A tick that still runs while detached stops here
            // and posts nothing further.
            if (view.detached)
                return; // no more future updates

            view.calendar.setTimeInMillis(System.currentTimeMillis());
            view.setText(DateFormat.format(view.format, view.calendar));
            view.invalidate();
            long now = SystemClock.uptimeMillis();
            // Rounds up to the next whole second on the uptime clock that postAtTime uses: now
            // 12345 gives 13000, and an exact 12000 gives 13000.
            long next = now + (1000 - now % 1000);
            view.handler.postAtTime(view.tick, next);
        }
    }
}
