package com.sellarel.android.driver;

import org.junit.BeforeClass;

/** The app's start as the start command runs it (Start): login against the stand-in, the dispatch page. */
public class AppStartTest extends Start.Run {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }
}
