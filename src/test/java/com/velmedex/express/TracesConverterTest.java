/*
 * Plain JUnit test that TracesConverter parses a one-entry JSON array into Traces and writes the
 * list back to exactly the same string, so field names and order must be kept. It also checks that
 * null maps to null both ways.
 */
package com.velmedex.express;

import com.velmedex.express.model.db.TracesConverter;
import com.velmedex.express.model.entity.Traces;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class TracesConverterTest {

    @Test
    public void tracesRoundTripAsJsonAndNullStaysNull() {
        String json = "[{\"AcceptTime\":\"2026-12-01 08:00:00\",\"AcceptStation\":\"已揽收\"}]";
        List<Traces> traces = TracesConverter.revert(json);
        assertEquals("已揽收", traces.get(0).getAcceptStation());
        assertEquals(json, TracesConverter.covert(traces));
        assertNull(TracesConverter.covert(null));
        assertNull(TracesConverter.revert(null));
    }
}
