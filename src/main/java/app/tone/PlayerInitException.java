/*
 * Checked exception with a fixed message, for a PlayerNode that could not be initialized.
 */
package app.tone;

/**
 * PlayerNodeの初期化例外
 */
public final class PlayerInitException extends Exception {
    public PlayerInitException() {
        super("Failed to initialize PlayerNode");
    }
}
