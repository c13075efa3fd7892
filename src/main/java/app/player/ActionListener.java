/*
 * Callback with no arguments, run by ViewAnimator when an animation starts.
 */
package app.player;

public interface ActionListener {
    void onAction();
}
