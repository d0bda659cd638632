/*
 * Static checks for form input: email against Android's EMAIL_ADDRESS pattern, a password of at
 * least 6 characters, and phone text made of digits.
 */
package com.raldario.securemore.utility;

import android.util.Patterns;

public class FormUtils {

    public static boolean checkEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean checkMinPasswordLength(String password) {
        return password.length() >= 6;
    }

    // Digits only, at least one.
    public static boolean checkPhoneText(String text) {
        return text.matches("[0-9]+");
    }
}
