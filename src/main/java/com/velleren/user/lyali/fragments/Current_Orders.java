/*
 * Fetches the signed-in client's reservations from the server and lists only those dated today or
 * later. onCreateView first binds the views through init, then works out a midnight value for
 * today. When a connection is present, it enqueues an asynchronous call. That call's callback
 * filters the response into the reservations field and attaches a Reservation_Adapter to the
 * RecyclerView. In every case where no row is shown (offline, failed call, null body, a success
 * value other than 1, an empty list, or every reservation in the past), the image and message
 * placeholders are made visible instead.
 */
package com.velleren.user.lyali.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.lyali.R;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.adapters.Reservation_Adapter;
import com.velleren.user.lyali.network.Api_Service;
import com.velleren.user.lyali.network.Config;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Reservation_Model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the client's upcoming reservations; its view fields are bound once in init and then read
 * both by onCreateView and by the network callback that runs later.
 */
public class Current_Orders extends Fragment {
    public Current_Orders() {
    }
    AppCompatActivity activity1;
    Context context;
    ProgressBar progressBar;
    ConnectionDetection connectionDetection;
    FragmentManager fragmentManager;
    View view;
    TextView message;
    ImageView image;
    RecyclerView recyclerView;
    /**
     * Created empty in init on each onCreateView, so a recreated view never keeps items from a
     * previous response; filled only inside onResponse.
     */
    ArrayList<Reservation_Model.Reservation_Mode> reservations ;
    /**
     * today holds midnight of the current day; reservation_date is overwritten for each item
     * parsed in the loop.
     */
    Date today,reservation_date;
    public static Current_Orders newInstance(String param1, String param2) {
        Current_Orders fragment = new Current_Orders();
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
        view = inflater.inflate(R.layout.fragment_current__orders, container, false);
        // Must run before the code below, which uses connectionDetection, progressBar, image and
        // message as set up by init.
        init();
        /** today's date without the time part, to drop past reservations */
        Calendar calendar = Calendar.getInstance();
        // The same pattern parses every reservation date, so both sides of the later comparison
        // carry no time of day.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting and then parsing back drops the clock part, so a current time of 14:30 yields
        // 00:00 of the same day in today.
        String cur_date = df.format(calendar.getTime());
        try {
            today = df.parse(cur_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (connectionDetection.isConnected()){
            progressBar.setVisibility(View.VISIBLE);
            Api_Service apiService =
                    Config.getClient().create(Api_Service.class);
            // The client id comes from the stored user; Retrofit runs the request off the main
            // thread and on Android delivers the callback back on the main thread, where the views
            // can be touched.
            Call<Reservation_Model> call = apiService.get_reservations(SharedPrefManager.getInstance(context).getUser().getClient_id());
            call.enqueue(new Callback<Reservation_Model>() {
                @Override
                public void onResponse(Call<Reservation_Model> call, Response<Reservation_Model> response) {
                    // Hidden before any branch, so the spinner does not stay visible whatever the
                    // response holds.
                    progressBar.setVisibility(View.GONE);
                    Reservation_Model res = response.body();
                    if (res != null) {
                        // Only a success value of 1 leads to the list; any other value falls
                        // through to the placeholder branch.
                        if (res.getSuccess() == 1) {
                            if (res.getProduct().size() > 0){
                                if (res.getProduct().size() > 0) {
                                    for (int i = 0; i < res.getProduct().size(); i++) {
                                        Reservation_Model.Reservation_Mode reservation_mode = res.getProduct().get(i);
                                        try {
                                            reservation_date = df.parse(reservation_mode.getReservation_date());
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        // Keeps items on or after today: an item dated today
                                        // parses to the same midnight, is not before it, and is
                                        // kept, while one dated yesterday is dropped.
                                        if (! (reservation_date.before(today))) {
                                            reservations.add(reservation_mode);
                                        }
                                    }
                                    // The list can still be empty here if every returned
                                    // reservation was in the past, which shows the placeholder
                                    // instead of the list.
                                    if (reservations.size()>0){
                                        image.setVisibility(View.INVISIBLE);
                                        message.setVisibility(View.INVISIBLE);
                                        // The adapter receives the filtered list, not the full
                                        // response.
                                        Reservation_Adapter adapter = new Reservation_Adapter(context, reservations);
                                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                                        recyclerView.setLayoutManager(mLayoutManager);
                                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                                        recyclerView.setAdapter(adapter);
                                    }else {
                                        image.setVisibility(View.VISIBLE);
                                        message.setVisibility(View.VISIBLE);
                                    }
                                }
                                else {
                                    image.setVisibility(View.VISIBLE);
                                    message.setVisibility(View.VISIBLE);
                                }
                        }else {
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
                public void onFailure(Call<Reservation_Model> call, Throwable t) {
                    // Returns early when the fragment is no longer attached, because getContext
                    // and getResources need a host activity.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), getResources().getString(R.string.error),Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                    message.setVisibility(View.VISIBLE);
                }
            });
        }else {
            // Offline, no request is sent, so the spinner is never shown and only the placeholder
            // appears.
            Toast.makeText(getContext(), getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
            image.setVisibility(View.VISIBLE);
            message.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Runs after inflation because every findViewById searches the view field.
     */
    private void init() {
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        fragmentManager = activity1.getSupportFragmentManager();
        recyclerView = view.findViewById(R.id.recycler_view);
        image = view.findViewById(R.id.image);
        message = view.findViewById(R.id.message);
        progressBar = view.findViewById(R.id.progressBar) ;
        // Tints the spinner's indeterminate drawable with the primary colour.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        reservations = new ArrayList<>();

    }
}
