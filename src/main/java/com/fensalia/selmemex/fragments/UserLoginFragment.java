/*
 * Signs a user in against the user rows of a content provider. onViewCreated binds the e-mail and
 * password fields, pre-fills them from the launching intent's "email" and "password" extras, and
 * routes both buttons to onClick. On submit, checkForm validates the input first, and only then is
 * the provider queried by e-mail and the typed password checked against the stored value. A match
 * stores a User on the host DefaultActivity and opens the main menu after the welcome dialog,
 * while the register image opens the sign-up screen.
 */
package com.fensalia.selmemex.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.activities.DefaultActivity;
import com.fensalia.selmemex.activities.MainMenuActivity;
import com.fensalia.selmemex.activities.UserSignupActivity;
import com.fensalia.selmemex.content.UserColumns;
import com.fensalia.selmemex.data.User;
import com.fensalia.selmemex.utils.Logger;
import com.fensalia.selmemex.utils.PasswordHash;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserLoginFragment extends DefaultFragment implements View.OnClickListener {
    /**
     * Host activity, cast once in onViewCreated; onClick and checkForm use it for dialogs, the
     * content resolver and the signed-in user, so neither may run before the view is created.
     */
    private DefaultActivity mActivity;

    private ImageView mIvSignup;
    private EditText mEtEmail;
    private EditText mEtPassword;
    private TextView mTvSubmit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = (DefaultActivity) getActivity();

        mEtEmail = (EditText) getView().findViewById(R.id.et_user_email);
        mEtPassword = (EditText) getView().findViewById(R.id.et_user_password);
        mIvSignup = (ImageView) getView().findViewById(R.id.iv_user_register_now);
        mTvSubmit = (TextView) getView().findViewById(R.id.tv_user_submit);

        // The sign-up screen sends the new account's e-mail and password under these keys, so a
        // freshly registered user arrives with both fields filled; a missing key leaves that field
        // empty.
        Bundle bundle = mActivity.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("email"))
                mEtEmail.setText(bundle.getString("email"));
            if (bundle.containsKey("password"))
                mEtPassword.setText(bundle.getString("password"));
        }
        mIvSignup.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);

    }

    /**
     * Returns true only when both rules pass; otherwise one alert is shown for the first failing
     * rule, so a bad e-mail is reported before an empty password.
     */
    public boolean checkForm () {
        Logger.v();
        Pattern emailPattern = Pattern.compile("[A-Z0-9._%-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}", Pattern.CASE_INSENSITIVE);
        Matcher emailMatcher = emailPattern.matcher(mEtEmail.getText().toString());
        if (!emailMatcher.matches()) {
            mActivity.standardAlertDialog(R.string.user_dialog_title, R.string.user_email_not_valid, null);
        } else if (mEtPassword.getText().toString().length() == 0) {
            mActivity.standardAlertDialog(R.string.user_dialog_title, R.string.user_pass_empty, null);
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_submit:
                Logger.v("submit button");
                String email = mEtEmail.getText().toString();
                String password = mEtPassword.getText().toString();
                if (checkForm()) {
                    Logger.v("Pass check form");
                    //searching user in db
                    // The table holds a salted hash, so the row is found by e-mail and the
                    // password is checked against its hash.
                    Cursor c = mActivity.getContentResolver().query(UserColumns.CONTENT_URI, new String[]{
                            "id", "email", "first_name", "last_name", "password"},
                            "email =  ? ", new String[]{email}, null);

                    // moveToFirst is false when no row has this e-mail, so an unknown address and
                    // a wrong password end in the same failure dialog; with several matching rows
                    // only the first is checked. Indexes follow the projection: 0 id, 1 email, 2
                    // first name, 3 last name, 4 password.
                    if (c.moveToFirst() && PasswordHash.matches(password, c.getString(4))) {
                        //if user was found
                        Logger.v("User found");
                        User u = new User();
                        u.setId(c.getInt(0));
                        u.setEmail(c.getString(1));
                        u.setFirstName(c.getString(2));
                        u.setLastName(c.getString(3));
                        // The password column is not copied into the User; the welcome text
                        // inserts the first name into the user_welcome_msg format string.
                        mActivity.setUser(u);
                        mActivity.standardAlertDialog(getActivity().getString(R.string.user_dialog_title),
                                getActivity().getString(R.string.user_welcome_msg, u.getFirstName()),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The main menu opens only when the dialog button is
                                        // pressed, not as soon as the user is found.
                                        startActivity(new Intent(getActivity(), MainMenuActivity.class));
                                    }
                                });
                    } else {
                        //if there is no user in database
                        Logger.v("User not found");
                        mActivity.standardAlertDialog(R.string.user_dialog_title, R.string.user_auth_failed, null);
                    }
                    // Reached on both branches, after the row values have been read.
                    c.close();
                }
                break;
            case R.id.iv_user_register_now:
                Logger.v("register now button");
                startActivity(new Intent(getActivity(), UserSignupActivity.class));
                break;
        }
    }
}
