/*
 * Checks two text helpers. One parses a semicolon-separated action string, taken from a JSON
 * "name" field, into typed calls. The other appends an element to a StringBuilder, through a
 * transform when one is given.
 */
package app.script;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import app.text.append.TextAppendKt;

/** Small text helpers: scripted actions (app/script) and appending elements (app/text/append). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionCallTest {

    @Test
    public void actionsAreSplitOnSemicolonsAndUnknownOnesDropped() throws Exception {
        JSONObject json = new JSONObject().put("name", "track('tid', 'home','open');unknown('x');track");

        // Of the three segments, the unknown one is dropped. Quotes and spaces are stripped from
        // the arguments. A bare "track" with no parentheses still yields a call.
        List<ActionCall> calls = ActionCall.parseActions(json);

        assertEquals(2, calls.size());
        assertEquals(ActionType.Track, calls.get(0).getType());
        assertArrayEquals(new String[]{"tid", "home", "open"}, calls.get(0).getArgs());
        // A call written without parentheses carries null args, not an empty array.
        assertNull(calls.get(1).getArgs());
        // A null JSON object gives an empty list rather than null.
        assertEquals(0, ActionCall.parseActions(null).size());
    }

    @Test
    public void appendElementUsesTheTransformElseTheElementsText() throws IOException {
        StringBuilder out = new StringBuilder();

        TextAppendKt.appendElement(out, 'c', null);
        TextAppendKt.appendElement(out, 42, null);
        // Without a transform, a char and an int append as their own text, "c" and "42". With one,
        // only the transform's output "<7>" is appended.
        TextAppendKt.appendElement(out, 7, n -> "<" + n + ">");

        assertEquals("c42<7>", out.toString());
    }
}
