/*
 * A small replacement for the OtpView of the com.mukesh OTP library (not served by any registry here),
 * written from the app's calls only: an EditText for a code of getItemCount() digits (android:maxLength
 * in the layout sets the count, 4 by default) that tells its completion listener once all are typed.
 */
package com.mukesh;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpView extends AppCompatEditText {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_ITEM_COUNT = 4;

    public interface OnOtpCompletionListener {
        void onOtpCompleted(String otp);
    }

    private int itemCount = DEFAULT_ITEM_COUNT;
    private OnOtpCompletionListener onOtpCompletionListener;

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * Drawn as a plain EditText, without the library's per-digit boxes or lines.
     */
    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "inputType") == null) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Reads android:maxLength, not the library's OtpItemCount attribute, which this view
        // ignores.
        setItemCount(attrs == null ? DEFAULT_ITEM_COUNT
                : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", DEFAULT_ITEM_COUNT));
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int count) {
        itemCount = count;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        onOtpCompletionListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (onOtpCompletionListener != null && text.length() == itemCount && lengthAfter > lengthBefore) {
            onOtpCompletionListener.onOtpCompleted(text.toString());
        }
    }
}
