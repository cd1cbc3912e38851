/*
 * Lets the user replace their email address. init shows the current address from Constants.EMAIL
 * and wires the back, cancel and save buttons. Save runs Utils.checkTextField and then
 * Utils.isEmailValid, and only then does profileUpdate post an update_profile request. That
 * request sends the new address as both username and email, along with the name, phone and ids
 * held in Constants. A reply with a "success" key stores the new address in Constants.EMAIL and
 * leaves the screen, and the progress dialog opened in onStart is closed on every outcome.
 */
package quanenia.nourdubai.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import quanenia.nourdubai.R;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import org.json.JSONObject;

public class ChangeEmailFragment extends Fragment {

    // Bound by ChangeEmailFragment$$ViewBinder
    TextView ep_current_mail;

    EditText ep_new_mail;

    Button bt_mail_save;

    Button bt_mail_cancel;

    LinearLayout parent_mail;


    /**
     * Both icons come from the host activity and are set in init; onResume and onPause depend on
     * them being non-null.
     */
    ImageView topBack, topMenu;

    /**
     * Holds the dialog opened by the latest request's onStart, so the callbacks can close it.
     */
    ProgressDialog pd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_change_email, container, false);
        ButterKnife.bind(this, view);

        init();

        return view;
    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound buttons and text views.
     */
    void init()
    {
        topBack = (ImageView) getActivity().findViewById(R.id.top_back);
        topMenu = (ImageView) getActivity().findViewById(R.id.top_menu);
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Shows Constants.EMAIL as it was when the view was made; a successful save stores the new
        // address there and leaves this screen.
        ep_current_mail.setText(Constants.EMAIL);

        // Cancel takes the same route as the top back icon and sends nothing.
        bt_mail_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        bt_mail_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container check runs first, and the email format is tested only if it
                // passes. A badly formed address gets an inline error on the field and sends no
                // request.
                if (Utils.checkTextField(parent_mail, getActivity()))
                {
                    if (Utils.isEmailValid(ep_new_mail.getText().toString()))
                    {
                        profileUpdate();
                    }
                    else
                    {
                        ep_new_mail.setError(getResources().getString(R.string.plz_enter_valid_email));
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        topMenu.setVisibility(View.GONE);
        topBack.setVisibility(View.VISIBLE);
        Utils.hidekeyboard(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        topMenu.setVisibility(View.VISIBLE);
        topBack.setVisibility(View.GONE);
    }

    /**
     * The new address is read from the field when the request is built and sent twice, as both
     * "username" and "email".
     */
    void profileUpdate(){
        String url;

        RequestParams params = new RequestParams();
        params.put("username", ep_new_mail.getText().toString());
        // The other profile fields are resent from Constants, so the request carries whatever
        // values are held there at this moment.
        params.put("firstname", Constants.NAME);
        params.put("email", ep_new_mail.getText().toString());
        params.put("mobile", Constants.PHONE);
        params.put("channel_user_id", Constants.CHANNEL_USER_ID);
        params.put("app_id", Constants.APP_ID);

        AsyncHttpClient client = new AsyncHttpClient();
        // 10000 ms gives a 10-second limit, and a timeout reaches onFailure.
        client.setTimeout(10000);

        // Only the key and user_id go in the query string; the profile values travel in the POST
        // body.
        url = Constants.API_BASE_URL + "nand?scope=opt&action=update_profile&key=" + Constants.KEY + "&user_id=" + Constants.USER_ID;

        client.post(getActivity(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // setCancelable(true) lets the user close the dialog with back, but the request
                // itself keeps running and its callbacks still fire.
                pd = ProgressDialog.show(getActivity(), "", getString(R.string.loading));
                pd.setCancelable(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // new String(byte[]) decodes the reply with the platform's default charset.
                String response = new String(responseBody);
                Log.i("TAG", response);
                try {
                    JSONObject js_profile = new JSONObject(response);

                    // Only a "success" key counts. Any other body closes the dialog with the
                    // try-again message.
                    if (js_profile.has("success"))
                    {
                        // The stored address is read from the field again rather than from the
                        // sent parameters, so text edited during the request would be saved
                        // instead.
                        Constants.EMAIL = ep_new_mail.getText().toString();
                        Utils.toastLong(getActivity(), "تم تحديث الملف الشخصي بنجاح");
                        // Leaving the screen here means the next view creation shows the updated
                        // Constants.EMAIL.
                        getActivity().onBackPressed();
                    }
                    else
                    {
                        Utils.toastShort(getActivity(), getString(R.string.try_again));
                    }

                    // Dismissal comes after either branch, so the dialog closes whether or not the
                    // reply held "success".
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // getString throws on a fragment that is no longer attached, so the toast is
                    // shown only while isAdded is true.
                    if (isAdded())
                        Utils.toastShort(getActivity(), getString(R.string.try_again));
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Any HTTP error or timeout is logged, and the user is asked to try again.
                Log.i("TAG", error.toString());
                // The same isAdded guard applies here, since the user may have left the screen
                // before the request failed.
                if (isAdded())
                    Utils.toastShort(getActivity(), getString(R.string.try_again));

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }
}
