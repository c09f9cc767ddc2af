// Stand-in for com.lucan.ajtools.annotations.AJDelete, an outside dev-tool annotation that no registry
// serves: it marks a member the tool may strip from a given build, and does nothing here.
package com.lucan.ajtools.annotations;

import com.lucan.ajtools.tag.Indate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface AJDelete {
    Indate indate();
}
