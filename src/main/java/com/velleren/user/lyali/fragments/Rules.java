/*
 * Shows the app's rules, loaded from the server. onCreateView first sets up the activity's shared
 * toolbar. If ConnectionDetection reports a connection, it shows the spinner and queues get_rules
 * on a Retrofit client from Config. The callback hides the spinner and puts the Arabic content of
 * the first returned item into text; a failed call, or no connection at all, ends in a toast
 * instead.
 */
package com.velleren.user.lyali.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velleren.user.lyali.R;
import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.network.Api_Service;
import com.velleren.user.lyali.network.Config;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.About_response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Rules extends Fragment {


    Context context;
    Typeface m_typeFace;
    Toolbar mToolbar;
    AppCompatActivity activity1;
    FragmentManager fragmentManager;
    View view;
    TextView title,  text;
    ConnectionDetection connectionDetection;
    ProgressBar progressBar;
    ImageView search, back;
    RelativeLayout search_rel;

    public static Rules newInstance(String param1, String param2) {
        Rules fragment = new Rules();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_rules, container, false);
        context = getContext();
        // The font is created before init(), although init() here only binds text and the spinner.
        m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/elmessiri-regular.otf");
        init();


        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.title);
        title.setText(getResources().getString( R.string.rules));
        title.setTypeface(m_typeFace);

        final RelativeLayout relativeLayout = activity1.findViewById(R.id.bar);
        relativeLayout.setVisibility(View.VISIBLE);

        ((MainActivity) activity1).select_icon("account");

        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        search = mToolbar.getRootView().findViewById(R.id.search);
        search.setVisibility(View.INVISIBLE);

        search_rel = mToolbar.getRootView().findViewById(R.id.search_rel);
        search_rel.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);

        // Without a connection no request is made, the spinner is not shown and only the
        // network_error toast appears.
        if(connectionDetection.isConnected()){
            progressBar.setVisibility(View.VISIBLE);

            Api_Service apiService =
                    Config.getClient().create(Api_Service.class);
            Call<About_response> call = apiService.get_rules();
            // On Android, Retrofit's enqueue runs the request in the background and delivers both
            // callbacks on the main thread, so views can be changed directly inside them.
            call.enqueue(new Callback<About_response>() {
                @Override
                public void onResponse(Call<About_response> call, Response<About_response> response) {
                    progressBar.setVisibility(View.GONE);
                    About_response res = response.body();
                    // The body is used only when it exists and success equals 1. A null body, as
                    // with an error response, or any other success value leaves text as it was.
                    // Only item 0 of the product list is shown, and an empty list is skipped.
                    if ( res !=null && res.getSuccess() == 1) {
                        if (res.getProduct().size()>0){
                            text.setText(res.getProduct().get(0).getContent_ar());
                        }
                    }
                }
                @Override
                public void onFailure(Call<About_response> call, Throwable t) {
                    // The callback can arrive after the fragment has been detached, when
                    // getResources() would throw IllegalStateException, so it returns early.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), getResources().getString( R.string.error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(getContext(), getResources().getString( R.string.network_error), Toast.LENGTH_SHORT).show();
        }


        return view;
    }



    /**
     * Reads view, so it must run after inflation. It binds text and the spinner and tints the
     * spinner with colorPrimary.
     */
    private void init(){
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        text = view.findViewById(R.id.text);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

    }



}
