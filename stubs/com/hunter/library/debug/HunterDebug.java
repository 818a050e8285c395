/*
 * Stand-in for the Hunter debug library's com.hunter.library.debug.HunterDebug (no registry here
 * serves it). It marks a method whose calls a build plugin would log; no such plugin runs here.
 */
package com.hunter.library.debug;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface HunterDebug {
}
