package com.sellarel.android.driver;

/** The app's start as the start command runs it (Start): login against the stand-in, the dispatch page. */
public class AppStartTest extends Start.Run {
}
