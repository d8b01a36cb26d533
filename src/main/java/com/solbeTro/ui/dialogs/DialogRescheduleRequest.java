/*
 * Shows a dialog for picking a new date and time for a request, and checks the choice against the
 * user's working schedule. dateTimePickerDialog stores the caller's listener and starting date and
 * time, binds the views, wires the buttons and requests the schedule. showData then expands weekly
 * work days into concrete dates over three months, removes holidays, adds specific work days and
 * sets up the pickers. Each date and time picker has an error twin, and validation shows one of
 * each pair and enables or dims the action button. Confirming hands a pending_rescheduled model to
 * the listener and closes the dialog.
 */
package com.solbeTro.ui.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.android.volley.Request;
import com.google.gson.JsonElement;

import com.solbeTro.R;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.ui.callback.OnItemClickListener;
import com.solbeTro.ui.models.FrequentModel;
import com.solbeTro.ui.models.SpecificModel;
import com.solbeTro.ui.models.WorkDayModel;
import com.solbeTro.ui.models.request.ChangeRequestStatusRequestModel;
import com.solbeTro.ui.models.response.GetWorkingScheduleResponseModel;
import com.solbeTro.util.DateUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Uses mTvAction, mTvCancel and mAlertDialog inherited from BaseDialog; initViews calls
 * super.initViews before looking up the pickers.
 */
public class DialogRescheduleRequest extends BaseDialog<GetWorkingScheduleResponseModel> {
    // region data members
    public static String TAG = "DialogReportUser_TAG";
    /**
     * Each picker has an error twin in the layout. Validation shows one of each pair, and both are
     * kept at the same value so the user's choice survives a swap.
     */
    private DatePicker mDatePicker, mDatePickerError;
    private TimePicker mTimePicker, mTimePickerError;
    /**
     * Dates the user may choose, each with its from/to time window. showData fills it from the
     * schedule response and validateDate searches it.
     */
    private ArrayList<WorkDayModel> mWorkingDate = new ArrayList<>();
    /**
     * Starting values from the caller: mDate is parsed into year, month and day, and mTime into
     * hour and minutes.
     */
    private String mDate, mTime;
    /**
     * Today's date from DateUtils, set in initViews. loadData and the schedule expansion both read
     * it, so initViews must run first.
     */
    private String mCurrentDate;
    /**
     * Receives the reschedule model when the action button is pressed.
     */
    protected OnItemClickListener<ChangeRequestStatusRequestModel> onItemClickListener;
    // endregion
    // region constructor
    public DialogRescheduleRequest(Context context) {
        super(context);
    }
    // endregion
    // region helper method
    private void addFrequentWorkDayToList(ArrayList<FrequentModel> frequent) {
        for (int i = 0; i < frequent.size(); i++) {
            int year, month, day;
            // Day codes other than sat to fri hit the default branch and are skipped, so day is
            // always set when the calls below run.
            switch (frequent.get(i).getDay()) {
                case "sat":
                    year = Integer.parseInt(DateUtils.getYear(mCurrentDate));
                    // DateUtils gives a one-based month and Calendar wants a zero-based one, so 1
                    // is subtracted.
                    month = Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)) - 1;
                    day = Calendar.SATURDAY;
                    break;
                case "sun":
                    year = Integer.parseInt(DateUtils.getYear(mCurrentDate));
                    month = Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)) - 1;
                    day = Calendar.SUNDAY;
                    break;
                case "mon":
                    year = Integer.parseInt(DateUtils.getYear(mCurrentDate));
                    month = Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)) - 1;
                    day = Calendar.MONDAY;
                    break;
                case "tue":
                    year = Integer.parseInt(DateUtils.getYear(mCurrentDate));
                    month = Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)) - 1;
                    day = Calendar.TUESDAY;
                    break;
                case "wed":
                    year = Integer.parseInt(DateUtils.getYear(mCurrentDate));
                    month = Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)) - 1;
                    day = Calendar.WEDNESDAY;
                    break;
                case "thu":
                    year = Integer.parseInt(DateUtils.getYear(mCurrentDate));
                    month = Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)) - 1;
                    day = Calendar.THURSDAY;
                    break;
                case "fri":
                    year = Integer.parseInt(DateUtils.getYear(mCurrentDate));
                    month = Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)) - 1;
                    day = Calendar.FRIDAY;
                    break;
                default:
                    continue;
            }
            // For one-based month m the three calls pass zero-based months m-1, m and m+1,
            // covering the current month and the next two. A lenient Calendar rolls 12 or 13 into
            // the next year: in month 11 the calls cover November, December and the following
            // January.
            addWeekDayToList(year, month, day,
                    frequent.get(i).getFrom(),
                    frequent.get(i).getTo());
            addWeekDayToList(Integer.parseInt(DateUtils.getYear(mCurrentDate)),
                    Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)), day,
                    frequent.get(i).getFrom(),
                    frequent.get(i).getTo());
            addWeekDayToList(Integer.parseInt(DateUtils.getYear(mCurrentDate)),
                    Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)) + 1, day,
                    frequent.get(i).getFrom(),
                    frequent.get(i).getTo());
        }

    }
    private void addSpecificWorkDayToList(ArrayList<SpecificModel> specific) {
        for (int i = 0; i < specific.size(); i++) {
            // Specific work days are added as given, with no future-date or duplicate check.
            mWorkingDate.add(new WorkDayModel(specific.get(i).getDate(),
                    specific.get(i).getFrom(),
                    specific.get(i).getTo()));
        }
    }
    /**
     * Walks every day of the given month and adds each day that falls on curDayOfWeek and is later
     * than CalendarDay.today(). Each one is stored as an ISO date with the shared from/to window.
     */
    private void addWeekDayToList(int curYear, int curMonth, int curDayOfWeek,String from,String to) {
        Calendar calendar = Calendar.getInstance();
        // Pinning day 1 first lets getActualMaximum report the length of the target month, such as
        // 29 for a leap-year February.
        calendar.set(curYear,curMonth,1);
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= daysInMonth; day++) {
            calendar.set(curYear,curMonth,day);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            if (dayOfWeek == curDayOfWeek) {
                if (calendar.getTime().after(CalendarDay.today().getDate())) {
                    mWorkingDate.add(new WorkDayModel(DateUtils.formatIsoDate(calendar.getTime()),from,to));
                }
            }
        }
    }
    @SuppressLint("DefaultLocale")
    private String getTimeIn12Hours(int hour, int minute) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isPm = hour >= 12;
            return String.format("%02d:%02d %s",
                    hour == 12 || hour == 0 ? 12 : hour % 12,
                    minute, getContext().getString(isPm ? R.string.pm : R.string.am));
        }
        return "";
    }
    /**
     * On a match with mWorkingDate, this copies that day's time window into selectedDay; otherwise
     * it clears the window and shows the date error picker. Both paths end in validateTime, which
     * sets the action button again, so the button's final state follows the time check.
     */
    private void validateDate(WorkDayModel selectedDay, int year, int month, int day) {
        // year, month and day arrive as the DatePicker reports them.
        String date = DateUtils.formatIsoDate(CalendarDay.from(year, month, day).getDate());
        selectedDay.setDate(date);
        boolean dateExists = false;
        for (int i = 0; i < mWorkingDate.size(); i++) {
            if (selectedDay.equalsDate(mWorkingDate.get(i))) {
                dateExists = true;
                mTvAction.setEnabled(true);
                mTvAction.setAlpha(1);
                mDatePicker.setVisibility(View.VISIBLE);
                mDatePickerError.setVisibility(View.GONE);
                selectedDay.setTimeFrom(mWorkingDate.get(i).getTimeFrom());
                selectedDay.setTimeTo(mWorkingDate.get(i).getTimeTo());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    validateTime(selectedDay,
                            mTimePicker.getHour(),
                            mTimePicker.getMinute());
                }
                // Only the first matching working day supplies the time window.
                break;
            }
        }
        // with no working days known the current state is left untouched
        if (!dateExists && !mWorkingDate.isEmpty()) {
            mTvAction.setEnabled(false);
            mTvAction.setAlpha(0.50f);
            mDatePickerError.setVisibility(View.VISIBLE);
            mDatePicker.setVisibility(View.GONE);
            selectedDay.setTimeFrom(null);
            selectedDay.setTimeTo(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                validateTime(selectedDay,
                        mTimePicker.getHour(),
                        mTimePicker.getMinute());
            }
        }
    }
    /**
     * Moves both date pickers to the new date, keeping the same listener on each, then
     * re-validates. This way the twin that validation may reveal already shows the same date.
     */
    private void onDateChangedListener(WorkDayModel selectedDay, int year, int monthOfYear,
                                       int dayOfMonth, DatePicker.OnDateChangedListener listener) {
        mDatePickerError.init(year, monthOfYear, dayOfMonth, listener);
        mDatePicker.init(year, monthOfYear, dayOfMonth, listener);
        validateDate(selectedDay, year, monthOfYear, dayOfMonth);
    }
    /**
     * Copies the new time onto both time pickers so they stay in step, then checks it against
     * selectedDay's window.
     */
    private void onTimeChangedListener(WorkDayModel selectedDay, int hourOfView,
                                       int minuteOfView, TimePicker.OnTimeChangedListener listener) {
        mTimePickerError.setOnTimeChangedListener(listener);
        mTimePicker.setCurrentHour(hourOfView);
        mTimePicker.setCurrentMinute(minuteOfView);
        mTimePickerError.setCurrentHour(hourOfView);
        mTimePickerError.setCurrentMinute(minuteOfView);
        validateTime(selectedDay, hourOfView, minuteOfView);
    }
    /**
     * Writes each working day to standard output, one line per entry.
     */
    private void printWorkList() {
        for (int i = 0; i < mWorkingDate.size(); i++) {
            System.out.println("---- work day " + i + " ----- " + mWorkingDate.get(i));
        }
    }
    /**
     * Turns each holiday into a WorkDayModel and removes the first mWorkingDate entry equal to it.
     * The break ends the scan, so at most one entry goes per holiday and no index is used after
     * the list shifts.
     */
    private void removeSpecificHolidayFromList(ArrayList<SpecificModel> specific) {
        ArrayList<WorkDayModel> mySpecificList = new ArrayList<>();
        for (int i = 0; i < specific.size(); i++) {
            mySpecificList.add(new WorkDayModel(specific.get(i).getDate(),
                    specific.get(i).getFrom(),
                    specific.get(i).getTo()));
        }
        for (int j = 0; j < mySpecificList.size(); j++) {
            for (int i = 0; i < mWorkingDate.size(); i++) {
                if (mWorkingDate.get(i).equals(mySpecificList.get(j))) {
                    mWorkingDate.remove(i);
                    break;
                }
            }
        }
    }
    /**
     * Sets both picker pairs to the starting mDate and mTime, attaches listeners and runs the
     * first validation. The time listeners are attached before the date pickers are initialised,
     * and validateDate ends in validateTime, so the starting time is checked too.
     */
    private void validateDateAndTime() {
        // A single WorkDayModel shared by every listener below, holding the current date, time and
        // time window between callbacks.
        WorkDayModel selectedDay = new WorkDayModel();

        mTimePicker.setCurrentHour(Integer.valueOf(DateUtils.getHourOfDay(mTime)));
        mTimePicker.setCurrentMinute(Integer.valueOf(DateUtils.getMinutesOfTime(mTime)));
        mTimePickerError.setCurrentHour(Integer.valueOf(DateUtils.getHourOfDay(mTime)));
        mTimePickerError.setCurrentMinute(Integer.valueOf(DateUtils.getMinutesOfTime(mTime)));

        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                onTimeChangedListener(selectedDay, hourOfDay, minute,this);
            }
        });
        mTimePickerError.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                onTimeChangedListener(selectedDay, hourOfDay, minute,this);
            }
        });

        int year = Integer.parseInt(DateUtils.getYear(mDate));
        // mDate's month is one-based while DatePicker.init takes zero-based, so a month of 03
        // becomes 2.
        int month = Integer.parseInt(DateUtils.getMonthOfDate(mDate)) - 1;
        int day = Integer.parseInt(DateUtils.getDayOfMonth(mDate));

        mDatePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                onDateChangedListener(selectedDay, year, monthOfYear, dayOfMonth,this);
            }
        });
        mDatePickerError.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                onDateChangedListener(selectedDay, year, monthOfYear, dayOfMonth,this);
            }
        });

        validateDate(selectedDay, year, month, day);
    }
    /**
     * Turns the chosen time into 12-hour text, passes it through DateUtils.formatTimeWithOffset
     * and stores it in selectedDay. equalsTime then decides which time picker is shown and whether
     * the action button is enabled. Below API 23 the stored time is null.
     */
    private void validateTime(WorkDayModel selectedDay, int hourOfDay, int minute) {
        String time = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            time = getTimeIn12Hours(hourOfDay, minute);
            time = DateUtils.formatTimeWithOffset(time);
        }
        selectedDay.setTime(time);
        if (selectedDay.equalsTime()) {
            mTvAction.setEnabled(true);
            mTvAction.setAlpha(1);
            mTimePicker.setVisibility(View.VISIBLE);
            mTimePickerError.setVisibility(View.GONE);
        } else {
            mTvAction.setEnabled(false);
            mTvAction.setAlpha(0.50f);
            mTimePickerError.setVisibility(View.VISIBLE);
            mTimePicker.setVisibility(View.GONE);
        }
    }
    // endregion

    public View dateTimePickerDialog(OnItemClickListener<ChangeRequestStatusRequestModel> onItemClickListener, String date, String time) {
        // Order matters here: the listener and starting values are stored and the views bound
        // before loadData, because the response leads to validation that reads them.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_date_time_picker, null);
        this.onItemClickListener = onItemClickListener;
        mDate = date;
        mTime = time;
        initViews(dialogView);
        setupListener();
        loadData(true);
        return dialogView;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mDatePicker = view.findViewById(R.id.date_picker);
        mDatePickerError = view.findViewById(R.id.date_picker_error);
        mTimePicker = view.findViewById(R.id.time_picker);
        mTimePickerError = view.findViewById(R.id.time_picker_error);

        mCurrentDate = DateUtils.getCurrentDate();
    }

    /**
     * Passes the schedule JSON to submitData together with the model class used to parse it.
     */
    private class GetWorkingScheduleHandler extends BaseHandler {
        @Override
        public void onSuccess(JsonElement response) {
            submitData(response, GetWorkingScheduleResponseModel.class);
        }
    }

    @Override
    public void loadData(boolean showLoading) {
        super.loadData(showLoading);
        // Two month values are sent, the current month and that month plus three; month 5 gives 5
        // and 8.
        ArrayList<String> months = new ArrayList<>();
        months.add(DateUtils.getMonthOfDate(mCurrentDate));
        months.add(String.valueOf(Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)) + 3));
        String requestURI = ApiConfig.getBaseUrl() + "api/work-schedule/mine";
        // GET request tagged with TAG, for the year taken from mCurrentDate.
        ApiRequests.sendJsonRequest(getContext(),
                requestURI,
                new GetWorkingScheduleHandler(),
                null,
                RequestParams.createWorkingScheduleJson(DateUtils.getYear(mCurrentDate), months),
                Request.Method.GET,
                TAG
        );
    }
    @Override
    public void setupListener() {
        // Builds the request from whatever the visible pickers hold. The month is shifted back to
        // one-based and zero-padded, so month index 2 and day 7 become -03-07.
        mTvAction.setOnClickListener(view -> {
            String date = String.format("%04d-%02d-%02d",
                    mDatePicker.getYear(),
                    (mDatePicker.getMonth() + 1),
                    mDatePicker.getDayOfMonth());

            String time = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                time = getTimeIn12Hours(mTimePicker.getHour(), mTimePicker.getMinute());
                time = DateUtils.formatTimeWithOffset(time);
            }

            // String.format follows the default locale, so the date goes through
            // DateUtils.convertToEnglishDigits before it is sent. time stays null below API 23.
            ChangeRequestStatusRequestModel model = new ChangeRequestStatusRequestModel("pending_rescheduled", DateUtils.convertToEnglishDigits(date), time, null);
            // The listener is called with position 0 before the dialog is dismissed.
            onItemClickListener.onClick(model, 0);
            mAlertDialog.dismiss();
        });
        mTvCancel.setOnClickListener(view -> {
            mAlertDialog.dismiss();
        });
    }
    @Override
    public void showData(GetWorkingScheduleResponseModel model) {
        super.showData(model);
        ArrayList<FrequentModel> frequent = model.getFrequent();
        ArrayList<SpecificModel> workSpecific = model.getWorkSpecific();
        ArrayList<SpecificModel> holidaySpecific = model.getHolidaySpecific();
        // Holidays are removed from the weekly days before specific work days are added, so no
        // specific work day is removed by a holiday here. The pickers are then validated against
        // the finished list.
        addFrequentWorkDayToList(frequent);
        removeSpecificHolidayFromList(holidaySpecific);
        addSpecificWorkDayToList(workSpecific);
        validateDateAndTime();
        printWorkList();
    }
}
