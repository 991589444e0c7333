package com.sellarel.android.driver.newgps.manager

import com.sellarel.android.driver.newgps.service.LsGpsService
import javax.inject.Inject

/**
 * Binding target of ILsGpsLocationManager; nothing injects it.
 */
class LsGpsLocationManager @Inject constructor(lsGpsService: LsGpsService) : ILsGpsLocationManager
