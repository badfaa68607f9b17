/*
 * Checks the JSON unmarshaller through its CopUnmarshaller interface: objects and lists bind into
 * a public-field bean, empty or null content gives null, and malformed JSON fails with an
 * unchecked exception.
 */
package com.prirator.cief.cop.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

public class JacksonJsonCopUnmarshallerTest {

    /**
     * Bound through public fields; count is primitive, so it reads 0 when the JSON omits it, as in
     * the first list element.
     */
    public static class Item {
        public String name;
        public int count;
    }

    private final CopUnmarshaller unmarshaller = new JacksonJsonCopUnmarshaller();

    @Test
    public void parsesObjectsAndLists() {
        Item item = unmarshaller.unmarshaller("{\"name\":\"a\",\"count\":2}", Item.class);
        assertEquals("a", item.name);
        assertEquals(2, item.count);

        List<Item> items = unmarshaller.unmarshallerList("[{\"name\":\"a\"},{\"name\":\"b\",\"count\":3}]", Item.class);
        assertEquals(2, items.size());
        assertEquals("b", items.get(1).name);
        assertEquals(3, items.get(1).count);
    }

    @Test
    public void emptyContentGivesNull() {
        assertNull(unmarshaller.unmarshaller("", Item.class));
        assertNull(unmarshaller.unmarshallerList(null, Item.class));
    }

    /**
     * Any RuntimeException subtype satisfies this test.
     */
    @Test(expected = RuntimeException.class)
    public void malformedContentThrows() {
        unmarshaller.unmarshaller("{name", Item.class);
    }
}
