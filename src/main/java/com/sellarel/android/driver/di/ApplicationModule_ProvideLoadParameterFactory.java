/*
 * Produces an ILoadParamHelper by passing a LoadParams instance from its provider to
 * ApplicationModule.provideLoadParameter. Three different names meet here: the LoadParams
 * argument, the ILoadParamHelper result and the provideLoadParameter method. get() delegates to
 * the static method, where the module's result is checked for null.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.login.repo.ILoadParamHelper;
import com.sellarel.android.driver.login.repo.LoadParams;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideLoadParameter (ILoadParamHelper from LoadParams); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideLoadParameterFactory implements Factory<ILoadParamHelper> {
  private final ApplicationModule module;

  private final Provider<LoadParams> loadParamsProvider;

  public ApplicationModule_ProvideLoadParameterFactory(ApplicationModule module,
      Provider<LoadParams> loadParamsProvider) {
    this.module = module;
    this.loadParamsProvider = loadParamsProvider;
  }

  @Override
  public ILoadParamHelper get() {
    // The provider is called first and the module second; no LoadParams is requested before this
    // point.
    return provideLoadParameter(module, loadParamsProvider.get());
  }

  public static ApplicationModule_ProvideLoadParameterFactory create(ApplicationModule module,
      Provider<LoadParams> loadParamsProvider) {
    return new ApplicationModule_ProvideLoadParameterFactory(module, loadParamsProvider);
  }

  // Throws NullPointerException if the module returns null.
  public static ILoadParamHelper provideLoadParameter(ApplicationModule instance, LoadParams loadParams) {
    return Preconditions.checkNotNullFromProvides(instance.provideLoadParameter(loadParams));
  }
}
