/*
 * Static helpers that set the four injected fields of JlimoAndroidDriverApp: the worker, activity
 * and service dispatching injectors and the worker factory. Each assigns whatever it is given,
 * null included, and reaches the field from outside the class, so those fields cannot be private.
 */
package com.sellarel.android.driver;

import android.app.Activity;
import android.app.Service;

import androidx.work.Worker;

import com.sellarel.android.driver.backgroundtasks.JlimoWorkerFactory;

import dagger.android.DispatchingAndroidInjector;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class JlimoAndroidDriverApp_MembersInjector {
  /**
   * The private constructor means the class is only a holder for static setters.
   */
  private JlimoAndroidDriverApp_MembersInjector() {}

  public static void injectDispatchAndroidWorkerInjection(JlimoAndroidDriverApp instance, DispatchingAndroidInjector<Worker> dispatchAndroidWorkerInjection) {
    instance.dispatchAndroidWorkerInjection = dispatchAndroidWorkerInjection;
  }

  public static void injectDispatchingAndroidInjector(JlimoAndroidDriverApp instance, DispatchingAndroidInjector<Activity> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectDispatchingAndroidService(JlimoAndroidDriverApp instance, DispatchingAndroidInjector<Service> dispatchingAndroidService) {
    instance.dispatchingAndroidService = dispatchingAndroidService;
  }

  public static void injectWorkerFactory(JlimoAndroidDriverApp instance, JlimoWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
