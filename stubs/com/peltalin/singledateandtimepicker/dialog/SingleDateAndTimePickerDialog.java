/*
 * Stand-in for the date and time picker dialog library the app was written against (not served
 * from a registry): a plain dialog with the platform's date and time pickers. It starts at the
 * default date; its OK button hands the chosen date to the listener.
 */
package com.peltalin.singledateandtimepicker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SingleDateAndTimePickerDialog {

    public interface Listener {
        void onDateSelected(Date date);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private Date defaultDate;
        private boolean displayHours = true;
        private boolean displayMinutes = true;
        private int minutesStep = 1;
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /** The dialog always shows as a plain dialog here. */
        public Builder bottomSheet() {
            return this;
        }

        /** The platform pickers have no curved look. */
        public Builder curved() {
            return this;
        }

        /** The platform date picker shows its own day names. */
        public Builder setDayFormatter(SimpleDateFormat dayFormatter) {
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder defaultDate(Date defaultDate) {
            this.defaultDate = defaultDate;
            return this;
        }

        public Builder minutesStep(int minutesStep) {
            this.minutesStep = Math.max(1, minutesStep);
            return this;
        }

        public Builder displayHours(boolean displayHours) {
            this.displayHours = displayHours;
            return this;
        }

        public Builder displayMinutes(boolean displayMinutes) {
            this.displayMinutes = displayMinutes;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public void display() {
            final Calendar calendar = Calendar.getInstance();
            if (defaultDate != null) {
                calendar.setTime(defaultDate);
            }
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            final DatePicker datePicker = new DatePicker(context);
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            layout.addView(datePicker);
            final TimePicker timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
            // Unlike the library, which hides its hour and minute wheels each on its own, this one
            // time picker stays shown unless both are turned off, and a part that is turned off is
            // only left out of the chosen date.
            timePicker.setVisibility(displayHours || displayMinutes ? View.VISIBLE : View.GONE);
            layout.addView(timePicker);

            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(layout)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        if (displayHours) {
                            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                        }
                        if (displayMinutes) {
                            // The library's minute wheel offers only multiples of the step; here
                            // any minute can be picked and is then rounded down, so a step of 5
                            // and minute 17 give 15.
                            calendar.set(Calendar.MINUTE, timePicker.getMinute() / minutesStep * minutesStep);
                        }
                        if (listener != null) {
                            listener.onDateSelected(calendar.getTime());
                        }
                    })
                    .show();
        }
    }
}
