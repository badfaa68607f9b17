/*
 * Checks that a token verifies only with the key, user and id it was made from, and never for
 * null.
 */
package com.prirator.cief.cop.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TokenUtilsTest {

    @Test
    public void tokenVerifiesOnlyForItsKeyAndUser() {
        String token = TokenUtils.createToken("key", "alice", "7");
        // Pins the exact token text, so any change to how createToken derives it fails here.
        assertEquals("e0275627095892252295d35a7eb43547771768f7", token);
        assertTrue(TokenUtils.verify(token, "key", "alice", "7"));
        assertFalse(TokenUtils.verify(token, "other", "alice", "7"));
        assertFalse(TokenUtils.verify(token, "key", "bob", "7"));
        assertFalse(TokenUtils.verify(null, "key", "alice", "7"));
        // User and id are split differently but concatenate alike, so verify must tell the parts
        // apart.
        assertFalse(TokenUtils.verify(TokenUtils.createToken("key", "alice1", "23"), "key", "alice", "123"));
    }
}
