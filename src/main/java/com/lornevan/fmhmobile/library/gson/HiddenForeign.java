/*
 * Field marker kept at runtime so that HiddenForeignExclusionStrategy can find it and exclude the
 * field from Gson.
 */
package com.lornevan.fmhmobile.library.gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface HiddenForeign {

}
