/*
 * Helpers that show an AlertDialog as a loading box, with a message and a fixed square size. Both
 * createDialog overloads take the same steps in the same order. The dialog is shown, then given
 * the inflated progress layout, then sized from the activity's display width. Only the first
 * overload wires cancelling to an INetEngin. It also catches and prints any exception, where the
 * second overload lets exceptions through.
 */
package com.lorlatix.gelinmei.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.net.INetEngin;

/**
 * 进度条
 */
public class DialogAdapter {
	public static void createDialog(final AlertDialog dialog,
			final Activity mActivity, final INetEngin iNetEngin, int id,
			boolean isaBoolean) {
		try {
			dialog.setCancelable(isaBoolean);
			dialog.show();
			// The content view is set only after show(), because AlertDialog installs its own
			// content when it is first shown and would replace a view set earlier.
			dialog.setContentView(getDialogView(mActivity, id));
			// Clearing this flag lets the soft keyboard come up for input fields inside the
			// dialog.
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			// Width and height both come from the display width, so the dialog is square: a 1080px
			// wide display gives 648 x 648.
			dialog.getWindow().setLayout(getDialogSize(mActivity, 0.6f),
					getDialogSize(mActivity, 0.6f));

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					if (iNetEngin != null) {
						// Cancelling the dialog, by back press or touch outside when cancelable,
						// also cancels the running request. A null engine skips this.
						iNetEngin.canCel();
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * 直接使用，不需要取消 服务端请求
	 * @param dialog
	 * @param mActivity
	 * @param id
	 * @param isaBoolean
	 */
	public static void createDialog(final AlertDialog dialog,
			final Activity mActivity, int id,
			boolean isaBoolean) {
			// This is the same sequence as the overload above, but without a try block, so any
			// failure here reaches the caller.
			dialog.setCancelable(isaBoolean);
			dialog.show();
			dialog.setContentView(getDialogView(mActivity, id));
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			dialog.getWindow().setLayout(getDialogSize(mActivity, 0.6f),
					getDialogSize(mActivity, 0.6f));

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
				}
			});
	}

	private static int getDialogSize(Activity mActivity, float f) {
		WindowManager wm = mActivity.getWindowManager();
		Display display = wm.getDefaultDisplay();

		// The product is truncated toward zero, so 0.6 of a 1000px display gives 600.
		return (int) (display.getWidth() * f);
	}

	private static View getDialogView(Activity mActivity, int id) {
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.dialog_longining, null);
		TextView tx = (TextView) view.findViewById(R.id.progress_explain);
		// setText(int) reads the id as a string resource id, so a value that is not one makes the
		// lookup throw.
		tx.setText(id);

		return view;
	}
}
