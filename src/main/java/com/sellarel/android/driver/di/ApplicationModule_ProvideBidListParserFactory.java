/*
 * Turns ApplicationModule.provideBidListParser into a Factory<IBidListParser>: create pairs the
 * module with a provider of the concrete BidListParser, and get() feeds that provider's result
 * through the module method. Caching for the Singleton scope named in the metadata happens outside
 * this class.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.utils.eta.BidListParser;
import com.sellarel.android.driver.utils.eta.IBidListParser;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideBidListParserFactory implements Factory<IBidListParser> {
  private final ApplicationModule module;

  private final Provider<BidListParser> bidListParserProvider;

  public ApplicationModule_ProvideBidListParserFactory(ApplicationModule module,
      Provider<BidListParser> bidListParserProvider) {
    this.module = module;
    this.bidListParserProvider = bidListParserProvider;
  }

  @Override
  public IBidListParser get() {
    // Each call asks bidListParserProvider afresh; if that provider is unscoped, two calls here
    // build two BidListParser objects.
    return provideBidListParser(module, bidListParserProvider.get());
  }

  public static ApplicationModule_ProvideBidListParserFactory create(ApplicationModule module,
      Provider<BidListParser> bidListParserProvider) {
    return new ApplicationModule_ProvideBidListParserFactory(module, bidListParserProvider);
  }

  public static IBidListParser provideBidListParser(ApplicationModule instance,
      BidListParser bidListParser) {
    // Rejects a null result from the module method with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideBidListParser(bidListParser));
  }
}
