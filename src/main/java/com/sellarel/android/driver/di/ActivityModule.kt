/*
 * Registers with Dagger an injector factory for each of eleven activity classes, so each activity
 * is injected by its own subcomponent. Every binding puts that subcomponent's Builder into a
 * multibound map keyed by the activity class. At injection time, dagger-android looks up the
 * activity's runtime class in this map to pick the factory. A class with no entry here cannot be
 * injected this way.
 */
package com.sellarel.android.driver.di

import com.sellarel.android.driver.AppSettingComponent
import com.sellarel.android.driver.AppSettings
import com.sellarel.android.driver.Main
import com.sellarel.android.driver.MainComponent
import com.sellarel.android.driver.activities.NamePlacard
import com.sellarel.android.driver.activities.NamePlaceCardComponent
import com.sellarel.android.driver.activities.camera.LSCameraActivity
import com.sellarel.android.driver.activities.camera.LSCameraComponent
import com.sellarel.android.driver.activities.campaign.Campaign
import com.sellarel.android.driver.activities.campaign.CampaignComponent
import com.sellarel.android.driver.activities.gochipsignature.GoChipSignature
import com.sellarel.android.driver.activities.gochipsignature.GoChipSignatureComponent
import com.sellarel.android.driver.activities.jlimopopup.JLimoPopUpComponent
import com.sellarel.android.driver.activities.jlimopopup.JLimoPopUpWindow
import com.sellarel.android.driver.activities.map.LsMap
import com.sellarel.android.driver.activities.map.LsMapComponent
import com.sellarel.android.driver.activities.newccform.ReactCCForm
import com.sellarel.android.driver.activities.newccform.ReactCCFormComponent
import com.sellarel.android.driver.activities.permission.PermissionActivity
import com.sellarel.android.driver.activities.permission.PermissionComponent
import com.sellarel.android.driver.activities.shuttlejobs.ShuttleJobComponent
import com.sellarel.android.driver.activities.shuttlejobs.ShuttleJobs

import dagger.Binds
import dagger.Module
import dagger.android.AndroidInjector
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap

@Module(subcomponents = [MainComponent::class, NamePlaceCardComponent::class, AppSettingComponent::class,
    JLimoPopUpComponent::class, GoChipSignatureComponent::class,CampaignComponent::class, ShuttleJobComponent::class, LsMapComponent::class,
    PermissionComponent::class, ReactCCFormComponent::class, LSCameraComponent::class])
abstract class ActivityModule {
    @Binds
    @IntoMap
    @ClassKey(Main::class)
    abstract fun bindAndroidInjectorForMain(builder : MainComponent.Builder) : AndroidInjector.Factory<*>

    @Binds
    @IntoMap
    @ClassKey(NamePlacard::class)
    abstract fun bindAndroidInjectorForNamePlace(builder: NamePlaceCardComponent.Builder): AndroidInjector.Factory<*>

    @Binds
    @IntoMap
    @ClassKey(AppSettings::class)
    abstract fun bindAndroidInjectorForAppSetting(builder: AppSettingComponent.Builder): AndroidInjector.Factory<*>

    @Binds
    @IntoMap
    @ClassKey(JLimoPopUpWindow::class)
    abstract fun bindAndroidInjectorForJLimoPopUpWindow(builder: JLimoPopUpComponent.Builder): AndroidInjector.Factory<*>


    @Binds
    @IntoMap
    @ClassKey(GoChipSignature::class)
    abstract fun bindAndroidInjectorForGoChipSignature(builder: GoChipSignatureComponent.Builder): AndroidInjector.Factory<*>

    @Binds
    @IntoMap
    @ClassKey(Campaign::class)
    abstract fun bindAndroidInjectorForCampaign(builder: CampaignComponent.Builder): AndroidInjector.Factory<*>

    @Binds
    @IntoMap
    @ClassKey(ShuttleJobs::class)
    abstract fun bindAndroidInjectorForShuttleJobs(builder: ShuttleJobComponent.Builder): AndroidInjector.Factory<*>

    @Binds
    @IntoMap
    @ClassKey(LsMap::class)
    abstract fun bindAndroidInjectorForLsMap(builder: LsMapComponent.Builder): AndroidInjector.Factory<*>

    @Binds
    @IntoMap
    @ClassKey(PermissionActivity::class)
    abstract fun bindsAndroidInjectorForPermissionScreen(builder: PermissionComponent.Builder): AndroidInjector.Factory<*>

    @Binds
    @IntoMap
    @ClassKey(ReactCCForm::class)
    abstract fun bindAndroidInjectorForReactCCForm(builder: ReactCCFormComponent.Builder): AndroidInjector.Factory<*>

    /**
     * A new activity needs the same three annotations plus its subcomponent in the list above. Two
     * bindings with the same ClassKey are a duplicate map key, which Dagger rejects at build time.
     */
    @Binds
    @IntoMap
    @ClassKey(LSCameraActivity::class)
    abstract fun bindAndroidInjectorForLSCameraActivity(builder: LSCameraComponent.Builder): AndroidInjector.Factory<*>

}
