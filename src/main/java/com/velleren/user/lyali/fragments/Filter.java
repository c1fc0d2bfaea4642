/*
 * Builds a hall filter screen with three choices: a region from a server-fetched list, a price
 * range from a two-thumb seek bar, and a minimum star rating. Each of the three header rows opens
 * its own panel and closes the other panels, so at most one panel is open after a tap. The region
 * adapter reports the chosen region back through get_id, and the seek bar listener stores the
 * price bounds. Apply passes all four values to a new Home fragment, and close pops back without
 * applying.
 */
package com.velleren.user.lyali.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.lyali.Get_id;
import com.velleren.user.lyali.R;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.adapters.Region_Adapter;
import com.velleren.user.lyali.network.Api_Service;
import com.velleren.user.lyali.network.Config;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Hall_response;
import com.velleren.user.lyali.pojos.Regions_response;
import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Filter extends Fragment  implements Get_id {
View view;
    Context context;
    AppCompatActivity activity1;
    FragmentManager fragmentManager;
    String lang;
    Typeface m_typeFace;
    ConnectionDetection connectionDetection;
    Toolbar mToolbar;
    TextView title,txt;
    ImageView back,search;
    RelativeLayout search_rel,price_rel,rel3;
    RecyclerView region_recycler;
    RatingBar ratingBar;
    RangeSeekBar rangeSeekBar;
    RelativeLayout rel1,rel2;
    TextView address_txt,cost_txt,rate_txt,price;
    Button apply;
    ImageView close;
    /**
     * These start as null, and each is filled only when its control is used. The region comes from
     * get_id, the prices from the seek bar listener, and the rating is set when apply is pressed.
     * Home receives null for any filter the user left untouched.
     */
    String region_id,price_start,price_end,rate;
    public Filter() {
        // Required empty public constructor
    }

    public static Filter newInstance(String res_id, String shop_id) {
        Filter fragment = new Filter();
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
        view=inflater.inflate(R.layout.fragment_filter, container, false);
        context=getContext();
        init();
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.title);
        RelativeLayout bar=activity1.findViewById(R.id.bar);
        title.setText(getResources().getString(R.string.halls));
        title.setTypeface(m_typeFace);
        bar.setVisibility(View.INVISIBLE);
         ((MainActivity) activity1).select_icon("home");
        back = mToolbar.getRootView().findViewById(R.id.back);

        back.setVisibility(View.VISIBLE);
        search=mToolbar.getRootView().findViewById(R.id.search);
        search.setVisibility(View.INVISIBLE);
        search_rel=mToolbar.getRootView().findViewById(R.id.search_rel);
        search_rel.setVisibility(View.INVISIBLE);
        search.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
txt.setTypeface(m_typeFace);
// Popping the back stack returns to the previous fragment, and no filter is applied.
close.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        fragmentManager.popBackStack();

    }
});
        address_txt.setTypeface(m_typeFace);
        cost_txt.setTypeface(m_typeFace);
        rate_txt.setTypeface(m_typeFace);
        apply.setTypeface(m_typeFace);
        // The bounds are shown as text and stored as strings. For example, dragging to 50 and 300
        // shows "50 BD-300 BD" and sets price_start to "50" and price_end to "300".
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                price.setText(minValue+" BD-"+maxValue+" BD");
                price_end= String.valueOf(maxValue);
                price_start=String.valueOf(minValue);

            }
        });
//        Set notification for live changes of progress
        rangeSeekBar.setNotifyWhileDragging(true);
        // The region list is requested as soon as the view is built, and it fills in
        // asynchronously when the response arrives.
        get_Regions();

        rel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        // Opening the region panel hides the price and rating panels. Closing it leaves the other
        // panels as they were.
        if(region_recycler.getVisibility()==View.GONE){
            price_rel.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            region_recycler.setVisibility(View.VISIBLE);
        }
        else {
            region_recycler.setVisibility(View.GONE);
        }
            }
            });

        rel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the price panel hides the other two panels.
                if(price_rel.getVisibility()==View.GONE){
                    price_rel.setVisibility(View.VISIBLE);
                    ratingBar.setVisibility(View.GONE);
                    region_recycler.setVisibility(View.GONE);
                }
                else {
                    price_rel.setVisibility(View.GONE);
                }
            }
        });
        rel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the rating panel hides the other two panels.
                if(ratingBar.getVisibility()==View.GONE){
                    price_rel.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.VISIBLE);
                    region_recycler.setVisibility(View.GONE);
                }
                else {
                    ratingBar.setVisibility(View.GONE);
                }
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A rating of 0 means no rating filter, so an empty string is sent. Any other
                // rating becomes its float text, for example 3.5 becomes "3.5" and 3 becomes
                // "3.0".
                if(ratingBar.getRating()>0){
                    rate= String.valueOf(ratingBar.getRating());
                }else {
                    rate="";
                }
        Fragment home=Home.newInstance(region_id,price_start,price_end,rate);
                 // The transaction is added to the back stack, so going back from Home returns to
                 // this filter screen.
                 fragmentManager.beginTransaction().replace(R.id.container,home).addToBackStack("xyz").commit();
            }
        });
        return view;
    }
    /**
     * This must run after the layout is inflated, because every view lookup here goes through the
     * view field.
     */
    private void init(){
        activity1=(AppCompatActivity) getActivity();
        context=getContext();
        connectionDetection=new ConnectionDetection(context);
        fragmentManager=activity1.getSupportFragmentManager();
        rel1=view.findViewById(R.id.rel1);
        rel2=view.findViewById(R.id.rel2);
        rel3=view.findViewById(R.id.rel3);
        apply=view.findViewById(R.id.apply);
        region_recycler=view.findViewById(R.id.recycler_view);
        ratingBar=view.findViewById(R.id.rate);
        rangeSeekBar=view.findViewById(R.id.rangeSeekbar);
        lang= SharedPrefManager.getInstance(context).get_lang();

        if(lang.equals("ar")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/elmessiri-regular.otf");
        }
        else{
            m_typeFace = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Medium.ttf");

        }
        address_txt=view.findViewById(R.id.address_txt);
        cost_txt=view.findViewById(R.id.cost_txt);
        rate_txt=view.findViewById(R.id.rate_txt);
        price=view.findViewById(R.id.price);
        price_rel=view.findViewById(R.id.price_rel);
        txt=view.findViewById(R.id.txt);
        close=view.findViewById(R.id.close);
    }
    public void get_Regions(){
        // When offline, no request is made and only the network error toast is shown.
        if(connectionDetection.isConnected()) {

            Api_Service serviceInterface = Config.getClient().create(Api_Service.class);

            Call<Regions_response> call = serviceInterface.get_regions();

            call.enqueue(new Callback<Regions_response>() {
                @Override
                public void onResponse(Call<Regions_response> call, Response<Regions_response> response) {
                    Regions_response data = response.body();

                    // The adapter is attached only when the response parses, success equals 1 and
                    // at least one region is returned. Otherwise the list stays empty and no
                    // message is shown.
                    if (data!=null&&data.getSuccess() == 1) {
                        if (data.getProduct().size() > 0) {
                            Region_Adapter adapter=new Region_Adapter(context,data.getProduct(),Filter.this);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                            region_recycler.setLayoutManager(layoutManager);
                            region_recycler.setAdapter(adapter);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Regions_response> call, Throwable t) {
                    // This returns early when the fragment is no longer attached, because the
                    // toast below needs its context and resources.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                }
            });
        }

        else {
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void get_id(String id) {
        // Each region pick replaces the previous one, so only the most recent region reaches Home.
        region_id=id;
    }

    @Override
    public void get_offer(String id, String name, boolean check) {

    }

    @Override
    public void get_subcat_id(Hall_response.Extra_services_offers model, String check) {

    }
}
