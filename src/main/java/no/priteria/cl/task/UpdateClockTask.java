/*
 * Shows the current time as 24-hour HH:mm in a TextView, once at construction and then every
 * second after doTimerTask is called. The first tick comes after 500 ms. Each tick is posted
 * through a Handler, so the text is set on the thread that created this object rather than on the
 * Timer thread.
 */
package no.priteria.cl.task;

import android.os.Handler;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateClockTask {
    Timer timer = new Timer();
    TimerTask timerTask;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so this object must
     * be created on a thread that has one, such as the main thread.
     */
    final Handler handler = new Handler();
    TextView tvTime;

    public UpdateClockTask(TextView tvTime) {
        this.tvTime = tvTime;

        Calendar c = Calendar.getInstance();
        int minutes = c.get(Calendar.MINUTE);
        int hours = c.get(Calendar.HOUR_OF_DAY);
        // %02d zero-pads, so 9 hours and 5 minutes gives "09:05".
        String output = String.format("%02d:%02d", hours, minutes);
        tvTime.setText(output);
    }

    public void doTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        Calendar c = Calendar.getInstance();
                        String output = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));

                        tvTime.setText(output);
                    }
                });
            }
        };

        // Each call schedules another repeating task on the same timer, so calling it twice
        // updates the text twice per second.
        timer.schedule(timerTask, 500, 1000);
    }
}
