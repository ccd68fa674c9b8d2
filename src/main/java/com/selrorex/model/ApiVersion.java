/*
 * Runtime-visible, inherited type annotation that carries an API version number. DEFAULT, which is
 * 6, is also passed directly as the translations path segment.
 */
package com.selrorex.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiVersion {
	int DEFAULT = 6;

	int value() default DEFAULT;
}
