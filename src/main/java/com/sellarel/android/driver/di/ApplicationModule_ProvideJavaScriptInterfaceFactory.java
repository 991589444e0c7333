/*
 * Supplies IJavaScriptInterface by taking a JLimoJavaScriptInterface from the provider and passing
 * it to ApplicationModule.provideJavaScriptInterface. The concrete class is asked for only inside
 * get(), so building this factory does not construct it. The static provideJavaScriptInterface
 * holds the module call and the null check, and get() only supplies its arguments.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.javascriptinterface.IJavaScriptInterface;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideJavaScriptInterface (IJavaScriptInterface from JLimoJavaScriptInterface); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideJavaScriptInterfaceFactory implements Factory<IJavaScriptInterface> {
  private final ApplicationModule module;

  // Typed to the concrete JLimoJavaScriptInterface, while the factory's result is typed only as
  // the interface.
  private final Provider<JLimoJavaScriptInterface> javaScriptInterfaceProvider;

  public ApplicationModule_ProvideJavaScriptInterfaceFactory(ApplicationModule module,
      Provider<JLimoJavaScriptInterface> javaScriptInterfaceProvider) {
    this.module = module;
    this.javaScriptInterfaceProvider = javaScriptInterfaceProvider;
  }

  @Override
  public IJavaScriptInterface get() {
    return provideJavaScriptInterface(module, javaScriptInterfaceProvider.get());
  }

  public static ApplicationModule_ProvideJavaScriptInterfaceFactory create(ApplicationModule module,
      Provider<JLimoJavaScriptInterface> javaScriptInterfaceProvider) {
    return new ApplicationModule_ProvideJavaScriptInterfaceFactory(module, javaScriptInterfaceProvider);
  }

  // checkNotNullFromProvides throws NullPointerException on a null module result.
  public static IJavaScriptInterface provideJavaScriptInterface(ApplicationModule instance, JLimoJavaScriptInterface javaScriptInterface) {
    return Preconditions.checkNotNullFromProvides(instance.provideJavaScriptInterface(javaScriptInterface));
  }
}
