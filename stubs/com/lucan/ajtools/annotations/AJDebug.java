// Stand-in for com.lucan.ajtools.annotations.AJDebug, an outside dev-tool annotation that no registry
// serves: it marks a member whose value the tool may set while debugging, and does nothing here.
package com.lucan.ajtools.annotations;

import com.lucan.ajtools.tag.AJTag;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface AJDebug {
    AJTag type() default AJTag.INT;

    String value() default "";
}
