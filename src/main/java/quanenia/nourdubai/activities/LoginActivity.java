/*
 * Email login screen: ButterKnife binds the input fields, onClick routes taps by view id, and
 * processLogin validates the form before Login posts the email, password and app id. A response
 * that parses as a JSON array whose first object has an id counts as success: the id is stored in
 * Constants and in preferences, and MainActivity replaces this screen. A parse failure clears the
 * password and shows a wrong-credentials toast, while a network failure only logs and hides the
 * dialog.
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

import org.json.JSONArray;

public class LoginActivity extends AppCompatActivity {

    ProgressDialog pd;

    // Bound by LoginActivity$$ViewBinder.
    EditText et_login_pass;
    EditText et_login_user;

    LinearLayout layout_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView so the bound views exist in the inflated layout.
        ButterKnife.bind(this);
    }

    public void onClick(View view) {
        switch (view.getId()){

            case R.id.tv_forgot_pass :
                startActivity(new Intent(getApplication(),ForgotPassword.class));
                finish();
                break;

            case R.id.tv_dont_have_ac :
                startActivity(new Intent(getApplication(),SignUpActivity.class));
                finish();
                break;

            case R.id.bt_login :
                Utils.hidekeyboard(this);
                processLogin();
                break;

            case R.id.login_back :
                startActivity(new Intent(getApplication(),WelcomeActivity.class));
                finish();
                break;

            // The social login button goes to WelcomeActivity, the same target as the back
            // control.
            case R.id.social_login_bt :
                startActivity(new Intent(getApplication(),WelcomeActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplication(),WelcomeActivity.class));
        // WelcomeActivity is started before super.onBackPressed(), which then finishes this
        // activity.
        super.onBackPressed();
    }

    void Login(){

        RequestParams params = new RequestParams();
        params.put("email", et_login_user.getText().toString());
        params.put("password", et_login_pass.getText().toString());
        params.put("app_id",Constants.APP_ID);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        String url = Constants.API_BASE_URL + "plus/login?key=" + Constants.KEY + "&user_id=" + Constants.USER_ID;
        client.post(getApplication(), url, params, new AsyncHttpResponseHandler() {


            @Override
            public void onStart() {
                super.onStart();

                pd = ProgressDialog.show(LoginActivity.this, "", getString(R.string.loading));
                pd.setCancelable(true);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                String str = new String(response);
                Log.i("TAG", str);

                try {
                    JSONArray array = new JSONArray(str);

                    // A body that is not a JSON array, is empty, or lacks an id in its first
                    // object throws here and falls to the catch branch.
                    Constants.CHANNEL_USER_ID =  array.getJSONObject(0).getString("id");
                    Constants.DEVICE_ID = "";

                    // Saves the user id and sets the social-login flag to false, recording that
                    // this session came from the email login.
                    Utils.setPref(Constants.PREFERENCE_USER_ID, Constants.CHANNEL_USER_ID, LoginActivity.this);
                    Utils.setBooleanPref(Constants.PREF_SOCIAL_LOGIN, false, LoginActivity.this);

                    // MainActivity is started and this activity finished before the dialog is
                    // dismissed.
                    startActivity(new Intent(getApplication(), MainActivity.class));
                    finish();

                    if (pd != null) {
                        if (pd.isShowing())
                            pd.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    if (pd != null) {
                        if (pd.isShowing())
                            pd.dismiss();
                    }
                    Utils.toastLong(getApplication(), getString(R.string.wrong_user_pass));
                    // Only the password is cleared; the email stays filled in for another attempt.
                    et_login_pass.getText().clear();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // No toast is shown on network failure; the user sees only the dialog close.
                Log.i("TAG", e.toString());

                if (pd != null) {
                    if (pd.isShowing())
                        pd.dismiss();
                }


            }
        });
    }

    void processLogin(){
        // Utils.checkTextField must accept the fields in layout_login before the email format is
        // checked; an invalid email marks only the email field.
        if (Utils.checkTextField(layout_login,this)) {

            if (Utils.isEmailValid(et_login_user.getText().toString())) {
                Login();
            } else {
                et_login_user.setError(getResources().getString(R.string.plz_enter_valid_email));
            }
        }
    }

}
