/*
 * Wraps CountDownTimer around one button: the constructor saves the label and disables the button,
 * each tick relabels it, and onFinish restores it. The caller must call start(); until then the
 * button stays disabled.
 */
package com.lorlatix.gelinmei.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码倒计时: 60 seconds in 1 second ticks. The button is disabled and shows the seconds left,
 * then gets its text back and is enabled again.
 */
public class MyCountTimer extends CountDownTimer {

	private Button button;
	private CharSequence text;

	public MyCountTimer(Button button) {
		super(60 * 1000, 1000);
		this.button = button;
		this.text = button.getText();
		// Disabled at once: the first tick arrives only after start() has posted it.
		button.setEnabled(false);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Rounds up to whole seconds: 59400 ms left gives (59400 + 999) / 1000 = 60, so the label
		// starts at 60秒 rather than 59秒.
		button.setText((millisUntilFinished + 999) / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		button.setText(text);
		button.setEnabled(true);
	}
}
