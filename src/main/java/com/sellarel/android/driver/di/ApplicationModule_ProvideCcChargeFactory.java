/*
 * Bridges Dagger's request for ICcCharge to ApplicationModule.provideCcCharge, feeding it the
 * CcCharge from ccChargeProvider. The factory holds only the module and that provider, so one
 * factory can be called many times.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.cc.ICcCharge;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideCcCharge (ICcCharge from CcCharge); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideCcChargeFactory implements Factory<ICcCharge> {
  // Needed because provideCcCharge is called on an ApplicationModule object, not statically.
  private final ApplicationModule module;

  private final Provider<CcCharge> ccChargeProvider;

  public ApplicationModule_ProvideCcChargeFactory(ApplicationModule module,
      Provider<CcCharge> ccChargeProvider) {
    this.module = module;
    this.ccChargeProvider = ccChargeProvider;
  }

  @Override
  public ICcCharge get() {
    return provideCcCharge(module, ccChargeProvider.get());
  }

  public static ApplicationModule_ProvideCcChargeFactory create(ApplicationModule module,
      Provider<CcCharge> ccChargeProvider) {
    return new ApplicationModule_ProvideCcChargeFactory(module, ccChargeProvider);
  }

  public static ICcCharge provideCcCharge(ApplicationModule instance, CcCharge ccCharge) {
    // Throws NullPointerException when provideCcCharge returns null, so a null charge object fails
    // at injection instead of later, where it is used.
    return Preconditions.checkNotNullFromProvides(instance.provideCcCharge(ccCharge));
  }
}
