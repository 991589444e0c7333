package com.sellarel.android.driver.di.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Scope of a service subcomponent: one instance per built component.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceKey {
}
