/*
 * Abstract TelephonyCallback that implements its call-state interface for API 31+; subclasses
 * supply onCallStateChanged.
 */
package com.sellarel.android.driver.utils

import android.os.Build
import android.telephony.TelephonyCallback

import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.S)
abstract class CallStateListener : TelephonyCallback(),
    TelephonyCallback.CallStateListener
