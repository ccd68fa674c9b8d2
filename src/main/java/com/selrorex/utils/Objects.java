/*
 * Null-safe equality: two nulls compare equal, and a null o1 equals only null.
 */
package com.selrorex.utils;

public final class Objects {

    public static boolean equals(Object o1, Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    private Objects() {
    }

}
