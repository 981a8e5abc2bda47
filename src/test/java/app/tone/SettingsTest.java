/*
 * Checks under Robolectric how the activity stores and reads back its settings. It covers the
 * waveform choice and its oscillator, the volume slider and icon, the pitch unit menu, the
 * settings store with its defaults, resumed play after recreation, external pages opened from the
 * menu, and reset. The helpers read the default shared preferences directly and fire menu items by
 * id, idling the main looper afterwards. Launches within one test share those preferences, so a
 * second launch reads what the first one saved.
 */
package app.tone;

import static app.tone.PitchTest.hz;
import static app.tone.PitchTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.gridlayout.widget.GridLayout;

import com.obtaro.toneplayer.MainActivity;
import com.obtaro.toneplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static int volumeIcon(MainActivity activity) {
        // Returns the resource id the icon's drawable was created from, so icons are compared by
        // id.
        return shadowOf(activity.views.volumeIcon.getDrawable()).getCreatedFromResId();
    }

    static Menu openMenu(MainActivity activity) {
        activity.views.toolbar.showOverflowMenu();
        ShadowLooper.idleMainLooper();
        return activity.views.toolbar.getMenu();
    }

    static void choose(MainActivity activity, int itemId) {
        // Fires the item as if it were tapped, without opening the menu, then idles so any posted
        // work runs.
        activity.views.toolbar.getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void choosingAWaveformMovesThePointerSwitchesTheToneAndSavesIt() {
        MainActivity activity = launch();
        activity.views.playButton.performClick();
        // Kept so the test can see that choosing a waveform swaps in a new generator object.
        SignalGenerator before = activity.player.output.generator;

        activity.findViewById(R.id.waveformSquare).performClick();

        GridLayout.LayoutParams pointer = (GridLayout.LayoutParams) activity.views.waveformPointer.getLayoutParams();
        // The square option sits in column 3, so the pointer moves there with span 1, centred.
        assertEquals(GridLayout.spec(3, 1, GridLayout.CENTER, 0f), pointer.columnSpec);
        assertNotSame(before, activity.player.output.generator);
        assertTrue(activity.player.output.generator instanceof TableOscillator);
        assertEquals("Square", prefs().getString("waveform", null));

        // With cached waveforms turned off, the next choice builds a StandardOscillator. By
        // default a TableOscillator is used, as the square case shows.
        prefs().edit().putBoolean("use_cached_waveform", false).commit();
        activity.findViewById(R.id.waveformTriangle).performClick();
        assertTrue(activity.player.output.generator instanceof StandardOscillator);
    }

    @Test
    public void volumeSliderSetsTheIconAndSavesTheVolume() {
        MainActivity activity = launch();
        VolumeChangeListener slider = new VolumeChangeListener(activity);
        // These progress and icon pairs set the bounds: above 50 is loud, 1 to 50 is quiet, and 0
        // is mute.
        int[] progress = {51, 50, 1, 0};
        int[] icons = {R.drawable.ic_volume_up, R.drawable.ic_volume_down, R.drawable.ic_volume_down, R.drawable.ic_volume_mute};
        for (int i = 0; i < progress.length; i++) {
            slider.onProgressChanged(activity.views.volumeBar, progress[i], true);
            assertEquals(progress[i] + "%", icons[i], volumeIcon(activity));
        }
        // Only the last value, 0, is expected in storage, saved as a float.
        assertEquals(0f, prefs().getFloat("volume", -1), 0);
    }

    @Test
    public void settingsAreAppliedByTheNextLaunch() {
        MainActivity first = launch();
        // The first instance stores 523.3 Hz, sawtooth, 30 % volume and cents for the next
        // instance to read.
        first.setPitch(523.3);
        first.findViewById(R.id.waveformSawtooth).performClick();
        new VolumeChangeListener(first).onProgressChanged(first.views.volumeBar, 30, true);
        openMenu(first);
        choose(first, R.id.menu_pitch_control_cents);

        // A second launch in the same test reads the same preferences.
        MainActivity next = launch();
        assertEquals("523.3 Hz", hz(next));
        assertEquals(WaveformType.Sawtooth, next.waveform);
        assertEquals(30, next.views.volumeBar.getProgress());
        assertEquals(PitchUnit.Cent, next.pitchUnit);
        assertEquals("1 cent", next.views.buttonLabel1.getText().toString());
    }

    @Test
    public void aToneThatWasPlayingStartsAgainAfterRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().views.playButton.performClick();
        // recreate() destroys and rebuilds the activity, so play must resume in the new instance.
        controller.recreate();
        assertTrue(controller.get().isPlaying());
    }

    @Test
    public void storedSettingsReadBackAndUnknownNamesFallBackToDefaults() {
        SettingsStore store = launch().getSettings();
        // Each setter writes through to shared preferences; the frequency is kept as a string.
        store.frequencyPref.set(261.6);
        store.volumePref.set(0.25f);
        store.pitchUnitPref.set(PitchUnit.Cent);
        store.waveformPref.set(WaveformType.Square);
        store.useCachedWaveform.set(false);
        assertEquals("261.6", prefs().getString("pitch", null));
        assertEquals(261.6, store.frequencyPref.get());
        assertEquals(0.25f, store.volumePref.get());
        assertEquals(PitchUnit.Cent, store.pitchUnitPref.get());
        assertEquals(WaveformType.Square, store.waveformPref.get());
        assertEquals(false, store.useCachedWaveform.get());

        // Names that match no enum value read back as the defaults, Hz and Sine, instead of
        // failing.
        prefs().edit().putString("pitch_control_type", "Cents").putString("waveform", "Noise").commit();
        assertEquals(PitchUnit.Hz, store.pitchUnitPref.get());
        assertEquals(WaveformType.Sine, store.waveformPref.get());
    }

    @Test
    public void pitchUnitMenuChecksTheUnitInUseAndSwitchesIt() {
        MainActivity activity = launch();
        Menu menu = openMenu(activity);
        // Hz is the default unit, so its item is checked on first open, and the upgrade item stays
        // hidden.
        assertTrue(menu.findItem(R.id.menu_pitch_control_hz).isChecked());
        assertFalse(menu.findItem(R.id.menu_upgrade).isVisible());
        assertEquals("Pitch control in cents", menu.findItem(R.id.menu_pitch_control_cents).getTitle().toString());

        // Choosing the unit already in use changes nothing and shows no toast.
        choose(activity, R.id.menu_pitch_control_hz);
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        choose(activity, R.id.menu_pitch_control_cents);
        assertEquals(PitchUnit.Cent, activity.pitchUnit);
        assertEquals("Cent", prefs().getString("pitch_control_type", null));
        // In cents, the smallest step label reads 0.1 cents.
        assertEquals("0.1 cents", activity.views.buttonLabel0.getText().toString());
        assertEquals("Pitch is now controlled in cents", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPolicyAndRatingOpenTheirPagesOrToast() {
        MainActivity activity = launch();
        choose(activity, R.id.menu_privacy_policy);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The policy page opens through a view intent on the URL taken from resources.
        assertEquals(Uri.parse(activity.getString(R.string.privacy_policy_html)), intent.getData());

        choose(activity, R.id.menu_rate_app);
        intent = shadowOf(activity).getNextStartedActivity();
        // Rating targets the store app by package, with the app id as a query parameter.
        assertEquals("com.android.vending", intent.getPackage());
        assertEquals("com.obtaro.toneplayer", intent.getData().getQueryParameter("id"));

        // From here on, Robolectric makes starting an activity fail when nothing can handle the
        // intent, so each choice falls back to a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        choose(activity, R.id.menu_privacy_policy);
        assertEquals("Cannot open " + activity.getString(R.string.privacy_policy_html), ShadowToast.getTextOfLatestToast());
        choose(activity, R.id.menu_rate_app);
        assertEquals("Cannot open the store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetStopsTheToneAndOnOkRestoresEveryDefault() throws InterruptedException {
        MainActivity activity = launch();
        activity.setPitch(300);
        activity.findViewById(R.id.waveformSquare).performClick();
        new VolumeChangeListener(activity).onProgressChanged(activity.views.volumeBar, 40, true);
        activity.views.playButton.performClick();
        // The tone sounds before the menu is chosen, as it does for a user.
        PlaybackTest.awaitSamples(activity.player.state.track, 1);
        // Read after one sample has been written, so the render thread is running and can be
        // joined once reset stops it.
        Thread renderThread = activity.player.output.thread;

        choose(activity, R.id.menu_reset_settings);
        // Choosing reset stops the tone even before the dialog is answered.
        renderThread.join(10_000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel keeps 300 Hz but does not restart the tone.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isPlaying());
        assertEquals("300.0 Hz", hz(activity));

        choose(activity, R.id.menu_reset_settings);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // OK restores every default (440 Hz, Hz steps, sine, full volume) and writes them to
        // storage.
        assertEquals("440.0 Hz", hz(activity));
        assertEquals(PitchUnit.Hz, activity.pitchUnit);
        assertEquals(WaveformType.Sine, activity.waveform);
        assertEquals(100, activity.views.volumeBar.getProgress());
        assertEquals("440.0", prefs().getString("pitch", null));
        assertEquals(1f, prefs().getFloat("volume", 0), 0);
    }
}
