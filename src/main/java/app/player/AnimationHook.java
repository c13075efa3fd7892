/*
 * Marker type with no methods; ViewAnimator casts it to reach an overlay.
 */
package app.player;

public interface AnimationHook {
}
