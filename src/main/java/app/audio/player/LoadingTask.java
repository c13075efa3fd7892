/*
 * Runs a callback's update step on the UI thread by way of an AsyncTask. It can show a Please wait
 * progress dialog from before execution until the result arrives, after which onFinished is
 * called. The context must be an Activity, because doInBackground casts it to post the update.
 */
package app.audio.player;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * To show a progress dialog while the callback's work runs.
 * 
 */
public class LoadingTask extends AsyncTask<Void, Void, Void> {
	public TaskCallback listener;
	public boolean showDialog = true;
	public ProgressDialog dialog;
	public Context context;

	public LoadingTask(Context context, TaskCallback listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		if (showDialog) {
			dialog = new ProgressDialog(context);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog.setMessage("Please wait");
			dialog.show();
		}
	}

	@Override
	public Void doInBackground(Void... voids) {
		// The update itself is run on the UI thread
		((Activity) context).runOnUiThread(new UiThreadRunner(this));
		return null;
	}

	@Override
	public void onPostExecute(Void voids) {
		super.onPostExecute(voids);

		// showDialog must not go from false to true after onPreExecute, since dialog would then be
		// null here.
		if (showDialog) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		listener.onFinished();
	}

	public static interface TaskCallback {
		void onFinished();

		void onUpdate();
	}
}
