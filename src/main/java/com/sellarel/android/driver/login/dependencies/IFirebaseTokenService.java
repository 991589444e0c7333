/*
 * Turns an asynchronous token lookup, which subclasses supply through the abstract
 * getFirebaseToken(FirebaseCallback), into one FirebaseTokenCallback event with an optional
 * timeout. Each public call creates its own CompletionLock, and the delayed handler task and the
 * token callback race to claim it through isFirstTime. The timer reports (true, null) only if it
 * wins. The token callback always reports, with loadMain true only when it wins.
 */
package com.sellarel.android.driver.login.dependencies;

import android.os.Handler;

public abstract class IFirebaseTokenService {
	
    public interface FirebaseCallback {
        void onToken(String token);
    }
	
	private class CompletionLock {
	    boolean complete = false;
	}
	
	private boolean isFirstTime(CompletionLock cLock) {
		boolean firstTime = false;
		if (!cLock.complete) {// Faster
	        synchronized (cLock) {
	            if (!cLock.complete) {
	                cLock.complete = true;
	                firstTime = true;
	            }
	        }
		}
		
		return firstTime;
	}

	/**
	 * new Handler() binds to the Looper of the constructing thread, so instances must be created
	 * on a Looper thread.
	 */
	private Handler handler = new Handler();
    public interface FirebaseTokenCallback {
        void onFirebaseEvent(boolean loadMain, String firebaseToken);
    }
    public void getFirebaseToken(final boolean loadMain, Long restartTimer, final FirebaseTokenCallback callback) {
    	
    	final CompletionLock cLock = new CompletionLock();

   		if(loadMain && restartTimer != null) {
    		handler.postDelayed(() -> {
    	            if (isFirstTime(cLock)) {
    	                callback.onFirebaseEvent(true, null);
    	            }
    	        }, restartTimer);
       	}
   		
    	// The && short-circuits, so when loadMain is false the lock is never claimed.
    	getFirebaseToken(token -> callback.onFirebaseEvent(loadMain && isFirstTime(cLock), token));

    }

    protected abstract void getFirebaseToken(FirebaseCallback callback);
}
