package com.sellarel.android.driver.activities.shuttlejobs

import android.content.Context

/**
 * The shuttle job page talks to its web view directly, so the presenter only holds what the graph
 * gives it.
 */
class ShuttleJobPresenter : ShuttleJobContract.Presenter {

    lateinit var context: Context

    lateinit var view: ShuttleJobContract.View
}
