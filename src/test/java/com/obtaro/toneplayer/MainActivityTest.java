/*
 * Robolectric test that launches MainActivity through its full setup and checks the starting pitch
 * readout and the number of waveform choices, reading them straight from the activity's views
 * holder.
 */
package com.obtaro.toneplayer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsDefaultPitchAndWaveformOptions() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            assertEquals("440.0 Hz", activity.views.pitchHzText.getText().toString());
            // The expected text has two spaces after the note name, then a plus-minus sign before
            // the cents value, so spacing changes in the formatter break this.
            assertEquals("A4  \u00B10.0 cents", activity.views.pitchCentsText.getText().toString());
            assertEquals(4, activity.views.waveformViews.size());
        }
    }
}
