/*
 * Shows the platform date picker, opened on today's date. When a date is chosen, it formats that
 * date as "dd-MMM-yyyy" and reports it to the target fragment through DateTimeCallback with isDate
 * set to true. The target fragment must be set before onCreate runs.
 */
package lwd9000.terratest.de.terratestlwd9000.views.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.DateTimeCallback;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private DateTimeFragment dateTimeFragment;
    private DateTimeCallback callback;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The target must implement DateTimeCallback, or this cast throws.
        this.callback = (DateTimeCallback) getTargetFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months start at 0, and DatePickerDialog uses the same numbering, so the value
        // is passed on unchanged.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        // get the date
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DATE, dayOfMonth);
        // In an English locale, day 7 of month index 2 formats as "07-Mar-" followed by the
        // four-digit year.
        String datetime = new SimpleDateFormat("dd-MMM-yyyy").format(c.getTime());
        Log.d("date time", datetime);
        this.callback.onDateTimeSet(datetime, true);
    }
}
