/*
 * Shows three tappable rows for password, phone and email. Each tap opens a separate change screen
 * in main_fragment through Utils.pushFragment. onCreateView binds the views, and init looks up the
 * activity's top bar icons, registers this fragment as the click listener and starts loading the
 * profile. The response writes the email, mobile and first name into the static fields on
 * Constants. This fragment does not read those fields back, so the rows are not updated from them.
 * onResume resets the top bar to show the menu icon, hide the back icon and close the keyboard.
 */
package quanenia.nourdubai.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class ProfileChange extends Fragment implements View.OnClickListener{

    TextView profile_pass;
    TextView profile_phone;
    TextView profile_mail;
    ImageView topBack,topMenu;
    public ProfileChange() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_change, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    void init()
    {
        // These lookups search the activity's views, not this fragment's. onResume needs both ids
        // to exist in the activity layout.
        topBack = (ImageView) getActivity().findViewById(R.id.top_back);
        topMenu = (ImageView) getActivity().findViewById(R.id.top_menu);

        profile_pass.setOnClickListener(this);
        profile_phone.setOnClickListener(this);
        profile_mail.setOnClickListener(this);
        getProfile();
    }

    @Override
    public void onResume() {
        super.onResume();
        topMenu.setVisibility(View.VISIBLE);
        topBack.setVisibility(View.GONE);
        Utils.hidekeyboard(getActivity());
    }


    void getProfile() {
        RequestParams params = new RequestParams();
        params.put("channel_user_id",Constants.CHANNEL_USER_ID);
        params.put("app_id",Constants.APP_ID);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        // scope, action, key and user_id are placed in the URL itself. channel_user_id and app_id
        // go through params, which the client appends to the query. setTimeout sets both the
        // connect and response timeouts, here 10000 ms.
        String URL = Constants.API_BASE_URL + "nand?scope=opt&action=get_profile"+"&key=" + Constants.KEY + "&user_id=" + Constants.USER_ID ;
        client.get(getActivity(), URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Log.i("TAG", s);
                try {
                    JSONObject json = new JSONObject(s);
                    JSONObject result = json.getJSONObject("result");
                    Constants.EMAIL = result.getString("email");
                    Constants.PHONE = result.getString("mobile");
                    // A JSON null read with getString comes back as the text "null", so it is
                    // replaced with "" here.
                    if (Constants.PHONE==null || Constants.PHONE.equalsIgnoreCase("null"))
                    {
                        Constants.PHONE = "";
                    }
                    // If a key is missing, the assignments after it are skipped. For example,
                    // without "mobile", EMAIL is updated but PHONE and NAME keep their old values.
                    Constants.NAME = result.getString("firstname");
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure is only logged, and the Constants fields keep their previous values.
                Log.i("TAG", error.toString());

            }
        });
    }
    @Override
    public void onClick(View v) {
        // The target screens are named by string and resolved by Utils.pushFragment. Any other
        // view id does nothing.
        switch (v.getId()) {
            case R.id.profile_pass: {
                Utils.pushFragment(getActivity(), "ChangePasswordFragment", R.id.main_fragment, true, null);
                break;
            }
            case R.id.profile_phone: {
                Utils.pushFragment(getActivity(), "ChangePhoneFragment", R.id.main_fragment, true, null);
                break;
            }
            case R.id.profile_mail: {
                Utils.pushFragment(getActivity(), "ChangeEmailFragment", R.id.main_fragment, true, null);
                break;
            }
        }
    }



}
