package com.sellarel.android.driver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Gives the test JVM what Android's runtime gives every app process before the app starts: a
 * default handler for uncaught exceptions. Crashlytics hands such exceptions on to it, and ends the
 * process itself when there is none. Surefire and the start command install this listener.
 */
public class AndroidRuntimeListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        install();
    }

    static void install() {
        // The JDK's TLS (the stand-in server's HTTPS) reads its curves from the first security provider
        // when first used; Robolectric puts Conscrypt first later, which lacks some: read them now.
        try {
            javax.net.ssl.SSLContext.getDefault().createSSLEngine();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.err.println("Uncaught exception in " + thread.getName() + ":");
                e.printStackTrace();
            });
        }
    }
}
