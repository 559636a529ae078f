/*
 * Restarts the timeline's automatic scroll every ten seconds, using a single static Timer shared
 * by all instances. Each new instance and each onResume cancels the current timer and schedules a
 * fresh one-shot task. When that task runs, it posts startAutomaticScroll with the current time to
 * the main thread, then replaces the timer with a new one that runs again in ten seconds. onPause
 * stops the cycle by setting the timer to null, which the running task checks before rescheduling,
 * and it also stops the scroll.
 */
package no.priteria.cl.task;

import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import no.priteria.cl.view.TimeLineHorizontalScrollView;

public class TimeLinePositionTask {

    private TimeLineHorizontalScrollView timeLineHorizontalView;

    private String lock = "";
    /**
     * Static, so creating a new instance cancels the schedule left by an earlier one.
     */
    private static Timer timer = null;

    public TimeLinePositionTask(TimeLineHorizontalScrollView view) {
        this.timeLineHorizontalView = view;
        synchronized (lock) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }

            timer = new Timer("TimeLinePositionTimer");
            // A one-shot delay of 10000 ms; the repeats come from the task scheduling its
            // successor.
            timer.schedule(new TimeLinePositionTimerTask(), 10000);
        }
    }

    public void onPause() {
        synchronized (lock) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                // Tells a task that runs now not to schedule the next
                timer = null;
            }

            // Runs even if no timer was active, so pausing always halts any scroll in progress.
            timeLineHorizontalView.stopAutomaticScroll();
        }
    }

    public void onResume() {
        synchronized (lock) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }

            timer = new Timer("TimeLinePositionTimer");
            timer.schedule(new TimeLinePositionTimerTask(), 10000);
        }
    }

    public class TimeLinePositionTimerTask extends TimerTask {

        @Override
        public void run() {
            // Timer threads must not touch views, so the scroll call is posted to the main looper.
            Handler refresh = new Handler(Looper.getMainLooper());
            refresh.post(new Runnable() {
                public void run() {
                    timeLineHorizontalView.startAutomaticScroll(Calendar.getInstance());
                }
            });

            synchronized (lock) {
                if (timer != null) {
                    // Cancelling from inside a running task lets this run finish and just drops
                    // the old timer's thread before a new one is made.
                    timer.cancel();
                    timer.purge();
                    timer = new Timer("TimeLinePositionTimer");
                    timer.schedule(new TimeLinePositionTimerTask(), 10000);
                }
            }
        }
    }
}
