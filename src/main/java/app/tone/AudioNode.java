/*
 * Chain of audio stages: process renders into the buffer in place, then passes that same buffer to
 * the linked next node.
 */
package app.tone;

import kotlin.jvm.internal.Intrinsics;

public abstract class AudioNode {
	public AudioNode next;

	public abstract void render(float[] signal);

	public final synchronized void setNext(PlayerNode next) { this.next = next; }

	public final synchronized AudioNode getNext() { return next; }

	public final void process(float[] signal) {
		Intrinsics.checkNotNullParameter(signal, "signal");

		this.render(signal);

		// Holding the lock keeps setNext from changing the link during the hand-off.
		synchronized (this) {
			var next = this.next;

			if (next != null) {
				next.process(signal);
			}
		}
	}
}
