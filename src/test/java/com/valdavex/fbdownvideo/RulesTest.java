/*
 * Checks three rules on their own: how FbVideo shows a Graph created time, that Json.fromJson
 * gives null for malformed JSON, and Var.getToken's fallback.
 */
package com.valdavex.fbdownvideo;

import android.content.Context;

import com.valdavex.fbdownvideo.util.Var;
import com.valdavex.fbdownvideo.video.FbVideo;
import com.valdavex.fbdownvideo.volley.Json;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RulesTest extends AppTestBase {

    @Test
    public void createdTimeReadsGraphTimeAndKeepsAValueItCannotRead() {
        assertEquals("Tue May 01 2018 at 10:30 AM", new FbVideo().setCreatedTime("2018-05-01T10:30:00+0000").getCreatedTime());
        // A value that does not parse is kept as given.
        assertEquals("sometime in May 2018", new FbVideo().setCreatedTime("sometime in May 2018").getCreatedTime());
        TimeZone zone = TimeZone.getDefault();
        // On 1 May 2018 New York is on daylight time, four hours behind UTC, so 10:30 +0000 shows
        // as 06:30 AM; times are shown in the default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals("Tue May 01 2018 at 06:30 AM", new FbVideo().setCreatedTime("2018-05-01T10:30:00+0000").getCreatedTime());
        } finally {
            // Restored in finally, so a failed assertion does not leave later tests in New York
            // time.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void malformedJsonGivesNull() {
        assertNull(Json.fromJson(null, "{\"id\": [", FbVideo.class));
    }

    @Test
    public void theTokenFallsBackWhenNoneOrAnEmptyOneIsStored() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("YOUR_ACCESS_TOKEN", Var.getToken(context));
        Var.save(context, Var.KEY_TOKEN, "");
        assertEquals("YOUR_ACCESS_TOKEN", Var.getToken(context));
    }
}
