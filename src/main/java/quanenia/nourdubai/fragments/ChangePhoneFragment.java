/*
 * Screen that shows the stored phone number and posts a new one to the profile-update API.
 * onCreateView binds the annotated views before init, because init and the click listeners use
 * them. Two of the image views belong to the host activity's layout; onResume and onPause swap
 * their visibility while this screen is shown. On save, profileUpdate sends the new mobile plus
 * the other profile fields read from Constants, and the asynchronous callbacks report the result
 * and close the dialog opened in onStart.
 */
package quanenia.nourdubai.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import quanenia.nourdubai.R;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import org.json.JSONObject;

public class ChangePhoneFragment extends Fragment {


    //--Image
    ImageView topMenu;
    /**
     * Looked up in the activity rather than in rootView, so the host layout must contain top_back
     * and top_menu.
     */
    ImageView topBack;

    @Bind(R.id.current_phone)
    TextView ep_current_phone;
    @Bind(R.id.et_new_phone)
    EditText ep_new_phone;

    @Bind(R.id.bt_phone_cancel)
    Button bt_phone_cancel;
    @Bind(R.id.bt_phone_save)
    Button bt_phone_save;

    @Bind(R.id.parent_phone)
    LinearLayout parent_phone;

    /**
     * Created in the request's onStart and shared by the later callbacks, which close it.
     */
    ProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_phone, container, false);
        ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }

    /**
     * Must run after ButterKnife.bind, since it reads the bound fields.
     */
    void init() {
        //--Image
        topBack = (ImageView) getActivity().findViewById(R.id.top_back);
        topMenu = (ImageView) getActivity().findViewById(R.id.top_menu);

        //--Listener
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        ep_current_phone.setText(Constants.PHONE);


        bt_phone_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        bt_phone_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when Utils.checkTextField accepts the fields under
                // parent_phone; otherwise nothing happens here.
                if (Utils.checkTextField(parent_phone, getActivity())) {
                    profileUpdate();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // While this screen is visible the menu image is hidden and the back image shown; onPause
        // restores the opposite state.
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
     * Only mobile comes from the screen; username and email both take Constants.EMAIL, and the
     * name and ids come from Constants.
     */
    void profileUpdate() {
        RequestParams rp = new RequestParams();

        rp.put("username", Constants.EMAIL);
        rp.put("firstname", Constants.NAME);
        rp.put("email", Constants.EMAIL);
        rp.put("mobile", ep_new_phone.getText().toString());
        rp.put("channel_user_id", Constants.CHANNEL_USER_ID);
        rp.put("app_id", Constants.APP_ID);

        AsyncHttpClient client = new AsyncHttpClient();
        // 10000 ms gives the request ten seconds.
        client.setTimeout(10000);
        // key and user_id travel in the query string, while the RequestParams go in the POST body.
        String url = Constants.API_BASE_URL + "nand?scope=opt&action=update_profile&key=" + Constants.KEY + "&user_id=" + Constants.USER_ID;

        client.post(getActivity(), url, rp, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // Cancelable, so the user can close the dialog with back while the request is
                // still running.
                pd = ProgressDialog.show(getActivity(), "", getString(R.string.loading));
                pd.setCancelable(true);
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset before being parsed as JSON.
                String str = new String(responseBody);
                Log.i("TAG", str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // Only the presence of a "success" key counts, not its value. Without it the
                    // screen stays open, the dialog closes and the try-again message shows.
                    if (jsonObject.has("success")) {
                        Utils.toastLong(getActivity(), "تم تحديث الملف الشخصي بنجاح");
                        // Leaves the screen after the success toast.
                        getActivity().onBackPressed();
                    } else {
                        Utils.toastShort(getActivity(), getString(R.string.try_again));
                    }
                    if (pd != null) {
                        if (pd.isShowing())
                            pd.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The fragment may be detached by the time the response arrives, and getString
                    // needs it attached, so the toast is skipped then.
                    if (isAdded())
                        Utils.toastShort(getActivity(), getString(R.string.try_again));
                    if (pd != null) {
                        if (pd.isShowing())
                            pd.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // A network error or a non-2xx status ends here; the user sees the try-again toast
                // only while the fragment is attached.
                Log.i("TAG", error.toString());
                if (isAdded())
                    Utils.toastShort(getActivity(), getString(R.string.try_again));
                if (pd != null) {
                    if (pd.isShowing())
                        pd.dismiss();
                }

            }
        });
    }
}
