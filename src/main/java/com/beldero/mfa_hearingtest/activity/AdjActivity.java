/*
 * Lets the user pick an ear and an earphone model. Taps on the earphone button, the next button
 * and both ear images all go to one AdjClickListener. Dialog choices go to AdjLevelItemListener.
 * Two Runnables are built from the ear drawables. While the Timer runs, a UiThreadTimerTask
 * repeats every 400 ms, and refreshDrawing stops the Timer and runs drawTask once. Asset sounds
 * play through an AssetPlayer that is created on first use. The destroyed flag stops the timer and
 * drawing paths from running again after onDestroy.
 */
package com.beldero.mfa_hearingtest.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldero.mfa_hearingtest.R;
import com.beldero.mfa_hearingtest.audio.AssetPlayer;
import com.beldero.mfa_hearingtest.model.HearingRecord;
import com.beldero.mfa_hearingtest.util.Settings;

import java.util.Timer;

public class AdjActivity extends BaseActivity {

	/**
	 * startTimer and refreshDrawing check this flag, so callbacks that arrive late on other
	 * threads cannot restart the timer or run the draw task.
	 */
	boolean destroyed;
	boolean blinkOn;
	/**
	 * refreshDrawing treats this thread as the UI thread. Thread ids are positive, so
	 * Long.MIN_VALUE matches none, and while it holds that value the draw task is always posted
	 * with runOnUiThread.
	 */
	long threadId;
	int selectedEar;

	Runnable updateTask;
	private Runnable drawTask;

	private Timer timer;
	private AssetPlayer player;
	private Dialog dialog;

	ImageView rightEar;
	ImageView leftEar;
	View earphoneButton;
	View nextButton;

	public AdjActivity() {
		this.destroyed = false;
		this.blinkOn = false;
		this.threadId = Long.MIN_VALUE;
		this.selectedEar = -1;
		this.updateTask = null;
		this.drawTask = null;
		this.timer = null;
		this.player = null;
		this.dialog = null;
		this.rightEar = null;
		this.leftEar = null;
		this.earphoneButton = null;
		this.nextButton = null;
	}

	/**
	 * The player and its AdjCallback listener are created once and then reused. AssetPlayer.play
	 * stops any sound already playing and reports onError when the asset cannot be opened or is
	 * empty.
	 */
	void playSound(String file) {
		if (player == null) {
			player = new AssetPlayer(getApplicationContext());
			player.setListener(new AdjCallback(this));
		}
		player.play(file);
	}

	private void setupViews() {
		AdjClickListener clickListener = new AdjClickListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The shorter screen side is used so sizes fit either orientation. For example, a
		// 1080x1920 screen gives 1080, so each ear becomes a 432 px square.
		int size = dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
		View panel = findViewById(R.id.panel);
		panel.getLayoutParams().height = (int) (size * Settings.ratio);

		earphoneButton = findViewById(R.id.earphone);
		earphoneButton.setOnClickListener(clickListener);
		nextButton = findViewById(R.id.next);
		nextButton.setOnClickListener(clickListener);

		View layout = findViewById(R.id.left);
		leftEar = (ImageView) layout.findViewById(R.id.image);
		leftEar.setImageResource(R.drawable.ic_left_ear);
		leftEar.setOnClickListener(clickListener);
		TextView textView = (TextView) layout.findViewById(R.id.text);
		textView.setText(R.string.left_ear);

		layout = findViewById(R.id.right);
		rightEar = (ImageView) layout.findViewById(R.id.image);
		rightEar.setImageResource(R.drawable.ic_right_ear);
		rightEar.setOnClickListener(clickListener);
		textView = (TextView) layout.findViewById(R.id.text);
		textView.setText(R.string.right_ear);

		int earSize = (int) (size * 0.4F);
		ViewGroup.LayoutParams params = leftEar.getLayoutParams();
		params.width = earSize;
		params.height = earSize;

		params = rightEar.getLayoutParams();
		params.width = earSize;
		params.height = earSize;
		// This must run after the ear images are set, because both tasks capture those drawables.
		createTasks();
	}

	final void stopSound() {
		if (player == null) {
			return;
		}
		player.stop();
	}

	private void createTasks() {
		Drawable leftDrawable = leftEar.getDrawable();
		Drawable rightDrawable = rightEar.getDrawable();
		drawTask = new EarResetTask(this, leftDrawable, rightDrawable);
		updateTask = new EarBlinkTask(this, leftDrawable, rightDrawable);
	}

	private void cancelTimer() {
		// A cancelled Timer cannot be scheduled again, so it is dropped here and startTimer builds
		// a new one. purge clears the cancelled tasks from its queue.
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		timer = null;
	}

	final void startTimer() {
		// Cancelling first keeps at most one timer alive, so repeated calls do not stack ticks.
		cancelTimer();
		if (!destroyed) {
			timer = new Timer();
			// The first tick fires immediately and the next ones every 400 ms, on the Timer's own
			// background thread.
			timer.schedule(new UiThreadTimerTask(this), 0, 400);
		}
	}

	final void refreshDrawing() {
		// The repeating ticks are stopped before drawTask draws once.
		cancelTimer();
		if (!destroyed) {
			// drawTask runs inline when already on the thread recorded in threadId. Otherwise it
			// is posted, because views may only be changed on the UI thread.
			if (threadId == Thread.currentThread().getId()) {
				drawTask.run();
			} else {
				runOnUiThread(drawTask);
			}
		}
	}

	final void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = null;
	}

	final void showEarphoneDialog() {
		// Closing the previous dialog keeps at most one open. Keeping it in the field lets
		// onDestroy close the current one.
		dismissDialog();

		String[] values = new String[] { getString(R.string.default_value),
				getString(R.string.earphone_1), getString(R.string.earphone_2), getString(R.string.earphone_3),
				getString(R.string.earphone_4) };
		ListView view = createChoiceList(values);
		view.setOnItemClickListener(new AdjLevelItemListener(this));
		// The preselected list item follows HearingRecord.defaultEarphone. Values outside 0-4 leave
		// nothing checked.
		switch (HearingRecord.defaultEarphone) {
		case 0:
			view.setItemChecked(0, true);
			break;
		case 1:
			view.setItemChecked(1, true);
			break;
		case 2:
			view.setItemChecked(2, true);
			break;
		case 3:
			view.setItemChecked(3, true);
			break;
		case 4:
			view.setItemChecked(4, true);
			break;
		}
		dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK).setMessage(R.string.pls_select_earphone)
				.setTitle(R.string.earphone_settings).setView(view).create();
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adj);
		setupViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_fix, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// This is set before anything else, so timer or player callbacks arriving during teardown
		// are ignored by startTimer and refreshDrawing.
		destroyed = true;
		dismissDialog();
		cancelTimer();
		drawTask = null;
		updateTask = null;
		// Releasing the player frees its MediaPlayer. The fields are nulled so the views and
		// player are not held after destruction.
		if (player != null) {
			player.release();
		}
		player = null;
		rightEar = null;
		leftEar = null;
		nextButton = null;
		earphoneButton = null;
		super.onDestroy();
	}
}
