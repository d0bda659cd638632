package com.raldario.securemore.utility;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.raldario.securemore.activity.LoginActivity;

import java.util.HashMap;

/**
 * All session values live in one preferences file, read through pref and written through one
 * shared editor.
 */
public class SessionManager {



    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    // Sharedpref file name
    private static final String PREF_NAME = "HealMyLifeLogin";

    private static final String IS_LOGIN = "IsLoggedIn";

    public static final String KEY_ID="ID";

    public static final String KEY_PERSON_NAME="person_name";

    public static final String KEY_EMAIL="email";

    public static final String KEY_COMPANY_NAME="company_name";

    public static final String KEY_MOBILE="mobile";

    public static final String KEY_GST_IN="gst_in";

    public static final String KEY_ADDRESS="address";

    public static final String KEY_BANK_NAME="bank_name";

    public static final String KEY_BANK_ACCOUNT_NO="bank_account_no";

    public static final String KEY_WALLET="wallet";

    public static final String KEY_ETC="etc";

    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        // Only this app can read the file.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Every write method reuses this editor and ends with commit(), so no edits stay pending
        // between calls.
        editor = pref.edit();
    }

    /**
     * Sets only the flag and ID; other keys keep what an earlier session stored.
     */
    public void createIDSession(String id){

        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
        // Storing id in pref
        editor.putString(KEY_ID, id);
        // commit() writes to disk synchronously before returning.
        editor.commit();
    }

    public void createLoginSession(String id,String wallet,String person_name,String email,
                                   String company_name,String gst_in,String mobile,String address,
                                   String bank_account_no,String bank_name,String etc){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // Storing user details in pref
        editor.putString(KEY_ID, id);
        // A null value given to putString removes that key, so the matching getter falls back to
        // its default.
        editor.putString(KEY_WALLET, wallet);
        editor.putString(KEY_PERSON_NAME, person_name);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_COMPANY_NAME, company_name);
        editor.putString(KEY_GST_IN, gst_in);
        editor.putString(KEY_MOBILE,mobile);
        editor.putString(KEY_ADDRESS,address);
        editor.putString(KEY_BANK_ACCOUNT_NO,bank_account_no);
        editor.putString(KEY_BANK_NAME,bank_name);
        editor.putString(KEY_ETC,etc);

        // commit changes
        editor.commit();
    }

    /**
     * Also sets the login flag, so calling this alone marks the session logged in.
     */
    public void setWallet(String wallet){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_WALLET, wallet);
        // commit changes
        editor.commit();
    }


    /**
     * Check login method will check user login status
     * If false it will redirect user to login page
     * Else won't do anything
     * */
    public void checkLogin() {
        // Check login status
        if(!this.isLoggedIn())
        {
            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, LoginActivity.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Staring Login Activity
            _context.startActivity(i);
        }

    }

    /**
     * Getters return "not found" for a missing key, never null.
     */
    public String getKeyPersonName(){
        return  pref.getString(KEY_PERSON_NAME, "not found");
    }
    public String getKeyEmail(){
        return  pref.getString(KEY_EMAIL, "not found");
    }
    public String getKeyMobile(){
        return  pref.getString(KEY_MOBILE, "not found");
    }
    public String getKeyCompanyName(){
        return  pref.getString(KEY_COMPANY_NAME, "not found");
    }
    public String getKeyGstIn(){
        return  pref.getString(KEY_GST_IN, "not found");
    }
    public String getKeyAddress(){
        return  pref.getString(KEY_ADDRESS, "not found");
    }
    public String getKeyBankName(){
        return  pref.getString(KEY_BANK_NAME, "not found");
    }
    public String getKeyBankAccountNo(){
        return  pref.getString(KEY_BANK_ACCOUNT_NO, "not found");
    }
    /**
     * Wallet defaults to "0" instead, so an unset wallet still reads as a number.
     */
    public String getKeyWallet(){
        return  pref.getString(KEY_WALLET, "0");
    }
    public String getKeyEtc(){
        return  pref.getString(KEY_ETC, "not found");
    }
    public String getId(){
        return  pref.getString(KEY_ID, "not found");
    }




    /**
     * Get stored session data
     * */
    public HashMap<String, String> getUserDetails(){
        // Unlike the getters, missing keys map to null here.
        HashMap<String, String> user = new HashMap<String, String>();
        // user ID
        user.put(KEY_ID, pref.getString(KEY_ID, null));
        // user name
        user.put(KEY_PERSON_NAME, pref.getString(KEY_PERSON_NAME, null));
        // user email id
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        // user wallet
        user.put(KEY_WALLET, pref.getString(KEY_WALLET, null));
        // return user
        return user;
    }


    /**
     * Clear session details
     * */
    public void logoutUser(){
        // Clearing all data from Shared Preferences
        editor.clear();
        // clear() also removes IS_LOGIN, so isLoggedIn() returns false afterwards.
        editor.commit();

        // After logout redirect user to Login Activity
        Intent i = new Intent(_context, LoginActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Staring Login Activity
        _context.startActivity(i);

    }

    // Check for login
    public boolean isLoggedIn(){
        // False when the flag was never stored, including on first launch and after logout.
        return pref.getBoolean(IS_LOGIN, false);
    }
}
