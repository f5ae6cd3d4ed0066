package io.cens.android.sumologic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * Sumo Logic client.
 */
public final class Sumologic {


    /**
     * Each call starts a fresh builder; nothing takes effect until init.
     */
    public static Sumologic with(Context context, String collectorUrl) {
        return new Sumologic(context, collectorUrl);
    }

    private final Client.Builder mClientBuilder;

    private Sumologic(Context context, String collectorUrl) {
        mClientBuilder = new Client.Builder(context)
                .setCollectorUrl(collectorUrl)
                .setCollectorSource("app");
    }

    /**
     * The interval in milliseconds in which logs are uploaded to the Sumo Logic server.
     * If less than 0, log uploading based on time is disabled. Defaults to 1 hour.
     *
     * @param intervalMs Upload interval in milliseconds.
     * @return This client.
     */
    public Sumologic uploadIntervalMs(long intervalMs) {
        mClientBuilder.setUploadIntervalMs(intervalMs);
        return this;
    }

    /**
     * The threshold in bytes of all logs that triggers an upload.
     * If less than 0, log uploading based on log size is disabled. Defaults to 1mb.
     *
     * @param triggerBytes Maximum total size in bytes of all logs before forcing upload.
     * @return This client.
     */
    public Sumologic uploadTriggerBytes(long triggerBytes) {
        mClientBuilder.setUploadTriggerBytes(triggerBytes);
        return this;
    }

    /**
     * Initialize the instance.
     */
    public void init() {
        // Only the first init creates the client. Later calls, even with another URL or settings,
        // leave the existing client in place.
        if (s_mInstance == null) {
            s_mInstance = mClientBuilder.build();
        }
    }

    /**
     * Trace logging.
     * <p>
     * Explicitly verbose or detailed information in a log. Appropriate for things like a
     * pointer being NULL or counting how many times execution has gone through a given
     * path in a function.
     *
     * @param tag    Identifier for the source of the log.
     * @param msg    The log message. May contain format arguments similar to
     *               {@link String#format(String, Object...)}.
     * @param params Optional format arguments.
     */
    public static void v(String tag, String msg, Object... params) {
        checkState();
        s_mInstance.v(tag, msg, params);
    }

    /**
     * Trace logging.
     * <p>
     * Explicitly verbose or detailed information in a log. Appropriate for things like a
     * pointer being NULL or counting how many times execution has gone through a given
     * path in a function.
     *
     * @param t      Throwable to log.
     * @param tag    Identifier for the source of the log.
     * @param msg    The log message. May contain format arguments similar to
     *               {@link String#format(String, Object...)}.
     * @param params Optional format arguments.
     */
    public static void v(Throwable t, String tag, String msg, Object... params) {
        checkState();
        s_mInstance.v(t, tag, msg, params);
    }

    /**
     * Debug logs indicate things going on in an app that may need to be debugged at
     * some point. Such logs may not be necessary for every run of the app unless there's
     * a specific problem going on that needs debugging.
     *
     * @param tag    Identifier for the source of the log.
     * @param msg    The log message. May contain format arguments similar to
     *               {@link String#format(String, Object...)}.
     * @param params Optional format arguments.
     */
    public static void d(String tag, String msg, Object... params) {
        checkState();
        s_mInstance.d(tag, msg, params);
    }

    /**
     * Debug logs indicate things going on in an app that may need to be debugged at
     * some point. Such logs may not be necessary for every run of the app unless there's
     * a specific problem going on that needs debugging.
     *
     * @param t      Throwable to log.
     * @param tag    Identifier for the source of the log.
     * @param msg    The log message. May contain format arguments similar to
     *               {@link String#format(String, Object...)}.
     * @param params Optional format arguments.
     */
    public static void d(Throwable t, String tag, String msg, Object... params) {
        checkState();
        s_mInstance.d(t, tag, msg, params);
    }

    /**
     * Information level log.
     * <p>
     * Info logs shouldn't really be used for anything else, since they'll be generated
     * all the time and logging will slow down your app.
     *
     * @param tag    Identifier for the source of the log.
     * @param msg    The log message. May contain format arguments similar to
     *               {@link String#format(String, Object...)}.
     * @param params Optional format arguments.
     */
    public static void i(String tag, String msg, Object... params) {
        checkState();
        s_mInstance.i(tag, msg, params);
    }

    /**
     * Information level log.
     * <p>
     * Info logs shouldn't really be used for anything else, since they'll be generated
     * all the time and logging will slow down your app.
     *
     * @param t      Throwable to log.
     * @param tag    Identifier for the source of the log.
     * @param msg    The log message. May contain format arguments similar to
     *               {@link String#format(String, Object...)}.
     * @param params Optional format arguments.
     */
    public static void i(Throwable t, String tag, String msg, Object... params) {
        checkState();
        s_mInstance.i(t, tag, msg, params);
    }

    /**
     * Warning level log.
     * <p>
     * Exceptional behaviour has happened, that should be recovered, such as a fall over
     * to a backup server or a retry attempt.
     *
     * @param tag    Identifier for the source of the log.
     * @param msg    The log message. May contain format arguments similar to
     *               {@link String#format(String, Object...)}.
     * @param params Optional format arguments.
     */
    public static void w(String tag, String msg, Object... params) {
        checkState();
        s_mInstance.w(tag, msg, params);
    }

    /**
     * Warning level log.
     * <p>
     * Exceptional behaviour has happened, that should be recovered, such as a fall over
     * to a backup server or a retry attempt.
     *
     * @param t      Throwable to log.
     * @param tag    Identifier for the source of the log.
     * @param msg    The log message. May contain format arguments similar to
     *               {@link String#format(String, Object...)}.
     * @param params Optional format arguments.
     */
    public static void w(Throwable t, String tag, String msg, Object... params) {
        checkState();
        s_mInstance.w(t, tag, msg, params);
    }

    /**
     * Error level log.
     * <p>
     * This is for when bad stuff happens. Use this tag in places like where you've
     * caught an exception that's affecting the flow of your app.
     *
     * @param tag    Identifier for the source of the log.
     * @param msg    The log message. May contain format arguments similar to
     *               {@link String#format(String, Object...)}.
     * @param params Optional format arguments.
     */
    public static void e(String tag, String msg, Object... params) {
        checkState();
        s_mInstance.e(tag, msg, params);
    }

    /**
     * Error level log.
     * <p>
     * This is for when bad stuff happens. Use this tag in places like where you've
     * caught an exception that's affecting the flow of your app.
     *
     * @param t      Throwable to log.
     * @param tag    Identifier for the source of the log.
     * @param msg    The log message. May contain format arguments similar to
     *               {@link String#format(String, Object...)}.
     * @param params Optional format arguments.
     */
    public static void e(Throwable t, String tag, String msg, Object... params) {
        checkState();
        s_mInstance.e(t, tag, msg, params);
    }

    /**
     * Adds the specified data to all logs. Calling subsequently with the same {@code key} will replace data.
     * If {@code value} is empty will remove key/value pair.
     *
     * @param key   The data key. Must not be empty.
     * @param value The data value. May be empty.
     */
    public static void setUserData(String key, String value) {
        checkState();
        s_mInstance.setUserData(key, value);
    }

    /**
     * Forces the upload of any outstanding logs.
     */
    public static void flush() {
        checkState();
        s_mInstance.flush();
    }

    /**
     * Every static logging call throws IllegalStateException until init has run.
     */
    private static void checkState() {
        if (s_mInstance == null) {
            throw new IllegalStateException("Invalid instance. Did you call initialize()?");
        }
    }

    private static Client s_mInstance = null;
    private static final String TAG = "Sumologic";

    public static final class Client {

        private enum Levels {
            TRACE, DEBUG, INFO, WARN, ERROR
        }

        public static class Builder {

            private final Context context;
            private String collectorUrl;
            private String collectorSource;
            private long uploadIntervalMs = Client.DEFAULT_UPLOAD_INTERVAL_MS;
            private long uploadTriggerBytes = Client.DEFAULT_UPLOAD_TRIGGER_BYTES;

            /**
             * Create a new {@link Client} object which may be customized before calling {@link #build}.
             *
             * @param context Context that provides the package name and version.
             */
            public Builder(Context context) {
                if (context == null) {
                    throw new IllegalArgumentException("\"context\" must not be null");
                }
                // The application context is kept so the client does not hold on to an Activity
                // passed in.
                this.context = context.getApplicationContext();
            }

            /**
             * The interval in milliseconds in which logs are uploaded to the Sumo Logic server.
             * If less than 0, log uploading based on time is disabled. Defaults to 1 hour.
             *
             * @param intervalMs Upload interval in milliseconds.
             */
            public Builder setUploadIntervalMs(long intervalMs) {
                this.uploadIntervalMs = intervalMs;
                return this;
            }

            /**
             * The threshold in bytes of all logs written to disk that triggers an upload.
             * If less than 0, log uploading based on log size is disabled. Defaults to 1Mb.
             *
             * @param triggerBytes Maximum total size in bytes of all logs before forcing upload.
             */
            public Builder setUploadTriggerBytes(long triggerBytes) {
                this.uploadTriggerBytes = triggerBytes;
                return this;
            }

            /**
             * Set the Sumo Logic hosted http collector source url.
             *
             * @param url Sumo Logic hosted HTTP collector source url.
             */
            public Builder setCollectorUrl(String url) {
                this.collectorUrl = url;
                return this;
            }

            /**
             * Set the Sumo Logic hosted http collector source category.
             *
             * @param source Sumo Logic hosted HTTP collector source category.
             */
            public Builder setCollectorSource(String source) {
                this.collectorSource = source;
                return this;
            }

            /**
             * Construct the configured {@link Client} object.
             */
            public Client build() {
                // Both values are required. The source also names the worker thread, the log
                // subdirectory and the sl_source field.
                if (TextUtils.isEmpty(collectorUrl)) {
                    throw new IllegalArgumentException("\"collectorUrl\" must not be null or empty");
                }
                if (TextUtils.isEmpty(collectorSource)) {
                    throw new IllegalArgumentException("\"collectorSource\" must not be null or empty");
                }
                return new Client(this);
            }
        }

        private static final boolean DEBUG = false;
        private static final String UNKNOWN = "UNKNOWN";
        private static final String LOG_DIR = "sumologic_logs";
        private static final String LOG_EXT = ".log";
        private static final long STORAGE_JOB_DELAY_MS = 3 * 1000;
        private static final long LOG_FILE_TARGET_SIZE_BYTES = 1024 * 1024;
        private static final long LOG_DIR_TOTAL_SIZE_BYTES = 10 * 1024 * 1024;
        private static final long LOG_QUEUE_MAX_SIZE = 100;
        private static final Pattern DOT = Pattern.compile("\\.");

        /**
         * Default interval in milliseconds in which logs are uploaded to the Sumo Logic server. Default is 1 hour.
         */
        public static final long DEFAULT_UPLOAD_INTERVAL_MS = 60 * 60 * 1000;

        /**
         * Default threshold in bytes of logs written to disk before an upload to the Sumo Logic server is
         * automatically triggered. Default is 1mb.
         */
        public static final long DEFAULT_UPLOAD_TRIGGER_BYTES = 1024 * 1024;

        private final Context mContext;
        private final String mCollectorUrl;
        private final String mCollectorSource;
        private final long mUploadIntervalMs;
        private final long mUploadTriggerBytes;
        /**
         * Filled only in the constructor. Insertion order fixes the order of the default fields on
         * every line.
         */
        private final Map<String, String> mDefaultData;
        /**
         * Concurrent map because setUserData may run on any thread while the worker iterates it.
         */
        private final Map<String, String> mUserData;
        /**
         * Many logging threads offer; the worker thread alone polls.
         */
        private final Queue<String> mLogQueue;
        private final Handler mWorkerHandler;
        private final Runnable mStorageRunnable;
        private final Runnable mUploadRunnable;
        /**
         * Volatile because it is set on logging threads and cleared on the worker thread.
         */
        private volatile boolean mStoring;
        private long mUploadDateMs;

        private Client(Builder builder) {
            mContext = builder.context;
            mCollectorUrl = builder.collectorUrl;
            mCollectorSource = builder.collectorSource;
            mUploadIntervalMs = builder.uploadIntervalMs;
            mUploadTriggerBytes = builder.uploadTriggerBytes;
            mDefaultData = new LinkedHashMap<>();
            mUserData = new ConcurrentHashMap<>();
            mLogQueue = new ConcurrentLinkedQueue<>();
            // One HandlerThread per client, named after the source, serialises all storage and
            // upload work.
            mWorkerHandler = createHandler("sumo-" + mCollectorSource);
            mStorageRunnable = new StorageRunnable();
            mUploadRunnable = new UploadRunnable();

            // Setup default build specific data.
            String version;
            String versionNumber;
            String packageName;
            try {
                PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                version = pi.versionName;
                versionNumber = String.valueOf(pi.versionCode);
                packageName = pi.packageName;
            } catch (Exception e) {
                version = UNKNOWN;
                versionNumber = UNKNOWN;
                packageName = mContext.getPackageName();
            }

            mDefaultData.put("sl_app_version", version);
            mDefaultData.put("sl_app_build_number", versionNumber);
            mDefaultData.put("sl_app_package", packageName);
            mDefaultData.put("sl_os_version", new StringBuilder("ANDROID-").append(Build.VERSION.SDK_INT).toString());
            mDefaultData.put("sl_device_model", Build.MODEL);
            mDefaultData.put("sl_source", mCollectorSource.replaceAll(" ", "_"));
        }

        /**
         * Trace logging.
         * <p>
         * Explicitly verbose or detailed information in a log. Appropriate for things like a
         * pointer being NULL or counting how many times execution has gone through a given
         * path in a function.
         */
        public void v(String tag, String msg, Object... params) {
            log(Levels.TRACE, null, tag, msg, params);
        }

        /**
         * Trace logging.
         * <p>
         * Explicitly verbose or detailed information in a log. Appropriate for things like a
         * pointer being NULL or counting how many times execution has gone through a given
         * path in a function.
         */
        public void v(Throwable t, String tag, String msg, Object... params) {
            log(Levels.TRACE, t, tag, msg, params);
        }

        /**
         * Debug logs indicate things going on in an app that may need to be debugged at
         * some point. Such logs may not be necessary for every run of the app unless there's
         * a specific problem going on that needs debugging.
         */
        public void d(String tag, String msg, Object... params) {
            log(Levels.DEBUG, null, tag, msg, params);
        }

        /**
         * Debug logs indicate things going on in an app that may need to be debugged at
         * some point. Such logs may not be necessary for every run of the app unless there's
         * a specific problem going on that needs debugging.
         */
        public void d(Throwable t, String tag, String msg, Object... params) {
            log(Levels.DEBUG, t, tag, msg, params);
        }

        /**
         * Information level log.
         * <p>
         * Info logs shouldn't really be used for anything else, since they'll be generated
         * all the time and logging will slow down your app.
         */
        public void i(String tag, String msg, Object... params) {
            log(Levels.INFO, null, tag, msg, params);
        }

        /**
         * Information level log.
         * <p>
         * Info logs shouldn't really be used for anything else, since they'll be generated
         * all the time and logging will slow down your app.
         */
        public void i(Throwable t, String tag, String msg, Object... params) {
            log(Levels.INFO, t, tag, msg, params);
        }

        /**
         * Warning level log.
         * <p>
         * Exceptional behaviour has happened, that should be recovered, such as a fall over
         * to a backup server or a retry attempt.
         */
        public void w(String tag, String msg, Object... params) {
            log(Levels.WARN, null, tag, msg, params);
        }

        /**
         * Warning level log.
         * <p>
         * Exceptional behaviour has happened, that should be recovered, such as a fall over
         * to a backup server or a retry attempt.
         */
        public void w(Throwable t, String tag, String msg, Object... params) {
            log(Levels.WARN, t, tag, msg, params);
        }

        /**
         * Error level log.
         * <p>
         * This is for when bad stuff happens. Use this tag in places like where you've
         * caught an exception that's affecting the flow of your app.
         */
        public void e(String tag, String msg, Object... params) {
            log(Levels.ERROR, null, tag, msg, params);
        }

        /**
         * Error level log.
         * <p>
         * This is for when bad stuff happens. Use this tag in places like where you've
         * caught an exception that's affecting the flow of your app.
         */
        public void e(Throwable t, String tag, String msg, Object... params) {
            log(Levels.ERROR, t, tag, msg, params);
        }

        private void log(Levels level, Throwable t, String tag, String msg, Object... params) {
            // The message is formatted only when arguments are given. A message containing '%'
            // with no arguments is kept verbatim. Null or empty messages become "" and their
            // arguments are ignored.
            if (params != null && params.length > 0) {
                if (TextUtils.isEmpty(msg)) {
                    msg = "";
                } else {
                    // Locale.US keeps numbers and decimals the same on every device locale. A
                    // pattern that does not match its arguments throws on the caller's thread.
                    msg = String.format(Locale.US, msg, params);
                }
            } else if (TextUtils.isEmpty(msg)) {
                msg = "";
            }

            StringBuilder sb = new StringBuilder(msg);
            if (t != null) {
                // The stack trace goes on its own line after the message, or alone when the
                // message is empty.
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(Log.getStackTraceString(t));
            }

            // Build results string.
            StringBuilder output = new StringBuilder();
            // Produces e.g. `<millis> level=WARN tag=Net msg="retry 2" thread=main`, with
            // space-separated fields. An empty tag falls back to "Sumologic".
            output.append(System.currentTimeMillis()).append(' ');
            output.append("level=").append(level.name()).append(' ');
            // Spaces become underscores so the tag stays one space-separated token. The thread
            // name below and sl_source are handled the same way.
            output.append("tag=").append(TextUtils.isEmpty(tag) ? TAG : tag.replaceAll(" ", "_")).append(' ');
            output.append("msg=\"").append(sb.toString()).append("\" ");
            output.append("thread=").append(Thread.currentThread().getName().replaceAll(" ", "_"));

            // Queue log message.
            mLogQueue.offer(output.toString());

            // If not already in the process of or scheduled for storage, then schedule job.
            if (!mStoring) {
                mWorkerHandler.removeCallbacks(mStorageRunnable);
                // A backlog of more than 100 queued lines (LOG_QUEUE_MAX_SIZE) stores at once;
                // otherwise the write waits 3 seconds so a burst of logs lands in one file write.
                // Removing the callback first keeps at most one storage job pending.
                mWorkerHandler.postDelayed(mStorageRunnable, (mLogQueue.size() > LOG_QUEUE_MAX_SIZE)
                        ? 0 : STORAGE_JOB_DELAY_MS);
                mStoring = true;
            }
        }

        /**
         * Adds the specified data to all logs. Calling subsequently with the same {@code key} will replace data.
         * If {@code value} is empty will remove key/value pair.
         *
         * @param key   The data key. Must not be empty.
         * @param value The data value. May be empty.
         */
        public void setUserData(String key, String value) {
            if (TextUtils.isEmpty(key)) {
                throw new IllegalArgumentException("\"key\" must not be null or empty");
            } else if (TextUtils.isEmpty(value)) {
                // If value is empty remove from key/value pair.
                mUserData.remove(key);
            } else {
                mUserData.put(key, value);
            }
        }

        /**
         * Forces the upload of any outstanding logs.
         */
        public void flush() {
            // Replaces any queued upload with one at the end of the worker queue, so repeated
            // flushes do not pile up.
            mWorkerHandler.removeCallbacks(mUploadRunnable);
            mWorkerHandler.post(mUploadRunnable);
        }

        private File getLogDirectory() {
            String buildType = mCollectorSource;
            // Logs live in files/sumologic_logs/<source>, so clients with different sources keep
            // separate files.
            return new File(mContext.getFilesDir(), LOG_DIR + "/" + buildType);
        }

        private static Handler createHandler(String name) {
            HandlerThread thread = new HandlerThread(name);
            thread.start();
            return new Handler(thread.getLooper());
        }

        private static Pair<List<Long>, Long> getLogDirectoryInfo(File directory) {
            Pair<List<Long>, Long> pair;
            // list() returns null when the directory does not exist yet. That case yields an empty
            // list and size 0.
            String[] fileNames = directory.list();
            if (fileNames != null && fileNames.length > 0) {
                List<Long> fileNumbers = new ArrayList<>();
                long totalSize = 0L;
                for (String name : fileNames) {
                    totalSize += new File(directory, name).length();
                    // Every file in the directory must be named "<number>.log". A name whose part
                    // before the first dot is not a decimal long throws NumberFormatException out
                    // of the run.
                    fileNumbers.add(Long.valueOf(name.split(DOT.pattern())[0]));
                }
                Long[] sortedNumbers = fileNumbers.toArray(new Long[fileNumbers.size()]);
                // Sorted numerically, so index 0 is the oldest file and the last index the newest.
                // For example, 10 sorts after 9.
                Arrays.sort(sortedNumbers);
                pair = new Pair<>(new ArrayList<>(Arrays.asList(sortedNumbers)), totalSize);
            } else {
                pair = new Pair<>(new ArrayList<Long>(), 0L);
            }
            return pair;
        }

        /**
         * Appends ` key="value"`. The value is written as is.
         */
        private static void append(StringBuilder sb, Map.Entry<String, String> entry) {
            sb.append(' ');
            sb.append(entry.getKey());
            sb.append("=\"");
            sb.append(entry.getValue());
            sb.append("\"");
        }

        private static void logd(String msg) {
            // DEBUG is a compile-time false, so these internal messages are never written.
            if (DEBUG) {
                Log.d(TAG, msg);
            }
        }

        private class StorageRunnable implements Runnable {
            @Override
            public void run() {
                // Create new log file if necessary.
                File directory = getLogDirectory();
                Pair<List<Long>, Long> pair = getLogDirectoryInfo(directory);
                List<Long> fileNumbers = pair.first;
                long directorySize = pair.second;
                File file;
                if (fileNumbers.isEmpty()) {
                    logd("Creating initial log file.");
                    directory.mkdirs();
                    file = new File(directory, "1" + LOG_EXT);
                } else {
                    // Remove old log files if total log dir size is too large.
                    while (directorySize > LOG_DIR_TOTAL_SIZE_BYTES && !fileNumbers.isEmpty()) {
                        File oldestFile = new File(directory, fileNumbers.get(0) + LOG_EXT);
                        logd("Deleting oldest log file. file=" + oldestFile);
                        directorySize -= oldestFile.length();
                        oldestFile.delete();
                        fileNumbers.remove(0);
                    }

                    // Find the log file to write to.
                    file = new File(directory, (fileNumbers.isEmpty()
                            ? "1"
                            : fileNumbers.get(fileNumbers.size() - 1)) + LOG_EXT);
                    // Rolls over only after the newest file exceeds 1 MiB. A single batch can
                    // therefore push a file past the target. The next number is the highest plus
                    // one, e.g. 7.log follows 6.log.
                    if (file.length() > LOG_FILE_TARGET_SIZE_BYTES) {
                        if (!fileNumbers.isEmpty()) {
                            file = new File(directory, (fileNumbers.get(fileNumbers.size() - 1) + 1) + LOG_EXT);
                        }
                        logd("Creating new log file. file=" + file);
                    } else {
                        logd("Appending to log file. file=" + file);
                    }
                }

                // Store logs.
                FileOutputStream fos = null;
                PrintStream ps = null;
                try {
                    // Opens in append mode, so a file grows across storage runs until it rolls
                    // over.
                    fos = new FileOutputStream(file, true);
                    ps = new PrintStream(fos);

                    // Peek-then-poll drains everything in the queue, including lines offered by
                    // other threads while this loop runs.
                    for (String line = mLogQueue.peek(); line != null; line = mLogQueue.peek()) {

                        // Write log line to file.
                        StringBuilder sb = new StringBuilder(mLogQueue.poll());
                        // Default and user data are appended at write time, not at log time. A
                        // setUserData call therefore affects lines already queued but not yet
                        // stored. Each pair appears as key="value".
                        for (Map.Entry<String, String> entry : mDefaultData.entrySet()) {
                            append(sb, entry);
                        }
                        for (Map.Entry<String, String> entry : mUserData.entrySet()) {
                            append(sb, entry);
                        }
                        // Newlines from messages and stack traces are replaced, so a record stays
                        // on one file line. Upload reads the file line by line.
                        ps.append(sb.toString().replace("\n", "\\n"));
                        ps.append('\n');
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Failed to store logs.", e);
                    mLogQueue.clear();
                } finally {
                    if (ps != null) {
                        ps.close();
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

                // Check if upload is required.
                if (((mUploadIntervalMs >= 0)
                        && ((SystemClock.elapsedRealtime() - mUploadDateMs) > mUploadIntervalMs))
                        || ((mUploadTriggerBytes >= 0) && (directorySize > mUploadTriggerBytes))) {
                    logd("Triggering upload.");
                    // flush posts to the same handler thread, so the upload runs only after this
                    // storage run returns. It never runs concurrently with a write.
                    flush();
                }

                // That's a wrap. Lines queued after the drain are stored by another run.
                mStoring = false;
                if (!mLogQueue.isEmpty()) {
                    mStoring = true;
                    mWorkerHandler.removeCallbacks(mStorageRunnable);
                    mWorkerHandler.postDelayed(mStorageRunnable, STORAGE_JOB_DELAY_MS);
                }
            }
        }

        /**
         * Runs on the same single HandlerThread as StorageRunnable, so uploads and file writes
         * never overlap. mUploadDateMs is read and written only on that thread.
         */
        private class UploadRunnable implements Runnable {
            @Override
            public void run() {
                // Open oldest log file if present.
                File directory = getLogDirectory();
                List<Long> fileNumbers = getLogDirectoryInfo(directory).first;
                boolean uploadMore = false;
                if (!fileNumbers.isEmpty()) {
                    BufferedOutputStream bos = null;
                    GZIPOutputStream gzos = null;
                    DataOutputStream os = null;
                    BufferedReader br = null;
                    HttpURLConnection connection = null;
                    File file = null;
                    try {
                        // Setup the http connection.
                        connection = (HttpURLConnection) new URL(mCollectorUrl).openConnection();
                        connection.setUseCaches(false);
                        connection.setDoOutput(true);

                        // Specify POST method
                        connection.setRequestMethod("POST");

                        // Specify gzip
                        connection.setRequestProperty("Content-Encoding", "gzip");

                        // send the gzipped file.
                        os = new DataOutputStream(connection.getOutputStream());
                        bos = new BufferedOutputStream(os);
                        // The two-argument constructor with syncFlush exists only from API 19.
                        // Passing false gives the same flush behaviour as the one-argument form
                        // used on older versions.
                        if (Build.VERSION.SDK_INT >= 19) {
                            gzos = new GZIPOutputStream(bos, false);
                        } else {
                            gzos = new GZIPOutputStream(bos);
                        }

                        // Only the oldest file (lowest number) is sent per request. Further files
                        // are sent by the recursive call below.
                        File logFile = new File(directory, fileNumbers.get(0) + LOG_EXT);
                        logd("Uploading logs. logfile=" + logFile);
                        br = new BufferedReader(new FileReader(logFile));
                        for (String line = br.readLine(); line != null; line = br.readLine()) {
                            gzos.write(new StringBuilder(line).append('\n').toString().getBytes("UTF-8"));
                        }
                        // finish writes the gzip trailer. Without it the collector receives an
                        // incomplete gzip stream.
                        gzos.finish();
                        gzos.flush();
                        os.flush();
                        // Only mark the file as sent once it was fully written to the request.
                        file = logFile;
                    } catch (IOException e) {
                        Log.e(TAG, "Failed to read logs.", e);
                    }

                    // Check response code and delete file and upload more as necessary.
                    try {
                        // file is non-null only when the whole log file was written to the request
                        // body. A read or connection failure leaves the file on disk for the next
                        // attempt.
                        if (file != null) {
                            try {
                                int code = connection.getResponseCode();
                                // A 5xx response keeps the file and stops this run, so it is
                                // retried on the next upload. Any other code, including 4xx,
                                // deletes the file, so it is never resent.
                                if (code >= 500) {
                                    Log.e(TAG, "Server error. response_code=" + code);
                                } else {
                                    // Delete file.
                                    if (code == 200) {
                                        logd("Success uploading.");
                                    } else {
                                        Log.e(TAG, "Upload error. response_code=" + code);
                                    }

                                    file.delete();
                                    fileNumbers.remove(0);
                                    // After a deleted file, continue only if older files remain.
                                    // The recursion depth equals the number of files uploaded in a
                                    // row.
                                    uploadMore = !fileNumbers.isEmpty();
                                }
                            } catch (IOException e) {
                                Log.e(TAG, "Failed to upload logs.", e);
                            }
                        }
                    } finally {
                        if (bos != null) {
                            try {
                                bos.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (gzos != null) {
                            try {
                                gzos.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (br != null) {
                            try {
                                br.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
                if (uploadMore) {
                    logd("Uploading next log file.");
                    run();
                }
                // Set after every upload run, including failed runs and runs with no files, so the
                // interval check in StorageRunnable restarts from here. elapsedRealtime is used,
                // so wall-clock changes do not move it.
                mUploadDateMs = SystemClock.elapsedRealtime();
            }
        }
    }
}
