/*
 * Checks how FirebaseMessageEvent turns a push data map into parallel arrays with one index per
 * message. Flat keys give one-element arrays, a JSON "payload" string gives one entry per element
 * of its data.message array, and a null map gives empty arrays.
 */
package com.sellarel.android.driver.eventbus.event;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.HashMap;

import org.junit.Test;

/** How a push's data map becomes the event's parallel arrays. */
public class FirebaseMessageEventTest {

    @Test
    public void plainKeysGiveOneMessageMissingOnesTheirDefaultsAndNoMapNone() {
        HashMap<String, String> data = new HashMap<>();
        data.put("data.message", "Job 7 assigned");
        data.put("data.type", "alert");
        data.put("data.action_url", "javascript:getJob('7')");
        data.put("data.call_back_url", "http://cb.example/ack");
        data.put("logId", "42");
        data.put("wakeup", "false");
        FirebaseMessageEvent event = new FirebaseMessageEvent(data);
        assertArrayEquals(new String[]{"Job 7 assigned"}, event.getMessage());
        assertArrayEquals(new String[]{"alert"}, event.getType());
        assertArrayEquals(new String[]{"javascript:getJob('7')"}, event.getActionURL());
        assertArrayEquals(new String[]{"http://cb.example/ack"}, event.getCallbackURL());
        assertArrayEquals(new String[]{"42"}, event.getLogId());
        assertArrayEquals(new boolean[]{false}, event.isWakeup());
        // The event keeps the very map it was given and not a copy.
        assertSame(data, event.getInput());

        HashMap<String, String> bare = new HashMap<>();
        bare.put("data.message", "hello");
        event = new FirebaseMessageEvent(bare);
        // Without a wakeup key the default is true, and a missing logId gives a null element, so
        // the arrays are still one element long.
        assertArrayEquals(new boolean[]{true}, event.isWakeup());
        assertNull(event.getLogId()[0]);

        // A null map gives zero-length arrays rather than an exception.
        event = new FirebaseMessageEvent(null);
        assertEquals(0, event.getMessage().length);
        assertEquals(0, event.getLogId().length);
        assertEquals(0, event.isWakeup().length);
        assertNull(event.getInput());
    }

    @Test
    public void payloadArraysGiveParallelMessages() {
        HashMap<String, String> data = new HashMap<>();
        // The arrays have different lengths: two messages, one action URL, no callback URL, and
        // numeric log ids.
        data.put("payload", "{\"data.message\":[\"first\",\"second\"],"
                + "\"data.type\":[\"alert\",\"gps\"],"
                + "\"data.action_url\":[\"a1\"],"
                + "\"logId\":[5,6],"
                + "\"wakeup\":[\"true\",\"0\"]}");

        FirebaseMessageEvent event = new FirebaseMessageEvent(data);

        assertArrayEquals(new String[]{"first", "second"}, event.getMessage());
        assertArrayEquals(new String[]{"alert", "gps"}, event.getType());
        // Shorter arrays are padded with null up to the message count, and a key that is absent
        // gives nulls at every index.
        assertArrayEquals(new String[]{"a1", null}, event.getActionURL());
        assertArrayEquals(new String[]{null, null}, event.getCallbackURL());
        // Numeric log ids come back as strings.
        assertArrayEquals(new String[]{"5", "6"}, event.getLogId());
        // "true" reads as true and "0" as false.
        assertArrayEquals(new boolean[]{true, false}, event.isWakeup());
    }
}
