/*
 * Runtime-visible annotation giving a layout resource id, where 0 means none.
 */
package com.welnevex.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BindLayout
{
    int value() default 0;
}
