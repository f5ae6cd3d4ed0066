package io.cens.android.sdk.recording;

import android.app.Notification;
import android.os.Parcel;
import android.os.Parcelable;

import io.cens.android.sdk.core.annotations.Experimental;
import io.cens.android.sdk.core.internal.utils.Check;
import io.cens.android.sdk.core.internal.utils.MathUtils;

/**
 * Holds various configuration options that can be used to customize the behavior of the Recording
 * Kit.
 */
public final class RecordingConfig implements Parcelable {
    /**
     * The default foreground notification ID.
     */
    public static final int DEFAULT_FOREGROUND_NOTIFICATION_ID = 100;

    /**
     * The default location setting notification ID.
     */
    public static final int DEFAULT_LOCATION_SETTING_NOTIFICATION_ID = 101;

    /**
     * The default wifi setting notification ID.
     */
    public static final int DEFAULT_WIFI_SETTING_NOTIFICATION_ID = 102;

    /**
     * The default number of samples that should be bundled together and sent over the network.
     */
    public static final int DEFAULT_DATA_PACKET_SAMPLE_COUNT = 10000;

    /**
     * The minimum number of samples that should be bundled together and sent over the network.
     */
    public static final int MIN_DATA_PACKET_SAMPLE_COUNT = 1000;

    /**
     * The maximum number of samples that should be bundled together and sent over the network.
     */
    public static final int MAX_DATA_PACKET_SAMPLE_COUNT = 10000;

    /**
     * Parcelable requires this field. Unparcelling goes through the protected Parcel constructor,
     * which must read fields in exactly the order writeToParcel writes them.
     */
    public static final Creator<RecordingConfig> CREATOR
            = new Creator<RecordingConfig>()
    {
        @Override
        public RecordingConfig createFromParcel(Parcel source)
        {
            return new RecordingConfig(source);
        }

        @Override
        public RecordingConfig[] newArray(int size)
        {
            return new RecordingConfig[size];
        }
    };

    private final boolean  liteModeEnabled;

    private final int foregroundNotificationId;
    private final int locationSettingNotificationId;
    private final int wifiSettingNotificationId;
    private final Notification foregroundNotification;
    private final Notification locationSettingNotification;
    private final Notification wifiSettingNotification;

    private final int foregroundNotificationIcon;

    private final int dataPacketSampleCount;


    /**
     * Builder values are copied as they stand. Only the icon and sample count setters check their
     * input, so ids and notifications arrive unchecked. Each notification may be null.
     */
    private RecordingConfig(final Builder _builder)
    {
        liteModeEnabled = _builder.liteModeEnabled;
        foregroundNotificationId = _builder.foregroundNotificationId;
        locationSettingNotificationId = _builder.locationSettingNotificationId;
        wifiSettingNotificationId = _builder.wifiSettingNotificationId;

        foregroundNotification = _builder.foregroundNotification;
        locationSettingNotification = _builder.locationSettingNotification;
        wifiSettingNotification = _builder.wifiSettingNotification;

        foregroundNotificationIcon = _builder.foregroundNotificationIcon;
        dataPacketSampleCount = _builder.dataPacketSampleCount;
    }

    /**
     * False unless Builder.lite() was called; the builder has no way to turn it back off.
     */
    public final boolean getLiteModeEnabled()
    {
        return liteModeEnabled;
    }

    /**
     * Gets the foreground notification id. Defaults to {@link #DEFAULT_FOREGROUND_NOTIFICATION_ID}.
     *
     * @return The foreground notification id.
     */
    public final int getForegroundNotificationId()
    {
        return foregroundNotificationId;
    }

    /**
     * Gets the location setting notification id. Defaults to {@link #DEFAULT_LOCATION_SETTING_NOTIFICATION_ID}.
     *
     * @return The location setting notification id.
     */
    public final int getLocationSettingNotificationId()
    {
        return locationSettingNotificationId;
    }

    /**
     * Gets the wifi setting notification id. Defaults to {@link #DEFAULT_WIFI_SETTING_NOTIFICATION_ID}.
     *
     * @return The wifi setting notification id.
     */
    public final int getWifiSettingNotificationId()
    {
        return wifiSettingNotificationId;
    }

    /**
     * Gets the foreground notification.
     *
     * @return The foreground notification, null if none was set.
     */
    public final Notification getForegroundNotification()
    {
        return foregroundNotification;
    }

    public final int getForegroundNotificationIcon()
    {
        return foregroundNotificationIcon;
    }

    /**
     * Gets the location settings notification.
     *
     * @return The location setting notification, null if none was set.
     */
    public final Notification getLocationSettingNotification()
    {
        return locationSettingNotification;
    }

    /**
     * Gets the wifi settings notification.
     *
     * @return The wifi settings notification, null if none was set.
     */
    public final Notification getWifiSettingNotification()
    {
        return wifiSettingNotification;
    }


    /**
     * Retrieves the maximum number of samples that should be packaged together for sending.
     *
     * @return The number of samples to package together for sending.
     */
    public final int getDataPacketSampleCount()
    {
        return dataPacketSampleCount;
    }

    @Override
    public String toString()
    {
        return "RecordingConfig{" +
               "mLiteModeEnabled=" + liteModeEnabled +
               ", mForegroundNotificationId=" + foregroundNotificationId +
               ", mLocationSettingNotificationId=" + locationSettingNotificationId +
               ", mWifiSettingNotificationId=" + wifiSettingNotificationId +
               ", mForegroundNotification=" + foregroundNotification +
               ", mLocationSettingNotification=" + locationSettingNotification +
               ", mWifiSettingNotification=" + wifiSettingNotification +
               ", mForegroundNotificationIcon=" + foregroundNotificationIcon +
               ", mDataPacketSampleCount=" + dataPacketSampleCount +
               '}';
    }

    /**
     * Notifications are compared null-safely with their own equals. Two configs that both leave a
     * notification unset still match on that field.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof RecordingConfig))
        {
            return false;
        }

        final RecordingConfig that = (RecordingConfig) o;

        return liteModeEnabled == that.liteModeEnabled
               && foregroundNotificationId == that.foregroundNotificationId
               && locationSettingNotificationId == that.locationSettingNotificationId
               && wifiSettingNotificationId == that.wifiSettingNotificationId
               && foregroundNotificationIcon == that.foregroundNotificationIcon
               && dataPacketSampleCount == that.dataPacketSampleCount
               && (foregroundNotification != null
                   ? foregroundNotification.equals(that.foregroundNotification)
                   : that.foregroundNotification == null)
               && (locationSettingNotification != null
                   ? locationSettingNotification.equals(that.locationSettingNotification)
                   : that.locationSettingNotification == null) && (
                       wifiSettingNotification != null ? wifiSettingNotification.equals(that.wifiSettingNotification)
                                                       : that.wifiSettingNotification == null);
    }

    /**
     * This must cover the same fields as equals. With lite mode off and the default ids, the first
     * steps give 0, 100, 3201 and 99333. Later multiplications can overflow and wrap, which is
     * harmless for a hash.
     */
    @Override
    public int hashCode()
    {
        int result = (liteModeEnabled ? 1 : 0);
        result = 31 * result + foregroundNotificationId;
        result = 31 * result + locationSettingNotificationId;
        result = 31 * result + wifiSettingNotificationId;
        result = 31 * result + (foregroundNotification != null ? foregroundNotification.hashCode() : 0);
        result = 31 * result + (locationSettingNotification != null ? locationSettingNotification.hashCode() : 0);
        result = 31 * result + (wifiSettingNotification != null ? wifiSettingNotification.hashCode() : 0);
        result = 31 * result + foregroundNotificationIcon;
        result = 31 * result + dataPacketSampleCount;
        return result;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor. A new field has to
     * be added at the same position in both places, or every later field is read shifted.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(liteModeEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(foregroundNotificationId);
        dest.writeInt(locationSettingNotificationId);
        dest.writeInt(wifiSettingNotificationId);
        // writeParcelable accepts null, and readParcelable then returns null, so unset
        // notifications stay unset across parcelling.
        dest.writeParcelable(foregroundNotification, flags);
        dest.writeParcelable(locationSettingNotification, flags);
        dest.writeParcelable(wifiSettingNotification, flags);
        dest.writeInt(foregroundNotificationIcon);
        dest.writeInt(dataPacketSampleCount);
    }

    /**
     * This path bypasses the Builder, so the icon and sample count are not checked or clamped
     * again. The values are whatever the parcel holds.
     */
    protected RecordingConfig(final Parcel in)
    {
        // Any nonzero byte reads as true.
        liteModeEnabled = in.readByte() != 0;
        foregroundNotificationId = in.readInt();
        locationSettingNotificationId = in.readInt();
        wifiSettingNotificationId = in.readInt();
        // Notification's class loader is passed so the framework class can be found when
        // unmarshalling.
        foregroundNotification = in.readParcelable(Notification.class.getClassLoader());
        locationSettingNotification = in.readParcelable(Notification.class.getClassLoader());
        wifiSettingNotification = in.readParcelable(Notification.class.getClassLoader());
        foregroundNotificationIcon = in.readInt();
        dataPacketSampleCount = in.readInt();
    }

    /**
     * Builder enables optional parameters like a custom foreground notification.
     */
    public static class Builder
    {
        /**
         * These are the defaults every config gets unless a setter overrides them. All
         * notifications start unset.
         */
        private boolean liteModeEnabled = false;
        private int foregroundNotificationId = DEFAULT_FOREGROUND_NOTIFICATION_ID;
        private int locationSettingNotificationId = DEFAULT_LOCATION_SETTING_NOTIFICATION_ID;
        private int wifiSettingNotificationId = DEFAULT_WIFI_SETTING_NOTIFICATION_ID;
        private Notification foregroundNotification = null;
        private Notification locationSettingNotification = null;
        private Notification wifiSettingNotification = null;
        private int foregroundNotificationIcon = R.drawable.ic_foreground;
        private int dataPacketSampleCount = DEFAULT_DATA_PACKET_SAMPLE_COUNT;

        /**
         * Enables "lite mode" for the kit.
         *
         * @return This object so that additional setters can be called.
         */
        @Experimental
        public Builder lite()
        {
            // This is one-way; no setter returns liteModeEnabled to false.
            liteModeEnabled = true;
            return this;
        }

        /**
         * Sets the foreground notification ID when a foreground notification is required.
         * Defaults to {@link RecordingConfig#DEFAULT_FOREGROUND_NOTIFICATION_ID}.
         *
         * @param _foregroundNotificationId The ID of the foreground notification.
         * @return This object so that additional setters can be called.
         */
        public Builder setForegroundNotificationId(final int _foregroundNotificationId)
        {
            // No range or uniqueness check is made, so this id can equal another notification id.
            foregroundNotificationId = _foregroundNotificationId;
            return this;
        }

        /**
         * Sets the location setting notification ID when a location setting notification is required.
         * Defaults to {@link RecordingConfig#DEFAULT_LOCATION_SETTING_NOTIFICATION_ID}.
         *
         * @param _locationSettingNotificationId The ID of the location setting notification.
         * @return This object so that additional setters can be called.
         */
        public Builder setLocationSettingNotificationId(final int _locationSettingNotificationId)
        {
            locationSettingNotificationId = _locationSettingNotificationId;
            return this;
        }

        /**
         * Sets the wifi setting notification ID when a wifi setting notification is required.
         * Defaults to {@link RecordingConfig#DEFAULT_WIFI_SETTING_NOTIFICATION_ID}.
         *
         * @param _wifiSettingNotificationId The ID of the wifi setting notification.
         * @return This object so that additional setters can be called.
         */
        public Builder setWifiSettingNotificationId(final int _wifiSettingNotificationId)
        {
            wifiSettingNotificationId = _wifiSettingNotificationId;
            return this;
        }

        /**
         * Sets the notification that a user sees when a foreground notification is required.
         *
         * @param _foregroundNotification The notification that the user will see.
         * @return This object so that additional setters can be called.
         */
        public Builder setForegroundNotification(final Notification _foregroundNotification)
        {
            // Null is accepted and leaves the notification unset.
            foregroundNotification = _foregroundNotification;
            return this;
        }

        /**
         * Sets the notification that a user sees when the location settings are off.
         *
         * @param _locationSettingNotification The notification that the user will see.
         * @return This object so that additional setters can be called.
         */
        public Builder setLocationSettingNotification(final Notification _locationSettingNotification)
        {
            locationSettingNotification = _locationSettingNotification;
            return this;
        }

        /**
         * Sets the notification that a user sees when the wifi settings are off.
         *
         * @param _wifiSettingNotification The notification that the user will see.
         * @return This object so that additional setters can be called.
         */
        public Builder setWifiSettingNotification(final Notification _wifiSettingNotification)
        {
            wifiSettingNotification = _wifiSettingNotification;
            return this;
        }

        /**
         * Sets the icon that a user sees when a foreground notification is required.
         *
         * @param _foregroundNotificationIcon The icon that the user will see.
         * @return This object so that additional setters can be called.
         */
        public Builder setForegroundNotificationIcon(final int _foregroundNotificationIcon)
        {
            // The icon id is checked against a lower bound of 1 before it is stored. Android
            // treats resource id 0 as no resource.
            Check.equalsOrLargerThan(_foregroundNotificationIcon, "foregroundNotificationIcon", 1);
            foregroundNotificationIcon = _foregroundNotificationIcon;
            return this;
        }

        /**
         * Sets the maximum number of samples that should be packaged together for sending. Values
         * will be clamped between {@link #MIN_DATA_PACKET_SAMPLE_COUNT} and
         * {@link #MAX_DATA_PACKET_SAMPLE_COUNT}. The default value is
         * {@link #DEFAULT_DATA_PACKET_SAMPLE_COUNT}.
         *
         * @param _dataPacketSampleCount The number of samples to package together for sending.
         * @return This object so that additional setters can be called.
         */
        public Builder setDataPacketSampleCount(final int _dataPacketSampleCount)
        {
            // Per the doc, the value is clamped to the 1000–10000 range. For example, 500 becomes
            // 1000, 20000 becomes 10000 and 5000 stays. The maximum equals the default, so the
            // default is already the largest allowed value.
            dataPacketSampleCount =  MathUtils.clamp(_dataPacketSampleCount, MIN_DATA_PACKET_SAMPLE_COUNT, MAX_DATA_PACKET_SAMPLE_COUNT);
            return this;
        }

        /**
         * @return The RecordingConfig object built
         */
        public RecordingConfig build()
        {
            // Each call takes a snapshot of the builder's current values. Later setter calls do
            // not change configs already built, though notification objects are shared by
            // reference.
            return new RecordingConfig(this);
        }
    }
}
