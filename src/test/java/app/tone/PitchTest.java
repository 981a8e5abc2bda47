/*
 * Drives the main activity under Robolectric to check pitch control end to end. It covers step
 * buttons in Hz and in cents, press-and-hold repeat, the 1 Hz to 24000 Hz limits, note names and
 * range colours, the typed-pitch dialog with its number check, and sizes fitted after layout. The
 * helpers send raw touch events and then idle the main looper, so work the activity posts has run
 * before any assertion.
 */
package app.tone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.obtaro.toneplayer.MainActivity;
import com.obtaro.toneplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PitchTest {

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void touch(View view, int action) {
        // Down time, event time, coordinates and meta state are all zero; only the action varies.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    static void press(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
        // Runs the tasks already due on the main looper, so effects posted by the touch handling
        // are visible before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    static String hz(MainActivity activity) {
        return activity.views.pitchHzText.getText().toString();
    }

    static String note(MainActivity activity) {
        return activity.views.pitchCentsText.getText().toString();
    }

    @Test
    public void hzButtonsStepThePitchOfAPlayingToneAndSaveIt() {
        MainActivity activity = launch();
        activity.views.playButton.performClick();

        press(activity.views.pitchUp1Button);
        // One Hz above 440 gives 1200 × log2(441/440) ≈ 3.93, shown as +3.9 cents.
        assertEquals("441.0 Hz", hz(activity));
        assertEquals("A4  +3.9 cents", note(activity));
        assertEquals(441.0, activity.player.output.frequency, 0);
        // The pitch is saved as text under the key pitch, not as a float.
        assertEquals("441.0", PreferenceManager.getDefaultSharedPreferences(activity).getString("pitch", null));

        // The 0 button steps by 0.1 Hz and the 10 button by 100 Hz: 441.0 − 0.1 = 440.9, then
        // 440.9 + 100 = 540.9.
        press(activity.views.pitchDown0Button);
        assertEquals("440.9 Hz", hz(activity));
        press(activity.views.pitchUp10Button);
        assertEquals("540.9 Hz", hz(activity));
        assertEquals("Raise pitch by 100.0 Hz", activity.views.pitchUp10Button.getContentDescription());
    }

    @Test
    public void centsButtonsStepThePitchInCents() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pitch_control_type", "Cent").commit();
        MainActivity activity = launch();
        assertEquals("1 cent", activity.views.buttonLabel1.getText().toString());

        // In cents the 10 button moves a semitone: 440 Hz × 2^(100/1200) ≈ 466.16 Hz, which is
        // exactly A♯4. The 0 button then steps by 0.1 cent, so +1.0 becomes +0.9.
        press(activity.views.pitchUp10Button);
        assertEquals("466.2 Hz", hz(activity));
        assertEquals("A\u266F4  \u00B10.0 cents", note(activity));
        press(activity.views.pitchUp1Button);
        assertEquals("A\u266F4  +1.0 cents", note(activity));
        press(activity.views.pitchDown0Button);
        assertEquals("A\u266F4  +0.9 cents", note(activity));
    }

    @Test
    public void holdingAButtonRepeatsTheStep() throws InterruptedException {
        MainActivity activity = launch();
        View button = activity.views.pitchUp1Button;
        touch(button, MotionEvent.ACTION_DOWN);
        assertEquals("441.0 Hz", hz(activity));
        // The first repeat comes after 500 ms, the next after 100 ms, then every 40 ms.
        Thread.sleep(900);
        // Before the release, repeats at 500 ms and 600 ms must have fired, so two steps past 441
        // give at least 443. On failure, the message shows the displayed text.
        touch(button, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper();
        assertTrue(hz(activity), activity.pitchHz >= 443);
    }

    @Test
    public void repeatSlowsAgainEveryTenthStepOrEveryTwelfthSemitone() {
        MainActivity activity = launch();
        TuneStep hzStep = new TuneStep(activity, 1.0, 1);
        RepeatButton repeat = new RepeatButton(activity.views.pitchUp1Button, hzStep, EmptyAction.NO_OP, hzStep);

        // Sets a short repeat delay as if the hold had already sped up, so a reset to 500 ms can
        // be seen.
        repeat.delay = 40;
        hzStep.invoke(repeat);          // 441 Hz
        assertEquals(40, repeat.delay, 0);
        // 449 plus one step lands on 450, a multiple of ten, where the delay is expected to fall
        // back to 500 ms.
        activity.setPitch(449);
        hzStep.invoke(repeat);          // 450 Hz, the tenth step
        assertEquals(500, repeat.delay, 0);

        TuneStep semitone = new TuneStep(activity, 100.0, 0);
        activity.setPitch(440);
        repeat.delay = 40;
        semitone.invoke(repeat);        // A sharp 4
        assertEquals(40, repeat.delay, 0);
        // One semitone up from B4 reaches C5, the start of the next octave, which is also expected
        // to reset the delay.
        activity.setPitch(493.8833);    // B4
        semitone.invoke(repeat);        // C5, the twelfth semitone
        assertEquals(500, repeat.delay, 0);
    }

    @Test
    public void pitchStaysWithinOneHzAndHalfTheOutputRate() {
        MainActivity activity = launch();
        // A 1 Hz step down from 1.0 Hz would reach 0, so the pitch holds and a toast names the
        // lowest value.
        activity.setPitch(1.0);
        press(activity.views.pitchDown1Button);
        assertEquals("1.0 Hz", hz(activity));
        assertEquals("The lowest pitch is 1.0 Hz", ShadowToast.getTextOfLatestToast());

        // 23950 + 100 = 24050 is above the top, so the pitch is clamped to 24000 Hz instead of
        // being left at 23950.
        activity.setPitch(23950);
        press(activity.views.pitchUp10Button);
        assertEquals("24000.0 Hz", hz(activity));
        assertEquals("The highest pitch is 24000.0 Hz", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void labelsNameTheNoteAndColourThePitchRange() {
        MainActivity activity = launch();
        // These pairs put the colour bounds at 100 Hz and 10000 Hz: 99.9 is low, 9999.9 is medium,
        // and 10000 is already high.
        int[] colours = {R.color.colorLowPitch, R.color.colorMediumPitch, R.color.colorHighPitch};
        double[] pitches = {99.9, 9999.9, 10000};
        for (int i = 0; i < 3; i++) {
            activity.setPitch(pitches[i]);
            assertEquals(ContextCompat.getColor(activity, colours[i]), activity.views.pitchHzText.getCurrentTextColor());
        }
        activity.setPitch(10);           // below C0 (16.35 Hz)
        assertEquals("D\u266F-1  +48.7 cents", note(activity));
        // 1200 × log2(16.4/16.35) ≈ +5.1 cents above C0.
        activity.setPitch(16.4);
        assertEquals("C0  +5.1 cents", note(activity));
        activity.setPitch(277.2);
        assertEquals("C\u266F4  +0.1 cents", note(activity));
    }

    static AlertDialog openPitchDialog(MainActivity activity) {
        activity.views.pitchIndicatorContainer.performClick();
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void enter(MainActivity activity, String text) {
        AlertDialog dialog = openPitchDialog(activity);
        ((EditText) dialog.findViewById(R.id.editPitch)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void typedPitchIsAppliedWithOkOrDone() {
        MainActivity activity = launch();
        AlertDialog dialog = openPitchDialog(activity);
        EditText edit = dialog.findViewById(R.id.editPitch);
        // The field starts with the current pitch and all five characters selected, so typing
        // replaces it.
        assertEquals("440.0", edit.getText().toString());
        assertEquals(0, edit.getSelectionStart());
        assertEquals(5, edit.getSelectionEnd());
        assertEquals("1.0 Hz to 24000.0 Hz", ((TextView) dialog.findViewById(R.id.textPitchLimit)).getText().toString());

        edit.setText("261.6");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("261.6 Hz", hz(activity));
        // 261.6 Hz sits just below C4, which is about 261.63 Hz, hence −0.2 cents.
        assertEquals("C4  -0.2 cents", note(activity));

        dialog = openPitchDialog(activity);
        edit = dialog.findViewById(R.id.editPitch);
        edit.setText("300");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        assertEquals("300.0 Hz", hz(activity));
    }

    @Test
    public void onlyNumbersAreAcceptedAsPitch() {
        MainActivity activity = launch();
        // Each of these is refused: plain text, empty input, stray dots or signs, a unit suffix,
        // 1e400 (which parses to infinity), and NaN.
        String[] refused = {"abc", "", "1.2.3", "--5", "12 Hz", "1e400", "NaN"};
        for (String text : refused) {
            ShadowToast.reset();
            enter(activity, text);
            assertEquals(text, "440.0 Hz", hz(activity));
            assertEquals(text, "Invalid value", ShadowToast.getTextOfLatestToast());
        }
        // The accepted forms include surrounding spaces, a leading dot, an exponent, a hex float
        // with a binary exponent, and a d suffix. For example, 0x1.f6p8 is 1.9609375 × 256 = 502.
        String[] accepted = {"500", " 501.5 ", ".5e3", "5.02E2", "0x1.f6p8", "503d"};
        double[] pitches = {500, 501.5, 500, 502, 502, 503};
        for (int i = 0; i < accepted.length; i++) {
            enter(activity, accepted[i]);
            assertEquals(accepted[i], pitches[i], activity.pitchHz, 0);
        }
    }

    @Test
    public void indicatorAndWaveformOptionsAreFittedAfterLayout() {
        MainActivity activity = launch();
        // After layout, each waveform option is expected to be square, no smaller than the minimum
        // size, and padded by a quarter of its width, rounded.
        int min = activity.getResources().getDimensionPixelSize(R.dimen.waveformSelectorButtonMinSize);
        for (View option : activity.views.waveformViews) {
            assertTrue(option.getLayoutParams().width >= min);
            assertEquals(option.getLayoutParams().width, option.getLayoutParams().height);
            assertEquals(Math.round(option.getLayoutParams().width / 4f), option.getPaddingLeft());
        }
        float hzSize = activity.views.pitchHzText.getTextSize();
        assertTrue(hzSize >= activity.getResources().getDimension(R.dimen.pitchIndicatorMinFontSize));
        assertEquals(hzSize * 0.5f, activity.views.pitchCentsText.getTextSize(), 0.01f);
    }
}
