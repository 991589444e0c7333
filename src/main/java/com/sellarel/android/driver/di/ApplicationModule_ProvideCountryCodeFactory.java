/*
 * Gives Dagger the ICountryCode binding. get() takes a CountryCode from its provider, passes it to
 * the held module's provideCountryCode and returns the result, which must not be null.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.utils.country.CountryCode;
import com.sellarel.android.driver.utils.country.ICountryCode;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideCountryCode (ICountryCode from CountryCode); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideCountryCodeFactory implements Factory<ICountryCode> {
  private final ApplicationModule module;

  // Asked once per get(), so the factory itself never stores a CountryCode; repeat calls rely on
  // the provider for any sharing.
  private final Provider<CountryCode> countryCodeProvider;

  public ApplicationModule_ProvideCountryCodeFactory(ApplicationModule module,
      Provider<CountryCode> countryCodeProvider) {
    this.module = module;
    this.countryCodeProvider = countryCodeProvider;
  }

  @Override
  public ICountryCode get() {
    return provideCountryCode(module, countryCodeProvider.get());
  }

  public static ApplicationModule_ProvideCountryCodeFactory create(ApplicationModule module,
      Provider<CountryCode> countryCodeProvider) {
    return new ApplicationModule_ProvideCountryCodeFactory(module, countryCodeProvider);
  }

  public static ICountryCode provideCountryCode(ApplicationModule instance, CountryCode countryCode) {
    // Static, so callers that already hold the module and a CountryCode get the same null-checked
    // result; a null from provideCountryCode throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideCountryCode(countryCode));
  }
}
