package com.selrorex.model.billing;

import android.support.annotation.NonNull;

/**
 * A product offered by the store, with its price in micros: 4990000 with "USD" is 4.99 USD.
 */
public final class Product {
    private final String id;
    private final long priceMicros;
    private final String currencyCode;

    public Product(@NonNull String id, long priceMicros, @NonNull String currencyCode) {
        this.id = id;
        this.priceMicros = priceMicros;
        this.currencyCode = currencyCode;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public long getPriceMicros() {
        return priceMicros;
    }

    @NonNull
    public String getCurrencyCode() {
        return currencyCode;
    }
}
