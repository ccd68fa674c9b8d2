/*
 * Supplies a request parameter value that is read each time it is needed.
 */
package com.selrorex.model;

public interface QueryParam<T> {
    T getValue();
}
