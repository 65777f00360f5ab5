/* Stand-in for the Hippy SDK (Tencent), which is not on Maven Central: the engine is not rebuilt; this keeps what the app hands it. */
package com.tencent.mtt.hippy.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a native module's method that the pages call by name. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HippyMethod {
    String name() default "";

    boolean isSync() default false;
}
