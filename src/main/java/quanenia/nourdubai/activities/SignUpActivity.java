/*
 * Collects a name, email and password, validates them, and posts a registration request; on a
 * "yes" reply it stores the returned user id and opens the main screen. onCreate inflates the
 * layout and binds the fields through ButterKnife. The sign-up button goes through processSignUp,
 * which checks the fields and email before signUp sends the request. The response handler shares
 * the progress dialog field pd with onStart and writes the new id into global Constants fields and
 * preferences, while the other buttons and back lead to the welcome or terms screen.
 */
package quanenia.nourdubai.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import quanenia.nourdubai.R;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity {
    EditText et_signUp_name;
    EditText et_signUp_pass;
    EditText et_signUp_user;
    LinearLayout layout_sign_up;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);
    }

    /**
     * Dispatches on the clicked view's id; any id not listed here does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_sign_up:
                Utils.hidekeyboard(SignUpActivity.this);
                processSignUp();
                break;
            case R.id.bt_social_login:
                // Finishing here keeps the sign-up screen off the back stack once the welcome
                // screen opens.
                startActivity(new Intent(SignUpActivity.this.getApplication(), WelcomeActivity.class));
                finish();
                break;
            case R.id.sign_up_back:
                startActivity(new Intent(SignUpActivity.this.getApplication(), WelcomeActivity.class));
                finish();
                break;
            case R.id.tv_sign_up_terms:
                startActivity(new Intent(SignUpActivity.this.getApplication(), TermsActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The welcome screen is started first, then super finishes this activity, so back always
        // lands on welcome.
        startActivity(new Intent(SignUpActivity.this.getApplication(), WelcomeActivity.class));
        super.onBackPressed();
    }

    void signUp() {
        RequestParams requestParams = new RequestParams();

        // The email input fills both username and email, so the account name is the email address.
        requestParams.put("username", et_signUp_user.getText().toString());
        requestParams.put("firstname", et_signUp_name.getText().toString());
        requestParams.put("email", et_signUp_user.getText().toString());
        requestParams.put("password", et_signUp_pass.getText().toString());
        requestParams.put("app_id", Constants.APP_ID);


        AsyncHttpClient client = new AsyncHttpClient();
        // Only the connect timeout is set here, at 10 seconds.
        client.setConnectTimeout(10 * 1000);

        // Key and user id ride in the query string, while the user's fields go in the form body.
        final String sign_up_url = Constants.API_BASE_URL + "plus/register?key=" + Constants.KEY + "&user_id=" + Constants.USER_ID;

        client.post(getApplication(), sign_up_url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Kept in the field pd so the success and failure callbacks can dismiss it.
                pd = ProgressDialog.show(SignUpActivity.this, "", getString(R.string.loading));
                pd.setCancelable(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String response_string = new String(response);
                Log.i("TAG", response_string);

                try {
                    JSONObject jsonObj = new JSONObject(response_string);
                    // A success key with any value other than "yes" (case ignored) leaves the user
                    // here with no message.
                    if (jsonObj.has("success")) {
                        if (jsonObj.getString("success").equalsIgnoreCase("yes")) {
                            // Takes the id of the first element of the user array; a missing or
                            // empty array throws and falls into the catch below.
                            Constants.CHANNEL_USER_ID = jsonObj.getJSONArray("user").getJSONObject(0).getString("id");
                            // A signed-in user is identified by the channel id, so the device id
                            // is cleared, matching the split the splash screen makes.
                            Constants.DEVICE_ID = "";
                            Utils.setPref(Constants.PREFERENCE_USER_ID, Constants.CHANNEL_USER_ID, SignUpActivity.this);
                            startActivity(new Intent(SignUpActivity.this.getApplication(), MainActivity.class));
                            Utils.setBooleanPref(Constants.PREF_SOCIAL_LOGIN, false, SignUpActivity.this);
                            SignUpActivity.this.finish();
                        }
                    } else if (jsonObj.has("error")) {
                        Utils.toastLong(getApplication(), getString(R.string.email_already));
                    }

                    // Runs after routing, so the dialog is dismissed on every path that does not
                    // throw.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                Log.i("TAG", e.toString());

                Utils.toastLong(getApplication(), getString(R.string.try_again));
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    void processSignUp() {
        // Email format is checked only after the layout's fields pass; a bad email marks that
        // field with an error instead of sending.
        if (Utils.checkTextField(layout_sign_up, this)) {
            if (Utils.isEmailValid(et_signUp_user.getText().toString())) {
                signUp();
            } else {
                et_signUp_user.setError(getResources().getString(R.string.plz_enter_valid_email));
            }
        }
    }
}
