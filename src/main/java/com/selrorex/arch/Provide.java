/*
 * Marks fields that Provider.provide fills with a registered value of a matching type; runtime
 * retention lets reflection see it.
 */
package com.selrorex.arch;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Provide {
}
