/*
 * Lets the user submit a reset code and a new password, then returns to login when the server
 * accepts them. onCreate binds the views and wires the submit button to processCode, which hides
 * the keyboard and calls Code only when the container's fields pass Utils.checkTextField. Code
 * posts the token, password and app id, and its handler shares pd with onStart and judges the
 * outcome from the raw response text. Both the back arrow and the system back button open
 * ForgotPassword and close this screen.
 */
package quanenia.nourdubai.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

public class VerificationActivity extends AppCompatActivity {
    EditText et_code;
    EditText et_code_pass;
    Button bt_code;
    LinearLayout layout_code;
    ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        ButterKnife.bind(this);
        bt_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processCode();
            }
        });
        findViewById(R.id.code_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VerificationActivity.this.getApplication(), ForgotPassword.class));
                VerificationActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(VerificationActivity.this.getApplication(), ForgotPassword.class));
        // super is not called, so the default back handling is replaced by an explicit return to
        // ForgotPassword.
        finish();
    }

    void processCode() {
        Utils.hidekeyboard(VerificationActivity.this);
        if (Utils.checkTextField(layout_code,VerificationActivity.this)){
            Code();
        }
    }

    void Code(){
        RequestParams pars = new RequestParams();
        pars.put("token",et_code.getText().toString());
        pars.put("password",et_code_pass.getText().toString());
        pars.put("app_id", Constants.APP_ID);
        AsyncHttpClient client = new AsyncHttpClient();
        // Sets one 10-second limit for the library's connect and response timeouts.
        client.setTimeout(10000);
        client.post(getApplication(),Constants.API_BASE_URL + "plus/change_password?key=" + Constants.KEY + "&user_id=" + Constants.USER_ID,pars,new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                pd = ProgressDialog.show(VerificationActivity.this,"",getString(R.string.loading));
                pd.setCancelable(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String response_string = new String(response);
                Log.i("TAG",response_string);
                try {
                    // Dismissed first, so every branch below runs with the dialog closed.
                    if (pd!=null && pd.isShowing()){
                        pd.dismiss();
                    }
                    // Any body containing "[]" counts as a rejected code; for example, {"user":[]}
                    // shows the same message as the catch block, and any other body counts as
                    // success.
                    if (response_string.contains("[]")){
                        Utils.toastLong(getApplication(),"الشفرة غير صالح");
                    }else {
                        Utils.toastLong(getApplication(),"لقد تم تغيير كلمة السر بنجاح");
                        startActivity(new Intent(getApplication(), LoginActivity.class));
                        // Finishing here closes this screen so back from login does not return to
                        // it.
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pd!=null && pd.isShowing()){
                        pd.dismiss();
                    }
                    // Repeats the rejected-code message after dismissing the dialog.
                    Utils.toastLong(getApplication(),"الشفرة غير صالح");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                Log.i("TAG", e.toString());
                Utils.toastLong(getApplication(), getString(R.string.try_again));
                if (pd!=null&&pd.isShowing()){
                    pd.dismiss();
                }
            }
        });
    }

}
