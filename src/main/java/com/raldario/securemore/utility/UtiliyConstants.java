/*
 * Groups fixed strings: validation messages, toast texts and server endpoints. Every endpoint is
 * BASE_URL with a path appended, so changing BASE_URL moves them all; NewRequestActivity also
 * gives BASE_URL to Retrofit as its base. As constant expressions, these values are inlined into
 * the classes that use them.
 */
package com.raldario.securemore.utility;

public class UtiliyConstants {

    public static class Messages {
        /**
         * Used by NewRequestActivity's email checks.
         */
        public static final String ERROR_EMPTY_EMAIL_ID = "Enter your email id";
        public static final String ERROR_INVALID_EMAIL_ID = "Enter a valid email id";
    }

    public static class CustomToast {
        public static final String PASSWORD_EMPTY = "Enter your password";
        /**
         * Matches the 6-character minimum in FormUtils.checkMinPasswordLength.
         */
        public static final String INVALID_PASSWORD = "Password must be at least 6 characters";
    }

    public static class UrlLocation {
        // The one setting that points the app at its server.
        public static final String BASE_URL = "http://localhost:8089/";
        public static final String USER_LOGIN = BASE_URL + "V1/Users/login";
        public static final String USER_FORGOT = BASE_URL + "V1/Users/forgotPassword";
        public static final String USER_GET_WALLET_BALANCE = BASE_URL + "V1/Users/getWalletBalance";
        public static final String USER_ADD_MOENY = BASE_URL + "V1/Users/addMoney";
        public static final String USER_WITHDRAW_MONEY = BASE_URL + "V1/Users/withdrawMoney";
        public static final String USER_GET_WALLET_LOGS = BASE_URL + "V1/Users/walletLogs";
        public static final String USER_GET_TRANSACTION_LOGS = BASE_URL + "V1/Users/transactionLogs";
        public static final String USER_RANKING = BASE_URL + "V1/Users/ranking";
        public static final String USER_GET_DEVICE_DETAILS = BASE_URL + "V1/Users/getDeviceDetails";
    }
}
