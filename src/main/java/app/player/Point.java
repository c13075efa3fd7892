/*
 * Pair of int fields; PlayerControlView's seek info is passed in one.
 */
package app.player;

public class Point {
    public int x;
    public int y;
}
