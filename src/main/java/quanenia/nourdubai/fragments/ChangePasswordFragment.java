/*
 * Lets the user change their password. onCreateView binds the layout, and init wires the back,
 * cancel and save buttons. Save passes the form container to Utils.checkTextField, and only if
 * that passes does ChangePassword post a change_password request with the old and new passwords
 * and the stored ids. A reply with a "success" key leaves the screen, and any other parsed reply
 * is reported as a wrong current password. The progress dialog opened in onStart is closed on
 * every outcome, and onResume and onPause swap the activity's top bar icons.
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

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import quanenia.nourdubai.R;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import org.json.JSONObject;

public class ChangePasswordFragment extends Fragment {

    // Bound by ChangePasswordFragment$$ViewBinder
    EditText ep_new_pass;

    EditText ep_current_pass;

    Button bt_pass_save;

    Button bt_pass_cancel;

    LinearLayout parent_pass;


    /**
     * Both icons come from the host activity and are set in init; the lifecycle methods assume
     * init has already run.
     */
    ImageView topBack, topMenu;

    /**
     * Holds the dialog from the latest request's onStart, so the callbacks can close it.
     */
    ProgressDialog pd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        ButterKnife.bind(this, view);

        init();

        return view;
    }

    /**
     * Must run after ButterKnife.bind, because it sets listeners on the bound buttons.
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

        bt_pass_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        bt_pass_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Utils.checkTextField on parent_pass is the only check before sending; the
                // passwords are sent exactly as typed.
                if (Utils.checkTextField(parent_pass, getActivity()))
                {
                    ChangePassword();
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
     * Reads both fields when it is called and posts them at once; nothing here stops a second
     * request if save is tapped again.
     */
    void ChangePassword(){
        String url;

        RequestParams params = new RequestParams();
        // The passwords travel in the POST body, while only the key and user_id appear in the URL.
        params.put("old_password", ep_current_pass.getText().toString());
        params.put("new_password", ep_new_pass.getText().toString());
        params.put("channel_user_id", Constants.CHANNEL_USER_ID);
        params.put("app_id", Constants.APP_ID);

        AsyncHttpClient client = new AsyncHttpClient();
        // 10000 ms gives a 10-second limit, and a timeout is handled by onFailure.
        client.setTimeout(10000);

        url = Constants.API_BASE_URL + "nand?scope=opt&action=change_password&key=" + Constants.KEY + "&user_id=" + Constants.USER_ID;

        client.post(getActivity(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                pd = ProgressDialog.show(getActivity(), "", getString(R.string.loading));
                pd.setCancelable(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                Log.i("TAG", response);
                try {
                    JSONObject js_profile = new JSONObject(response);
                    // Any parsed reply without "success" shows the wrong-current-password message,
                    // whatever the server's actual reason.
                    if (js_profile.has("success"))
                    {
                        Utils.toastLong(getActivity(), "لقد تم تغيير كلمة السر بنجاح");
                        getActivity().onBackPressed();
                    }
                    else
                    {
                        Utils.toastShort(getActivity(), "كلمة السر الحالية غير صحيحة");
                    }

                    // Dismissal follows both branches, so the dialog closes on success and on
                    // rejection alike.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The toast needs getString, which fails on a detached fragment, so it runs
                    // only while isAdded is true.
                    if (isAdded())
                        Utils.toastShort(getActivity(), getString(R.string.try_again));
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Log.i("TAG", error.toString());
                // Every HTTP error or timeout asks the user to try again.
                Utils.toastShort(getActivity(), getString(R.string.try_again));

                // This is the third place the dialog is closed, which covers failure as well as
                // the two success outcomes.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }
}
