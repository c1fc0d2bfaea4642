/*
 * Shows a list of halls inside the host activity's shared toolbar frame. The list holds either
 * every hall for the signed-in client or a filtered set when filter criteria were passed in.
 * onCreate copies the four criteria from the arguments. onCreateView runs init(), sets up the
 * toolbar's title, search box and icons, then picks a load path: with no criteria it registers a
 * connectivity receiver that calls update(), otherwise it calls get_filter() once. Both loaders
 * replace halls with the server's list and bind a Halls_Adapter, and the search box's text watcher
 * filters that same halls list by name into suggest.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.lyali.R;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.adapters.Halls_Adapter;
import com.velleren.user.lyali.network.Api_Service;
import com.velleren.user.lyali.network.Config;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Hall_response;
import com.velleren.user.lyali.pojos.Regions_response;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Home extends Fragment {

    /**
     * Inflated root, kept so init() can look up child views after onCreateView has set it.
     */
    View view;
    AppCompatActivity activity1;
    Context context;
    RecyclerView recycler_halls;
    ProgressBar progressBar;
    ImageView back, search, filter;
    TextView title;
    Toolbar mToolbar;
    Typeface m_typeFace;
    /**
     * Language code from SharedPrefManager. "en" selects English hall names and left-aligned
     * search text, any other value selects Arabic names and right alignment, while the font choice
     * in init() tests for "ar" instead.
     */
    String lang;
    AutoCompleteTextView search_txt;
    RelativeLayout search_rel;
    ImageView close, image;
    TextView message;
    ConnectionDetection connectionDetection;
    BroadcastReceiver broadCastReceiver;
    /**
     * halls is the list last loaded from the server and the source for search; suggest is reused
     * for each search's matches and is cleared on every text change.
     */
    ArrayList<Hall_response.Hall_Model> halls, suggest;
    /**
     * All four stay null only when the fragment has no arguments, because onCreate otherwise sets
     * each to its argument or to "". So either all four are null or none is, and onCreateView uses
     * that to choose between update() and get_filter().
     */
    String region_id = null, price_start = null, price_end = null, rate = null;

    @Override
    public void onStart() {
        super.onStart();
    }

    public Home() {

    }


    /**
     * Stores the criteria under the keys onCreate reads. Passing null for all four still yields ""
     * values, so the fragment then takes the filter path rather than the unfiltered one.
     */
    public static Home newInstance(String region_id, String price_start, String price_end, String rate) {
        Home fragment = new Home();
        Bundle args = new Bundle();
        args.putString("region_id", region_id);
        args.putString("price_start", price_start);
        args.putString("price_end", price_end);
        args.putString("rate", rate);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as with the plain constructor, the fields keep null, which later
        // selects the unfiltered load; a missing key maps to "" so get_filter() sends empty
        // criteria.
        if (getArguments() != null) {
            if (getArguments().getString("region_id") != null) {
                region_id = getArguments().getString("region_id");
            } else {
                region_id = "";
            }
            if (getArguments().getString("price_start") != null) {
                price_start = getArguments().getString("price_start");
            } else {
                price_start = "";
            }
            if (getArguments().getString("price_end") != null) {
                price_end = getArguments().getString("price_end");
            } else {
                price_end = "";
            }
            if (getArguments().getString("rate") != null) {
                rate = getArguments().getString("rate");
            } else {
                rate = "";
            }
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // init() must run right after inflation, since it fills the view-based fields, activity1,
        // lang and m_typeFace, which every later line in this method uses.
        init();

        // The toolbar and its title, icons and search box belong to the host activity, so this
        // fragment resets them on each view creation: back hidden, search icon shown, search box
        // hidden, title shown.
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.title);
        title.setText(activity1.getResources().getString(R.string.halls));
        title.setTypeface(m_typeFace);
        ((RelativeLayout) activity1.findViewById(R.id.bar)).setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("home");
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.INVISIBLE);
        search = mToolbar.getRootView().findViewById(R.id.search);

        search.setVisibility(View.VISIBLE);
        search_rel = mToolbar.getRootView().findViewById(R.id.search_rel);
        filter = mToolbar.getRootView().findViewById(R.id.filter);
        close = mToolbar.getRootView().findViewById(R.id.close);
        search_txt = mToolbar.getRootView().findViewById(R.id.search_txt);
        // Only "en" gets left gravity; "ar" and any other value right-align the typed text.
        if (lang.equals("en")) {
            search_txt.setGravity(Gravity.LEFT);
        } else {
            search_txt.setGravity(Gravity.RIGHT);

        }
        search_txt.setTypeface(m_typeFace);


        search_rel.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);
        // Logs the IME action and returns false, so the widget's default handling of the action
        // still runs.
        search_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                Log.i("AutoCompleteTextView", "Evento onEditorAction ... " + actionId);
                return false;
            }
        });
        // Rebinds recycler_halls on each keystroke with a fresh adapter and layout manager, over
        // suggest while text is present or over halls once the field is emptied.
        search_txt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("jjjjjj", String.valueOf(count) + s);
                suggest.clear();
                // Any edit re-filters on the full current text; only an emptied field shows the
                // whole halls list again.
                if (s.length() > 0) {
                    // compare case-insensitively against the lowercased hall names
                    String query = s.toString().toLowerCase();
                    // Suggestions come only from halls, which holds the last non-empty list loaded
                    // by update() or get_filter(), and is empty until one has loaded.
                    for (int i = 0; i < halls.size(); i++) {
                        // For example, typing "Ro" gives query "ro". An English hall named "Royal
                        // Garden" lowercases to "royal garden", which contains "ro", so it is
                        // added; in any other language the Arabic name is tested instead.
                        if (lang.equals("en")) {
                            if (halls.get(i).getHall_name().toLowerCase().contains(query)) {
                                suggest.add(halls.get(i));
                                Log.d("jjjjjj", String.valueOf(count) + s);
                            }
                        } else {
                            if (halls.get(i).getHall_name_ar().toLowerCase().contains(query)) {
                                suggest.add(halls.get(i));
                                Log.d("jjjjjj", String.valueOf(count) + s);
                            }
                        }
                    }

                    // The match list may be empty, which leaves the recycler blank without showing
                    // the empty-state image or message.
                    Halls_Adapter adapter = new Halls_Adapter(context, suggest);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    recycler_halls.setLayoutManager(layoutManager);
                    recycler_halls.setAdapter(adapter);
                } else {
                    Halls_Adapter adapter = new Halls_Adapter(context, halls);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    recycler_halls.setLayoutManager(layoutManager);
                    recycler_halls.setAdapter(adapter);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // Dropping and retaking focus on each tap makes a tap on the already-focused field act as
        // a fresh focus request.
        search_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_txt.clearFocus();
                search_txt.requestFocus();
            }
        });
        // With no criteria, the list is loaded only from this receiver. It calls update() for each
        // connectivity broadcast received while a network is connected, so a reconnect reloads the
        // halls.
        if (rate == null && region_id == null && price_start == null && price_end == null) {
            broadCastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (connectionDetection.isConnected())
                        update();
                }
            };
            getActivity().registerReceiver(broadCastReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else {
            // Reached only when the criteria were set, so region_id is non-null here, though
            // possibly "".
            Log.d("kkkk", region_id);
            get_filter();
        }


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the unfiltered path registers a receiver, hence the null check; unregistering here
        // pairs with the registration in onCreateView.
        if (broadCastReceiver != null)
            getActivity().unregisterReceiver(broadCastReceiver);
    }


    /**
     * Needs view to be inflated already. The "ar" check picks the Arabic font asset and every
     * other language gets the Roboto asset.
     */
    private void init() {
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        halls = new ArrayList<>();
        suggest = new ArrayList<>();
        recycler_halls = view.findViewById(R.id.recycler_halls);
        image = view.findViewById(R.id.image);
        message = view.findViewById(R.id.message);
        lang = SharedPrefManager.getInstance(context).get_lang();
        if (lang.equals("ar")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/elmessiri-regular.otf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");

        }
        progressBar = view.findViewById(R.id.progressBar);
        // Tints the indeterminate spinner with the primary colour.
        progressBar.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }


    /**
     * Fetches every hall for the stored client id, and offline it only shows a network-error toast
     * and leaves the list as is. A null body, as with a non-2xx reply, or a success flag other
     * than 1 hides the spinner and changes nothing else. An empty list shows the empty-state image
     * and message but keeps the old halls and adapter.
     */
    private void update() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service service = Config.getClient().create(Api_Service.class);

            Call<Hall_response> call = service.get_halls(SharedPrefManager.getInstance(context).getUser().getClient_id());
            call.enqueue(new Callback<Hall_response>() {
                @Override
                public void onResponse(Call<Hall_response> call, Response<Hall_response> response) {
                    progressBar.setVisibility(View.GONE);
                    Hall_response hall_response = response.body();
                    if (hall_response != null && hall_response.getSuccess() == 1) {

                        Log.d("llll", String.valueOf(hall_response.getProduct().size()));
                        if (hall_response.getProduct().size() > 0) {
                            // Replacing halls here also changes what the search box filters, since
                            // the text watcher reads this field on every change.
                            halls = hall_response.getProduct();
                            if (halls.size() > 0) {

                                Halls_Adapter adapter = new Halls_Adapter(context, halls);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                recycler_halls.setLayoutManager(layoutManager);
                                recycler_halls.setItemAnimator(new DefaultItemAnimator());
                                recycler_halls.setAdapter(adapter);
                                image.setVisibility(View.INVISIBLE);
                                message.setVisibility(View.INVISIBLE);


                            }
                        } else {
                            image.setVisibility(View.VISIBLE);
                            message.setVisibility(View.VISIBLE);

                        }


                    }


                }

                @Override
                public void onFailure(Call<Hall_response> call, Throwable t) {
                    // Returns when detached because getResources() needs an attached fragment.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same flow as update() but posts the four criteria with the client id to the
     * filter endpoint. Unlike update(), it hides recycler_halls when the result is empty, shows it
     * again when there are results, and toasts the server's message when success is not 1.
     */
    public void get_filter() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service service = Config.getClient().create(Api_Service.class);

            // The criteria object is filled field by field from the fragment's state, so "" values
            // set in onCreate are passed on unchanged.
            Regions_response.Regions criteria = new Regions_response.Regions();
            criteria.setClient_id(SharedPrefManager.getInstance(context).getUser().getClient_id());
            criteria.setMin_value(price_start);
            criteria.setMax_value(price_end);
            criteria.setRate(rate);
            criteria.setRegion_id(region_id);
            Log.d("kkkk", region_id + "/" + price_start + "/" + price_end + " " + rate);
            Call<Hall_response> call = service.get_filter(criteria);
            call.enqueue(new Callback<Hall_response>() {

                @Override
                public void onResponse(Call<Hall_response> call, Response<Hall_response> response) {
                    progressBar.setVisibility(View.GONE);
                    Hall_response hall_response = response.body();
                    if (hall_response != null) {
                        if (hall_response.getSuccess() == 1) {
                            Log.d("llll", String.valueOf(hall_response.getProduct().size()));
                            if (hall_response.getProduct().size() > 0) {
                                halls = hall_response.getProduct();
                                if (halls.size() > 0) {
                                    Halls_Adapter adapter = new Halls_Adapter(context, halls);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                    recycler_halls.setLayoutManager(layoutManager);
                                    recycler_halls.setItemAnimator(new DefaultItemAnimator());
                                    recycler_halls.setAdapter(adapter);
                                    image.setVisibility(View.INVISIBLE);
                                    message.setVisibility(View.INVISIBLE);
                                    recycler_halls.setVisibility(View.VISIBLE);


                                }
                            } else {
                                recycler_halls.setVisibility(View.INVISIBLE);
                                image.setVisibility(View.VISIBLE);
                                message.setVisibility(View.VISIBLE);

                            }


                        } else {
                            Toast.makeText(getContext(), hall_response.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }


                }

                @Override
                public void onFailure(Call<Hall_response> call, Throwable t) {
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }


}
