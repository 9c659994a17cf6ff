/*
 * Wraps a DatePickerDialog for choosing a birth date. setDate has to be called before the dialog
 * is built to take effect, and setListener before a day is picked. onCreateDialog seeds the
 * picker, and onDateSet hands the chosen day back.
 */
package com.valneza.RedLight.ui.register;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker for the birth date. It opens on the date given to setDate (today if none) and hands
 * the picked day, at midnight, to the listener.
 */
public class RegisterBirthDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private Date date;
    private BirthListener listener;

    public interface BirthListener {
        void onBirthSet(Date date);
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setListener(BirthListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Calendar.getInstance starts at the current time in the default time zone, so with no
        // date the picker opens on today.
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so March is passed on as 2
        // with no adjustment.
        return new DatePickerDialog(getActivity(), this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field, so picking 15 March 2000 yields that day at 00:00:00.000 local
        // time.
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        // Without a listener the picked date is dropped.
        if (listener != null) {
            listener.onBirthSet(calendar.getTime());
        }
    }
}
