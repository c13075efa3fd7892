/*
 * Callback run by ViewAnimator when an animation is cancelled.
 */
package app.player;

public interface CompletionListener {
    void onComplete();
}
