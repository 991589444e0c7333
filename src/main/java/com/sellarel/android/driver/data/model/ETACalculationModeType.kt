/*
 * Lists the ETA calculation modes: old, new, or both.
 */
package com.sellarel.android.driver.data.model

enum class ETACalculationModeType { OLD, NEW, BOTH }
