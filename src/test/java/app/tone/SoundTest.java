/*
 * Checks the sound generators without the activity: each oscillator's shape against an ideal wave,
 * the gain of table waveforms, the harmonic limit as frequency changes, and the envelope's linear
 * fades. Shapes are compared by normalised correlation, so amplitude does not affect the match and
 * the peak is checked separately.
 */
package app.tone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

    /** The ideal unit shapes over one period, x in [0, 2π). */
    static double ideal(int shape, double x) {
        // Shapes are numbered 0 sawtooth, 1 sine, 2 square and 3 triangle; the same numbers are
        // passed to the constructors below.
        switch (shape) {
            case 0: return (Math.PI - x) / Math.PI;                      // sawtooth
            case 1: return Math.sin(x);                                   // sine
            case 2: return Math.signum(Math.sin(x));                      // square
            // The triangle rises to 1 at π/2, falls to −1 at 3π/2 and returns to 0 at 2π.
            default: return x < Math.PI / 2 ? x / (Math.PI / 2)           // triangle
                    : x < 3 * Math.PI / 2 ? 2 - x / (Math.PI / 2) : x / (Math.PI / 2) - 4;
        }
    }

    /** Checks that one period follows the ideal shape, and returns its peak. */
    static double assertShape(String name, int shape, SignalGenerator generator) {
        float[] period = new float[1000];
        // Sample i is compared with the ideal at x = 2πi/1000, which treats the 1000 samples as
        // one period.
        generator.render(period, 0.0, 2 * Math.PI);
        double peak = 0, dot = 0, own = 0, other = 0;
        for (int i = 0; i < period.length; i++) {
            double want = ideal(shape, 2 * Math.PI * i / period.length);
            peak = Math.max(peak, Math.abs(period[i]));
            dot += want * period[i];
            own += period[i] * period[i];
            other += want * want;
        }
        // dot/√(own·other) is the cosine of the angle between the rendered and ideal waves: 1 for
        // a perfect match at any scale.
        assertTrue(name + " shape", dot / Math.sqrt(own * other) > 0.95);
        return peak;
    }

    /** A table waveform: its gain is one over the sum of the harmonic amplitudes. */
    static double assertAdditive(String name, int shape, HarmonicTerm term) {
        double peak = assertShape(name, shape, new TableOscillator(term));
        double sum = 0;
        for (int order = 1; order <= term.harmonics; order++) {
            sum += Math.abs(term.harmonicAmplitude(order));
        }
        // For example, amplitudes 1, 0.5 and 0.25 sum to 1.75, so the expected gain is 1/1.75 ≈
        // 0.571.
        assertEquals(name + " gain", 1 / sum, term.getGain(), 1e-6);
        assertTrue(name + " peak " + peak, peak <= 1.0);
        return peak;
    }

    @Test
    public void everyWaveformHasItsShapeAndItsGain() {
        assertEquals(1.0, assertShape("standard sine", 1, new StandardOscillator(1)), 0.01);
        assertEquals(1.0, assertShape("standard triangle", 3, new StandardOscillator(3, 0)), 0.01);
        assertEquals(1.0, assertShape("standard sawtooth", 0, new StandardOscillator(0, 0)), 0.01);
        assertEquals(1.0, assertShape("standard sawtooth, one argument", 0, new StandardOscillator(0)), 0.01);
        assertEquals(1.0, assertShape("standard square", 2, new StandardOscillator(2)), 0.01);
        assertEquals(1.0, assertAdditive("table sine", 1, new HarmonicTerm(1)), 0.01);
        assertAdditive("table triangle", 3, new HarmonicTerm(3, 0));
        // Normalising by the amplitude sum leaves the sawtooth and square peaks well below 1, near
        // 0.58 and 0.43.
        assertEquals(0.58, assertAdditive("table sawtooth", 0, new HarmonicTerm(0)), 0.02);
        assertEquals(0.43, assertAdditive("table square", 2, new HarmonicTerm(2, 0)), 0.02);
    }

    @Test
    public void harmonicsStayBelowHalfTheSampleRate() throws PlayerInitException {
        TonePlayer player = new TonePlayer();
        StandardOscillator square = new StandardOscillator(2);
        player.setWaveform(square);
        assertEquals(20, square.harmonics);

        // 24000 Hz / 5000 Hz leaves 4 harmonics, the highest at 20000 Hz.
        player.setFrequency(5000);
        assertEquals(4, square.harmonics);
        // Back at 440 Hz the count returns to 20, even though 24000/440 would allow 54.
        player.setFrequency(440);
        assertEquals(20, square.harmonics);
    }

    @Test
    public void envelopeFadesLinearlyOverTheGivenFrames() {
        Envelope envelope = new Envelope();
        envelope.fadeIn(1200);
        for (int i = 0; i < 600; i++) envelope.advance();
        // Half of the 1200 frames gives a level of 0.5, since the ramp is linear.
        assertEquals(0.5, envelope.level, 1e-9);
        for (int i = 0; i < 600; i++) envelope.advance();
        assertEquals(1.0, envelope.level, 0);
        // Direction 0 marks a finished fade.
        assertEquals(0, envelope.getDirection());

        // A fade-out from the middle takes only the frames for the distance left.
        envelope.level = 0.5;
        envelope.fadeOut(2400);
        // 2400 frames cover the full range, so half of it takes 2400 × 0.5 = 1200.
        assertEquals(1200, envelope.remaining);
        for (int i = 0; i < 1200; i++) envelope.advance();
        assertEquals(0.0, envelope.level, 0);
        assertEquals(0, envelope.getDirection());
    }
}
