package com.selrorex.model.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Local store of the config and of the time it was last loaded from the server.
 */
public interface IConfigLocalRepository {

    /**
     * @return the stored config, or null when none is stored or it cannot be read
     */
    @Nullable
    Config getConfig();

    /**
     * @return the time of the last successful load, 0 when there was none
     */
    long getLastLoadTimeMillis();

    void setConfig(@NonNull Config config);

    void setLastLoadTimeMillis(long time);
}
