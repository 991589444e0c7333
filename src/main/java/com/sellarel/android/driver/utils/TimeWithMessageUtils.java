package com.sellarel.android.driver.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the send time the server may append to a push message text, as "@@" followed by the
 * epoch time in milliseconds ("Job 12 assigned@@1718000000000"). Gives the text without it,
 * the time stamp, and the time the message arrived here.
 */
public class TimeWithMessageUtils {

    private static final Pattern TIME_MARK = Pattern.compile("(?s)^(.*?)\\s*@@(\\d{10,13})\\s*$");

    private final String message;
    private final String timeStamp;
    private final long time;

    public TimeWithMessageUtils(String msg) {
        time = System.currentTimeMillis();
        Matcher matcher = msg == null ? null : TIME_MARK.matcher(msg);
        if (matcher != null && matcher.matches()) {
            message = matcher.group(1);
            timeStamp = matcher.group(2);
        } else {
            message = msg;
            timeStamp = null;
        }
    }

    public boolean isTimeWithMessage() {
        return timeStamp != null;
    }

    public String getMessage() {
        return message;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public long getTime() {
        return time;
    }
}
