/*
 * The Builder collects the fragment manager, listener and initial date, and build copies them into
 * a picker. Each show copies listener and date into a fresh DateTimeDialogFragment. The fragment
 * builds its Dialog on creation, fills both pickers from the initial date or from now, and calls
 * the listener from its buttons or on cancel. Listener and date live only in plain fields, not in
 * fragment arguments.
 */
package com.lorlatix.gelinmei.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.lorlatix.gelinmei.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择日期时间: a dialog with a date picker and a 24-hour time picker (layout
 * slide_date_time_picker), shown through the FragmentManager given to the Builder, which also
 * supplies the activity. It reports onDateTimeSet(Date) or onDateTimeCancel().
 */
public class SlideDateTimePicker {

	/**
	 * The tag the fragment is added under; every show adds a new fragment with this same tag.
	 */
	private static final String TAG = "slideDateTimePicker";

	private FragmentManager mFragmentManager;
	private SlideDateTimeListener mListener;
	private Date mInitialDate;

	/**
	 * Private, so pickers are made only through Builder.build.
	 */
	private SlideDateTimePicker(FragmentManager fragmentManager) {
		mFragmentManager = fragmentManager;
	}

	public void show() {
		DateTimeDialogFragment fragment = new DateTimeDialogFragment();
		fragment.listener = mListener;
		fragment.initialDate = mInitialDate;
		// show commits a fragment transaction, so the dialog appears once the manager runs it, not
		// during this call.
		fragment.show(mFragmentManager, TAG);
	}

	public static class Builder {
		private FragmentManager fm;
		private SlideDateTimeListener listener;
		private Date initialDate;

		public Builder(FragmentManager fm) {
			this.fm = fm;
		}

		public Builder setListener(SlideDateTimeListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder setInitialDate(Date initialDate) {
			this.initialDate = initialDate;
			return this;
		}

		/**
		 * Unset values stay null: with no listener the buttons only close the dialog, and with no
		 * date the pickers start at the current time.
		 */
		public SlideDateTimePicker build() {
			SlideDateTimePicker picker = new SlideDateTimePicker(fm);
			picker.mListener = listener;
			picker.mInitialDate = initialDate;
			return picker;
		}
	}

	/**
	 * The dialog itself. Public with a no-arg constructor so the fragment manager can recreate it;
	 * a recreated one has no listener and only closes.
	 */
	public static class DateTimeDialogFragment extends DialogFragment {
		private SlideDateTimeListener listener;
		private Date initialDate;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Dialog dialog = new Dialog(getActivity());
			// Must come before setContentView, because window features can't be requested once
			// content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.slide_date_time_picker);
			final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
			final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);

			Calendar calendar = Calendar.getInstance();
			if (initialDate != null) {
				calendar.setTime(initialDate);
			}
			// Calendar months and DatePicker months both count from 0, so MONTH passes through
			// unchanged; the null listener means date changes report nothing.
			datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), null);
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

			dialog.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Commits a value typed into a spinner field.
					datePicker.clearFocus();
					timePicker.clearFocus();
					Calendar selected = Calendar.getInstance();
					// clear zeroes every field first, so the result has 0 seconds and 0 ms instead
					// of the current ones.
					selected.clear();
					selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
							timePicker.getCurrentHour(), timePicker.getCurrentMinute());
					// dismiss does not trigger onCancel, so a tap on OK never also reports a
					// cancel.
					dismiss();
					if (listener != null) {
						listener.onDateTimeSet(selected.getTime());
					}
				}
			});
			dialog.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// As with OK, dismiss does not go through onCancel, so onDateTimeCancel runs
					// once here.
					dismiss();
					if (listener != null) {
						listener.onDateTimeCancel();
					}
				}
			});
			return dialog;
		}

		/** Back key or a touch outside. */
		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			if (listener != null) {
				listener.onDateTimeCancel();
			}
		}
	}
}
