package app.tone;

/**
 * Fourier coefficients of one classic waveform shape, selected by {@code kind}:
 * 0 sawtooth, 1 pure sine, 2 square, anything else triangle.
 */
public final class HarmonicTerm extends AdditiveOscillator {

    public final int kind;

    public HarmonicTerm(int kind) {
        // A pure sine passes 1 to the base class, every other shape passes 10.
        super(kind == 1 ? 1 : 10);
        this.kind = kind;
    }

    /** Variant that passes 20 to the base class; the second argument is not read. */
    public HarmonicTerm(int kind, int variant) {
        super(20);
        this.kind = kind;
    }

    @Override
    public final double harmonicAmplitude(int harmonic) {
        switch (kind) {
            // Sawtooth: (2/π)/k for every k.
            case 0:
                return 0.6366197723675814 / harmonic;
            // Pure sine: the fundamental only.
            case 1:
                return harmonic == 1 ? 1.0 : 0.0;
            // Square: (4/π)/k, odd terms only.
            case 2:
                return harmonic % 2 != 0 ? 1.2732395447351628 / harmonic : 0.0;
            // Triangle: ±(8/π²)/k², odd terms only, sign set by k mod 4.
            default: {
                // Odd k leaves 1 or 3 here. k=3 gives -0.811/9 ≈ -0.090 and k=5 gives +0.032. Even
                // k leaves 0 or 2 and returns 0.
                int phase = harmonic % 4;
                if (phase == 1) {
                    return 0.8105694691387022 / (harmonic * harmonic);
                }
                if (phase == 3) {
                    return -0.8105694691387022 / (harmonic * harmonic);
                }
                return 0.0;
            }
        }
    }
}
