package com.sellarel.driver.api.client.models

/**
 * The "settings" part of the initial load. No code reads its fields yet, so it holds none.
 */
class SettingsObj
