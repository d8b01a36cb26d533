package com.solbeTro.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Form checks. Each check that fails puts its message on the field (the TextInputLayout or the
 * EditText) and returns false; a passing check returns true and leaves the field as it is.
 */
public class InputValidator {
    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final int CODE_LENGTH = 4;
    private static final int MIN_PHONE_DIGITS = 8;
    private static final int MAX_PHONE_DIGITS = 15;

    private static final String ERROR_REQUIRED = "This field is required";
    private static final String ERROR_EMAIL = "Please enter a valid email address";
    private static final String ERROR_PASSWORD = "The password must be at least " + MIN_PASSWORD_LENGTH + " characters";
    private static final String ERROR_PASSWORD_MATCH = "The passwords do not match";
    private static final String ERROR_SAME_PASSWORD = "The new password must be different from the old one";
    private static final String ERROR_PHONE = "Please enter a valid phone number";
    private static final String ERROR_PHONE_LENGTH = "The phone number must have " + MIN_PHONE_DIGITS + " to " + MAX_PHONE_DIGITS + " digits";
    private static final String ERROR_CODE = "Please enter the " + CODE_LENGTH + "-digit code";

    private static String textOf(TextInputLayout layout) {
        return layout.getEditText() == null ? "" : layout.getEditText().getText().toString();
    }

    private static boolean check(TextInputLayout layout, boolean valid, String error) {
        if (!valid) {
            layout.setError(error);
        }
        return valid;
    }

    private static boolean check(TextView field, boolean valid, String error) {
        if (!valid) {
            field.setError(error);
        }
        return valid;
    }

    /**
     * True when the text is empty or only whitespace.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotEmpty(TextInputLayout layout, Context context) {
        return check(layout, !isBlank(textOf(layout)), ERROR_REQUIRED);
    }

    public static boolean isNotEmpty(EditText field, Context context) {
        return check(field, !isBlank(field.getText().toString()), ERROR_REQUIRED);
    }

    /**
     * An empty field gets the required message, any other text that is no email address the
     * email message.
     */
    public static boolean isValidEmail(TextInputLayout layout, Context context) {
        String email = textOf(layout).trim();
        if (!check(layout, !email.isEmpty(), ERROR_REQUIRED)) {
            return false;
        }
        return check(layout, Patterns.EMAIL_ADDRESS.matcher(email).matches(), ERROR_EMAIL);
    }

    public static boolean isValidEmail(EditText field, Context context) {
        String email = field.getText().toString().trim();
        if (!check(field, !email.isEmpty(), ERROR_REQUIRED)) {
            return false;
        }
        return check(field, Patterns.EMAIL_ADDRESS.matcher(email).matches(), ERROR_EMAIL);
    }

    public static boolean isValidPassword(TextInputLayout layout, Context context) {
        return check(layout, textOf(layout).length() >= MIN_PASSWORD_LENGTH, ERROR_PASSWORD);
    }

    /**
     * The error goes on the confirmation field.
     */
    public static boolean isPasswordMatch(TextInputLayout password, TextInputLayout confirmPassword, Context context) {
        return check(confirmPassword, textOf(password).equals(textOf(confirmPassword)), ERROR_PASSWORD_MATCH);
    }

    /**
     * The new password must differ from the old one; the error goes on the new password's field.
     */
    public static boolean validateNewPassword(TextInputLayout oldPassword, TextInputLayout newPassword, Context context) {
        return check(newPassword, !textOf(oldPassword).equals(textOf(newPassword)), ERROR_SAME_PASSWORD);
    }

    public static boolean isValidPhone(EditText field, Context context) {
        String phone = field.getText().toString().trim();
        return check(field, !phone.isEmpty() && Patterns.PHONE.matcher(phone).matches(), ERROR_PHONE);
    }

    /**
     * Counts the digits only, so "+964 770 123 4567" has 13.
     */
    public static boolean isValidPhoneLength(EditText field, Context context) {
        int digits = field.getText().toString().replaceAll("[^0-9]", "").length();
        return check(field, digits >= MIN_PHONE_DIGITS && digits <= MAX_PHONE_DIGITS, ERROR_PHONE_LENGTH);
    }

    /**
     * The verification code: exactly CODE_LENGTH digits.
     */
    public static boolean isValidCode(TextView codeView, Context context) {
        CharSequence code = codeView.getText();
        return check(codeView, code != null && code.length() == CODE_LENGTH && TextUtils.isDigitsOnly(code), ERROR_CODE);
    }
}
