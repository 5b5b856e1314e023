/*
 * Registers a new user row through the content provider after validating the form. A submit click
 * runs checkForm, which checks e-mail format, both names and password length and then looks for an
 * existing row with that e-mail; only if all pass does registerUser insert the row. After the
 * confirmation dialog the login screen opens with the typed e-mail and password as extras, so its
 * form is pre-filled.
 */
package com.fensalia.selmemex.fragments;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.activities.DefaultActivity;
import com.fensalia.selmemex.activities.UserLoginActivity;
import com.fensalia.selmemex.content.UserColumns;
import com.fensalia.selmemex.utils.PasswordHash;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserSignupFragment extends DefaultFragment implements View.OnClickListener {
    private DefaultActivity mActivity;

    private EditText mEtEmail;
    private EditText mEtFirstName;
    private EditText mEtLastName;
    private EditText mEtPassword;
    private TextView mTvSubmit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = (DefaultActivity) getActivity();

        mEtEmail = (EditText) getView().findViewById(R.id.et_user_email);
        mEtPassword = (EditText) getView().findViewById(R.id.et_user_password);
        mEtFirstName = (EditText) getView().findViewById(R.id.et_user_first_name);
        mEtLastName = (EditText) getView().findViewById(R.id.et_user_last_name);
        mTvSubmit = (TextView) getView().findViewById(R.id.tv_user_submit);

        mTvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_submit:
                if (checkForm()) {
                    registerUser();
                }
                break;
        }
    }

    /**
     * Stores the output of PasswordHash.create in the password column rather than the typed text;
     * the success dialog follows the insert call directly, whatever it returns.
     */
    public void registerUser() {
        ContentValues values = new ContentValues();
        values.put("email", mEtEmail.getText().toString());
        values.put("password", PasswordHash.create(mEtPassword.getText().toString()));
        values.put("first_name", mEtFirstName.getText().toString());
        values.put("last_name", mEtLastName.getText().toString());

        mActivity.getContentResolver().insert(UserColumns.CONTENT_URI, values);
        mActivity.standardAlertDialog(R.string.user_dialog_title, R.string.user_added_to_db, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Fields are read when the dialog button is pressed and sent under the "email" and
                // "password" keys that UserLoginFragment reads to fill its form.
                Intent i = new Intent(mActivity, UserLoginActivity.class);
                i.putExtra("email", mEtEmail.getText().toString());
                i.putExtra("password", mEtPassword.getText().toString());
                startActivity(i);
            }
        });
    }

    /**
     * True when at least one row has exactly this e-mail; only first_name is requested because
     * just the row count matters.
     */
    public boolean userExists (String email) {
        Cursor c = mActivity.getContentResolver().query(UserColumns.CONTENT_URI, new String[]{"first_name"}, "email =  ?", new String[]{email}, null);
        boolean exists = c.getCount() > 0;
        c.close();
        return exists;
    }

    /**
     * Rules are checked in order and only the first failure gets a dialog; true means the row may
     * be inserted.
     */
    public boolean checkForm () {
        Pattern emailPattern = Pattern.compile("[A-Z0-9._%-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}", Pattern.CASE_INSENSITIVE);
        Matcher emailMatcher = emailPattern.matcher(mEtEmail.getText().toString());
        if (!emailMatcher.matches()) {
            mActivity.standardAlertDialog(R.string.user_dialog_title, R.string.user_email_not_valid, null);
        } else if (mEtFirstName.getText().toString().length() == 0) {
            mActivity.standardAlertDialog(R.string.user_dialog_title, R.string.user_first_name_empty, null);
        } else if (mEtLastName.getText().toString().length() == 0) {
            mActivity.standardAlertDialog(R.string.user_dialog_title, R.string.user_last_name_empty, null);
        } else if (mEtPassword.getText().toString().length() < 3) {
            mActivity.standardAlertDialog(R.string.user_dialog_title, R.string.user_pass_not_valid, null);
        } else if (!userExists(mEtEmail.getText().toString())) {
            return true;
        } else {
            mActivity.standardAlertDialog(R.string.user_dialog_title, R.string.user_exists, null);
        }
        return false;
    }
}
