/*
 * Shows the shops of one category in a grid. newInstance stores the category in the fragment
 * arguments, and onCreate reads it back; it then sets the toolbar title and the request id in
 * get_Shops. onCreateView first runs init to bind the context, the network checker and the
 * fragment's own views. It then picks a font from the saved language, resets the hosting
 * activity's shared toolbar and starts the request. The asynchronous callback either fills the
 * grid through Shops_Adapter and resizes it with setDynamicHeight, or shows the image and message
 * views.
 */
package com.velleren.user.lyali.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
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
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.lyali.R;
import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.adapters.Shops_Adapter;
import com.velleren.user.lyali.network.Api_Service;
import com.velleren.user.lyali.network.Config;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Parent_Category_Model;
import com.velleren.user.lyali.pojos.Shops_Response;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Shops extends Fragment {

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
    ArrayList<Shops_Response.Shops_Model> shops;
    RecyclerView recycler_halls;
    /**
     * Set in onCreate from the "cat" argument; onCreateView and get_Shops both call its getters,
     * so the fragment must be built through newInstance.
     */
    Parent_Category_Model.Parent_cats_Model cat;

    /**
     * Stores the category as a Serializable under the key "cat", which is the same key onCreate
     * reads back.
     */
    public static Shops newInstance(Parent_Category_Model.Parent_cats_Model item) {
        Shops fragment = new Shops();
        Bundle args = new Bundle();
        args.putSerializable("cat", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view =inflater.inflate(R.layout.fragment_shops, container, false);

        // init must run first because it sets context and activity1, which the font loading and
        // toolbar setup below depend on.
        init();

        // Only a stored value of exactly "en" selects Roboto; any other value, or no stored value,
        // selects the second font.
        restoredText = getContext().getSharedPreferences("pref", Context.MODE_PRIVATE).getString("lang", "");
        if (restoredText.equals("en")){
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        }else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/elmessiri-regular.otf");

        }
        // The toolbar and its title, back and search views belong to the hosting activity, not
        // this layout, so each screen resets their visibility; here back is shown and both search
        // controls are hidden.
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.title);
        title.setText(cat.getName());
        title.setTypeface(m_typeFace);

        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        ((MainActivity)activity1).select_icon("home");

        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        search = mToolbar.getRootView().findViewById(R.id.search);
        search.setVisibility(View.INVISIBLE);
        search_rel = mToolbar.getRootView().findViewById(R.id.search_rel);
        search_rel.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);

        // The request is started last, after every view its callback touches has been bound by
        // init.
        get_Shops();
        return view;
    }



    /**
     * When offline no request is made, so the progress bar, grid and empty-state views stay as the
     * layout left them.
     */
    public void get_Shops() {
        Api_Service service = Config.getClient().create(Api_Service.class);
        if (connectionDetection.isConnected()) {
            service.get_Shops_by_catId(cat.getLayaly_cat_id())
                    .enqueue(new Callback<Shops_Response>() {
                        @Override
                        public void onResponse(@NonNull Call<Shops_Response> call, @NonNull Response<Shops_Response> response) {
                            // The progress bar is hidden on every outcome, both here and in
                            // onFailure.
                            progressBar.setVisibility(View.INVISIBLE);
                            Shops_Response resp = response.body();
                            if (resp != null) {
                                // Only a success flag of 1 with at least one product fills the
                                // grid; a null body, any other flag or an empty list shows the
                                // image and message instead.
                                if (resp.getSuccess() == 1) {
                                    if (resp.getProduct().size() > 0) {
                                        image.setVisibility(View.INVISIBLE);
                                        Shops_Adapter adapter = new Shops_Adapter(context, resp.getProduct());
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
                        public void onFailure(@NonNull Call<Shops_Response> call, @NonNull Throwable t) {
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
    private void setDynamicHeight(GridView mGridView) {
        ListAdapter mGridViewAdapter = mGridView.getAdapter();
        if (mGridViewAdapter == null) {
            return;
        }
        int items = mGridViewAdapter.getCount();
        int rows = 0;

        // Only position 0 is built and measured, and its height stands for every row; the grid
        // only gets an adapter when the list is non-empty, so position 0 exists. measure(0, 0)
        // passes UNSPECIFIED specs, giving the item's natural height.
        View listItem = mGridViewAdapter.getView(0, null, mGridView);
        listItem.measure(0, 0);
        int totalHeight = listItem.getMeasuredHeight();
        if (items > 2) {
            // Rounding up, so 7 items of 200px give 4 rows and 800px.
            rows = (items + 1) / 2;
            totalHeight *= rows;
        }
        ViewGroup.LayoutParams params = mGridView.getLayoutParams();
        // The computed pixel height replaces whatever height the layout declared; setLayoutParams
        // then requests a new layout pass.
        params.height = totalHeight;
        mGridView.setLayoutParams(params);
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
        // Tints the indeterminate spinner with the app's primary color.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);


    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // onCreate runs before onCreateView, so cat is already set when the title and the
            // request use it.
            cat = (Parent_Category_Model.Parent_cats_Model)  getArguments().getSerializable("cat");
        }
    }
}
