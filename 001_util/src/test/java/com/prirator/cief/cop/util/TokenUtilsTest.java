package com.prirator.cief.cop.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TokenUtilsTest {

    @Test
    public void tokenVerifiesOnlyForItsKeyAndUser() {
        String token = TokenUtils.createToken("key", "alice", "7");
        assertEquals("2f99efbb352455e4999b1a4b6158cc5bbf6ce806", token);
        assertTrue(TokenUtils.verify(token, "key", "alice", "7"));
        assertFalse(TokenUtils.verify(token, "other", "alice", "7"));
        assertFalse(TokenUtils.verify(token, "key", "bob", "7"));
        assertFalse(TokenUtils.verify(null, "key", "alice", "7"));
    }
}
