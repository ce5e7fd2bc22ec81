package com.norbevo.softroslanmessenger.presentation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Runtime-retained javax.inject scope carried by AppComponent, tying scoped bindings to that
 * single component instance.
 */
@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface PerApplication {
}
