/*
 * Turns the platform's cell-info callbacks into tracking points and posts them on the recording
 * event bus, grouped by radio technology. start registers a private PhoneStateListener with the
 * telephony manager and stop unregisters it; the listening flag makes a repeated call to either
 * one do nothing. The tracking context is read from the sticky settings event at each start and
 * shared with the listener, which stamps every point with it and uses its reference time to map
 * cell timestamps to wall-clock time. Each non-empty callback is split into CDMA, LTE, GSM and
 * WCDMA lists, and each non-empty list is posted as one batch.
 */
package io.cens.android.sdk.recording.internal.cell;

import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;

import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.RecordingBatch;
import io.cens.android.sdk.recording.internal.events.SettingsEvent;
import io.cens.android.sdk.recording.internal.tracking.TrackingCellInfo;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingStatefulContext;

import java.util.ArrayList;
import java.util.List;

public class CellInfoMonitor implements CellMonitor {

    /**
     * One listener instance is kept for the monitor's lifetime, so the same object is passed to
     * both listen calls and its time offset survives a stop and a later start.
     */
    private final CellInfoListener phoneListener = new CellInfoListener();

    /**
     * Assigned in start before the listener is registered; each callback reads the value from the
     * most recent start.
     */
    private TrackingStatefulContext tracker;
    private boolean listening;

    CellInfoMonitor() {
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void start() {
        if (!listening) {
            listening = true;

            // Resolved before listen so that the first callback already has a context to use.
            tracker = resolveTracker();
            RecordingManager.getInstance().getTelephonyManager()
                    .listen(phoneListener, PhoneStateListener.LISTEN_CELL_INFO);
        }
    }

    @Override
    public void stop() {
        if (listening) {
            listening = false;

            // LISTEN_NONE unregisters the listener from all events.
            RecordingManager.getInstance().getTelephonyManager().listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    private TrackingStatefulContext resolveTracker() {
        // Takes the settings field of the sticky SettingsEvent currently held on the bus; it is
        // fetched once per start, not once per callback.
        return RecordingManager.getInstance().getEventBus().getStickyEvent(SettingsEvent.class).settings;
    }

    private class CellInfoListener extends PhoneStateListener {

        /**
         * Difference between wall-clock milliseconds and the cell timestamp in milliseconds, fixed
         * by the first measurement and not recomputed afterwards.
         */
        private long timeOffset;
        private boolean offsetSet;

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void onCellInfoChanged(List<CellInfo> cellInfo) {
            // Null or empty reports are ignored, so no empty batches are posted.
            if ((cellInfo != null) && (cellInfo.size() > 0)) {

                List<TrackingPoint> cdma = new ArrayList<>();
                List<TrackingPoint> lte = new ArrayList<>();
                List<TrackingPoint> gsm = new ArrayList<>();
                List<TrackingPoint> wcdma = new ArrayList<>();

                // Lists are filled first and posted afterwards, so each technology gets one batch
                // per callback rather than one event per cell.
                sortCellInfo(cellInfo, cdma, lte, gsm, wcdma);
                dispatchCells(cdma, lte, gsm, wcdma);
            }
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        private void sortCellInfo(List<CellInfo> cellInfo, List<TrackingPoint> cdma,
                                  List<TrackingPoint> lte, List<TrackingPoint> gsm, List<TrackingPoint> wcdma) {
            for (CellInfo info : cellInfo) {
                // Every cell in a report goes through the same offset; only the first cell this
                // listener ever sees sets it.
                long unixTime = elapsedToUnix(tracker, info.getTimeStamp());

                // Cell types other than these four produce no point.
                if (info instanceof CellInfoCdma) {
                    TrackingCellInfo trackingInfo = buildCdma((CellInfoCdma) info, unixTime);
                    cdma.add(wrapMeasurement(trackingInfo, unixTime));
                } else if (info instanceof CellInfoLte) {
                    CellInfoLte cellInfoLte = (CellInfoLte) info;
                    TrackingCellInfo trackingInfo = buildLte(cellInfoLte, unixTime);
                    lte.add(wrapMeasurement(trackingInfo, unixTime));
                } else if (info instanceof CellInfoGsm) {
                    TrackingCellInfo trackingInfo = buildGsm((CellInfoGsm) info, unixTime);
                    gsm.add(wrapMeasurement(trackingInfo, unixTime));
                } else if (info instanceof CellInfoWcdma) {
                    TrackingCellInfo trackingInfo = buildWcdma((CellInfoWcdma)info, unixTime);
                    wcdma.add(wrapMeasurement(trackingInfo, unixTime));
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @SuppressWarnings("checkstyle:magicnumber")
        private TrackingCellInfo buildCdma(CellInfoCdma cellInfoCdma, long unixTime) {
            CellIdentityCdma cellIdentity = cellInfoCdma.getCellIdentity();
            CellSignalStrengthCdma signalStrength = cellInfoCdma.getCellSignalStrength();

            TrackingCellInfo trackingInfo;
            // CDMA cells record dBm as rssi, along with the base station, network and system ids,
            // the coordinates from the cell identity, and the CDMA and EVDO signal values.
            TrackingCellInfo.Builder builder = new TrackingCellInfo.Builder(TrackingPoint.SensorType.NETWORK_CDMA, unixTime);
            builder.setRssi(signalStrength.getDbm()).setBaseId(cellIdentity.getBasestationId())
                    .setEcio(signalStrength.getCdmaEcio()).setEvdoEcio(signalStrength.getEvdoEcio())
                    .setEvdoRssi(signalStrength.getEvdoDbm()).setCdmaLatitude(cellIdentity.getLatitude()).setCdmaLongitude(cellIdentity.getLongitude())
                    .setNetworkId(cellIdentity.getNetworkId()).setSnr(signalStrength.getEvdoSnr()).setSystemId(cellIdentity.getSystemId());
            trackingInfo = builder.build();
            return trackingInfo;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @SuppressWarnings("checkstyle:magicnumber")
        private TrackingCellInfo buildLte(CellInfoLte cellInfoLte, long unixTime) {
            TrackingCellInfo trackingInfo;
            CellIdentityLte cellIdentity = cellInfoLte.getCellIdentity();
            CellSignalStrengthLte signalStrength = cellInfoLte.getCellSignalStrength();

            // LTE stores the cell identity's ci as cid and adds pci, tac and timing advance.
            TrackingCellInfo.Builder builder = new TrackingCellInfo.Builder(TrackingPoint.SensorType.NETWORK_LTE, unixTime);
            builder.setRssi(signalStrength.getDbm()).setCid(cellIdentity.getCi()).setMcc(cellIdentity.getMcc())
                    .setMnc(cellIdentity.getMnc()).setPci(cellIdentity.getPci()).setTac(cellIdentity.getTac())
                    .setTimingAdvance(signalStrength.getTimingAdvance());
            trackingInfo = builder.build();
            return trackingInfo;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @SuppressWarnings("checkstyle:magicnumber")
        private TrackingCellInfo buildGsm(CellInfoGsm info, long unixTime) {
            CellIdentityGsm cellIdentity = info.getCellIdentity();
            CellSignalStrengthGsm signalStrength = info.getCellSignalStrength();

            TrackingCellInfo.Builder builder = new TrackingCellInfo.Builder(TrackingPoint.SensorType.NETWORK_GSM, unixTime);
            // GSM and WCDMA fill the same fields: rssi, cid, mcc, mnc, lac and psc.
            builder.setRssi(signalStrength.getDbm()).setCid(cellIdentity.getCid()).setMcc(cellIdentity.getMcc())
                    .setMnc(cellIdentity.getMnc()).setLac(cellIdentity.getLac()).setPsc(cellIdentity.getPsc());
            return builder.build();
        }

        private TrackingCellInfo buildWcdma(CellInfoWcdma info, long unixTime) {
            TrackingCellInfo.Builder builder = new TrackingCellInfo.Builder(TrackingPoint.SensorType.NETWORK_WCDMA, unixTime);
            // The identity and signal getters are only read on API 18 and above; below that the
            // point carries just its type and timestamp.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                CellIdentityWcdma cellIdentity = info.getCellIdentity();
                CellSignalStrengthWcdma signalStrength = info.getCellSignalStrength();
                builder.setRssi(signalStrength.getDbm()).setCid(cellIdentity.getCid()).setMcc(cellIdentity.getMcc())
                        .setMnc(cellIdentity.getMnc()).setLac(cellIdentity.getLac()).setPsc(cellIdentity.getPsc());
            }

            return builder.build();
        }

        /**
         * Converts a cell timestamp in elapsed nanoseconds to unix milliseconds; the offset is taken
         * from the first measurement and reused afterwards.
         */
        private long elapsedToUnix(TrackingStatefulContext tracker, long elapsed) {
            // Cell timestamps are in nanoseconds, so dividing by 1,000,000 gives milliseconds.
            if (offsetSet) {
                return timeOffset + (elapsed / 1000000);
            } else {
                long currentUnix = TimeUtils.getElapsedTimeMs(tracker.getReferenceTimeMs());
                // For example, if the first cell reports 5,000,000,000 ns and the current time is
                // 1,000,000 ms, the offset becomes 995,000; a later cell stamped 6,000,000,000 ns
                // then maps to 996,000 ms.
                timeOffset = currentUnix - (elapsed / 1000000);
                offsetSet = true;
                // The first measurement gets the current time directly rather than a value derived
                // from its own timestamp.
                return currentUnix;
            }
        }

        private TrackingPoint wrapMeasurement(TrackingCellInfo cellInfo, long unixTime) {
            // The point's sensor type is taken from the cell info, so it matches the list the
            // caller adds it to.
            return new TrackingPoint.TrackingPointBuilder(cellInfo.getType(), tracker, unixTime)
                    .setCellInfo(cellInfo).build();
        }

        private void dispatchCells(List<TrackingPoint> cdma, List<TrackingPoint> lte, List<TrackingPoint> gsm, List<TrackingPoint> wcdma) {
            // Batches are posted in a fixed order of CDMA, LTE, GSM, WCDMA, and the same false
            // flag is passed to each.
            if (!cdma.isEmpty()) {
                RecordingManager.getInstance().getEventBus().post(new RecordingBatch(TrackingPoint.SensorType.NETWORK_CDMA, cdma, false));
            }
            if (!lte.isEmpty()) {
                RecordingManager.getInstance().getEventBus().post(new RecordingBatch(TrackingPoint.SensorType.NETWORK_LTE, lte, false));
            }
            if (!gsm.isEmpty()) {
                RecordingManager.getInstance().getEventBus().post(new RecordingBatch(TrackingPoint.SensorType.NETWORK_GSM, gsm, false));
            }
            if (!wcdma.isEmpty()) {
                RecordingManager.getInstance().getEventBus().post(new RecordingBatch(TrackingPoint.SensorType.NETWORK_WCDMA, wcdma, false));
            }
        }
    }
}
