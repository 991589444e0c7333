/*
 * Declares the app-wide Dagger graph: the listed modules supply its bindings, and Singleton-scoped
 * ones live as long as one built component. The builder needs the app instance through
 * buildApplication before build(), and that instance then backs ApplicationModule's Context
 * binding; inject(app) fills the app's injected members.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.JlimoAndroidDriverApp;
import com.sellarel.android.driver.di.backgroundservice.ServiceModule;
import com.sellarel.android.driver.di.networking.BuiltInApiModules;
import com.sellarel.android.driver.di.networking.JlimoRetroServiceModule;
import com.sellarel.android.driver.di.workmanager.WorkerInjectionModule;
import com.sellarel.android.driver.di.workmanager.WorkerModule;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        AndroidInjectionModule.class,
        ApplicationModule.class,
        ActivityModule.class,
        JlimoRetroServiceModule.class,
        WorkerInjectionModule.class,
        WorkerModule.class,
        ServiceModule.class,
        BuiltInApiModules.class
})

public interface ApplicationComponent {

    void inject(JlimoAndroidDriverApp app);

    @Component.Builder
    interface Builder {

        @BindsInstance
        Builder buildApplication(JlimoAndroidDriverApp app);

        ApplicationComponent build();
    }
}
