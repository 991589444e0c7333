package com.sellarel.android.driver.eventbus.event;

import com.sellarel.android.driver.alerts.DirObj;

/**
 * Event: the ETA/direction result of one job, for the page.
 */
public class UpdateGoogleDirEvent {

    private final DirObj dirObj;

    public UpdateGoogleDirEvent(DirObj dirObj) {
        this.dirObj = dirObj;
    }

    public DirObj getDirObj() {
        return dirObj;
    }
}
