package com.zallalin.watches.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc   : 防止快速点击 注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface SingleClick {

    /**
     * 快速点击的间隔(ms)
     */
    long value() default 1000L;
}
