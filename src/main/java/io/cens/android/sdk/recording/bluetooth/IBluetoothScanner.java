package io.cens.android.sdk.recording.bluetooth;

import io.cens.android.sdk.core.annotations.Beta;

import rx.Observable;

/**
 * Interface defining functionality supported by an object wishing to provide a means to discover
 * Bluetooth devices.
 */
@Beta
public interface IBluetoothScanner {
    /**
     * Starts a discovery of Bluetooth devices.
     *
     * @return a stream reporting the different Bluetooth devices discovered.
     */
    Observable<CensioBluetoothDevice> scan();
}
