/*
 * Turns the module's notification-builder method into an injectable Factory. The stored
 * NotificationBuilder provider is resolved lazily inside get(), and the result goes through the
 * module's providerNotificationBuilder method. The module's return value is checked for null
 * before it is handed out as an INotificationBuilder.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.utils.INotificationBuilder;
import com.sellarel.android.driver.utils.NotificationBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProviderNotificationBuilderFactory implements Factory<INotificationBuilder> {
  private final ApplicationModule module;

  private final Provider<NotificationBuilder> notificationBuilderProvider;

  public ApplicationModule_ProviderNotificationBuilderFactory(ApplicationModule module,
      Provider<NotificationBuilder> notificationBuilderProvider) {
    this.module = module;
    this.notificationBuilderProvider = notificationBuilderProvider;
  }

  @Override
  public INotificationBuilder get() {
    // The dependency is fetched from the provider just before the module method is called, so the
    // module never sees a provider, only an instance.
    return providerNotificationBuilder(module, notificationBuilderProvider.get());
  }

  public static ApplicationModule_ProviderNotificationBuilderFactory create(
      ApplicationModule module, Provider<NotificationBuilder> notificationBuilderProvider) {
    return new ApplicationModule_ProviderNotificationBuilderFactory(module, notificationBuilderProvider);
  }

  public static INotificationBuilder providerNotificationBuilder(ApplicationModule instance,
      NotificationBuilder notificationBuilder) {
    // Throws rather than returning null when the module method yields nothing.
    return Preconditions.checkNotNullFromProvides(instance.providerNotificationBuilder(notificationBuilder));
  }
}
