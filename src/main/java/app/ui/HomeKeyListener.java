/*
 * Empty interface; SystemDialogWatcher only checks whether an instance is set.
 */
package app.ui;

public interface HomeKeyListener {
}
