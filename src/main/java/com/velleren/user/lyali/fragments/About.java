/*
 * Shows an about page: it restyles the host activity's shared toolbar, then, when the device is
 * online, fetches the about content through Retrofit and puts the first record's content_ar into a
 * text view. onCreateView must inflate the view before init runs, because init looks up the text
 * view and progress bar in it. init must also run before the toolbar setup, because it sets
 * activity1 and connectionDetection. The host must be a MainActivity. The request is asynchronous,
 * so the text is filled in only after onCreateView has returned.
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

public class About extends Fragment {
    FragmentManager fragmentManager;
    ConnectionDetection connectionDetection;
    ProgressBar progressBar;
    TextView text;

    AppCompatActivity activity1;
    Context context;
    Toolbar mToolbar;
    Typeface m_typeFace;
    ImageView back, search;
    RelativeLayout search_rel;
    TextView title;
    View view;

    public About() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored and the arguments bundle stays empty.
     */
    public static About newInstance(String param1, String param2) {
        About fragment = new About();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_about, container, false);
        context = getContext();
        m_typeFace = Typeface.createFromAsset(context.getAssets(),"fonts/elmessiri-regular.otf");

        init();

        // The toolbar, title, back, search and bar views are looked up in the activity's layout,
        // not this fragment's, so these calls change the activity's shared chrome rather than the
        // fragment's own view.
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.title);
        title.setText(getResources().getString(R.string.about));
        title.setTypeface(m_typeFace);


        // The bar is shown and the host is cast to MainActivity to mark the "account" icon; any
        // other host throws ClassCastException.
        RelativeLayout rel = activity1.findViewById(R.id.bar);
        rel.setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("account");

        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        search = mToolbar.getRootView().findViewById(R.id.search);
        search.setVisibility(View.INVISIBLE);
        search_rel = mToolbar.getRootView().findViewById(R.id.search_rel);
        search_rel.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);


        // Offline, no request is made, this code does not show the progress bar, and only a toast
        // appears.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);


            // enqueue returns at once, and Retrofit delivers the callbacks later on the main
            // thread, after onCreateView has returned the view.
            Config.getClient().create(Api_Service.class).about().enqueue(new Callback<About_response>() {

                @Override
                public void onResponse(Call<About_response> call, Response<About_response> response) {
                    // The spinner is hidden first, so it goes away even when the body is null or
                    // unsuccessful.
                    progressBar.setVisibility(View.GONE);

                    // body() is null for a non-2xx response. The text is set only when success is
                    // 1 and the list has at least one item, and only item 0's content_ar is used,
                    // whatever the language.
                    About_response response1 = response.body();
                    if (response1 != null) {
                        if (response1.getSuccess() == 1) {
                            if (response1.getProduct().size() > 0) {
                                About_response.About_Model model = response1.getProduct().get(0);
                                text.setText(model.getContent_ar());

                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<About_response> call, Throwable t) {
                    // Once the fragment is detached, getResources would throw
                    // IllegalStateException, so the callback stops here.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);


                }
            });
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }


        return view;
    }

    /**
     * Caches the host activity and context, creates the connectivity checker and looks up the
     * fragment's views. It reads view, so onCreateView must have inflated it first.
     */
    private void init() {
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        text = view.findViewById(R.id.text);
        progressBar = view.findViewById(R.id.progressBar);
        // SRC_IN keeps the spinner's shape and replaces its colour with colorPrimary.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);


    }
}
