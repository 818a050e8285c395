/*
 * Declares a second javax.inject scope annotation, retained at runtime, that Dagger components and
 * bindings can share.
 */
package com.lornevan.fmhmobile.library.dagger.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface FMHSession {
}
