/*
 * Pins two different matching rules on MessageFormat: getFormat matches exact lowercase names and
 * falls back to stream, while isValidFormat ignores case.
 */
package com.prirator.cief.cop.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MessageFormatTest {

    @Test
    public void getFormatIsCaseSensitiveWithStreamAsFallback() {
        assertEquals(MessageFormat.json, MessageFormat.getFormat("json"));
        assertEquals(MessageFormat.xml, MessageFormat.getFormat("xml"));
        // Upper-case JSON is not matched by getFormat, so it falls to stream like null does, even
        // though isValidFormat accepts it.
        assertEquals(MessageFormat.stream, MessageFormat.getFormat("JSON"));
        assertEquals(MessageFormat.stream, MessageFormat.getFormat(null));
    }

    @Test
    public void isValidFormatIgnoresCase() {
        assertTrue(MessageFormat.isValidFormat("JSON"));
        assertTrue(MessageFormat.isValidFormat("Stream"));
        assertFalse(MessageFormat.isValidFormat("csv"));
        assertFalse(MessageFormat.isValidFormat(null));
    }
}
