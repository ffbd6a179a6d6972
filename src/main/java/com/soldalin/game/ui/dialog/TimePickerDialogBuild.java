/*
 * Fluent builder that sets up and returns a DatePickerDialog. Button labels and the title come as
 * string resource ids, the initial date comes from a millisecond time, and the chosen date goes
 * back to a listener as milliseconds. Setters may be called in any order before buildDatePicker,
 * and the dialog is returned unshown.
 */
package com.soldalin.game.ui.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import java.util.Calendar;

/**
 * 日期选择框，时间进出都是毫秒
 */
public class TimePickerDialogBuild {

    private final Activity activity;
    /**
     * String resource ids. getString cannot resolve the default 0, so setCancel and setConfirm
     * must be called before building.
     */
    private int cancel, confirm, title;
    /**
     * Defaults to 0, the Unix epoch, if never set.
     */
    private long selectTime;
    private OnTimeSelectListener listener;

    private TimePickerDialogBuild(Activity activity) {
        this.activity = activity;
    }

    public static TimePickerDialogBuild create(Activity activity) {
        return new TimePickerDialogBuild(activity);
    }

    public TimePickerDialogBuild setCancel(int cancel) {
        this.cancel = cancel;
        return this;
    }

    public TimePickerDialogBuild setConfirm(int confirm) {
        this.confirm = confirm;
        return this;
    }

    public TimePickerDialogBuild setTitle(int title) {
        this.title = title;
        return this;
    }

    public TimePickerDialogBuild setSelectTime(long selectTime) {
        this.selectTime = selectTime;
        return this;
    }

    public TimePickerDialogBuild setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public DatePickerDialog buildDatePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectTime);
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            // Only year, month and day change, so the time of day from selectTime is kept in the
            // returned milliseconds. A listener must be set before the user confirms.
            calendar.set(year, month, day);
            listener.onTimeSelect(calendar.getTimeInMillis());
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        // DatePickerDialog 自己处理按钮点击，确定时回调 OnDateSetListener
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(confirm), dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(cancel), dialog);
        return dialog;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(long time);
    }
}
