/*
 * Stand-in for the NMI Payment Gateway SDK's swiped card (vendor SDK, not served): the tracks
 * found in the text the reader's head read.
 */
package com.SafeWebServices.PaymentGateway;

public class PGSwipedCard {

    private final String track1;
    private final String track2;

    PGSwipedCard(String tracks) {
        track1 = track(tracks, '%');
        track2 = track(tracks, ';');
    }

    /** The track from its start sentinel to the end sentinel '?', or null when absent. */
    private static String track(String tracks, char start) {
        int from = tracks.indexOf(start);
        int to = from < 0 ? -1 : tracks.indexOf('?', from);
        return to < 0 ? null : tracks.substring(from, to + 1);
    }

    public String getTrack1() {
        return track1;
    }

    public String getTrack2() {
        return track2;
    }
}
