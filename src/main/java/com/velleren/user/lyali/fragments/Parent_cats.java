/*
 * Lists the top-level product categories fetched from the server and styles the shared activity
 * toolbar for that screen. onCreateView binds views through init, picks a font by saved language,
 * sets the title and registers a connectivity receiver. That receiver is the only caller of update
 * here, so loading happens when a connectivity broadcast arrives while the device is connected.
 * update requests the categories asynchronously and either fills the RecyclerView or shows the
 * image and message used as the empty state. The receiver is unregistered in onDestroyView.
 */
package com.velleren.user.lyali.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.lyali.R;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.adapters.Cats_Adapter;
import com.velleren.user.lyali.network.Api_Service;
import com.velleren.user.lyali.network.Config;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Parent_Category_Model;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Parent_cats extends Fragment {


    View view;

    Toolbar mToolbar;
    TextView title, message;
    ImageView back, search, image;
    String restoredText, lang;
    Typeface m_typeFace;
    RelativeLayout search_rel;

    AppCompatActivity activity1;
    Context context;

    public Parent_cats() {
        // Required empty public constructor
    }


    RecyclerView recycler_cats;

    ArrayList<Parent_Category_Model.Parent_cats_Model> cats;


    ProgressBar progressBar;


    ConnectionDetection connectionDetection;
    BroadcastReceiver broadCastReceiver;

    /**
     * Both parameters are ignored and the arguments bundle stays empty, so the fragment takes no
     * input.
     */
    public static Parent_cats newInstance(String param1, String param2) {
        Parent_cats fragment = new Parent_cats();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_parent_cats, container, false);
        init();
        lang = SharedPrefManager.getInstance(context).get_lang();

        // Only "ar" selects the Arabic-script font. Every other language value falls back to
        // Roboto Medium, unlike Offers_Images, which keys on "en".
        if (lang.equals("ar")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/elmessiri-regular.otf");

        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");

        }

        // These toolbar views come from the hosting activity's layout, not this fragment's. The
        // later cast to MainActivity assumes that host.
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.title);
        title.setText(activity1.getResources().getString(R.string.cats));


        title.setTypeface(m_typeFace);

        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("home");
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.INVISIBLE);

        search = mToolbar.getRootView().findViewById(R.id.search);
        search.setVisibility(View.INVISIBLE);



        search_rel = mToolbar.getRootView().findViewById(R.id.search_rel);




        search_rel.setVisibility(View.INVISIBLE);

        title.setVisibility(View.VISIBLE);

        // Reload the categories whenever connectivity comes back
        broadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Connectivity broadcasts also arrive when the connection drops, so the check
                // makes sure only a connected state triggers a reload.
                if (connectionDetection.isConnected()) {
                    update();

                }
            }
        };


        // Registered on the activity once per created view and paired with the unregister in
        // onDestroyView. Without that pairing, the activity would keep a receiver that calls into
        // a destroyed view.
        getActivity().registerReceiver(broadCastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));


        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // broadCastReceiver is only assigned in onCreateView, so the check skips unregistering
        // when no receiver was ever created.
        if (broadCastReceiver != null)
            getActivity().unregisterReceiver(broadCastReceiver);
    }

    /**
     * Builds a fresh service from Config on each call and does nothing when offline, leaving the
     * current list or empty state on screen. A successful load installs a new adapter and layout
     * manager rather than updating the old ones.
     */
    public void update() {


        Api_Service networkService = Config.getClient().create(Api_Service.class);
        if (connectionDetection.isConnected()) {
            Call<Parent_Category_Model> productsCall = networkService.get_parent_categories();
            productsCall.enqueue(new Callback<Parent_Category_Model>() {
                @Override
                public void onResponse(Call<Parent_Category_Model> call, Response<Parent_Category_Model> response) {
                    progressBar.setVisibility(View.INVISIBLE);
                    // Retrofit returns a null body for unsuccessful HTTP responses, which falls to
                    // the outer else and shows the empty state.
                    Parent_Category_Model categoryResponse = response.body();

                    if (categoryResponse != null) {
                        // Three cases end in the empty state: a null body, a success flag other
                        // than 1, and a success with zero categories. Only a non-empty list hides
                        // it.
                        if (categoryResponse.getSuccess() == 1) {

                            // cats is replaced by the server's list, so the empty list created in
                            // init only holds the place until the first load.
                            cats = categoryResponse.getProduct();

                            if (cats.size() > 0) {
                                image.setVisibility(View.INVISIBLE);
                                message.setVisibility(View.INVISIBLE);

                                Cats_Adapter adapter = new Cats_Adapter(getContext(), cats);
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
                                recycler_cats.setLayoutManager(layoutManager);
                                recycler_cats.setItemAnimator(new DefaultItemAnimator());
                                recycler_cats.setAdapter(adapter);

                            } else {
                                image.setVisibility(View.VISIBLE);
                                message.setVisibility(View.VISIBLE);


                            }


                        } else {

                            image.setVisibility(View.VISIBLE);
                            message.setVisibility(View.VISIBLE);

                        }

                    } else {

                        image.setVisibility(View.VISIBLE);
                        message.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<Parent_Category_Model> call, Throwable t) {

                    // A network or conversion failure logs the cause and shows the empty state.
                    // Nothing retries here; the next connectivity broadcast while connected
                    // triggers another attempt.
                    Log.d("respooooonse", t.toString());

                    image.setVisibility(View.VISIBLE);
                    message.setVisibility(View.VISIBLE);

                    progressBar.setVisibility(View.INVISIBLE);

                }
            });
        }


    }


    private void init() {
        activity1 = (AppCompatActivity) getActivity();

        context = getContext();
        connectionDetection = new ConnectionDetection(context);

        recycler_cats = view.findViewById(R.id.recycler_cats);


        image = view.findViewById(R.id.image);
        message = view.findViewById(R.id.message);


        cats = new ArrayList<>();
        progressBar = view.findViewById(R.id.progressBar);
        // Tints the spinner with the primary colour. Both callbacks in update hide it again.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

    }


}
