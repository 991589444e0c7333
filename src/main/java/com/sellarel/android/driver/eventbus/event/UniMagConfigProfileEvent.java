package com.sellarel.android.driver.eventbus.event;

import IDTech.MSR.XMLManager.StructConfigParameters;

/**
 * Event: the UniMag reader found a working configuration profile, to be stored.
 */
public class UniMagConfigProfileEvent {

    private final StructConfigParameters profile;

    public UniMagConfigProfileEvent(StructConfigParameters profile) {
        this.profile = profile;
    }

    public StructConfigParameters getProfile() {
        return profile;
    }
}
