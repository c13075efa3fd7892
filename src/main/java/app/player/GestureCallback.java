/*
 * Marker type with no methods; PlayerGestureListener casts it to PlayerControlView.
 */
package app.player;

public interface GestureCallback {
}
