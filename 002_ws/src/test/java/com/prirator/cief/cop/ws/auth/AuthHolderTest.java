/*
 * Checks that AuthHolder returns the Auth for the name just set, and that a thread started
 * afterwards sees the very same Auth instance.
 */
package com.prirator.cief.cop.ws.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class AuthHolderTest {

    @Test
    public void authIsReadBackAndInheritedByChildThreads() throws Exception {
        AuthHolder.setAuth("alice");
        final Auth auth = AuthHolder.getCurrentAuth();
        assertEquals("alice", auth.getUsername());

        final AtomicReference<Auth> seen = new AtomicReference<Auth>();
        Thread child = new Thread(new Runnable() {
            @Override
            public void run() {
                seen.set(AuthHolder.getCurrentAuth());
            }
        });
        child.start();
        // join makes the child's write to seen visible before the assertion reads it.
        child.join();
        assertSame(auth, seen.get());
    }
}
