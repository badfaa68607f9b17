/*
 * Round-trips a successful CopResponse carrying a String through JAXB marshalling to XML and back,
 * checking that the success flag and payload survive.
 */
package com.prirator.cief.cop.ws.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

public class CopResponseTest {

    @Test
    public void responseIsWrittenAndReadWithJaxb() throws Exception {
        CopResponse<String> response = new CopResponse<String>(true);
        response.setSuccessCopResponse("done");
        // The context is built from CopResponse alone, so the String payload must map without
        // extra classes being registered.
        JAXBContext context = JAXBContext.newInstance(CopResponse.class);
        StringWriter xml = new StringWriter();
        context.createMarshaller().marshal(response, xml);
        CopResponse<?> read = (CopResponse<?>) context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));
        assertTrue(read.isSucessful());
        assertEquals("done", read.getSuccessCopResponse());
    }
}
