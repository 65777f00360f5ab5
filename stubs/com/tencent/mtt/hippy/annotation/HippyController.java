/* Stand-in for the Hippy SDK (Tencent), which is not on Maven Central: the engine is not rebuilt; this keeps what the app hands it. */
package com.tencent.mtt.hippy.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the Hippy component that a view controller makes. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HippyController {
    String name();

    boolean isLazyLoad() default false;
}
