package com.sellarel.android.driver.cc;

import com.sellarel.android.driver.Main;

/**
 * A card reader that Main drives. Implementations are built by reflection, so each needs a public
 * no-argument constructor.
 */
public interface SwipeDevice {

    void init(Main main);

    void startSwipeCard(Main main);

    void startSwipeReader();

    void stopSwipeCard(Main main);

    void onDestroy(Main main);

    void onPause(Main main);

    void onResume(Main main);
}
