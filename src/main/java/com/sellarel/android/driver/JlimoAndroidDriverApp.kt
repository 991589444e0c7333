/*
 * Sets up the app's process: it builds the Dagger graph, injects itself, and then hands out
 * dispatching injectors for activities, services and workers. The order in onCreate matters
 * because WorkManager is configured with the injected workerFactory, so injection has to finish
 * first. Firebase is started before the shared init() runs. attachBaseContext installs MultiDex
 * before onCreate.
 */
package com.sellarel.android.driver

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context
import android.util.Log
import androidx.multidex.MultiDex
import androidx.work.Configuration
import androidx.work.Worker
import androidx.work.WorkManager
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.sellarel.android.driver.backgroundtasks.JlimoWorkerFactory
import com.sellarel.android.driver.di.DaggerApplicationComponent
import com.sellarel.android.driver.di.workmanager.HasWorkerInjector
import com.sellarel.android.driver.utils.init
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.HasServiceInjector
import javax.inject.Inject

class JlimoAndroidDriverApp : Application() ,
    HasActivityInjector ,
    HasWorkerInjector ,
    HasServiceInjector {
    
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Activity>
    @JvmField
    @Inject
    var dispatchAndroidWorkerInjection: DispatchingAndroidInjector<Worker>? = null
    @Inject
    lateinit var dispatchingAndroidService : DispatchingAndroidInjector<Service>
    @Inject
    lateinit var workerFactory: JlimoWorkerFactory

    companion object {
        var TAG = "JlimoAndroidDriver App"
    }

    override fun onCreate() {
        registerActivityLifecycleCallbacks(ApplicationLifecycleManager.getInstance())
        Log.i(TAG, "onCreate was called");
        super.onCreate()
        // Fills every @Inject field on this object, including workerFactory, which the WorkManager
        // block below reads.
        DaggerApplicationComponent
            .builder()
            .buildApplication(this)
            .build()
            .inject(this)
        // The app's workers get their key provider from workerFactory. A process that made an app
        // before (tests) keeps its WorkManager.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(this, Configuration.Builder().setWorkerFactory(workerFactory).build())
        }
        // Firebase before Crashlytics (init): on a device the manifest's FirebaseInitProvider has made
        // the default app by now, but a host that runs no providers first (Robolectric) has not.
        initFirebase()
        init()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex needs the base context that super.attachBaseContext has just set, so it must
        // come after that call.
        MultiDex.install(this)
    }

    private fun initFirebase(){
        //Firebase init
        FirebaseApp.initializeApp(this)
        // With auto-init on, Firebase Messaging creates a registration token by itself instead of
        // waiting for an explicit opt-in.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true)
    }

    override fun onTerminate() {
        Log.e(TAG , "onTerminate()")
        super.onTerminate()
    }

    override fun activityInjector(): AndroidInjector<Activity> {
        return this.dispatchingAndroidInjector
    }

    override fun serviceInjector(): AndroidInjector<Service> {
        return this.dispatchingAndroidService
    }

    override fun workerInjector(): AndroidInjector<Worker> {
        // The field is nullable, so this throws NullPointerException if it is called before
        // onCreate has injected the field.
        return this.dispatchAndroidWorkerInjection!!
    }
}
