package com.norbevo.softroslanmessenger.presentation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Declares a custom javax.inject scope, retained at runtime, that Dagger components and bindings
 * can share.
 */
@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity { }
