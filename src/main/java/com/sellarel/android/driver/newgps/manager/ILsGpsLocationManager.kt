/*
 * Marker type with no members; LsGpsLocationManager implements it.
 */
package com.sellarel.android.driver.newgps.manager

interface ILsGpsLocationManager
