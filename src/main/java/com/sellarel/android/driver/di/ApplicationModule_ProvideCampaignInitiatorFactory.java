/*
 * Produces the ICampaignInitiator binding for Dagger. It hands a CampaignInitiator from its
 * provider to the module's provideCampaignInitiator and returns what that method gives back.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.activities.campaign.CampaignInitiator;
import com.sellarel.android.driver.activities.campaign.ICampaignInitiator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for ApplicationModule.provideCampaignInitiator (ICampaignInitiator from CampaignInitiator); scoped by the component.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideCampaignInitiatorFactory implements Factory<ICampaignInitiator> {
  // Held as an object because provideCampaignInitiator is an instance method, unlike the static
  // providers of LSApiClientServiceModule.
  private final ApplicationModule module;

  private final Provider<CampaignInitiator> campaignInitiatorProvider;

  public ApplicationModule_ProvideCampaignInitiatorFactory(ApplicationModule module,
      Provider<CampaignInitiator> campaignInitiatorProvider) {
    this.module = module;
    this.campaignInitiatorProvider = campaignInitiatorProvider;
  }

  @Override
  public ICampaignInitiator get() {
    // A CampaignInitiator is requested from the provider on every get(); whether it is the same
    // object each time depends on how that provider was built.
    return provideCampaignInitiator(module, campaignInitiatorProvider.get());
  }

  public static ApplicationModule_ProvideCampaignInitiatorFactory create(ApplicationModule module,
      Provider<CampaignInitiator> campaignInitiatorProvider) {
    return new ApplicationModule_ProvideCampaignInitiatorFactory(module, campaignInitiatorProvider);
  }

  public static ICampaignInitiator provideCampaignInitiator(ApplicationModule instance, CampaignInitiator campaignInitiator) {
    // NullPointerException if the module method returns null, so the failure shows at injection
    // rather than at first use.
    return Preconditions.checkNotNullFromProvides(instance.provideCampaignInitiator(campaignInitiator));
  }
}
