/*
 * Exercises CopRequest payload round trips: a value stored through addObject, addLong, addString
 * or setServiceReferenceParam reads back through getFirstObject, and the static getResult and
 * CollectionBeans parse raw text into typed values.
 */
package com.prirator.cief.cop.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prirator.cief.cop.ws.request.CopRequest;

import java.util.List;

import org.junit.Test;

public class CopRequestTest {

    public static class Item {
        private String name;
        private int count;

        public Item() {
        }

        public Item(String name, int count) {
            this.name = name;
            this.count = count;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    @Test
    public void beanPayloadReadsBack() {
        Item item = new CopRequest().addObject(new Item("a", 2)).getFirstObject(Item.class);
        assertEquals("a", item.getName());
        assertEquals(2, item.getCount());

        CopRequest request = new CopRequest().setServiceReferenceParam(new Item("b", 3));
        // setServiceReferenceParam records the payload's class name, here the nested class's
        // binary name containing a $.
        assertEquals(Item.class.getName(), request.getColl_json_obj_type());
        assertEquals("b", request.getFirstObject(Item.class).getName());
    }

    @Test
    public void plainPayloadsReadBack() {
        assertEquals(Long.valueOf(5), new CopRequest().addLong(5L).getFirstObject(Long.class));
        assertEquals(Long.valueOf(6), new CopRequest().setServiceReferenceParam(6L).getFirstObject(Long.class));
        assertEquals("hi", new CopRequest().addString("hi").getFirstObject(String.class));
        // Surrounding spaces in the text do not stop it parsing as 42.
        assertEquals(Long.valueOf(42), CopRequest.getResult(" 42 ", Long.class));
    }

    @Test
    public void blankPayloadGivesEmptyStringOrNull() {
        // Blank text asked for as a String gives an empty string rather than null, while null text
        // asked for as a bean gives null.
        assertEquals("", CopRequest.getResult("  ", String.class));
        assertNull(CopRequest.getResult(null, Item.class));
    }

    @Test
    public void arrayPayloadGivesEveryElementAndUnknownPropertiesAreIgnored() {
        CollectionBeans<Item> beans = new CollectionBeans<Item>();
        // The first element carries an unknown property extra and no count, and parsing still
        // succeeds.
        beans.setColl_json("[{\"name\":\"a\",\"extra\":1},{\"name\":\"b\",\"count\":2}]");
        List<Item> items = beans.getBeanList(Item.class);
        assertEquals(2, items.size());
        assertEquals("a", items.get(0).getName());
        assertEquals(2, items.get(1).getCount());

        // getResult also skips properties the bean does not have.
        assertEquals("c", CopRequest.getResult("{\"name\":\"c\",\"unknown\":true}", Item.class).getName());
    }
}
