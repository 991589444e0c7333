/*
 * Sets the image-handler field of an LSCameraActivity after the activity already exists, taking
 * the handler from the provider supplied when this injector was created.
 */
package com.sellarel.android.driver.activities.camera;

import com.sellarel.android.driver.utils.image.ILsImageHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LSCameraActivity_MembersInjector implements MembersInjector<LSCameraActivity> {
  private final Provider<ILsImageHandler> lsImageHandlerProvider;

  public LSCameraActivity_MembersInjector(Provider<ILsImageHandler> lsImageHandlerProvider) {
    this.lsImageHandlerProvider = lsImageHandlerProvider;
  }

  public static MembersInjector<LSCameraActivity> create(
      Provider<ILsImageHandler> lsImageHandlerProvider) {
    return new LSCameraActivity_MembersInjector(lsImageHandlerProvider);
  }

  @Override
  public void injectMembers(LSCameraActivity instance) {
    injectLsImageHandler(instance, lsImageHandlerProvider.get());
  }

  public static void injectLsImageHandler(
      LSCameraActivity instance, ILsImageHandler lsImageHandler) {
    // Writes the field directly, so it cannot be private, and any code in the activity that reads
    // it before injection sees null.
    instance.lsImageHandler = lsImageHandler;
  }
}
