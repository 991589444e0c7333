/*
 * Dagger subcomponent whose builder yields an injector that fills the dependencies of a
 * FetchGoogleApiWorker.
 */
package com.sellarel.android.driver.backgroundtasks;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface FetchGoogleApiWorkerComponent extends AndroidInjector<FetchGoogleApiWorker> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<FetchGoogleApiWorker>{}

}
