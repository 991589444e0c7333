/*
 * Yields the Context binding. get() fetches the JlimoAndroidDriverApp from appProvider, hands it
 * to ApplicationModule.provideContext and returns that method's Context after a null check.
 */
package com.sellarel.android.driver.di;

import android.content.Context;

import com.sellarel.android.driver.JlimoAndroidDriverApp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideContext (Context from JlimoAndroidDriverApp); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  // Supplies the app object anew on each get(); this factory keeps no reference to a Context
  // between calls.
  private final Provider<JlimoAndroidDriverApp> appProvider;

  public ApplicationModule_ProvideContextFactory(ApplicationModule module,
      Provider<JlimoAndroidDriverApp> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Context get() {
    return provideContext(module, appProvider.get());
  }

  public static ApplicationModule_ProvideContextFactory create(ApplicationModule module,
      Provider<JlimoAndroidDriverApp> appProvider) {
    return new ApplicationModule_ProvideContextFactory(module, appProvider);
  }

  public static Context provideContext(ApplicationModule instance, JlimoAndroidDriverApp app) {
    // NullPointerException here means provideContext returned null for the app it was given.
    return Preconditions.checkNotNullFromProvides(instance.provideContext(app));
  }
}
