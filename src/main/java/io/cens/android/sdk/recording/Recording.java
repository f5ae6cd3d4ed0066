package io.cens.android.sdk.recording;

import io.cens.android.sdk.core.IKit;
import io.cens.android.sdk.core.internal.Registrar;

/**
 * Use this to retrieve an {@link IRecordingKit} instance to access its methods
 *
 * <pre>
 *     {@code
 *
 *        // Throws if the Recording kit is not installed
 *        IRecordingKit recordingKit = Recording.getInstance();
 *     }
 * </pre>
 *
 */
public final class Recording
{
    /**
     * @return The installed recording kit.
     * @throws IllegalArgumentException If the recording kit is not installed.
     */
    public static IRecordingKit getInstance()
    {
        IRecordingKit result = null;

        // The first installed kit implementing IRecordingKit wins. If several do, the later ones
        // are never returned.
        for (IKit kit : Registrar.getCoreManager().getInstalledKits())
        {
            if (kit instanceof IRecordingKit)
            {
                result = (IRecordingKit) kit;
                break;
            }
        }

        // A null here means no installed kit matched, including when no kits are installed at all.
        if(result == null)
        {
            throw new IllegalArgumentException("Recording kit not installed.");
        }

        return result;
    }
}
