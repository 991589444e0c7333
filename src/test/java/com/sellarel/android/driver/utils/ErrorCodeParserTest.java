/*
 * Checks that ErrorCodeParser maps status 403 to a fixed message and ignores the server's text. An
 * unlisted status such as 418 instead yields a BackendException carrying the server's message.
 */
package com.sellarel.android.driver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ErrorCodeParserTest {

    @Test
    public void knownCodeGivesItsFixedTextAndOtherCodesKeepTheServerMessage() {
        Throwable known = ErrorCodeParser.Companion.parseToException(403, "ignored");
        assertEquals("Forbidden (no necessary permissions)", known.getMessage());

        Throwable unknown = ErrorCodeParser.Companion.parseToException(418, "teapot");
        assertTrue(unknown instanceof BackendException);
        assertEquals("teapot", unknown.getMessage());
    }
}
