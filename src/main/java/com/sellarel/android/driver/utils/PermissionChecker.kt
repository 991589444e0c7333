/*
 * Reports whether the app currently holds various runtime permissions and special access states,
 * each as a Boolean from a static helper in the companion object. Checks that depend on the
 * Android release read Build.VERSION.SDK_INT, so the same grants can give different answers on
 * different devices. The camera, battery, notification, location, phone and mic checks return
 * false for a null Context. locationPermissionsToRequest uses checkPermission to tell the caller
 * which location permissions to ask for in the next request step.
 */
package com.sellarel.android.driver.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.core.content.ContextCompat

class PermissionChecker {
    /**
     * Nested, so it is referred to as PermissionChecker.PermissionType. The top-level
     * PermissionType in the same package is a different type.
     */
    enum class PermissionType {
        LOCATION,
        MIC,
        PHONE_STATE,
        PHONE_CALL,
        DISPLAY_OVER_APPS,
        INSTALL_UNKNOWN_SOURCE_APP,
        NOTIFICATION
    }

    companion object {

        /**
         * True only when both CAMERA and RECORD_AUDIO are granted. One without the other gives
         * false.
         */
        fun checkCameraPermission(requireContext: Context?): Boolean {
            if (requireContext != null) {
                val cameraPermission = ContextCompat.checkSelfPermission(requireContext, Manifest.permission.CAMERA)
                val audioPermission = ContextCompat.checkSelfPermission(requireContext, Manifest.permission.RECORD_AUDIO)
                return cameraPermission == PackageManager.PERMISSION_GRANTED && audioPermission == PackageManager.PERMISSION_GRANTED
            }
            return false
        }

        fun isAppWhitelistedFromBatteryOptimization(requireContext: Context?): Boolean {
            val packageName = requireContext?.packageName?: return false
            // The safe cast yields null if the service is not a PowerManager, and the == true
            // comparison then maps that null to false.
            val powerManager = requireContext.getSystemService(Context.POWER_SERVICE) as? PowerManager
            return powerManager?.isIgnoringBatteryOptimizations(packageName) == true
        }

        fun checkNotificationPermission(requireContext: Context?): Boolean {
            var postNotificationPermission: Int? = null
            if (requireContext != null) {
                // Below API 33 no check is made, the value stays null and the method returns
                // false.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    postNotificationPermission =
                        ContextCompat.checkSelfPermission(requireContext, Manifest.permission.POST_NOTIFICATIONS)
                }
            }
            if (postNotificationPermission != null && postNotificationPermission == PackageManager.PERMISSION_GRANTED) {
                return true
            }
            return false
        }

        /**
         * On API 29 and above the result depends only on background location. Fine and coarse are
         * read but ignored there, so fine granted with background denied on API 30 gives false.
         * Below API 29 both fine and coarse must be granted.
         */
        fun checkLocPermission(requireContext: Context?): Boolean {
            var coarseLocationPermission: Int? = null
            var fineLocationPermission: Int? = null
            var backgroundLocationPermission: Int? = null

            if (requireContext != null) {
                fineLocationPermission =
                    ContextCompat.checkSelfPermission(requireContext, Manifest.permission.ACCESS_FINE_LOCATION)

                coarseLocationPermission =
                    ContextCompat.checkSelfPermission(requireContext, Manifest.permission.ACCESS_COARSE_LOCATION)

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q  ) {
                    // On Android 10 (Q) and above also check background location permission
                    backgroundLocationPermission =
                        ContextCompat.checkSelfPermission(requireContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                }

            }

            return if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10 and above
                backgroundLocationPermission != null && backgroundLocationPermission == PackageManager.PERMISSION_GRANTED
            } else {
                fineLocationPermission != null && fineLocationPermission == PackageManager.PERMISSION_GRANTED
                        && coarseLocationPermission != null && coarseLocationPermission == PackageManager.PERMISSION_GRANTED
            }
        }

        fun checkPhoneCallPermission(requireContext: Context?): Boolean {
            val phoneCallPermission = if (requireContext != null) {
                ContextCompat.checkSelfPermission(requireContext, Manifest.permission.CALL_PHONE)
            } else null

            return phoneCallPermission != null && phoneCallPermission == PackageManager.PERMISSION_GRANTED
        }

        /**
         * On API 26 and above both READ_PHONE_STATE and READ_PHONE_NUMBERS must be granted. Below
         * that only READ_PHONE_STATE counts. The let block never yields null, so the elvis
         * fallback fires only when the numbers check was skipped.
         */
        fun checkReadPhoneStatePermission(requireContext: Context?): Boolean {
            var readPhoneStatePermission: Int? = null
            var readPhoneNumbersPermission: Int? = null

            if (requireContext != null) {
                readPhoneStatePermission =
                    ContextCompat.checkSelfPermission(requireContext, Manifest.permission.READ_PHONE_STATE)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    readPhoneNumbersPermission =
                        ContextCompat.checkSelfPermission(requireContext, Manifest.permission.READ_PHONE_NUMBERS)
                }
            }

            // Check READ_PHONE_STATE permission
            val readPhoneState = readPhoneStatePermission != null && readPhoneStatePermission == PackageManager.PERMISSION_GRANTED

            // Check READ_PHONE_NUMBERS permission only if API version is O or above
            val readPhoneNumbers = readPhoneNumbersPermission != null && readPhoneNumbersPermission == PackageManager.PERMISSION_GRANTED

            // Return true if API version is less than O and READ_PHONE_STATE is granted, or
            // if API version is O or above and both permissions are granted
            return readPhoneNumbersPermission?.let { readPhoneState && readPhoneNumbers } ?: readPhoneState
        }

        /**
         * Checks RECORD_AUDIO alone, unlike checkCameraPermission, which also requires CAMERA.
         */
        fun checkMicPermission(requireContext: Context?): Boolean {
            val mickPermission = if (requireContext != null) {
                ContextCompat.checkSelfPermission(requireContext, Manifest.permission.RECORD_AUDIO)
            } else null

            return mickPermission != null && mickPermission == PackageManager.PERMISSION_GRANTED
        }

        fun checkInstallUnknownSourceStatus(requireContext: Context?):Boolean {
            // From API 26 this asks the PackageManager whether installs may be requested, and a
            // null Context gives false. Older releases read a global setting that defaults to 0
            // when absent, and only the value 1 counts as allowed.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // For Android 8.0 (Oreo) and above
                requireContext?.packageManager?.canRequestPackageInstalls() == true
            } else {
                // For Android 7.1 (Nougat) and below
                Settings.Global.getInt(requireContext?.contentResolver, Settings.Global.INSTALL_NON_MARKET_APPS, 0) == 1
            }
        }

        fun checkPermission(context: Context, vararg permissions: String): Boolean {
            // all over an empty array is true, so calling with no permissions returns true.
            // Otherwise one denied permission makes the result false.
            return permissions.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
        }

        /**
         * The location permissions to ask for next: fine and coarse first, then, on Android 10 and
         * later, background on its own once they are granted (Android 11 and later ignore it asked
         * together with them).
         */
        fun locationPermissionsToRequest(context: Context): Array<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && checkPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                /**
                 * Below API 29 this branch is never taken, so older releases always get fine and
                 * coarse, even when both are already granted.
                 */
                arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            else arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
