/*
 * Checks form fields: each method reads the field's text, decides, and reports through one of the
 * two check helpers, which format a string resource with any limits passed as arguments. Those
 * strings must therefore take the matching placeholders. The email and password-pair checks
 * compare untrimmed text unless they trim explicitly.
 */
package com.solbeTro.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.solbeTro.R;

/**
 * Form checks. Each check that fails puts its message on the field (the TextInputLayout or the
 * EditText) and returns false; a passing check returns true and leaves the field as it is.
 */
public class InputValidator {
    /**
     * These limits are also passed into the error messages, so changing a number here changes what
     * the user is told as well.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final int CODE_LENGTH = 4;
    private static final int MIN_PHONE_DIGITS = 8;
    private static final int MAX_PHONE_DIGITS = 15;

    private static final int ERROR_REQUIRED = R.string.error_required;
    private static final int ERROR_EMAIL = R.string.error_email;
    private static final int ERROR_PASSWORD = R.string.error_password;
    private static final int ERROR_PASSWORD_MATCH = R.string.error_password_match;
    private static final int ERROR_SAME_PASSWORD = R.string.error_same_password;
    private static final int ERROR_PHONE = R.string.error_phone;
    private static final int ERROR_PHONE_LENGTH = R.string.error_phone_length;
    private static final int ERROR_CODE = R.string.error_code;

    /**
     * A layout without an EditText reads as empty text, so it fails the required checks instead of
     * throwing.
     */
    private static String textOf(TextInputLayout layout) {
        return layout.getEditText() == null ? "" : layout.getEditText().getText().toString();
    }

    /**
     * getString formats the message with args; with no args it returns the plain string.
     */
    private static boolean check(TextInputLayout layout, boolean valid, int error, Object... args) {
        if (!valid) {
            layout.setError(layout.getContext().getString(error, args));
        }
        return valid;
    }

    /**
     * Same as the layout version but for a bare field. TextView covers both EditText and the code
     * view.
     */
    private static boolean check(TextView field, boolean valid, int error, Object... args) {
        if (!valid) {
            field.setError(field.getContext().getString(error, args));
        }
        return valid;
    }

    /**
     * True when the text is empty or only whitespace.
     */
    public static boolean isBlank(String text) {
        // trim removes every character up to and including the space, so tabs and newlines alone
        // also count as blank.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotEmpty(TextInputLayout layout, Context context) {
        // For example, "   " fails and " a " passes; the field's own text is never trimmed.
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
        // Trimmed first, so surrounding spaces neither break the pattern nor count as content.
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
        // Counts every character with no trimming, spaces included.
        return check(layout, textOf(layout).length() >= MIN_PASSWORD_LENGTH, ERROR_PASSWORD, MIN_PASSWORD_LENGTH);
    }

    /**
     * The error goes on the confirmation field.
     */
    public static boolean isPasswordMatch(TextInputLayout password, TextInputLayout confirmPassword, Context context) {
        // An exact comparison without trimming, so "abc" and "abc " do not match.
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
        // An empty field gets the phone message, not the required one. Patterns.PHONE allows
        // digits with spaces, dashes, dots, parentheses and a leading plus.
        return check(field, !phone.isEmpty() && Patterns.PHONE.matcher(phone).matches(), ERROR_PHONE);
    }

    /**
     * Counts the digits only, so "+964 770 123 4567" has 13.
     */
    public static boolean isValidPhoneLength(EditText field, Context context) {
        // The bounds are inclusive, so 7 digits fail and 8 to 15 pass; an empty field has 0 digits
        // and fails.
        int digits = field.getText().toString().replaceAll("[^0-9]", "").length();
        return check(field, digits >= MIN_PHONE_DIGITS && digits <= MAX_PHONE_DIGITS, ERROR_PHONE_LENGTH, MIN_PHONE_DIGITS, MAX_PHONE_DIGITS);
    }

    /**
     * The verification code: exactly CODE_LENGTH digits.
     */
    public static boolean isValidCode(TextView codeView, Context context) {
        CharSequence code = codeView.getText();
        // The null test comes first, so a null text fails without reaching the length check.
        // isDigitsOnly accepts any Unicode digit: "1234" passes and "12a4" fails.
        return check(codeView, code != null && code.length() == CODE_LENGTH && TextUtils.isDigitsOnly(code), ERROR_CODE, CODE_LENGTH);
    }
}
