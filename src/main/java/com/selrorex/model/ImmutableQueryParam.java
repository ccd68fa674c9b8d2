/*
 * A query parameter fixed at construction; getValue returns the same value on every call.
 */
package com.selrorex.model;

public final class ImmutableQueryParam<T> implements QueryParam<T> {
    private final T value;

    public ImmutableQueryParam(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }
}
