/*
 * Requests a generated injector for JLimoBroadcastReceiver through one @ContributesAndroidInjector
 * method.
 */
package com.sellarel.android.driver.di.networking;

import com.sellarel.android.driver.broadcast.JLimoBroadcastReceiver;

import dagger.android.ContributesAndroidInjector;

@dagger.Module
public abstract class BuiltInApiModules {
    @ContributesAndroidInjector
    abstract JLimoBroadcastReceiver provideBroadcastReceiver();

}
