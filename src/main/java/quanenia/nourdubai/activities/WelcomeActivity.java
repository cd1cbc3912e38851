/*
 * Runs the entry screen, which offers five routes: the login screen, the sign-up screen, a guest
 * session, Facebook sign-in and Google sign-in. Google results come back through onActivityResult
 * under RC_SIGN_IN and go to handleSignInResult. Any other request code is forwarded to the
 * Facebook callbackManager, which only exists once facebookLogin has run. Both social routes end
 * in socialLogin, which posts the profile to the backend register endpoint. A response carrying a
 * user id is stored in Constants and preferences, and MainActivity opens. The shared progress
 * dialog pd is shown before Google sign-in, replaced when the HTTP request starts, and dismissed
 * on every completion path.
 */
package quanenia.nourdubai.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import quanenia.nourdubai.R;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import java.util.Arrays;

import org.json.JSONObject;

public class WelcomeActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener{
    private static final String TAG = WelcomeActivity.class.getSimpleName();
    /**
     * Request code for the Google sign-in intent. onActivityResult sends every other request code
     * to the Facebook callback manager.
     */
    private static final int RC_SIGN_IN = 7;

    /**
     * Created anew on each facebookLogin call. It must exist before a Facebook result reaches
     * onActivityResult.
     */
    CallbackManager callbackManager;
    /**
     * Id of the Google account from the last successful sign-in.
     */
    String google_id;
    GoogleApiClient mGoogleApiClient;
    /**
     * Shared by the Google click, handleSignInResult and socialLogin's response handler. Each of
     * them checks isShowing before dismissing it.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before anything here uses LoginManager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_welcome);

        // Email is requested because handleSignInResult uses the email as the backend username, or
        // sends the user to sign-up when it is empty.
        GoogleSignInOptions gso=new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties connect and disconnect to this activity's lifecycle and reports
        // unresolved connection failures to onConnectionFailed.
        mGoogleApiClient=new GoogleApiClient.Builder(this)
                .enableAutoManage(this,this)
                .addApi(Auth.GOOGLE_SIGN_IN_API,gso)
                .build();
    }

    /**
     * Dispatches by view id. An id not listed here does nothing.
     */
    public void onClick(View view){
        switch (view.getId()){
            case R.id.img_login:
                startActivity(new Intent(getApplication(), LoginActivity.class));
                // Finishing removes the welcome screen, so Back from the next screen does not
                // return here.
                finish();
                break;

            case R.id.img_signUp:
                startActivity(new Intent(getApplication(), SignUpActivity.class));
                finish();
                break;

            case R.id.login_fb:
                facebookLogin();
                break;

            case R.id.login_google:
                // The dialog stays up while the Google account chooser is open. handleSignInResult
                // or socialLogin later closes or replaces it.
                pd=ProgressDialog.show(this,"",getString(R.string.check_user_information));
                pd.setCancelable(true);
                Intent intentGoogle = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(intentGoogle, RC_SIGN_IN);
                break;

            case R.id.tv_guest_login:
                // A guest is identified by the device's ANDROID_ID with an empty channel user id.
                // A successful socialLogin does the reverse: it sets the user id and clears
                // DEVICE_ID.
                Constants.DEVICE_ID = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                Constants.CHANNEL_USER_ID = "";
                startActivity(new Intent(getApplication(), MainActivity.class));
                // A false flag marks this session as a guest session rather than a social login.
                Utils.setBooleanPref(Constants.PREF_SOCIAL_LOGIN, false, WelcomeActivity.this);
                finish();
                break;
        }
    }

    /**
     * On success with a non-empty email, it calls socialLogin with the email as username, the
     * display name as first name, the family name as last name and source "google". An empty email
     * goes to SignUpActivity instead. A failed result only closes the dialog.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.e(TAG, "display name: " + acct.getDisplayName());

            google_id=acct.getId();

            // With no email there is nothing to register with, so the user is sent to the manual
            // sign-up screen.
            if(acct.getEmail().length()==0) {
                if(pd!=null && pd.isShowing()){
                    pd.dismiss();
                }
                startActivity(new Intent(getApplication(), SignUpActivity.class));
                finish();
            }else{
                socialLogin(acct.getEmail(),acct.getDisplayName(),acct.getFamilyName(),"google");
            }
        } else {
            // Show signed-out UI
            if(pd!=null && pd.isShowing()){
                pd.dismiss();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any exception from reading the result or forwarding it is only printed, and the dialog
        // may stay open.
        try {
            //Google + activity result
            if (requestCode == RC_SIGN_IN) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
            }
            else {
                //FB activity result
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A connection failure is only logged; the user sees nothing.
        Log.i("TAG",connectionResult.getErrorMessage());
    }

    /**
     * Starts the login request for three read permissions, then registers the callback. The result
     * arrives later through onActivityResult and callbackManager, so registering right after the
     * request still catches it.
     */
    private void facebookLogin() {
        //facebook
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("user_friends", "public_profile", "email"));
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // After login, the Graph "me" request fetches the profile with the new
                        // access token.
                        GraphRequest data_request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            JSONObject json_object,
                                            GraphResponse response) {
                                        // A Graph error shows a failure toast and skips the
                                        // backend call.
                                        if (response.getError() != null)
                                        {
                                            System.out.println("ERROR");
                                            Utils.toastShort(getApplication(),getString(R.string.fail_to_login));
                                        }
                                        else
                                        {
                                            System.out.println("Success");

                                            try
                                            {
                                                String jsonresult = String.valueOf(json_object);
                                                String id =  json_object.getString("id");
                                                String name =  json_object.getString("name");
                                                String email="";
                                                if(json_object.has("email")){
                                                    email = json_object.getString("email");
                                                }else{
                                                    email=id+"@gmail.com";
                                                }
                                                // The single "name" value is sent as both first and
                                                // last name.
                                                socialLogin(email,name,name,"fb");
                                                System.out.println("JSON Result" + jsonresult);


                                            }catch (Exception e){
                                                e.printStackTrace();
                                                Utils.toastShort(getApplication(),getString(R.string.fail_to_login));
                                            }
                                        }
                                    }
                                });
                        data_request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled login is only logged and shows no toast.
                        Log.d("TAG_CANCEL", "On cancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // A Facebook error is only logged; the user gets no feedback.
                        Log.d("TAG_ERROR", exception.toString());
                    }
                });
    }

    /**
     * Registers or logs in a social user. un is sent as both username and email, source names the
     * provider ("google" or "fb"), and the remaining profile fields are sent empty.
     */
    void socialLogin(String un, String fn, String ln, final String source){
        RequestParams params=new RequestParams();
        // key, user_id and app_id come from Constants, so those must be set before this runs.
        params.put("key",Constants.KEY);
        params.put("user_id",Constants.USER_ID);
        params.put("username",un);
        params.put("firstname",fn);
        params.put("lastname",ln);
        params.put("email",un);
        params.put("gender","");
        params.put("birthday","");
        params.put("password","");
        params.put("country","");
        params.put("mobile","");
        params.put("city","");
        params.put("address","");
        params.put("address1","");
        params.put("postcode","");
        params.put("ip_address","");
        params.put("source",source);
        params.put("app_id",Constants.APP_ID);

        AsyncHttpClient client=new AsyncHttpClient();
        // Both providers post to the same "plus/register" endpoint.
        String url= Constants.API_BASE_URL+"plus/register";
        client.post(getApplication(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Any earlier dialog, such as the Google one, is closed first so only one loading
                // dialog is on screen.
                if(pd!=null && pd.isShowing()){
                    pd.dismiss();
                }
                pd=ProgressDialog.show(WelcomeActivity.this,"",getString(R.string.loading));
                pd.setCancelable(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s=new String(responseBody);
                Log.i("TAG",s);
                JSONObject jsonObject;
                try{
                    jsonObject=new JSONObject(s);

                    // There are three outcomes. "success" equal to "yes" logs the user in. A
                    // response with "error" is handled the same way, reading the id from user[0].
                    // Any other body, including "success" with another value, only closes the
                    // dialog.
                    if(jsonObject.has("success")) {
                        if (jsonObject.getString("success").equalsIgnoreCase("yes")) {
                            // The id comes from the first element of the "user" array. If that
                            // path is missing, a JSONException is thrown and the catch shows a
                            // failure toast.
                            String channelUserId = jsonObject.getJSONArray("user").getJSONObject(0).getString("id");
                            Constants.CHANNEL_USER_ID = channelUserId;
                            // DEVICE_ID is cleared because the session is now identified by the
                            // channel user id instead of the guest device id.
                            Constants.DEVICE_ID = "";
                            Utils.setPref(Constants.PREFERENCE_USER_ID, channelUserId, WelcomeActivity.this);
                            startActivity(new Intent(getApplication(), MainActivity.class));
                            Utils.setBooleanPref(Constants.PREF_SOCIAL_LOGIN, true, WelcomeActivity.this);
                            Utils.toastShort(getApplication(), getString(R.string.success_login));
                            finish();
                        }
                    }else if(jsonObject.has("error")){
                        String channelUserId = jsonObject.getJSONArray("user").getJSONObject(0).getString("id");
                        Constants.CHANNEL_USER_ID = channelUserId;
                        Constants.DEVICE_ID = "";
                        Utils.setPref(Constants.PREFERENCE_USER_ID, channelUserId, WelcomeActivity.this);
                        startActivity(new Intent(getApplication(), MainActivity.class));
                        Utils.setBooleanPref(Constants.PREF_SOCIAL_LOGIN, true, WelcomeActivity.this);
                        Utils.toastShort(getApplication(), getString(R.string.success_login));
                        finish();
                    }
                    // Runs on every parsed outcome, including ones that do not log in.
                    if(pd!=null && pd.isShowing()){
                        pd.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Utils.toastShort(getApplication(),getString(R.string.fail_to_login));

                    if(pd!=null && pd.isShowing()){
                        pd.dismiss();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network or HTTP failure shows the failure toast and closes the dialog.
                Log.i("TAG",error.toString());
                Utils.toastShort(getApplication(),getString(R.string.fail_to_login));
                if(pd!=null && pd.isShowing()){
                    pd.dismiss();
                }
            }
        });

    }
}
