/*
 * Screen for requesting a password reset code: the entered email is checked locally and then
 * posted, with the app id, to the reset endpoint. The progress dialog shown in onStart is shared
 * through the pd field with the success and failure callbacks, which dismiss it. A response body
 * containing an "id" key leads to VerificationActivity and closes this screen; any other outcome
 * stays here and shows a toast. Both the back control and the system back key return to
 * LoginActivity.
 */
package quanenia.nourdubai.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import quanenia.nourdubai.R;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

public class ForgotPassword extends AppCompatActivity {

    ProgressDialog pd;
    EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        init();
    }

    void init(){
        findViewById(R.id.forgot_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplication(),LoginActivity.class));
                finish();
            }
        });
        findViewById(R.id.bt_forgot_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hidekeyboard(ForgotPassword.this);
                processForgot();
            }
        });

        // Assigned after the listeners are registered, but those only run on a click after init
        // has returned, so processForgot and SendCode find it set.
        email = (EditText) findViewById(R.id.et_forgot_mail);
    }


    void SendCode() {

        RequestParams params = new RequestParams();
        params.put("email", email.getText().toString());
        params.put("app_id", Constants.APP_ID);

        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 10000 gives 10 seconds.
        client.setTimeout(10000);

        // The key and user id travel in the query string, while email and app_id go in the POST
        // body.
        String url = Constants.API_BASE_URL + "plus/reset_password_global?key=" + Constants.KEY + "&user_id=" + Constants.USER_ID;
        client.post(getApplication(), url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();

                pd = ProgressDialog.show(ForgotPassword.this, "", getString(R.string.loading));
                // A cancelable dialog can be dismissed by the user without stopping the request,
                // which is why the callbacks check isShowing before dismissing.
                pd.setCancelable(true);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // The body is decoded with the platform default charset.
                String str = new String(responseBody);
                Log.i("TAG", str);

                try {

                    if (pd != null) {
                        if (pd.isShowing())
                            pd.dismiss();
                    }

                    // Success is judged only by an "id" key appearing anywhere in the body. Any
                    // other body, or an exception, shows the same message as the else branch.
                    if (str.contains("\"id\"")){
                        Utils.toastLong(getApplication(),"تم إرسال رمز التحقق إلى هذا البريد الإلكتروني: " + email.getText().toString());
                        startActivity(new Intent(getApplication(), VerificationActivity.class));
                        finish();
                    }
                    else {
                        Utils.toastLong(getApplication(),"البريد الإلكتروني غير صالح");
                    }


                } catch (Exception e) {
                    e.printStackTrace();

                    if (pd != null) {
                        if (pd.isShowing())
                            pd.dismiss();
                    }
                    Utils.toastLong(getApplication(),"البريد الإلكتروني غير صالح");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("TAG", error.toString());
                // Transport errors and non-success statuses get a generic retry message, distinct
                // from the invalid-email message used in onSuccess.
                Utils.toastLong(getApplication(),getString(R.string.try_again));
                if (pd != null) {
                    if (pd.isShowing())
                        pd.dismiss();
                }

            }
        });


    }

    void processForgot(){
        // An empty field is flagged first; only a non-empty value reaches the format check, and
        // only a value passing Utils.isEmailValid is sent.
        if (email.length()<1) {
            email.setError(getResources().getString(R.string.plz_enter) + " '" + getResources().getString(R.string.email));
        }
        else if (!Utils.isEmailValid(email.getText().toString())){
            email.setError(getResources().getString(R.string.plz_enter_valid_email));
            Utils.toastShort(getApplication(),getResources().getString(R.string.plz_enter_valid_email));
        }
        else
            SendCode();
    }

    @Override
    public void onBackPressed() {
        // Back opens LoginActivity and finishes this screen instead of calling super, replacing
        // the default back handling.
        startActivity(new Intent(getApplication(), LoginActivity.class));
        finish();
    }

}
