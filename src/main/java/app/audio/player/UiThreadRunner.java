/*
 * Wraps the task's onUpdate callback as a Runnable, which LoadingTask posts to the UI thread.
 */
package app.audio.player;

public class UiThreadRunner implements Runnable{
	public final LoadingTask  owner;

	public UiThreadRunner(LoadingTask loadingTask) {
		this.owner = loadingTask;
	}

	@Override
	public void run() {
		owner.listener.onUpdate();
	}

}
