package io.cens.android.romero;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Runs delays up to the threshold on a Handler and longer ones through AlarmManager. Either way
 * the runnable executes on the backing looper.
 */
@SuppressWarnings("WeakerAccess")
public class RomeroHandler {

    /** LOGGING **/
    private static final String TAG = "RomeroHandler";

    /** REGEX CONSTANTS **/
    private static final String DOT_REGEX = Pattern.compile("\\.").pattern();
    /**
     * Both patterns are escaped because replaceAll treats its first argument as a regex. An
     * unescaped "." would replace every character.
     */
    private static final String DOLLAR_REGEX = Pattern.compile("\\$").pattern();

    /** INTENT ACTION CONSTANTS **/
    private static final String INTENT_ACTION_PREFIX = "io.cens.android.romero.intent.action";
    /**
     * A full action looks like PREFIX + ".COM_FOO_BAR_1_" + random number + "_INTENT_ACTION".
     */
    private static final String INTENT_ACTION_SUFFIX = "INTENT_ACTION";

    /** RESOURCE HANDLES **/
    private final Context mContext;
    private final AlarmManager mAlarmManager;
    private final Handler mBackingHandler;
    /**
     * Keyed by runnable instance. Maps each runnable to the PendingIntent and receiver that must
     * both be released to cancel its alarm. Guarded by mSyncObj.
     */
    private final Map<Runnable, Pair<PendingIntent, BroadcastReceiver>> mAlarmRegistry = new HashMap<>();
    /**
     * Receivers fire on the backing looper while posts and removals may come from any thread, so
     * every registry access locks this.
     */
    private final Object mSyncObj = new Object();

    /** CONFIG VARS **/
    private volatile long mExactThresholdMillis = 5000;
    private volatile boolean mDozeProof = true;

    /**
     * Contains internal logic to post a runnable in a thread or context agnostic manner.
     *
     * @param context The context.
     * @param looper  The threading environment the handler should posts its messages.
     */
    public RomeroHandler(final Context context, final Looper looper) {
        if (context == null) throw new IllegalArgumentException("\"context\" must not be null");
        if (looper == null) throw new IllegalArgumentException("\"looper\" must not be null");

        // The application context avoids holding an Activity. Receivers are registered and
        // unregistered on this same context, which unregisterReceiver requires.
        mContext = context.getApplicationContext();
        mBackingHandler = new Handler(looper);
        mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Contains internal logic to post a runnable in a thread or context agnostic manner, using
     * the looper of the calling thread.
     *
     * @param context The context.
     */
    public RomeroHandler(final Context context) {
        // Looper.myLooper() is null on a thread without a looper, which makes the other
        // constructor throw.
        this(context, Looper.myLooper());
    }

    /**
     * Sets how long of a delay it takes for the handler to stop using {@link Handler} to actually
     * using alarms. All delays past that point will be triggered by through alarms.
     *
     * @param thresholdMillis How long it's going to take for the handler to start using alarms for
     *                        delayed messages rather than triggering from message queue.
     * @return The current handler.
     */
    public RomeroHandler setExactThresholdMillis(final long thresholdMillis) {
        // Not validated. With 0 or a negative value, every positive delay goes to an alarm.
        mExactThresholdMillis = thresholdMillis;
        return this;
    }

    /**
     * Sets if the handler should use {@link android.app.AlarmManager#setAndAllowWhileIdle(int,
     * long, PendingIntent)} rather than the normal alarm method.
     *
     * @param dozeProof {@code true} if the alarms should be Doze Mode proof, {@code false} if they
     *                  shouldn't.
     * @return The current handler
     */
    public RomeroHandler setDozeModeProof(final boolean dozeProof) {
        mDozeProof = dozeProof;
        return this;
    }

    /**
     * Posts a runnable to the backing handler or the alarm.
     *
     * @param runnable The desired runnable.
     * @return Whether the runnable could be added to the handler.
     */
    public final boolean post(final Runnable runnable) {
        // Delay 0 always lands in the backing queue, never in an alarm.
        return postDelayed(runnable, 0);
    }

    /**
     * Posts a runnable to the backing handler after a given amount of time. If the delay is
     * short enough, it will post in the backing messaging queue. If not, it will establish an
     * {@link android.app.AlarmManager}.
     *
     * @param runnable The desired runnable.
     * @param delayMillis The amount of time we should wait before calling the runnable.
     * @return Whether the runnable could be added to the handler or alarm.
     */
    public final boolean postDelayed(final Runnable runnable, final long delayMillis) {
        if (runnable == null) {
            Log.e(TAG, "Post delayed with null runnable, no-op.");
            return false;
        }

        // Negative and zero delay => post directly
        if (delayMillis <= 0) {
            mBackingHandler.post(runnable);
            return true;
        }

        // Short delay => post with handler
        if (delayMillis <= mExactThresholdMillis) {
            mBackingHandler.postDelayed(runnable, delayMillis);
            return true;
        }

        addAlarm(runnable, delayMillis, true);
        // Returns true even on the alarm path. Only a null runnable yields false.
        return true;
    }

    /**
     * Posts a runnable to the backing handler at a given exact a given time. If the time is
     * near or already passed, it will post in the backing messaging queue. If not, it will establish
     * an {@link android.app.AlarmManager}.
     *
     * @param runnable The desired runnable.
     * @param atTimeMillis The exact time at which we should call the runnable.
     * @return Whether the runnable could be added to the handler or alarm.
     */
    public final boolean postAtTime(final Runnable runnable, final long atTimeMillis) {
        if (runnable == null) {
            Log.e(TAG, "Post at time with null runnable, no-op.");
            return false;
        }

        // atTimeMillis uses the uptimeMillis base, like Handler.postAtTime. For example, uptime
        // 10000 and target 12000 give a delay of 2000.
        final long delay = atTimeMillis - SystemClock.uptimeMillis();

        // Passed time => post directly, short delay => post with handler, else alarm
        if (delay <= 0) {
            mBackingHandler.post(runnable);
        } else if (delay <= mExactThresholdMillis) {
            mBackingHandler.postAtTime(runnable, atTimeMillis);
        } else {
            // The absolute time is converted to the elapsed-realtime base used by the alarm.
            addAlarm(runnable, SystemClock.elapsedRealtime() + delay, false);
        }
        return true;
    }

    /**
     * Removes a single runnable.
     *
     * @param runnable The runnable to remove.
     */
    public final void removeCallbacks(final Runnable runnable) {
        if (runnable == null) {
            Log.e(TAG, "Remove callbacks with null runnable, no-op.");
            return;
        }

        // Both paths are cleared, since a caller cannot tell which one was used.
        mBackingHandler.removeCallbacks(runnable);
        removeAlarm(runnable);
    }

    /**
     * Removes the callbacks and messages of the backing handler with the given token, and all the
     * alarms.
     *
     * @param message The token passed to the backing handler.
     */
    public final void removeCallbacksAndMessages(final Object message) {
        mBackingHandler.removeCallbacksAndMessages(message);
        // The token only filters handler messages. Every alarm is removed regardless of it.
        removeAlarms();
    }

    /**
     * Returns the backing handler. This can be useful if the caller wants to get only
     * the list of callbacks without the ones that should be triggered by alarms.
     *
     * @return The backing handler.
     */
    public final Handler getBackingHandler() {
        return mBackingHandler;
    }

    /**
     * Handles all the logic associated with scheduling a runnable in the future.
     *
     * @param runnable   The desired runnable.
     * @param time       The time we need to wait before launching the runnable.
     * @param isRelative If {@code true}, the time is the delay to wait before calling the runnable,
     *                   otherwise, the runnable should be executed at that exact time.
     */
    @TargetApi(23)
    private void addAlarm(final Runnable runnable, final long time, final boolean isRelative) {
        // Registration and the registry entry happen under one lock, so a concurrent removal never
        // sees one without the other.
        synchronized (mSyncObj) {
            // Create a unique intent then a pending event using it.
            final String intentAction = getIntentAction(runnable);
            // A fresh action per call keeps each PendingIntent distinct. Two PendingIntents with
            // equal intents and the same request code would be the same one.
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(intentAction), 0);

            // Receiver that runs the runnable when the alarm fires
            final RomeroBroadcastReceiver broadcastReceiver = new RomeroBroadcastReceiver(runnable);
            // The receiver is run on the backing handler's looper.
            mContext.registerReceiver(broadcastReceiver,
                    new IntentFilter(intentAction), null, mBackingHandler);

            // Requesting logic, there is a difference between the relative time alarms and the
            // exact ones.
            final int alarmType;
            final long atTimeMillis;
            if (isRelative) {
                alarmType = AlarmManager.RTC_WAKEUP;
                // Relative delays become a wall-clock target: delay 60000 at time T fires at T +
                // 60000.
                atTimeMillis = time + Calendar.getInstance().getTimeInMillis();
            } else {
                alarmType = AlarmManager.ELAPSED_REALTIME_WAKEUP;
                atTimeMillis = time;
            }

            // setAndAllowWhileIdle exists only from API 23. @TargetApi only silences lint, so this
            // runtime check is what guards older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mDozeProof) {
                mAlarmManager.setAndAllowWhileIdle(alarmType, atTimeMillis, pendingIntent);
            } else {
                mAlarmManager.set(alarmType, atTimeMillis, pendingIntent);
            }

            // Add registry and handles
            mAlarmRegistry.put(runnable, new Pair<PendingIntent, BroadcastReceiver>(pendingIntent, broadcastReceiver));
        }
    }

    /**
     * Removes all the alarms scheduled to execute.
     */
    private void removeAlarms() {
        synchronized (mSyncObj) {
            // The map is cleared after the loop because removing entries while iterating would
            // throw ConcurrentModificationException.
            for (Map.Entry<Runnable, Pair<PendingIntent, BroadcastReceiver>> e : mAlarmRegistry.entrySet())
                removeAlarmHandles(e.getValue());
            mAlarmRegistry.clear();
        }
    }

    /**
     * Removes the alarm associated with a single runnable.
     *
     * @param runnable The desired runnable.
     */
    private void removeAlarm(final Runnable runnable) {
        synchronized (mSyncObj) {
            // A runnable with no alarm is a no-op, which includes one whose alarm has already
            // fired.
            if (mAlarmRegistry.containsKey(runnable))
                removeAlarmHandles(mAlarmRegistry.remove(runnable));
        }
    }

    /**
     * Handles the logic to correctly remove the alarm.
     *
     * @param handles The handles pair to use.
     */
    private void removeAlarmHandles(final Pair<PendingIntent, BroadcastReceiver> handles) {
        // Each pair must be released once: unregisterReceiver throws if the receiver is already
        // gone. Callers remove the entry from the registry first to ensure this.
        handles.first.cancel();
        mAlarmManager.cancel(handles.first);
        mContext.unregisterReceiver(handles.second);
    }

    /**
     * To be called on the {@link Class#getName()} to be suitable for the intent action constraints.
     *
     * @param runnable The desired runnable.
     * @return The suitable runnable name for intent action.
     */
    private static String getRunnableName(final Runnable runnable) {
        // Nested and anonymous classes contain '$'. For example, "com.foo.Bar$1" becomes
        // "COM_FOO_BAR_1".
        return runnable.getClass()
                .getName()
                .replaceAll(DOT_REGEX, "_")
                .replaceAll(DOLLAR_REGEX, "_")
                .toUpperCase(Locale.US);
    }

    /**
     * Generates the intent action of the handler for a runnable.
     *
     * @param runnable The desired runnable.
     * @return The action, unique for that runnable.
     */
    private static String getIntentAction(final Runnable runnable) {
        // The random part keeps actions distinct when several runnables share a class.
        return INTENT_ACTION_PREFIX + "." +
                getRunnableName(runnable) + "_" +
                Math.abs(UUID.randomUUID().hashCode()) + "_" +
                INTENT_ACTION_SUFFIX;
    }

    /**
     * Handles the intent broadcast when the corresponding time has come.
     */
    private class RomeroBroadcastReceiver extends BroadcastReceiver {
        private final Runnable mRunnable;

        /**
         * Individual broadcast receiver.
         *
         * @param runnable The desired runnable.
         */
        private RomeroBroadcastReceiver(final Runnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Drop the alarm's handles before running the runnable.
            removeAlarm(mRunnable);
            // Removal happens first, so a runnable that re-posts itself keeps its new registry
            // entry instead of having it wiped after run().
            mRunnable.run();
        }
    }

    /**
     * Default delay past which alarms are used.
     */
    private static final long DEFAULT_EXACT_THRESHOLD_MILLIS = 5000;
}
