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
        switch (shape) {
            case 0: return (Math.PI - x) / Math.PI;                      // sawtooth
            case 1: return Math.sin(x);                                   // sine
            case 2: return Math.signum(Math.sin(x));                      // square
            default: return x < Math.PI / 2 ? x / (Math.PI / 2)           // triangle
                    : x < 3 * Math.PI / 2 ? 2 - x / (Math.PI / 2) : x / (Math.PI / 2) - 4;
        }
    }

    /** Checks one period: the peak is 1 and the shape follows the ideal one. */
    static void assertShape(String name, int shape, SignalGenerator generator) {
        float[] period = new float[1000];
        generator.render(period, 0.0, 2 * Math.PI);
        double peak = 0, dot = 0, own = 0, other = 0;
        for (int i = 0; i < period.length; i++) {
            double want = ideal(shape, 2 * Math.PI * i / period.length);
            peak = Math.max(peak, Math.abs(period[i]));
            dot += want * period[i];
            own += period[i] * period[i];
            other += want * want;
        }
        assertEquals(name + " peak", 1.0, peak, 0.01);
        assertTrue(name + " shape", dot / Math.sqrt(own * other) > 0.95);
    }

    @Test
    public void everyWaveformHasItsShapeAndAPeakOfOne() {
        assertShape("standard sine", 1, new StandardOscillator(1));
        assertShape("standard triangle", 3, new StandardOscillator(3, 0));
        assertShape("standard sawtooth", 0, new StandardOscillator(0, 0));
        assertShape("standard square", 2, new StandardOscillator(2));
        assertShape("table sine", 1, new TableOscillator(new HarmonicTerm(1)));
        assertShape("table triangle", 3, new TableOscillator(new HarmonicTerm(3, 0)));
        assertShape("table sawtooth", 0, new TableOscillator(new HarmonicTerm(0)));
        assertShape("table square", 2, new TableOscillator(new HarmonicTerm(2, 0)));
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
        player.setFrequency(440);
        assertEquals(20, square.harmonics);
    }

    @Test
    public void envelopeFadesLinearlyOverTheGivenFrames() {
        Envelope envelope = new Envelope();
        envelope.fadeIn(1200);
        for (int i = 0; i < 600; i++) envelope.advance();
        assertEquals(0.5, envelope.level, 1e-9);
        for (int i = 0; i < 600; i++) envelope.advance();
        assertEquals(1.0, envelope.level, 0);
        assertEquals(0, envelope.getDirection());

        // A fade-out from the middle takes only the frames for the distance left.
        envelope.level = 0.5;
        envelope.fadeOut(2400);
        assertEquals(1200, envelope.remaining);
        for (int i = 0; i < 1200; i++) envelope.advance();
        assertEquals(0.0, envelope.level, 0);
        assertEquals(0, envelope.getDirection());
    }
}
