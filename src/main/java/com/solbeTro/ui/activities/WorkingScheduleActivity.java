/*
 * Lets the user edit a personal work schedule on a one-month calendar and sends it to the
 * work-schedule endpoint. loadData fetches the schedule with a GET, and showData replays its
 * weekly entries onto the weekday cards and its date-specific entries onto the calendar and the
 * date list. Tapping a weekday card or a calendar date opens a time dialog. Its choice of specific
 * hours, full working day or full holiday updates the visible adapters and the lists
 * mFrequentList, mWorkSpecificList and mHolidaySpecificList. The update button PUTs those lists
 * back, and leaving compares them with snapshots of the last response. Many methods share
 * mCurrentDate and the date lists behind the calendar decorators, so the order of calls matters.
 */
package com.solbeTro.ui.activities;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.JsonElement;

import com.google.android.material.card.MaterialCardView;
import com.solbeTro.R;
import com.solbeTro.network.ApiConfig;
import com.solbeTro.network.ApiRequests;
import com.solbeTro.network.RequestParams;
import com.solbeTro.ui.adapters.TimeListAdapter;
import com.solbeTro.ui.models.FrequentModel;
import com.solbeTro.ui.models.SpecificModel;
import com.solbeTro.ui.models.TimeModel;
import com.solbeTro.ui.models.response.GetWorkingScheduleResponseModel;
import com.solbeTro.util.DateUtils;
import com.solbeTro.util.NetworkUtils;
import com.solbeTro.calendar.DisabledDaysDecorator;
import com.solbeTro.calendar.EnabledDaysDecorator;
import com.solbeTro.calendar.GrayDayDecorator;
import com.solbeTro.calendar.HighlightDaysDecorator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class WorkingScheduleActivity extends BaseActivity<GetWorkingScheduleResponseModel> {
    /**
     * Tag attached to both the GET and the PUT request sent below.
     */
    private static final String TAG = "WorkingScheduleActivity_TAG";
    private LinearLayout mWeekDaysLayout;
    private RecyclerView mRvWeekdayList;
    private TimeListAdapter mWeekdayAdapter;
    private View mDateLayout;
    private View mTimeFrequentLayout;
    private View mTimeSpecificLayout;
    private MaterialCalendarView mWorkingCalendar;
    /**
     * Every day of the month shown, rebuilt from mCurrentDate on each month change and fed to the
     * DisabledDaysDecorator in setupCalendar.
     */
    private ArrayList<CalendarDay> mEnabledDateList;
    /**
     * Date string in DateUtils' ISO format that names the month on screen; after a date tap it
     * holds the tapped day, which addCalendarDay and addCalendarDayToHoliday then read.
     */
    public String mCurrentDate;
    /**
     * Date last confirmed in the month dialog; null until then, and used by onSuccess to put the
     * calendar back on that month after a server reply.
     */
    private Calendar calendar;
    private Button mBtnUpdate;
    private HighlightDaysDecorator mCurrentDateDecorator;
    private TextView mTvDate;
    private GrayDayDecorator mAllDaysDisabledDecorator;
    private DisabledDaysDecorator mDayEnableDecorator;
    /**
     * Dates generated from the weekly schedule for the previous, current and next month; used to
     * pre-fill the date dialog and to decide whether a holiday needs its own entry.
     */
    private final ArrayList<CalendarDay> mSelectedDateListFromWeekDay = new ArrayList<>();
    /**
     * Every highlighted date, from weekly and date-specific work alike; setupCurrentDateDecorator
     * builds the highlight decorator from it.
     */
    private final ArrayList<CalendarDay> mSelectedDateList = new ArrayList<>();
    /**
     * Generated or added dates earlier than today, handed to the EnabledDaysDecorator.
     */
    private final ArrayList<CalendarDay> mSelectedPastDateList = new ArrayList<>();
    /**
     * Weekday ids in Calendar.DAY_OF_WEEK numbering, 1 for Sunday up to 7 for Saturday, that have
     * a weekly schedule; the month listener regenerates dates from it.
     */
    private final ArrayList<Integer> mSelectedWeekDayList = new ArrayList<>();
    /**
     * Copies of the last server response, compared element by element with the working lists in
     * isUnchangedBeforeLeaving.
     */
    private final ArrayList<FrequentModel> mFrequentApiList = new ArrayList<>();
    private final ArrayList<SpecificModel> mWorkSpecificApiList = new ArrayList<>();
    private final ArrayList<SpecificModel> mHolidaySpecificApiList = new ArrayList<>();
    /**
     * Working lists edited by the dialogs and sent by updateWorkingSchedule; showData replaces
     * them with the response's own lists.
     */
    private ArrayList<FrequentModel> mFrequentList = new ArrayList<>();
    private ArrayList<SpecificModel> mWorkSpecificList = new ArrayList<>();
    private ArrayList<SpecificModel> mHolidaySpecificList = new ArrayList<>();
    /**
     * Set once the user confirms the dialog shown on back, so the repeated onBackPressed call goes
     * straight through.
     */
    private boolean mCanBack = false;
    /**
     * Decorator over mSelectedPastDateList; null until setupCurrentDateDecorator first runs.
     */
    private EnabledDaysDecorator mDayDisableDecorator;
    private ContentLoadingProgressBar mPbLoadingUpdate;


    /**
     * Builds the month-and-year dialog. It starts at mCurrentDate, and on confirm it stores the
     * picked date in calendar and moves the calendar view, whose month listener then rebuilds the
     * date lists. Cancel only closes the dialog.
     */
    private View datePickerDialogView(AlertDialog dialog) {
        View view = getLayoutInflater().inflate(R.layout.dialog_date_picker, null);
        DatePicker datePicker = view.findViewById(R.id.date_picker);
        // Hide the day spinner so only month and year can be picked
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        // getIdentifier returns 0 when the platform has no view id named day, so in that case the
        // day spinner is left visible.
        if (dayId != 0) {
            View dayPicker = datePicker.findViewById(dayId);
            if (dayPicker != null) {
                dayPicker.setVisibility(View.GONE);
            }
        }
        FrameLayout updateCard = view.findViewById(R.id.update_card);
        FrameLayout cancelCard = view.findViewById(R.id.cancel_card);
        // The month listener's work is posted through runOnUiThread, so it runs after this handler
        // ends; clearing mAdapter here drops the old month's date rows before that work refills
        // them from mWorkSpecificList.
        updateCard.setOnClickListener(v -> {
            calendar = Calendar.getInstance();
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            if (calendar != null) {
                // mCurrentDate keeps the old month here: the month listener clears the old
                // window's weekday dates by it, then moves it to the new month.
                String pickedDate = DateUtils.formatIsoDate(calendar.getTime());
                mTvDate.setText(DateUtils.getMonthYear(pickedDate));
                mWorkingCalendar.setCurrentDate(DateUtils.parseIsoDate(pickedDate));
                mAdapter.clear();
            }
            dialog.dismiss();
        });
        cancelCard.setOnClickListener(v -> dialog.dismiss());
        // DateUtils gives a 1-based month while DatePicker counts months from 0, hence the minus
        // one: month 3 of mCurrentDate opens the picker at month index 2.
        int year = Integer.parseInt(DateUtils.getYear(mCurrentDate));
        int month = Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)) - 1;
        int day = Integer.parseInt(DateUtils.getDayOfMonth(mCurrentDate));
        datePicker.init(year, month, day,
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                    }
                });
        return view;
    }

    /**
     * Builds the dialog for one tapped date, where day is that date in display format. It
     * pre-fills the choice from the weekly schedule, the date's own row and the holiday list, and
     * on confirm it passes the choice to addCalendarDay.
     */
    @SuppressLint("DefaultLocale")
    private View timePickerDialogView(AlertDialog dialog, String day) {
        View view = getLayoutInflater().inflate(R.layout.dialog_time_picker, null);

        View specificTimeContainer = view.findViewById(R.id.v_specify_time);
        View containerFullDayWorking = view.findViewById(R.id.v_full_day_working);
        View containerFullDayHoliday = view.findViewById(R.id.v_full_day_holiday);

        RadioButton radioButtonSpecificTime = view.findViewById(R.id.btn_radio_specify_time);
        RadioButton radioButtonFullDayWorking = view.findViewById(R.id.btn_radio_full_day_working);
        RadioButton radioButtonFullDayHoliday = view.findViewById(R.id.btn_radio_full_day_holiday);

        TimePicker fromTime = view.findViewById(R.id.time_picker_from);
        TimePicker toTime = view.findViewById(R.id.time_picker_to);

        FrameLayout updateBtn = view.findViewById(R.id.update_card);
        FrameLayout cancelBtn = view.findViewById(R.id.cancel_card);

        // Starts at the current time with the end one hour later; TimePicker's setHour and
        // setMinute need API 23, so older devices skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fromTime.setHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
            fromTime.setMinute(Calendar.getInstance().get(Calendar.MINUTE));
            toTime.setHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1);
            toTime.setMinute(Calendar.getInstance().get(Calendar.MINUTE));
        }

        // Keep the end time after the start time
        toTime.setOnTimeChangedListener((view1, hourOfDay, minute) -> {
            Calendar from = Calendar.getInstance();
            Calendar to = Calendar.getInstance();
            to.set(Calendar.HOUR_OF_DAY, hourOfDay);
            to.set(Calendar.MINUTE, minute);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                from.set(Calendar.HOUR_OF_DAY, fromTime.getHour());
                from.set(Calendar.MINUTE, fromTime.getMinute());
            }


            // Both Calendars come from separate getInstance calls and carry the current seconds,
            // so the 1000 ms margin counts an equal hour and minute as not after: start 09:30 and
            // end 09:30 turns the end into 09:31.
            if (from.getTimeInMillis() + 1000 > to.getTimeInMillis() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setOneMinuteAfter(toTime, fromTime.getHour(), fromTime.getMinute());
            }
        });

        // Here the variable named from holds the end picker's time and to holds the new start, so
        // the test reads end < start + 1 s. For example, a start moved to 14:00 with an end of
        // 13:45 turns the end into 14:01.
        fromTime.setOnTimeChangedListener((view1, hourOfDay, minute) -> {
            Calendar from = Calendar.getInstance();
            Calendar to = Calendar.getInstance();
            to.set(Calendar.HOUR_OF_DAY, hourOfDay);
            to.set(Calendar.MINUTE, minute);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                from.set(Calendar.HOUR_OF_DAY, toTime.getHour());
                from.set(Calendar.MINUTE, toTime.getMinute());
            }

            if (from.getTimeInMillis() < to.getTimeInMillis() + 1000 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setOneMinuteAfter(toTime, hourOfDay, minute);
            }
        });

        // Each listener unchecks the other two when its button becomes checked, so the three
        // buttons act as one group and any later setChecked(true) replaces the earlier choice.
        radioButtonFullDayWorking.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                radioButtonSpecificTime.setChecked(false);
                radioButtonFullDayHoliday.setChecked(false);
            }
        });

        radioButtonSpecificTime.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                radioButtonFullDayWorking.setChecked(false);
                radioButtonFullDayHoliday.setChecked(false);
            }
        });

        radioButtonFullDayHoliday.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                radioButtonSpecificTime.setChecked(false);
                radioButtonFullDayWorking.setChecked(false);
            }
        });


        // Tapping a whole row checks its button, which through the listeners above clears the
        // other two.
        containerFullDayHoliday.setOnClickListener(v -> radioButtonFullDayHoliday.setChecked(true));
        containerFullDayWorking.setOnClickListener(v -> radioButtonFullDayWorking.setChecked(true));
        specificTimeContainer.setOnClickListener(v -> radioButtonSpecificTime.setChecked(true));

        // Records whether the weekly schedule already chose an option, so the holiday default
        // below is skipped.
        boolean isRadioButtonChecked = false;

        // Pre-fill from the weekly schedule when the date falls on a selected weekday
        for (int i = 0; i < mSelectedDateListFromWeekDay.size(); i++) {
            // The display date is turned into a CalendarDay and matched against the dates
            // generated from weekday schedules.
            if (mSelectedDateListFromWeekDay.get(i).equals(CalendarDay.from(DateUtils.parseIsoDateValue(DateUtils.convertDisplayDateToIso(day))))) {
                // The weekday row is looked up by the matched date's Calendar.DAY_OF_WEEK; a null
                // result leaves the flag false and the scan goes on.
                TimeModel item = mWeekdayAdapter.findItemByDay(mSelectedDateListFromWeekDay.get(i).getCalendar().get(Calendar.DAY_OF_WEEK));
                if (item != null) {
                    isRadioButtonChecked = true;
                    if (item.isFullDay()) {
                        radioButtonFullDayWorking.setChecked(true);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Row times are stored as 12-hour strings from getTimeIn12Hours, so
                            // they are turned back into a 24-hour hour and a minute for the
                            // pickers.
                            fromTime.setHour(Integer.parseInt(DateUtils.to24HourHour(item.getTimeFrom())));
                            fromTime.setMinute(Integer.parseInt(DateUtils.getMinutesFrom12HourTime(item.getTimeFrom())));
                            toTime.setHour(Integer.parseInt(DateUtils.to24HourHour(item.getTimeTo())));
                            toTime.setMinute(Integer.parseInt(DateUtils.getMinutesFrom12HourTime(item.getTimeTo())));
                        }
                        radioButtonSpecificTime.setChecked(true);

                    }
                    break;
                }
            }
        }

        // A date-specific row in mAdapter is read after the weekly pre-fill and so overrides it;
        // with neither a weekly match nor a row, the dialog opens on full holiday.
        if (!isRadioButtonChecked && ((TimeListAdapter) mAdapter).findItem(day) == null) {
            radioButtonFullDayHoliday.setChecked(true);
        } else if (((TimeListAdapter) mAdapter).findItem(day) != null) {
            if (((TimeListAdapter) mAdapter).isFullDay(day)) {
                radioButtonFullDayWorking.setChecked(true);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    fromTime.setHour(Integer.parseInt(DateUtils.to24HourHour(((TimeListAdapter) mAdapter).findItem(day).getTimeFrom())));
                    fromTime.setMinute(Integer.parseInt(DateUtils.getMinutesFrom12HourTime(((TimeListAdapter) mAdapter).findItem(day).getTimeFrom())));
                    toTime.setHour(Integer.parseInt(DateUtils.to24HourHour(((TimeListAdapter) mAdapter).findItem(day).getTimeTo())));
                    toTime.setMinute(Integer.parseInt(DateUtils.getMinutesFrom12HourTime(((TimeListAdapter) mAdapter).findItem(day).getTimeTo())));

                }
                radioButtonSpecificTime.setChecked(true);
            }
        }

        // A holiday entry for this date is checked last, so it wins over both the weekly and the
        // date-specific choice.
        for (int i = 0; i < mHolidaySpecificList.size(); i++) {
            if (mHolidaySpecificList.get(i).getDate().equals(DateUtils.convertDisplayDateToIso(day))) {
                radioButtonFullDayHoliday.setChecked(true);
                break;
            }
        }

        // Below API 23 the pickers cannot be read, so confirming only closes the dialog and
        // nothing is saved.
        updateBtn.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                addCalendarDay(day, radioButtonFullDayWorking.isChecked(), radioButtonFullDayHoliday.isChecked(), fromTime.getHour(), fromTime.getMinute(), toTime.getHour(), toTime.getMinute());
            }
            dialog.dismiss();
        });
        // Cancel also clears the calendar's selected date, so the tapped day is not left marked.
        cancelBtn.setOnClickListener(v -> {
            mWorkingCalendar.clearSelection();
            dialog.dismiss();
        });

        return view;
    }

    /**
     * Builds the dialog for one weekday card, where weekDayId is the card's Calendar.DAY_OF_WEEK
     * value. The pre-fill comes only from mWeekdayAdapter, and confirming passes the choice to
     * addWeekDayToWork, where holiday means removing the weekly schedule.
     */
    @SuppressLint("DefaultLocale")
    private View weekDayTimePickerDialogView(AlertDialog dialog, MaterialCardView view, int weekDayId) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_time_picker, null);

        View specificTimeContainer = dialogView.findViewById(R.id.v_specify_time);
        View containerFullDayWorking = dialogView.findViewById(R.id.v_full_day_working);
        View containerFullDayHoliday = dialogView.findViewById(R.id.v_full_day_holiday);

        RadioButton radioButtonSpecificTime = dialogView.findViewById(R.id.btn_radio_specify_time);
        RadioButton radioButtonFullDayWorking = dialogView.findViewById(R.id.btn_radio_full_day_working);
        RadioButton radioButtonFullDayHoliday = dialogView.findViewById(R.id.btn_radio_full_day_holiday);

        TimePicker fromTime = dialogView.findViewById(R.id.time_picker_from);
        TimePicker toTime = dialogView.findViewById(R.id.time_picker_to);

        FrameLayout updateBtn = dialogView.findViewById(R.id.update_card);
        FrameLayout cancelBtn = dialogView.findViewById(R.id.cancel_card);

        // Lowercase key such as mon, taken from the card's label; it keys mWeekdayAdapter and
        // mFrequentList.
        String weekDay = getWeekDay(view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fromTime.setHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
            fromTime.setMinute(Calendar.getInstance().get(Calendar.MINUTE));
            toTime.setHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1);
            toTime.setMinute(Calendar.getInstance().get(Calendar.MINUTE));
        }


        toTime.setOnTimeChangedListener((view2, hourOfDay, minute) -> {
            Calendar from = Calendar.getInstance();
            Calendar to = Calendar.getInstance();
            to.set(Calendar.HOUR_OF_DAY, hourOfDay);
            to.set(Calendar.MINUTE, minute);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                from.set(Calendar.HOUR_OF_DAY, fromTime.getHour());
                from.set(Calendar.MINUTE, fromTime.getMinute());
            }


            if (from.getTimeInMillis() + 1000 > to.getTimeInMillis() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setOneMinuteAfter(toTime, fromTime.getHour(), fromTime.getMinute());
            }
        });

        fromTime.setOnTimeChangedListener((view2, hourOfDay, minute) -> {
            Calendar from = Calendar.getInstance();
            Calendar to = Calendar.getInstance();
            to.set(Calendar.HOUR_OF_DAY, hourOfDay);
            to.set(Calendar.MINUTE, minute);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                from.set(Calendar.HOUR_OF_DAY, toTime.getHour());
                from.set(Calendar.MINUTE, toTime.getMinute());
            }

            if (from.getTimeInMillis() < to.getTimeInMillis() + 1000 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setOneMinuteAfter(toTime, hourOfDay, minute);
            }
        });

        radioButtonFullDayWorking.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                radioButtonSpecificTime.setChecked(false);
                radioButtonFullDayHoliday.setChecked(false);
            }
        });

        radioButtonSpecificTime.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                radioButtonFullDayWorking.setChecked(false);
                radioButtonFullDayHoliday.setChecked(false);
            }
        });

        radioButtonFullDayHoliday.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                radioButtonSpecificTime.setChecked(false);
                radioButtonFullDayWorking.setChecked(false);
            }
        });

        containerFullDayHoliday.setOnClickListener(v -> radioButtonFullDayHoliday.setChecked(true));
        containerFullDayWorking.setOnClickListener(v -> radioButtonFullDayWorking.setChecked(true));
        specificTimeContainer.setOnClickListener(v -> radioButtonSpecificTime.setChecked(true));

        // With no row for this weekday the dialog opens on holiday; a full-day row opens on full
        // working day, and any other row opens on its stored times.
        if (mWeekdayAdapter.findItem(weekDay) == null) {
            radioButtonFullDayHoliday.setChecked(true);
        } else if (mWeekdayAdapter.isFullDay(weekDay)) {
            radioButtonFullDayWorking.setChecked(true);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fromTime.setHour(Integer.parseInt(DateUtils.to24HourHour(mWeekdayAdapter.findItem(weekDay).getTimeFrom())));
                fromTime.setMinute(Integer.parseInt(DateUtils.getMinutesFrom12HourTime(mWeekdayAdapter.findItem(weekDay).getTimeFrom())));
                toTime.setHour(Integer.parseInt(DateUtils.to24HourHour(mWeekdayAdapter.findItem(weekDay).getTimeTo())));
                toTime.setMinute(Integer.parseInt(DateUtils.getMinutesFrom12HourTime(mWeekdayAdapter.findItem(weekDay).getTimeTo())));
            }
            radioButtonSpecificTime.setChecked(true);
        }

        // As in the date dialog, nothing is saved below API 23.
        updateBtn.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                addWeekDayToWork(view, weekDay, weekDayId, radioButtonFullDayWorking.isChecked(), radioButtonFullDayHoliday.isChecked(), fromTime.getHour(), fromTime.getMinute(), toTime.getHour(), toTime.getMinute());
            }
            dialog.dismiss();
        });
        cancelBtn.setOnClickListener(v -> dialog.dismiss());

        return dialogView;
    }

    /**
     * Applies a date dialog choice. A working choice drops any holiday entry for the date and
     * replaces or creates its row in mAdapter and its mWorkSpecificList entry; a holiday choice
     * goes to addCalendarDayToHoliday. mCurrentDate must already be the tapped date, which the
     * date listener sets before opening the dialog.
     */
    private void addCalendarDay(String day, boolean workFullDay, boolean holidayFullDay, int fromHour, int fromMin, int toHour, int toMin) {
        if (!holidayFullDay) {
            for (int i = 0; i < mHolidaySpecificList.size(); i++) {
                if (mHolidaySpecificList.get(i).getDate().equalsIgnoreCase(DateUtils.convertDisplayDateToIso(day))) {
                    mHolidaySpecificList.remove(mHolidaySpecificList.get(i));
                    break;
                }
            }
            // An existing row is removed together with the first matching work entry so that the
            // new one replaces it; in that case the date is already highlighted.
            if (((TimeListAdapter) mAdapter).findItem(day) != null) {
                ((TimeListAdapter) mAdapter).removeItem(day);
                for (int i = 0; i < mWorkSpecificList.size(); i++) {
                    if (mWorkSpecificList.get(i).getDate().equalsIgnoreCase(DateUtils.convertDisplayDateToIso(day))) {
                        mWorkSpecificList.remove(mWorkSpecificList.get(i));
                        break;
                    }
                }
            } else {
                // A new date gets highlighted through mCurrentDate, which holds the same day as
                // day.
                addDay(mCurrentDate);
            }
            if (workFullDay) {
                // A full-day row is built from the date alone, and its stored entry copies the
                // row's own default times unchanged.
                mAdapter.add(new TimeModel(day));
                mWorkSpecificList.add(new SpecificModel(mCurrentDate, ((TimeListAdapter) mAdapter).findItem(day).getTimeFrom(), ((TimeListAdapter) mAdapter).findItem(day).getTimeTo()));
            } else {
                mAdapter.add(new TimeModel(getTimeIn12Hours(fromHour, fromMin), getTimeIn12Hours(toHour, toMin), day));
                // Specific times stay as 12-hour strings in the row, while the entry sent to the
                // server gets them reformatted by DateUtils.formatTimeWithOffset.
                mWorkSpecificList.add(new SpecificModel(mCurrentDate, DateUtils.formatTimeWithOffset(((TimeListAdapter) mAdapter).findItem(day).getTimeFrom()), DateUtils.formatTimeWithOffset(((TimeListAdapter) mAdapter).findItem(day).getTimeTo())));

            }
        } else {
            addCalendarDayToHoliday(day);
        }
        // The date list panel is hidden whenever mAdapter ends up empty.
        if (mAdapter.getItemCount() == 0) {
            mTimeSpecificLayout.setVisibility(View.GONE);
        } else {
            mTimeSpecificLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replays one stored work entry onto the month shown; unlike addCalendarDay it leaves
     * mWorkSpecificList untouched, since it is fed from that list.
     */
    private void addCalendarDayFromApi(String day, String fromTime, String toTime) {
        // Compares only the month parts of the two dates; entries whose month differs from the one
        // shown are skipped.
        if (DateUtils.getMonthOfDate(mCurrentDate).equals(DateUtils.getMonthFromDisplayDate(day))) {
            if (((TimeListAdapter) mAdapter).findItem(day) == null) {
                addDay(DateUtils.convertDisplayDateToIso(day));
            } else {
                ((TimeListAdapter) mAdapter).removeItem(day);
            }
            // Times equal to DateUtils' day start and day end mark a full day and give a row
            // without times; any other pair is shown in 12-hour form.
            if (fromTime.equals(DateUtils.getDayStartTime()) && toTime.equals(DateUtils.getDayEndTime())) {
                mAdapter.add(new TimeModel(day));
            } else {
                mAdapter.add(new TimeModel(getTimeIn12Hours(fromTime), getTimeIn12Hours(toTime), day));
            }
            if (mAdapter.getItemCount() == 0) {
                mTimeSpecificLayout.setVisibility(View.GONE);
            } else {
                mTimeSpecificLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Turns a date into a holiday by removing its highlight, its row and its first work entry. A
     * holiday entry is stored only when the date comes from a weekly schedule, so a date without
     * weekly hours is simply left unscheduled.
     */
    private void addCalendarDayToHoliday(String day) {
        removeDay(mCurrentDate);
        ((TimeListAdapter) mAdapter).removeItem(day);
        // isFoundDateInWeekDay returns the day of month of a match, which is at least 1, so 0
        // means the date has no weekly schedule.
        if (isFoundDateInWeekDay(day) != 0) {
            mHolidaySpecificList.add(new SpecificModel(DateUtils.convertDisplayDateToIso(day), DateUtils.getMidnightTime(), DateUtils.getZeroTime()));
        }
        for (int i = 0; i < mWorkSpecificList.size(); i++) {
            if (mWorkSpecificList.get(i).getDate().equalsIgnoreCase(DateUtils.convertDisplayDateToIso(day))) {
                mWorkSpecificList.remove(mWorkSpecificList.get(i));
                break;
            }
        }
    }

    /**
     * Holiday entries from the server only need their highlight removed; day here is the stored
     * date string, not a display date.
     */
    private void addCalendarDayToHolidayFromApi(String day) {
        removeDay(day);
    }

    // Selects every date of the given month that falls on the given day of the week
    private void addWeekDay(int year, int month, int day) {
        // Calendar is lenient by default, so month numbers just outside 1 to 12 roll over: a
        // caller's month 0 becomes December of the previous year and month 13 becomes January of
        // the next.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(year, month - 1, 1);

        int maxDay = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int i = 1; i <= maxDay; i++) {
            mCalendar.set(year, month - 1, i);
            int dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);

            if (dayOfWeek == day) {
                mSelectedDateListFromWeekDay.add(CalendarDay.from(DateUtils.parseIsoDateValue(DateUtils.formatIsoDate(mCalendar.getTime()))));
                mSelectedDateList.add(CalendarDay.from(DateUtils.parseIsoDateValue(DateUtils.formatIsoDate(mCalendar.getTime()))));
                // A date-specific row on a date the weekly schedule now covers is dropped, along
                // with one highlight entry for that date and every matching work entry.
                for (int j = 0; j < mAdapter.getItemCount(); j++) {
                    String currentDate = DateUtils.formatDisplayDate(DateUtils.formatIsoDate(mCalendar.getTime()));
                    if (currentDate.equals(((TimeListAdapter) mAdapter).getItem(j).getDate())) {
                        removeDay(DateUtils.formatIsoDate(mCalendar.getTime()));
                        mAdapter.remove(mAdapter.getItem(j));
                        for (int x = 0; x < mWorkSpecificList.size(); x++) {
                            if (mWorkSpecificList.get(x).getDate().equalsIgnoreCase(DateUtils.convertDisplayDateToIso(currentDate))) {
                                mWorkSpecificList.remove(mWorkSpecificList.get(x));
                            }
                        }
                        // The visibility update goes through runOnUiThread, which runs it at once
                        // when this is already the UI thread.
                        runOnUiThread(() -> {
                            if (mAdapter.getItemCount() == 0) {
                                mTimeSpecificLayout.setVisibility(View.GONE);
                            } else {
                                mTimeSpecificLayout.setVisibility(View.VISIBLE);
                            }
                        });
                        break;
                    }
                }
                // Dates before today are also recorded in mSelectedPastDateList.
                if (mCalendar.getTime().before(CalendarDay.today().getDate())) {
                    mSelectedPastDateList.add(CalendarDay.from(DateUtils.parseIsoDateValue(DateUtils.formatIsoDate(mCalendar.getTime()))));
                }
            }
        }
    }

    /**
     * Applies a weekday dialog choice, where removed means the holiday option. It recolours the
     * card and keeps mSelectedWeekDayList, the generated dates of three months, mWeekdayAdapter
     * and mFrequentList in step, then updates the panel and the decorators.
     */
    private void addWeekDayToWork(MaterialCardView view, String day, int dayId, boolean fullDay, boolean removed, int fromHour, int fromMin, int toHour, int toMin) {

        if (removed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setCardBackgroundColor(mContext.getColor(R.color.dark_white));
            }
            // The Integer cast selects ArrayList.remove(Object), which removes the id by value;
            // remove(int) would treat it as an index.
            mSelectedWeekDayList.remove((Integer) dayId);
            // Month arguments are 1-based, so these three calls clear the month before, the month
            // of and the month after mCurrentDate.
            removeWeekDay(Integer.parseInt(DateUtils.getYear(mCurrentDate)), Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)) - 1, dayId);
            removeWeekDay(Integer.parseInt(DateUtils.getYear(mCurrentDate)), Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)), dayId);
            removeWeekDay(Integer.parseInt(DateUtils.getYear(mCurrentDate)), Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)) + 1, dayId);
            mWeekdayAdapter.removeItem(day);
            for (int i = 0; i < mFrequentList.size(); i++) {
                if (mFrequentList.get(i).getDay().equalsIgnoreCase(day)) {
                    mFrequentList.remove(mFrequentList.get(i));
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setCardBackgroundColor(mContext.getColor(R.color.white));
            }
            // A new weekday is recorded; an existing one first has its old dates, row and frequent
            // entries cleared so that the new times replace them.
            if (mWeekdayAdapter.findItem(day) == null) {
                mSelectedWeekDayList.add(dayId);
            } else {
                removeWeekDay(Integer.parseInt(DateUtils.getYear(mCurrentDate)), Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)) - 1, dayId);
                removeWeekDay(Integer.parseInt(DateUtils.getYear(mCurrentDate)), Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)), dayId);
                removeWeekDay(Integer.parseInt(DateUtils.getYear(mCurrentDate)), Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)) + 1, dayId);
                mWeekdayAdapter.removeItem(day);
                for (int i = 0; i < mFrequentList.size(); i++) {
                    if (mFrequentList.get(i).getDay().equalsIgnoreCase(day)) {
                        mFrequentList.remove(mFrequentList.get(i));
                    }
                }
            }
            // Regenerates the weekday's dates over the same three-month window.
            addWeekDay(Integer.parseInt(DateUtils.getYear(mCurrentDate)), Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)) - 1, dayId);
            addWeekDay(Integer.parseInt(DateUtils.getYear(mCurrentDate)), Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)), dayId);
            addWeekDay(Integer.parseInt(DateUtils.getYear(mCurrentDate)), Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)) + 1, dayId);
            // The row keeps the day in upper case while mFrequentList keeps the lowercase key;
            // specific times go to the server reformatted by formatTimeWithOffset.
            if (fullDay) {
                mWeekdayAdapter.add(new TimeModel(day.toUpperCase(), dayId));
                mFrequentList.add(new FrequentModel(day, mWeekdayAdapter.findItem(day).getTimeFrom(), mWeekdayAdapter.findItem(day).getTimeTo()));
            } else {
                mWeekdayAdapter.add(new TimeModel(getTimeIn12Hours(fromHour, fromMin), getTimeIn12Hours(toHour, toMin), day.toUpperCase(), dayId));
                mFrequentList.add(new FrequentModel(day, DateUtils.formatTimeWithOffset(mWeekdayAdapter.findItem(day).getTimeFrom()), DateUtils.formatTimeWithOffset(mWeekdayAdapter.findItem(day).getTimeTo())));
            }
        }
        // The weekly panel is shown while at least one weekday is selected.
        if (mSelectedWeekDayList.isEmpty()) {
            mTimeFrequentLayout.setVisibility(View.GONE);
        } else {
            mTimeFrequentLayout.setVisibility(View.VISIBLE);
        }
        setupCurrentDateDecorator();
    }

    /**
     * Replays one weekly entry from the server and turns the card white. A weekday not yet in
     * mWeekdayAdapter gets its id and its dates for three months added, while one already present
     * only has its row replaced. mFrequentList is not changed here.
     */
    private void addWeekDayToWorkFromApi(MaterialCardView view, String day, int dayId, String fromTime, String toTime) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setCardBackgroundColor(mContext.getColor(R.color.white));
        }
        if (mWeekdayAdapter.findItem(day) == null) {
            mSelectedWeekDayList.add(dayId);

            addWeekDay(Integer.parseInt(DateUtils.getYear(mCurrentDate)), Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)) - 1, dayId);
            addWeekDay(Integer.parseInt(DateUtils.getYear(mCurrentDate)), Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)), dayId);
            addWeekDay(Integer.parseInt(DateUtils.getYear(mCurrentDate)), Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)) + 1, dayId);
        } else {
            mWeekdayAdapter.removeItem(day);
        }
        // Full-day detection is the same as in addCalendarDayFromApi.
        if (fromTime.equals(DateUtils.getDayStartTime()) && toTime.equals(DateUtils.getDayEndTime())) {
            mWeekdayAdapter.add(new TimeModel(day, dayId));
        } else {
            mWeekdayAdapter.add(new TimeModel(getTimeIn12Hours(fromTime), getTimeIn12Hours(toTime), day, dayId));
        }
        if (mSelectedWeekDayList.isEmpty()) {
            mTimeFrequentLayout.setVisibility(View.GONE);
        } else {
            mTimeFrequentLayout.setVisibility(View.VISIBLE);
        }
        setupCurrentDateDecorator();
    }

    /**
     * Sets the end picker one minute after the given start; minute 60 carries into the next hour.
     * Callers run it only on API 23 or later, where TimePicker has setHour and setMinute.
     */
    private void setOneMinuteAfter(TimePicker toTime, int hour, int minute) {
        toTime.setHour(hour + (minute + 1) / 60);
        toTime.setMinute((minute + 1) % 60);
    }

    /**
     * Formats a 24-hour time as a two-digit 12-hour string with the localized AM or PM suffix:
     * hour 0 gives 12 AM, hour 12 gives 12 PM, and 13:05 gives 01:05 PM. Below API 23 it returns
     * an empty string.
     */
    @SuppressLint("DefaultLocale")
    private String getTimeIn12Hours(int hour, int minute) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isPM = hour >= 12;
            return String.format("%02d:%02d %s", (hour == 12 || hour == 0) ? 12 : hour % 12, minute, getString(isPM ? R.string.pm : R.string.am));
        } else {
            return "";
        }
    }

    /**
     * Same formatting for a time string from the server, whose hour and minutes are read through
     * DateUtils; an hour of 0 again gives 12 with the AM suffix.
     */
    @SuppressLint("DefaultLocale")
    private String getTimeIn12Hours(String time) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isPM = Integer.parseInt(DateUtils.getHourOfDay(time)) >= 12;
            return String.format("%02d:%02d %s", (Integer.parseInt(DateUtils.getHourOfDay(time)) == 12 || Integer.parseInt(DateUtils.getHourOfDay(time)) == 0) ? 12 : Integer.parseInt(DateUtils.getHourOfDay(time)) % 12, Integer.parseInt(DateUtils.getMinutesOfTime(time)), getString(isPM ? R.string.pm : R.string.am));
        } else {
            return "";
        }
    }


    /**
     * Maps the label of the card's first child, compared with the localized day strings, to a
     * lowercase three-letter key; a label matching none gives an empty string.
     */
    private String getWeekDay(MaterialCardView day) {
        String dayName = "";
        TextView view = (TextView) day.getChildAt(0);
        String selectedDay = view.getText().toString();

        if (selectedDay.equals(getString(R.string.sat))) {
            dayName = "sat";
        } else if (selectedDay.equals(getString(R.string.sun))) {
            dayName = "sun";
        } else if (selectedDay.equals(getString(R.string.mon))) {
            dayName = "mon";
        } else if (selectedDay.equals(getString(R.string.tue))) {
            dayName = "tue";
        } else if (selectedDay.equals(getString(R.string.wed))) {
            dayName = "wed";
        } else if (selectedDay.equals(getString(R.string.thu))) {
            dayName = "thu";
        } else if (selectedDay.equals(getString(R.string.fri))) {
            dayName = "fri";
        }
        return dayName;
    }


    /**
     * Replays the stored date-specific lists onto the month shown: work entries in that month
     * become rows and highlights, and holiday entries lose their highlight.
     */
    private void handlesWorkHolidaySpecificListsByMonth() {
        for (int i = 0; i < mWorkSpecificList.size(); i++) {
            addCalendarDayFromApi(DateUtils.formatDisplayDate(mWorkSpecificList.get(i).getDate()), mWorkSpecificList.get(i).getFrom(), mWorkSpecificList.get(i).getTo());
        }
        for (int i = 0; i < mHolidaySpecificList.size(); i++) {
            addCalendarDayToHolidayFromApi(mHolidaySpecificList.get(i).getDate());
        }
    }

    /**
     * Sets up the calendar for today's month and registers the month and date listeners. It must
     * run after initViews and before setupCalendar, which reads mCurrentDate, mEnabledDateList and
     * mDayEnableDecorator set here.
     */
    private void initCalendar() {
        mWorkingCalendar.setTopbarVisible(false);
        // With paging off, the month changes only through setCurrentDate, as the month dialog and
        // onSuccess call it.
        mWorkingCalendar.setPagingEnabled(false);
        // Day numbers are formatted with an English locale, so they show ASCII digits whatever the
        // device locale is.
        mWorkingCalendar.setDayFormatter(day -> {
            Locale locale = new Locale("en");
            return new SimpleDateFormat("d", locale).format(day.getDate());
        });

        mCurrentDate = DateUtils.getCurrentDate();
        mEnabledDateList = DateUtils.getCalendarDaysOfMonth(DateUtils.parseIsoDate(mCurrentDate));

        mCurrentDateDecorator = new HighlightDaysDecorator(mContext, new ArrayList<>());
        mAllDaysDisabledDecorator = new GrayDayDecorator(mContext);
        mDayEnableDecorator = new DisabledDaysDecorator(mEnabledDateList, mContext);

        // Move the weekday selections from the old months to the new ones
        mWorkingCalendar.setOnMonthChangedListener((widget, date) -> new Thread(() -> runOnUiThread(() -> {
            // The new thread only posts this block back to the UI thread, so it runs after the
            // current event has finished. These removals read the old mCurrentDate and must come
            // before it is reassigned below.
            for (int weekDay : mSelectedWeekDayList) {
                removeWeekDay(Integer.parseInt(DateUtils.getYear(mCurrentDate)), Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)) - 1, weekDay);
                removeWeekDay(Integer.parseInt(DateUtils.getYear(mCurrentDate)), Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)), weekDay);
                removeWeekDay(Integer.parseInt(DateUtils.getYear(mCurrentDate)), Integer.parseInt(DateUtils.getMonthOfDate(mCurrentDate)) + 1, weekDay);
            }

            mCurrentDate = DateUtils.formatIsoDate(date.getDate());
            mEnabledDateList = DateUtils.getCalendarDaysOfMonth(DateUtils.parseIsoDate(mCurrentDate));
            for (int weekDay : mSelectedWeekDayList) {
                addWeekDay(date.getYear(), date.getMonth(), weekDay);
                addWeekDay(date.getYear(), date.getMonth() + 1, weekDay);
                addWeekDay(date.getYear(), date.getMonth() + 2, weekDay);
            }
            // Replayed after the weekly dates, so the rows added here are not dropped again by
            // addWeekDay.
            handlesWorkHolidaySpecificListsByMonth();
            setupCurrentDateDecorator();
            setupCalendar();

            if (mAdapter.getItemCount() == 0) {
                mTimeSpecificLayout.setVisibility(View.GONE);
            } else {
                mTimeSpecificLayout.setVisibility(View.VISIBLE);
            }
        })).start());

        // A tap stores the tapped day in mCurrentDate before the dialog opens; addCalendarDay
        // relies on that value.
        mWorkingCalendar.setOnDateChangedListener((widget, date, selected) -> {
            mCurrentDate = DateUtils.formatIsoDate(date.getDate());
            showTimePickerDialog(DateUtils.formatDisplayDate(mCurrentDate));
        });

        mWorkingCalendar.addDecorator(mAllDaysDisabledDecorator);
    }

    private void initWeekDays() {
        // Child i of the weekday row gets id i + 1, matching Calendar.DAY_OF_WEEK, so the first
        // card counts as Sunday and the seventh as Saturday.
        for (int i = 0; i < mWeekDaysLayout.getChildCount(); i++) {
            MaterialCardView day = (MaterialCardView) mWeekDaysLayout.getChildAt(i);
            int finalI = i;
            day.setOnClickListener(v -> showWeekDayTimePickerDialog(day, finalI + 1));
        }
    }

    /**
     * Returns the day of month of the first weekday-generated date equal to the given display
     * date, or 0 when none matches.
     */
    private int isFoundDateInWeekDay(String day) {
        for (int i = 0; i < mSelectedDateListFromWeekDay.size(); i++) {
            if (DateUtils.convertDisplayDateToIso(day).equals(DateUtils.formatIsoDate(mSelectedDateListFromWeekDay.get(i).getDate()))) {
                return mSelectedDateListFromWeekDay.get(i).getDay();
            }
        }
        return 0;
    }

    /**
     * Reports whether the working lists still match the last response: it compares sizes first,
     * then each element in order through the models' equals, so the same entries in another order
     * count as changed.
     */
    private boolean isUnchangedBeforeLeaving() {
        if (mFrequentApiList.size() != mFrequentList.size()) {
            return false;
        }
        if (mHolidaySpecificApiList.size() != mHolidaySpecificList.size()) {
            return false;
        }
        if (mWorkSpecificApiList.size() != mWorkSpecificList.size()) {
            return false;
        }
        for (int i = 0; i < mFrequentApiList.size(); i++) {
            if (!mFrequentApiList.get(i).equals(mFrequentList.get(i))) {
                return false;
            }
        }
        for (int i = 0; i < mWorkSpecificApiList.size(); i++) {
            if (!mWorkSpecificApiList.get(i).equals(mWorkSpecificList.get(i))) {
                return false;
            }
        }
        for (int i = 0; i < mHolidaySpecificApiList.size(); i++) {
            if (!mHolidaySpecificApiList.get(i).equals(mHolidaySpecificList.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counterpart of addWeekDay with the same 1-based, rolling month. For each date of the month
     * on the given weekday it drops the date from the weekly and highlight lists, plus any
     * date-specific row and work entries on it; mSelectedPastDateList is left as it is.
     */
    private void removeWeekDay(int year, int month, int day) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(year, month - 1, 1);

        int maxDay = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int i = 1; i <= maxDay; i++) {
            mCalendar.set(year, month - 1, i);
            int dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);

            if (dayOfWeek == day) {
                mSelectedDateListFromWeekDay.remove(CalendarDay.from(DateUtils.parseIsoDateValue(DateUtils.formatIsoDate(mCalendar.getTime()))));
                mSelectedDateList.remove(CalendarDay.from(DateUtils.parseIsoDateValue(DateUtils.formatIsoDate(mCalendar.getTime()))));
                for (int j = 0; j < mAdapter.getItemCount(); j++) {
                    String currentDate = DateUtils.formatDisplayDate(DateUtils.formatIsoDate(mCalendar.getTime()));

                    if (currentDate.equals(((TimeListAdapter) mAdapter).getItem(j).getDate())) {
                        removeDay(DateUtils.formatIsoDate(mCalendar.getTime()));
                        mAdapter.remove(mAdapter.getItem(j));
                        for (int x = 0; x < mWorkSpecificList.size(); x++) {
                            if (mWorkSpecificList.get(x).getDate().equalsIgnoreCase(DateUtils.convertDisplayDateToIso(currentDate))) {
                                mWorkSpecificList.remove(mWorkSpecificList.get(x));
                            }
                        }
                        runOnUiThread(() -> {
                            if (mAdapter.getItemCount() == 0) {
                                mTimeSpecificLayout.setVisibility(View.GONE);
                            } else {
                                mTimeSpecificLayout.setVisibility(View.VISIBLE);
                            }
                        });
                        break;
                    }
                }
            }
        }
    }

    /**
     * Shows the month title, swaps in a DisabledDaysDecorator built from the current
     * mEnabledDateList, and moves the view to mCurrentDate's month.
     */
    private void setupCalendar() {
        mTvDate.setText(DateUtils.getMonthYear(mCurrentDate));
        mWorkingCalendar.removeDecorator(mDayEnableDecorator);
        mDayEnableDecorator = new DisabledDaysDecorator(mEnabledDateList, this);
        mWorkingCalendar.addDecorator(mDayEnableDecorator);
        mWorkingCalendar.setCurrentDate(DateUtils.parseIsoDate(mCurrentDate));
    }

    /**
     * Rebuilds both list-driven decorators from the current lists; the old ones are removed first,
     * so repeated calls do not stack decorators.
     */
    private void setupCurrentDateDecorator() {
        System.out.println("-----mSelectedDateList---- " + mSelectedDateList);
        mWorkingCalendar.removeDecorator(mCurrentDateDecorator);
        mWorkingCalendar.removeDecorator(mDayDisableDecorator);
        mCurrentDateDecorator = new HighlightDaysDecorator(mContext, mSelectedDateList);
        mDayDisableDecorator = new EnabledDaysDecorator(mContext, mSelectedPastDateList);
        mWorkingCalendar.addDecorator(mCurrentDateDecorator);
        mWorkingCalendar.addDecorator(mDayDisableDecorator);
    }

    private void showDatePickerDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setView(datePickerDialogView(dialog));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Finds the card whose key matches the server's day name, ignoring case, and replays the entry
     * with that card's index plus one as its weekday id.
     */
    private void updateWeekDay(String day, String fromTime, String toTime) {
        for (int i = 0; i < mWeekDaysLayout.getChildCount(); i++) {
            MaterialCardView weekDayLayout = (MaterialCardView) mWeekDaysLayout.getChildAt(i);
            if (day.equalsIgnoreCase(getWeekDay((MaterialCardView) mWeekDaysLayout.getChildAt(i))))
                addWeekDayToWorkFromApi(weekDayLayout, day, i + 1, fromTime, toTime);
        }
    }

    /**
     * Highlights a date once by removing any earlier copy before adding it again; past dates are
     * also recorded, and the decorators are rebuilt.
     */
    public void addDay(String date) {
        mSelectedDateList.remove(CalendarDay.from(DateUtils.parseIsoDateValue(date)));
        mSelectedDateList.add(CalendarDay.from(DateUtils.parseIsoDateValue(date)));
        if (CalendarDay.from(DateUtils.parseIsoDateValue(date)).isBefore(CalendarDay.today())) {
            mSelectedPastDateList.add(CalendarDay.from(DateUtils.parseIsoDateValue(date)));
        }
        setupCurrentDateDecorator();
    }


    /**
     * Wires mAdapter, which holds the date-specific rows, and mWeekdayAdapter, which holds the
     * weekly rows; both are TimeListAdapter, which the casts elsewhere rely on.
     */
    @Override
    public void initList() {
        super.initList();
        mAdapter = new TimeListAdapter(this);
        mRvList.setAdapter(mAdapter);
        mRvWeekdayList = findViewById(R.id.rv_weekday_list);
        mRvList = findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManagerWeekday = new LinearLayoutManager(this);
        mRvWeekdayList.setLayoutManager(linearLayoutManagerWeekday);
        mWeekdayAdapter = new TimeListAdapter(this);
        mRvWeekdayList.setAdapter(mWeekdayAdapter);
    }

    @Override
    public void initViews() {
        super.initViews();
        mBtnUpdate = findViewById(R.id.btn_update);
        mWorkingCalendar = findViewById(R.id.working_calender);
        // Weeks start on Sunday, the same first day as the weekday ids given in initWeekDays.
        mWorkingCalendar.state().edit().setFirstDayOfWeek(Calendar.SUNDAY).commit();
        mTvDate = findViewById(R.id.tv_date);
        mTimeFrequentLayout = findViewById(R.id.time_frequent_layout);
        mTimeSpecificLayout = findViewById(R.id.time_specific_layout);
        mWeekDaysLayout = findViewById(R.id.weekdays_layout);
        mDateLayout = findViewById(R.id.date_layout);
        mPbLoadingUpdate = findViewById(R.id.pb_loading_update);
    }

    /**
     * Fetches the schedule; the reply goes to GetWorkingScheduleHandler.
     */
    @Override
    public void loadData(boolean showLoading) {
        super.loadData(showLoading);
        String url = ApiConfig.getBaseUrl() + "api/work-schedule/mine";
        ApiRequests.sendJsonRequest(mContext, url,
                new GetWorkingScheduleHandler(), null, RequestParams.createEmptyJson(), Request.Method.GET, TAG);
    }

    /**
     * Leaves at once when nothing changed or the user has already confirmed. Otherwise it shows a
     * base dialog whose button sets mCanBack and calls onBackPressed again, so the second pass
     * goes straight through.
     */
    @Override
    public void onBackPressed() {
        if (mCanBack || isUnchangedBeforeLeaving()) {
            super.onBackPressed();
        } else {
            showBaseDialog(this, viewBaseDialog(this, 7, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCanBack = true;
                    onBackPressed();
                }
            }));
        }
    }

    /**
     * Setup order matters: views come before lists and listeners, initCalendar before
     * setupCalendar, and the weekday cards are wired before the schedule is loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_working_schedule);
        initToolbar(getString(R.string.working_schedule));
        initViews();
        initList();
        setupListener();
        initCalendar();
        setupCalendar();
        initWeekDays();
        loadData(true);
    }

    /**
     * Removes one highlight entry for the date and rebuilds the decorators; mSelectedPastDateList
     * keeps the date.
     */
    public void removeDay(String date) {
        System.out.println("-----date---- " + date);
        mSelectedDateList.remove(CalendarDay.from(DateUtils.parseIsoDateValue(date)));
        setupCurrentDateDecorator();
    }

    @Override
    public void setupListener() {
        mDateLayout.setOnClickListener(v -> showDatePickerDialog());
        mBtnUpdate.setOnClickListener(v -> updateWorkingSchedule());
    }

    /**
     * Takes the server schedule as the new working state. Weekly entries are replayed onto the
     * cards first, then the date-specific lists onto the month shown, so the weekly dates do not
     * drop the replayed rows.
     */
    @Override
    public void showData(GetWorkingScheduleResponseModel response) {
        super.showData(response);
        mFrequentList = response.getFrequent();
        mWorkSpecificList = response.getWorkSpecific();
        mHolidaySpecificList = response.getHolidaySpecific();
        // The *Api lists are this activity's own ArrayLists, filled from the response. Adding or
        // removing entries in the working lists later leaves them unchanged, which is what
        // isUnchangedBeforeLeaving detects.
        mFrequentApiList.clear();
        mWorkSpecificApiList.clear();
        mHolidaySpecificApiList.clear();
        mFrequentApiList.addAll(response.getFrequent());
        mWorkSpecificApiList.addAll(response.getWorkSpecific());
        mHolidaySpecificApiList.addAll(response.getHolidaySpecific());

        for (int i = 0; i < mFrequentList.size(); i++) {
            updateWeekDay(mFrequentList.get(i).getDay().toUpperCase(), mFrequentList.get(i).getFrom(), mFrequentList.get(i).getTo());
        }
        handlesWorkHolidaySpecificListsByMonth();
        setupCurrentDateDecorator();
    }

    /**
     * Opens the date dialog for a display-format date, with a transparent window background, and
     * sizes it to its content after show.
     */
    public void showTimePickerDialog(String day) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setView(timePickerDialogView(dialog, day));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same as showTimePickerDialog, but for a weekday card and its Calendar.DAY_OF_WEEK id.
     */
    public void showWeekDayTimePickerDialog(MaterialCardView view, int dayId) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setView(weekDayTimePickerDialogView(dialog, view, dayId));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sends the working lists to the same endpoint with a PUT, swapping the update button for a
     * progress bar until the handler's onSuccess restores it.
     */
    public void updateWorkingSchedule() {
        NetworkUtils.showLoading((ViewGroup) mVData);
        mPbLoadingUpdate.setVisibility(View.VISIBLE);
        mBtnUpdate.setVisibility(View.GONE);
        // Empty lists are sent as null
        ArrayList<FrequentModel> frequentList = mFrequentList.isEmpty() ? null : mFrequentList;
        ArrayList<SpecificModel> workSpecificList = mWorkSpecificList.isEmpty() ? null : mWorkSpecificList;
        ArrayList<SpecificModel> holidaySpecificList = mHolidaySpecificList.isEmpty() ? null : mHolidaySpecificList;
        String url = ApiConfig.getBaseUrl() + "api/work-schedule/mine";
        // The PUT reply goes through the same handler as the GET reply.
        ApiRequests.sendJsonRequest(mContext, url,
                new GetWorkingScheduleHandler(), null, RequestParams.createWorkingScheduleResponseJson(frequentList, workSpecificList, holidaySpecificList), Request.Method.PUT, TAG);
    }

    /**
     * Handles replies to both the GET and the PUT. The error and failure paths hide the loading
     * overlay before the base handling, while onSuccess restores the update button and passes the
     * reply to submitData.
     */
    private class GetWorkingScheduleHandler extends BaseHandler {
        @Override
        public void onJsonDataLoadedWithError(int errorCode, String errorMessage) {
            NetworkUtils.hideLoading((ViewGroup) mVData);
            super.onJsonDataLoadedWithError(errorCode, errorMessage);
        }

        @Override
        public void onJsonDataLoadingFailure(int errorCode) {
            NetworkUtils.hideLoading((ViewGroup) mVData);
            super.onJsonDataLoadingFailure(errorCode);
        }

        @Override
        public void onSuccess(JsonElement response) {
            mPbLoadingUpdate.setVisibility(View.GONE);
            mBtnUpdate.setVisibility(View.VISIBLE);
            // Once a month has been picked, mCurrentDate and the calendar are set back to that
            // picked date before the reply is applied.
            if (calendar != null) {
                mCurrentDate = DateUtils.formatIsoDate(calendar.getTime());
                mTvDate.setText(DateUtils.getMonthYear(mCurrentDate));
                mWorkingCalendar.setCurrentDate(DateUtils.parseIsoDate(mCurrentDate));
            }
            submitData(response, GetWorkingScheduleResponseModel.class);
        }

    }
}
