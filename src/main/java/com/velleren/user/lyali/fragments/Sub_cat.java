/*
 * Shows the sub-categories of one category in a grid, using the category passed through
 * newInstance and read back in onCreate. onCreateView binds views in init, picks a font from the
 * saved language and resets the hosting activity's shared toolbar with back hidden, but it does
 * not load data itself. Instead it registers a connectivity receiver on the activity, which calls
 * update whenever a connectivity broadcast arrives while the device is connected; onDestroyView
 * unregisters it. update requests the sub-categories, then fills the grid through Sub_Cat_Adapter
 * and setDynamicHeight, or shows the image and message views.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velleren.user.lyali.R;
import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.adapters.Sub_Cat_Adapter;
import com.velleren.user.lyali.network.Api_Service;
import com.velleren.user.lyali.network.Config;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Parent_Category_Model;
import com.velleren.user.lyali.pojos.Sub_Cat_Response;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Sub_cat extends Fragment {
    View view;
    Toolbar mToolbar;
    AppCompatActivity activity1;
    Context context;
    ConnectionDetection connectionDetection;
    String restoredText;
    Typeface m_typeFace;
    TextView title,message;
    RelativeLayout search_rel;
    ImageView back , image;
    ImageView search  ;
    GridView gridview;
    ProgressBar progressBar;
    /**
     * Holds the list from the latest successful non-error response; each later update replaces it.
     */
    ArrayList<Sub_Cat_Response.Sub_Cat_Model> cats;
    /**
     * Set in onCreate from the "cat" argument; onCreateView and update call its getters, so the
     * fragment must be created through newInstance.
     */
    Parent_Category_Model.Parent_cats_Model cat;
    FragmentManager fragmentManager;
    BroadcastReceiver broadCastReceiver;

    /**
     * Stores the category as a Serializable under the key "cat", which is the key onCreate reads
     * back.
     */
    public static Sub_cat newInstance(Parent_Category_Model.Parent_cats_Model item) {
        Sub_cat fragment = new Sub_cat();
        Bundle args = new Bundle();
        args.putSerializable("cat", item);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_sub_cat, container, false);

        // init must run first because it sets context and activity1, which the font and toolbar
        // code below use.
        init();

        // Only a stored value of exactly "en" selects Roboto; any other value, or no stored value,
        // selects the second font.
        restoredText = getContext().getSharedPreferences("pref", Context.MODE_PRIVATE).getString("lang", "");
        if (restoredText.equals("en")){
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        }else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/elmessiri-regular.otf");

        }
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.title);
        title.setText(cat.getName());
        title.setTypeface(m_typeFace);

        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        ((MainActivity)activity1).select_icon("home");

        // Unlike the shops screen, this one hides the back view as well as both search controls in
        // the shared toolbar.
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.INVISIBLE);
        search = mToolbar.getRootView().findViewById(R.id.search);
        search.setVisibility(View.INVISIBLE);
        search_rel = mToolbar.getRootView().findViewById(R.id.search_rel);
        search_rel.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);




        // Loads the sub categories whenever connectivity is available
        broadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (connectionDetection.isConnected()){
                    update();
                }
            }
        };

        // Registered on the activity rather than the fragment, so onDestroyView must unregister it
        // from that same activity; a fresh receiver is created and registered each time the view
        // is created.
        getActivity().registerReceiver(broadCastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));







        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registerReceiver call in onCreateView, so each created view registers its
        // receiver once and unregisters it once.
        if (broadCastReceiver != null)
            getActivity().unregisterReceiver(broadCastReceiver);
    }


    /**
     * Looks views up in this fragment's inflated layout, so it must run after view is assigned in
     * onCreateView.
     */
    private void init(){
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection =new ConnectionDetection(context);
        image = view.findViewById(R.id.image);
        message = view.findViewById(R.id.message);
        gridview =view.findViewById(R.id.gridview);
        progressBar =view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);


    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // onCreate runs before onCreateView, so cat is set before the title and the receiver's
            // requests use it.
            cat = (Parent_Category_Model.Parent_cats_Model)  getArguments().getSerializable("cat");
        }
    }


    /**
     * Connectivity is checked again here, so a call made while offline sends nothing and leaves
     * every view unchanged.
     */
    public void update() {
        Api_Service service = Config.getClient().create(Api_Service.class);
        if (connectionDetection.isConnected()) {
            service.get_sub__categories(cat.getLayaly_cat_id())
                    .enqueue(new Callback<Sub_Cat_Response>() {
                        @Override
                        public void onResponse(@NonNull Call<Sub_Cat_Response> call, @NonNull Response<Sub_Cat_Response> response) {
                            // The progress bar is hidden on every outcome, both here and in
                            // onFailure.
                            progressBar.setVisibility(View.INVISIBLE);
                            Sub_Cat_Response resp = response.body();
                            if (resp != null) {
                                // Only a success flag of 1 with a non-empty list fills the grid
                                // and hides the empty-state views; a null body, another flag or an
                                // empty list shows them instead.
                                if (resp.getSuccess() == 1) {
                                    cats = resp.getProduct();
                                    if (cats.size() > 0) {
                                        image.setVisibility(View.INVISIBLE);
                                        message.setVisibility(View.INVISIBLE);

                                        Sub_Cat_Adapter adapter = new Sub_Cat_Adapter(context, cats);
                                        gridview.setAdapter(adapter);
                                        // Must follow setAdapter, because setDynamicHeight reads
                                        // the adapter back from the grid and returns early when
                                        // there is none.
                                        setDynamicHeight(gridview);



                                    }else {
                                        image.setVisibility(View.VISIBLE);
                                        message.setVisibility(View.VISIBLE);

                                    }
                                }else {
                                    image.setVisibility(View.VISIBLE);
                                    message.setVisibility(View.VISIBLE);

                                }
                            }else {
                                image.setVisibility(View.VISIBLE);
                                message.setVisibility(View.VISIBLE);

                            }

                        }

                        @Override
                        public void onFailure(@NonNull Call<Sub_Cat_Response> call, @NonNull Throwable t) {
                            // A network or conversion failure is logged and then shown the same
                            // way as an empty result.
                            Log.d("respooooonse", t.toString());
                            image.setVisibility(View.VISIBLE);
                            message.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);

                        }
                    });
        }
    }


    /**
     * Sets the grid height to the first item's height times half the item count rounded up, or
     * one item's height for two items or fewer.
     */
    private void setDynamicHeight(GridView gridView) {
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            return;
        }

        int items = gridViewAdapter.getCount();
        int rows = 0;

        // Only position 0 is built and measured, and its height stands for every row; the grid
        // only gets an adapter for a non-empty list, so position 0 exists. measure(0, 0) passes
        // UNSPECIFIED specs, giving the item's natural height.
        View listItem = gridViewAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        int totalHeight = listItem.getMeasuredHeight();
        if (items > 2) {
            // Two items a row, so 5 items of 150px give 3 rows and 450px.
            rows = (items + 1) / 2;
            totalHeight *= rows;
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // The computed pixel height replaces the layout's declared height; setLayoutParams then
        // requests a new layout pass.
        params.height = totalHeight  ;
        gridView.setLayoutParams(params);

    }
}
