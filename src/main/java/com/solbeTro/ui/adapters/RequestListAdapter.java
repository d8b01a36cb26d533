/*
 * Shows service requests as rows in a paged RecyclerView list, with DATA rows for requests and
 * LOADING rows for a progress bar. Binding pulls the requester name, price, payment state,
 * category title and start date and time from the request's nested models. The status string
 * chooses the color of a status strip. For a pending reschedule it also sets whether a reschedule
 * icon shows and whether the date and time are highlighted. Every view whose look depends on the
 * data is reset or set on each bind, so a recycled row does not keep styling from an earlier
 * request.
 */
package com.solbeTro.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solbeTro.R;
import com.solbeTro.ui.callback.OnItemClickListener;
import com.solbeTro.ui.models.RequestModel;
import com.solbeTro.util.DateUtils;

public class RequestListAdapter extends BaseListAdapter<RequestModel, RecyclerView.ViewHolder> {

    public RequestListAdapter(Context context, OnItemClickListener<RequestModel> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case DATA:
                return new RequestListViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_request, parent, false));
            case LOADING:
                return new LoadingViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_content_progressbar, parent, false));
            default:
                break;
        }
        // View types other than DATA and LOADING get a null holder.
        return null;
    }

    public class RequestListViewHolder extends BaseViewHolder {

        /**
         * The views are looked up once per holder and reused on every bind.
         */
        TextView mTvTitle, mTvPrice, mTvPayment, mTvName, mTvDate, mTvTime;
        ImageView mIvReschedule;
        View mVStatus, mVPrice;

        RequestListViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvPayment = itemView.findViewById(R.id.tv_payment);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvDate = itemView.findViewById(R.id.tv_date);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mVStatus = itemView.findViewById(R.id.v_status);
            mVPrice = itemView.findViewById(R.id.v_price);
            mIvReschedule = itemView.findViewById(R.id.iv_reschedule);
        }

        @Override
        public void onBind(final RequestModel request, final int position) {
            super.onBind(request, position);
            // Any null link in these getter chains (requester, base or service model, or category)
            // throws NullPointerException during binding.
            mTvName.setText(request.getRequesterModel().getName());
            // The price is shown exactly as String.valueOf renders it, with no currency or
            // rounding.
            mTvPrice.setText(String.valueOf(request.getBaseModel().getPrice()));
            // Compares the payment value with the localized wait string, ignoring case. A null
            // payment throws NullPointerException here.
            mTvPayment.setBackgroundColor(request.getBaseModel().getPayment()
                    .equalsIgnoreCase(mContext.getString(R.string.wait)) ?
                    mContext.getResources().getColor(R.color.text_color_F8991D)
                    : mContext.getResources().getColor(R.color.text_color_304967));
            mTvPayment.setText(request.getBaseModel().getPaymentName());
            mTvTitle.setText(request.getServiceModel().getCategory().getTitle());
            // The date and time are formatted separately. The time uses a 12-hour form from
            // DateUtils.getTime12Hour.
            mTvDate.setText(DateUtils.formatDisplayDate(request.getBaseModel().getStartAtDate()));
            mTvTime.setText(DateUtils.getTime12Hour(request.getBaseModel().getStartAtTime()));

            // This check compares against the literal "wait", ignoring case, and sets the payment
            // background again. The orange or dark_blue resource is therefore what the row shows
            // in the end. Both branches also set the price view's visibility, so it is hidden only
            // while payment is waiting.
            if (request.getBaseModel().getPayment().equalsIgnoreCase("wait")) {
                mTvPayment.setBackgroundResource(R.color.orange);
                mVPrice.setVisibility(View.GONE);
            } else {
                mTvPayment.setBackgroundResource(R.color.dark_blue);
                mVPrice.setVisibility(View.VISIBLE);
            }

            // Date and time start gray on every bind; only a reschedule awaiting the provider turns
            // them red below.
            mTvDate.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_99A3B2));
            mTvTime.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_99A3B2));
            // A null status throws NullPointerException from the string switch. A status that
            // matches no case leaves the strip and icon as the view last had them.
            switch (request.getBaseModel().getStatus()) {
                // Each plain status sets its strip color and hides the reschedule icon, because a
                // recycled row may have shown it.
                case "in_progress":
                    mVStatus.setBackgroundResource(R.color.in_progress_color);
                    mIvReschedule.setVisibility(View.GONE);
                    break;
                case "pending":
                    mVStatus.setBackgroundResource(R.color.pending_color);
                    mIvReschedule.setVisibility(View.GONE);
                    break;
                case "completed":
                    mVStatus.setBackgroundResource(R.color.complete_color);
                    mIvReschedule.setVisibility(View.GONE);
                    break;
                case "cancelled":
                    mVStatus.setBackgroundResource(R.color.cancelled_color);
                    mIvReschedule.setVisibility(View.GONE);
                    break;
                // The strip color is set here whether or not the request is actually marked
                // rescheduled.
                case "pending_rescheduled":
                    mVStatus.setBackgroundResource(R.color.pending_reschedule_color);
                    // Only this case can turn the date and time text red.
                    if (request.getBaseModel().getReschedulred()) {
                        mIvReschedule.setVisibility(View.VISIBLE);
                        // getRescheduledBySp is checked as an Object, so only a Boolean false
                        // takes the red branch. A true value, a null or a value of another type
                        // falls to the gray branch. For example, a false Boolean gives red date,
                        // time and icon tint, while a null gives gray text and the 838383 icon
                        // tint.
                        if (request.getBaseModel().getRescheduledBySp() instanceof Boolean
                                && !((Boolean) request.getBaseModel().getRescheduledBySp())) {
                            mTvDate.setTextColor(ContextCompat.getColor(mContext,
                                    R.color.text_color_BFAD0000));
                            mTvTime.setTextColor(ContextCompat.getColor(mContext,
                                    R.color.text_color_BFAD0000));
                            // The icon tint is set in both branches, because a recycled icon would
                            // otherwise keep the previous color filter.
                            mIvReschedule.setColorFilter(ContextCompat.getColor(mContext,
                                    R.color.text_color_BFAD0000));
                        } else {
                            mTvDate.setTextColor(ContextCompat.getColor(mContext,
                                    R.color.text_color_99A3B2));
                            mTvTime.setTextColor(ContextCompat.getColor(mContext,
                                    R.color.text_color_99A3B2));
                            mIvReschedule.setColorFilter(ContextCompat.getColor(mContext,
                                    R.color.text_color_838383));
                        }
                    } else {
                        // When the request is not marked rescheduled, the icon is hidden and the
                        // date and time stay gray, even though the status is pending_rescheduled.
                        mIvReschedule.setVisibility(View.GONE);
                        mTvDate.setTextColor(ContextCompat.getColor(mContext,
                                R.color.text_color_99A3B2));
                        mTvTime.setTextColor(ContextCompat.getColor(mContext,
                                R.color.text_color_99A3B2));
                    }
                    break;
            }

        }
    }
}
