/*
 * Builds ILoginFlow values on request. get() asks loginFlowProvider for a LoginFlow and hands it
 * to ApplicationModule.provideLoginFlow through the static helper. The helper rejects a null
 * result, and create() builds the factory the same way as the constructor.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.login.ILoginFlow;
import com.sellarel.android.driver.login.LoginFlow;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideLoginFlow (ILoginFlow from LoginFlow); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideLoginFlowFactory implements Factory<ILoginFlow> {
  private final ApplicationModule module;

  private final Provider<LoginFlow> loginFlowProvider;

  public ApplicationModule_ProvideLoginFlowFactory(ApplicationModule module,
      Provider<LoginFlow> loginFlowProvider) {
    this.module = module;
    this.loginFlowProvider = loginFlowProvider;
  }

  @Override
  public ILoginFlow get() {
    // A new provider lookup and module call happen on every invocation; this class caches nothing.
    return provideLoginFlow(module, loginFlowProvider.get());
  }

  public static ApplicationModule_ProvideLoginFlowFactory create(ApplicationModule module,
      Provider<LoginFlow> loginFlowProvider) {
    return new ApplicationModule_ProvideLoginFlowFactory(module, loginFlowProvider);
  }

  // Throws NullPointerException on a null module result.
  public static ILoginFlow provideLoginFlow(ApplicationModule instance, LoginFlow loginFlow) {
    return Preconditions.checkNotNullFromProvides(instance.provideLoginFlow(loginFlow));
  }
}
