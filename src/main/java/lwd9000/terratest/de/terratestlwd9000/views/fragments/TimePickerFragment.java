/*
 * Opens a time picker preset to the current time and returns the chosen time as a zero-padded
 * "HH:mm" string to the target fragment through DateTimeCallback, passing false as the second
 * argument.
 */
package lwd9000.terratest.de.terratestlwd9000.views.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.TimePicker;

import java.util.Calendar;

import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.DateTimeCallback;

public class TimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener
{
    private DateTimeCallback callback;
    private DateTimeFragment dateTimeFragment;
    public TimePickerFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The target fragment must implement DateTimeCallback, or this cast throws
        // ClassCastException.
        callback = (DateTimeCallback)getTargetFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // The device's 12 or 24 hour setting only affects how the picker is shown; onTimeSet still
        // gets an hour from 0 to 23.
        return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute)
    {
        String h = Integer.toString(hour);
        String m = Integer.toString(minute);
        Log.d("date time", h);
        Log.d("date time", m);

        // Single digits are padded with a zero, so 9 and 5 become "09:05".
        if (hour < 10)
        {
            Log.d("h", "0"+h);
            h = "0"+h;
        }

        if (minute < 10)
        {
            Log.d("m", "0"+m);
            m = "0"+m;
        }

        String fullTime = h.concat(":").concat(m);
        callback.onDateTimeSet(fullTime, false);
    }
}
