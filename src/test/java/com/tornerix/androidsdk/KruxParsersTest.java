/*
 * Feeds malformed and well-formed JSON to SegmentsParser.getSegments and OptOutParser.isOptedOut
 * under Robolectric. The opt-out cases mostly go through optedOut, which wraps a status map in a
 * body envelope and asks about user u1, so the map's keys decide whose status is checked.
 */
package com.tornerix.androidsdk;

import android.app.Application;

import com.tornerix.androidsdk.optout.OptOutParser;
import com.tornerix.androidsdk.segments.SegmentsParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Krux parsers' error paths: bad responses give no segments and "not opted out".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KruxParsersTest {

    @Test
    public void segmentsParserGivesEmptyArrayOnBadResponse() throws Exception {
        // Null, a missing body and a segments value that is a string rather than an array all give
        // an empty array; only a real array, here of two items, is counted.
        assertEquals(0, SegmentsParser.getSegments(null).length());
        assertEquals(0, SegmentsParser.getSegments(new JSONObject("{}")).length());
        assertEquals(0, SegmentsParser.getSegments(new JSONObject("{\"body\":{\"segments\":\"fans\"}}")).length());
        assertEquals(2, SegmentsParser.getSegments(new JSONObject("{\"body\":{\"segments\":[\"a\",\"b\"]}}")).length());
    }

    @Test
    public void optOutParserMatchesStatusInAnyCase() throws Exception {
        // Null and empty responses both count as not opted out.
        assertFalse(OptOutParser.isOptedOut(null, "u1"));
        assertFalse(OptOutParser.isOptedOut(new JSONObject("{}"), "u1"));
        // An OPTED_OUT entry for another user does not apply to u1.
        assertFalse(optedOut("{\"u2\":\"OPTED_OUT\"}"));
        assertFalse(optedOut("{\"u1\":\"OPTED_IN\"}"));
        assertTrue(optedOut("{\"u1\":\"OPTED_OUT\"}"));
        // The status comparison ignores case, so lower and mixed case both count as opted out.
        assertTrue(optedOut("{\"u1\":\"opted_out\"}"));
        assertTrue(optedOut("{\"u1\":\"Opted_Out\"}"));
    }

    private static boolean optedOut(String status) throws Exception {
        // The status text is inserted raw as JSON, so callers pass an object literal keyed by user
        // id, which becomes body.status.
        return OptOutParser.isOptedOut(new JSONObject("{\"body\":{\"status\":" + status + "}}"), "u1");
    }
}
