/*
 * Buffers tracking events and hands them to onFlush in groups, either when the buffer reaches the
 * configured batch size or when the flush interval, started by the first buffered event, runs out.
 * add and flushPending share the pending list under the instance lock, while the timer is created
 * and cancelled on the SdkRuntime thread. With a flush interval of zero or less, adding to an
 * empty buffer flushes it at once. Settings are read again on each call, using the config key
 * captured at construction.
 */
package mediation;

import android.content.Context;
import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.List;

import config.AppSettings;
import config.AppSettingsManager;
import core.SdkRuntime;
import entity.TrackingEvent;

public abstract class EventBatcher<T extends TrackingEvent> {

    protected   Context appContext;
    protected CountDownTimer flushTimer;
    String configKey;
    ArrayList<T> pending = new ArrayList<>();

    protected EventBatcher(Context context) {
        appContext = context.getApplicationContext();
        configKey = SdkRuntime.getInstance().getConfigKey();
    }

    /**
     * The timer starts only when the buffer goes from empty to non-empty, so one interval covers
     * everything added until the next flush.
     */
    public synchronized  final void add(final T event) {
        final AppSettings config =  AppSettingsManager.getInstance(appContext).getSettings(configKey);

        boolean shouldFlush = false;
        if (pending.isEmpty()) {
            if (config.getFlushInterval() > 0) {
                SdkRuntime.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Created on the SdkRuntime thread. At the end of the interval, everything
                        // buffered is flushed regardless of count. A timer still running from an
                        // earlier buffer is cancelled first.
                        if (flushTimer != null) {
                            flushTimer.cancel();
                        }
                        flushTimer = new CountDownTimer(config.getFlushInterval(), config.getFlushInterval()) {
                            @Override
                            public void onTick(long l) {
                            }

                            @Override
                            public void onFinish() {
                                flushPending(true);
                            }
                        };

                        flushTimer.start();
                    }
                });
            } else {
                shouldFlush = true;
            }
        }

        pending.add(event);
        // Even without a forced flush, this call sends a full batch as soon as the batch size is
        // reached.
        flushPending(shouldFlush);
    }

    private synchronized void flushPending(boolean shouldFlush) {

        AppSettings config =  AppSettingsManager.getInstance(appContext).getSettings(configKey);

        if (shouldFlush) {
            ArrayList<T> tempList = new ArrayList<>();
            tempList.addAll(pending);
            onFlush(tempList);
            pending.clear();
        } else {
            ArrayList<T> tempList = new ArrayList<>();
            // Takes the first batch-size events by walking that range backwards, so the list
            // handed on is reversed. Example: batch size 3 and [a, b, c, d] send [c, b, a] and
            // leave [d].
            if (pending.size() >= config.getBatchSize()) {
                for (int i = config.getBatchSize() - 1; i >= 0; i--) {
                    tempList.add(pending.get(i));
                    pending.remove(i);
                }

                onFlush(tempList);
            }
        }

        // The timer is cancelled later on the SdkRuntime thread, and only if the buffer is still
        // empty at that point.
        SdkRuntime.getInstance().post(new Runnable() {
            @Override
            public void run() {
                synchronized (EventBatcher.this) {
                    if (pending.isEmpty()) {
                        if (flushTimer != null) {
                            flushTimer.cancel();
                        }
                    }
                }
            }
        });
    }

    protected abstract void onFlush(List<T> list);
}
