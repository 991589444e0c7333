package com.sellarel.android.driver.utils.country

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale
import javax.inject.Inject

/**
 * Keeps the device's ISO country code (e.g. "US"): from the SIM, else the mobile network, else
 * the locale.
 */
class CountryCode @Inject constructor() : ICountryCode {

    override fun requestCountryCode(context: Context) {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val iso = listOf(telephony?.simCountryIso, telephony?.networkCountryIso, Locale.getDefault().country)
            .firstOrNull { !it.isNullOrEmpty() }
        if (iso != null) countryCode = iso.uppercase(Locale.US)
    }

    companion object {
        @Volatile
        private var countryCode: String = Locale.getDefault().country.uppercase(Locale.US)

        fun getCountryCode(): String = countryCode
    }
}
