/*
 * Shows a list of TimeModel rows and answers lookups by date text or day number over the items the
 * adapter currently holds. Each lookup scans from the first item and acts on the first match, so
 * duplicate dates resolve to the earliest one. removeItem is the exception and drops every match.
 * When a row is bound, the view holder switches between a full-day layout and a from/to time
 * layout. It shows day abbreviations through string resources and passes times through
 * DateUtils.convertToEnglishDigits first.
 */
package com.solbeTro.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbeTro.R;
import com.solbeTro.util.DateUtils;
import com.solbeTro.ui.models.TimeModel;

public class TimeListAdapter extends BaseListAdapter<TimeModel, RecyclerView.ViewHolder> {

    public TimeListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Only view types DATA and LOADING get a holder. Any other type returns null, so the adapter must
        // never report another type.
        switch (viewType) {
            case DATA: {
                View mView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_time, parent, false);
                return new TimeListViewHolder(mView);
            }
            case LOADING: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.partial_content_progressbar, parent, false);
                return new LoadingViewHolder(view);
            }
            default:
                return null;
        }
    }

    /**
     * Compares with equalsIgnoreCase, so "MON" finds an item dated "mon". A null argument matches
     * nothing and gives null. Every item's date must be non-null, since the method is called on
     * it.
     */
    public TimeModel findItem(String date) {
        for (int i = 0; i < getItemCount(); i++) {
            if (this.getItem(i).getDate().equalsIgnoreCase(date)) {
                return this.getItem(i);
            }
        }
        return null;
    }

    /**
     * Exact integer match on getDay. If no item has that day, the result is null.
     */
    public TimeModel findItemByDay(int day) {
        for (int i = 0; i < getItemCount(); i++) {
            if (this.getItem(i).getDay() == day) {
                return this.getItem(i);
            }
        }
        return null;
    }

    /**
     * Returns false both when no item has the date and when the matching item is not full-day. Use
     * findItem to tell these cases apart.
     */
    public boolean isFullDay(String date) {
        for (int i = 0; i < getItemCount(); i++) {
            if (this.getItem(i).getDate().equalsIgnoreCase(date)) {
                return this.getItem(i).isFullDay();
            }
        }
        return false;
    }

    /**
     * Every item whose date matches, ignoring case, is passed to remove. The walk runs from the
     * end, so a removal never shifts an item that is still to be checked.
     */
    public void removeItem(String date) {
        for (int i = getItemCount() - 1; i >= 0; i--) {
            if (this.getItem(i).getDate().equalsIgnoreCase(date) ) {
                this.remove(getItem(i));
            }
        }
    }


    /**
     * Looks up its views once per inflated row, and onBind reuses them when the row is recycled.
     */
    public class TimeListViewHolder extends BaseViewHolder {

        private TextView mTvDate;

        private TextView mTvDateFull;

        private TextView mTvTimeFrom;

        private TextView mTvTimeTo;

        private View mSpecifyTimeLayout;

        private View mFullDayLayout;

        TimeListViewHolder(View itemView) {
            super(itemView);
            mTvDate = itemView.findViewById(R.id.tv_date);
            mTvTimeFrom = itemView.findViewById(R.id.tv_time_from);
            mTvTimeTo = itemView.findViewById(R.id.tv_time_to);
            mSpecifyTimeLayout = itemView.findViewById(R.id.specify_time_layout);
            mFullDayLayout = itemView.findViewById(R.id.full_day_layout);
            mTvDateFull = itemView.findViewById(R.id.tv_date_full);
        }

        /**
         * Lowercases before matching, so "Sat", "SAT" and "sat" all show R.string.sat. Any other
         * text, such as "Saturday", matches no key and is shown unchanged. The text must be
         * non-null.
         */
        private void changeDateText(TextView view, String text) {
            switch (text.toLowerCase()) {
                case "sat":
                    view.setText(R.string.sat);
                    break;
                case "sun":
                    view.setText(R.string.sun);
                    break;
                case "mon":
                    view.setText(R.string.mon);
                    break;
                case "tue":
                    view.setText(R.string.tue);
                    break;
                case "wed":
                    view.setText(R.string.wed);
                    break;
                case "thu":
                    view.setText(R.string.thu);
                    break;
                case "fri":
                    view.setText(R.string.fri);
                    break;
                default:
                    view.setText(text);
                    break;
            }
        }

        @Override
        public void onBind(TimeModel data, int position) {
            super.onBind(data, position);
            // Both layouts get their visibility set on every bind. A recycled holder that last
            // showed a full-day row would otherwise keep that layout for a timed row.
            if (data.isFullDay()) {
                mFullDayLayout.setVisibility(View.VISIBLE);
                mSpecifyTimeLayout.setVisibility(View.GONE);
                changeDateText(mTvDateFull, data.getDate());
            } else {
                mFullDayLayout.setVisibility(View.GONE);
                mSpecifyTimeLayout.setVisibility(View.VISIBLE);
                mTvTimeFrom.setText(DateUtils.convertToEnglishDigits(data.getTimeFrom()));
                mTvTimeTo.setText(DateUtils.convertToEnglishDigits(data.getTimeTo()));
                changeDateText(mTvDate, data.getDate());
            }
        }
    }

}
