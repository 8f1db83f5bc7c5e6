/*
 * Shows the current date and time inside HomeActivity, with an auto toggle and two rows that open
 * date or time picker dialogs. Each picker gets this fragment as its target, and a chosen value
 * comes back through onDateTimeSet, which writes it into showDate or showTime. Every time the
 * fragment starts, it reattaches its click handlers and refills both fields with the current date
 * and time, so earlier picked values are replaced. The host toolbar gets this screen's title and a
 * back arrow icon.
 */
package lwd9000.terratest.de.terratestlwd9000.views.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.DateTimeCallback;
import lwd9000.terratest.de.terratestlwd9000.views.activities.HomeActivity;
import lwd9000.terratest.de.terratestlwd9000.views.core.BaseFragment;

public class DateTimeFragment extends BaseFragment implements View.OnClickListener, DateTimeCallback {
    private View dateTimeView;
    private Toolbar toolbar;
    private CheckedTextView date_time_auto;
    private LinearLayout setDateView, setTimeView;
    private TextView setDate, setTime, showDate, showTime;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        this.dateTimeView = inflater.inflate(R.layout.date_time_fragment, null, false);
        findReferences();
        setViewProperties();
        return this.dateTimeView;
    }

    @Override
    public void onStart() {
        super.onStart();
        setHandlers();
        // This runs on every start, after the handlers are attached, so coming back to this screen
        // shows the current time again.
        setAutoDateTime();
    }

    @Override
    public void onStop() {
        super.onStop();
        removeHandlers();
    }

    @Override
    public void findReferences() {
        this.date_time_auto = this.dateTimeView.findViewById(R.id.date_time_auto);
        this.setDate = this.dateTimeView.findViewById(R.id.setDate);
        this.setTime = this.dateTimeView.findViewById(R.id.setTime);
        this.showDate = this.dateTimeView.findViewById(R.id.showDate);
        this.showTime = this.dateTimeView.findViewById(R.id.showTime);
        this.setDateView = this.dateTimeView.findViewById(R.id.setDateView);
        this.setTimeView = this.dateTimeView.findViewById(R.id.setTimeView);

        // toolbar of the host activity
        this.toolbar = ((HomeActivity) getActivity()).toolbar;
    }

    @Override
    public void setViewProperties() {
        // This changes the host activity's toolbar, taken from HomeActivity in findReferences.
        this.toolbar.setTitle(R.string.datetime);
        this.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_36dp);
    }

    @Override
    public void setHandlers() {
        this.date_time_auto.setOnClickListener(this);
        this.setDateView.setOnClickListener(this);
        this.setTimeView.setOnClickListener(this);
    }

    @Override
    public void removeHandlers() {
        this.date_time_auto.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setDateView){
            DialogFragment newFragment = new DatePickerFragment();
            // Setting this fragment as the target lets DatePickerFragment cast it to
            // DateTimeCallback and send back the chosen date; the request code 0 is not read by
            // the code shown.
            newFragment.setTargetFragment(this, 0);
            newFragment.show(getFragmentManager(), "date Picker");
        }else if (v.getId() == R.id.date_time_auto){
            // The check state is toggled by hand; turning it on also resets both fields to now,
            // while turning it off keeps the values shown.
            if (this.date_time_auto.isChecked()){
                this.date_time_auto.setChecked(false);
            }else {
                this.date_time_auto.setChecked(true);
                setAutoDateTime();
            }
        }else if (v.getId() == R.id.setTimeView){
            DialogFragment newFragment = new TimePickerFragment();
            // This fragment is set as the target here, the same way as for the date picker.
            newFragment.setTargetFragment(this, 0);
            newFragment.show(getFragmentManager(), "time Picker");
        }
    }

    private void setAutoDateTime(){
        final Calendar c = Calendar.getInstance();
        // The pattern gives the full weekday, short month, two-digit day and four-digit year,
        // joined by commas with no spaces.
        SimpleDateFormat df = new SimpleDateFormat("EEEE,MMM,dd,yyyy");
        String formattedDate = df.format(c.getTime());
        this.showDate.setText(formattedDate);


        Date currentLocalTime = c.getTime();
        // A 12-hour clock with its AM/PM marker, as CalenderUtil gives the time, so 14:05
        // displays as 02:05 PM.
        DateFormat timeFormat = new SimpleDateFormat("hh:mm a");
        String localTime = timeFormat.format(currentLocalTime);
        this.showTime.setText(localTime);

    }

    @Override
    public void onDateTimeSet(String datetime, boolean isDate) {
        // DatePickerFragment sends true, so its result lands in showDate; false writes to
        // showTime.
        if (isDate){
            this.showDate.setText(datetime);
        }else {
            this.showTime.setText(datetime);
        }
    }
}
