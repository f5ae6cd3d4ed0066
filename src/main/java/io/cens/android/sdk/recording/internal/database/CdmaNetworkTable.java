package io.cens.android.sdk.recording.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import io.cens.android.sdk.recording.internal.tracking.TrackingCellInfo;
import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint.SensorType;

public class CdmaNetworkTable extends NetworkTable {

  public CdmaNetworkTable(SQLiteOpenHelper openHelper) {
    super(openHelper, SensorType.NETWORK_CDMA);
  }

  @Override
  protected ContentValues toContentValues(TrackingPoint point) {
    ContentValues values = super.toContentValues(point);

    TrackingCellInfo cellInfo = point.getCellInfo();
    // All nine values are stored as given, including any Integer.MAX_VALUE. The decision to leave
    // such values out happens only on read.
    values.put("base_id", cellInfo.getBaseId());
    values.put("ecio", cellInfo.getEcio());
    values.put("evdo_ecio", cellInfo.getEvdoEcio());
    values.put("evdo_rssi", cellInfo.getEvdoRssi());
    values.put("cdma_latitude", cellInfo.getCdmaLatitude());
    values.put("cdma_longitude", cellInfo.getCdmaLongitude());
    values.put("network_id", cellInfo.getNetworkId());
    values.put("snr", cellInfo.getSnr());
    values.put("system_id", cellInfo.getSystemId());

    return values;
  }

  @Override
  protected TrackingExtras toRecord(Cursor c, boolean fixedPointPrecision) {
    TrackingExtras record = super.toRecord(c, fixedPointPrecision);

    // Four fields, ecio, evdo_ecio, evdo_rssi and snr, go through putOptionalInt and may be absent
    // from the record; for example, a stored ecio of Integer.MAX_VALUE leaves no ecio key. The
    // base_id, cdma_latitude, cdma_longitude, network_id and system_id fields are always put, even
    // at that value.
    record.put("base_id", getInt(c, "base_id"));
    putOptionalInt(record, c, "ecio");
    putOptionalInt(record, c, "evdo_ecio");
    putOptionalInt(record, c, "evdo_rssi");
    record.put("cdma_latitude", getInt(c, "cdma_latitude"));
    record.put("cdma_longitude", getInt(c, "cdma_longitude"));
    record.put("network_id", getInt(c, "network_id"));
    putOptionalInt(record, c, "snr");
    record.put("system_id", getInt(c, "system_id"));

    return record;
  }

}
