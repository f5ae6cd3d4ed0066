package io.cens.android.sdk.recording;

/**
 * A listener to report on change on a necessary setting status.
 */
public interface RecordingSettingListener {
    /**
     * Called upon change of a setting.
     *
     * @param setting The setting. It is one of static fields of {@link RecordingSettings}.
     * @param ok true if it's ok.
     */
    void onChanged(int setting, boolean ok);
}
