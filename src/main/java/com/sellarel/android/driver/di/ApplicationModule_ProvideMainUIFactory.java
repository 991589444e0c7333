/*
 * Supplies IMainUI by fetching a MainUI from the stored provider and passing it to
 * ApplicationModule.provideMainUI. get() and the static provideMainUI take the same route, and the
 * static method turns a null result into an exception. Construction only stores the two
 * references.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.login.dependencies.IMainUI;
import com.sellarel.android.driver.login.services.MainUI;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideMainUI (IMainUI from MainUI); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideMainUIFactory implements Factory<IMainUI> {
  private final ApplicationModule module;

  private final Provider<MainUI> mainUIProvider;

  public ApplicationModule_ProvideMainUIFactory(ApplicationModule module,
      Provider<MainUI> mainUIProvider) {
    this.module = module;
    this.mainUIProvider = mainUIProvider;
  }

  @Override
  public IMainUI get() {
    // Each call asks mainUIProvider again, so reuse of one MainUI depends on that provider.
    return provideMainUI(module, mainUIProvider.get());
  }

  public static ApplicationModule_ProvideMainUIFactory create(ApplicationModule module,
      Provider<MainUI> mainUIProvider) {
    return new ApplicationModule_ProvideMainUIFactory(module, mainUIProvider);
  }

  // Throws NullPointerException if provideMainUI on the module returns null.
  public static IMainUI provideMainUI(ApplicationModule instance, MainUI mainUI) {
    return Preconditions.checkNotNullFromProvides(instance.provideMainUI(mainUI));
  }
}
