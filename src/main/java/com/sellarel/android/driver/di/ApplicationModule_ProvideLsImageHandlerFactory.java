/*
 * Resolves ILsImageHandler by taking an LsImageHandler from the provider and running it through
 * ApplicationModule.provideLsImageHandler. Both final fields are set once in the constructor, so a
 * factory always uses the module and provider it was created with. get() relies on the static
 * method for the module call and the null check.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.utils.image.ILsImageHandler;
import com.sellarel.android.driver.utils.image.LsImageHandler;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideLsImageHandler (ILsImageHandler from LsImageHandler); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideLsImageHandlerFactory implements Factory<ILsImageHandler> {
  private final ApplicationModule module;

  // Looked up lazily on each get(), never at construction.
  private final Provider<LsImageHandler> lsImageHandlerProvider;

  public ApplicationModule_ProvideLsImageHandlerFactory(ApplicationModule module,
      Provider<LsImageHandler> lsImageHandlerProvider) {
    this.module = module;
    this.lsImageHandlerProvider = lsImageHandlerProvider;
  }

  @Override
  public ILsImageHandler get() {
    return provideLsImageHandler(module, lsImageHandlerProvider.get());
  }

  public static ApplicationModule_ProvideLsImageHandlerFactory create(ApplicationModule module,
      Provider<LsImageHandler> lsImageHandlerProvider) {
    return new ApplicationModule_ProvideLsImageHandlerFactory(module, lsImageHandlerProvider);
  }

  // A null result from the module raises NullPointerException instead of reaching consumers.
  public static ILsImageHandler provideLsImageHandler(ApplicationModule instance, LsImageHandler lsImageHandler) {
    return Preconditions.checkNotNullFromProvides(instance.provideLsImageHandler(lsImageHandler));
  }
}
