/*
 * Checks CricketUtil's time rules against timestamps built relative to the current clock, and its
 * date formatting with ordinal day suffixes.
 */
package com.kp.cricket.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The time rules that decide when prediction questions are shown and reloaded, and the dates the scoreboards show. */
@RunWith(standin.Start.Runner.class)
public class CricketUtilTest {
    /**
     * Formats now plus s seconds with milliseconds; the 1000L keeps the multiplication in long.
     */
    private static String inSeconds(int s) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(System.currentTimeMillis() + s * 1000L));
    }

    @Test
    public void questionsShowUntilThirtySecondsBeforeTheStart() {
        // Forty seconds ahead is still valid, while twenty ahead and a minute past are not. The
        // cut-off lies between 20 and 40 seconds before the start.
        assertTrue(CricketUtil.isPredictionTimeValid(inSeconds(40)));
        assertFalse(CricketUtil.isPredictionTimeValid(inSeconds(20)));
        assertFalse(CricketUtil.isPredictionTimeValid(inSeconds(-60)));
        // A time without seconds and milliseconds does not satisfy the check.
        assertFalse(CricketUtil.isPredictionTimeValid("2026-12-20 14:00"));
    }

    @Test
    public void questionsReloadWhenNoneStoredOrTheMatchHasStarted() {
        // Empty or unparseable stored times, as well as a start already passed, all ask for a
        // reload.
        assertTrue(CricketUtil.shouldLoadPredictionQues(""));
        assertTrue(CricketUtil.shouldLoadPredictionQues("soon"));
        assertTrue(CricketUtil.shouldLoadPredictionQues(inSeconds(-5)));
        // A start still a minute away keeps the stored questions.
        assertFalse(CricketUtil.shouldLoadPredictionQues(inSeconds(60)));
    }

    @Test
    public void scoreboardDatesCarryOrdinalSuffixes() throws Exception {
        // The day keeps its leading zero, and 11 takes "th" rather than "st".
        assertEquals("01st March 2026", CricketUtil.formatDate("2026-03-01 10:00:00.000"));
        assertEquals("02nd March 2026", CricketUtil.formatDate("2026-03-02 10:00:00.000"));
        assertEquals("11th March 2026", CricketUtil.formatDate("2026-03-11 10:00:00.000"));
        assertEquals("23rd March 2026", CricketUtil.formatDate("2026-03-23 10:00:00.000"));
        assertEquals("30th March 2026", CricketUtil.formatDate("2026-03-30 10:00:00.000"));
    }
}
