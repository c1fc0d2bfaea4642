/*
 * Shows the current user's past reservations, meaning those dated strictly before today.
 * onCreateView binds views through init and computes today's date at midnight. If connected, it
 * requests all reservations for the stored client id. The callback filters them by date into
 * reservations, then either fills the RecyclerView or shows the image and message used as the
 * empty state. When offline, a toast appears and the empty state is shown without any request.
 */
package com.velleren.user.lyali.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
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

public class Past_Orders extends Fragment {


    View view;

    public Past_Orders() {
        // Required empty public constructor
    }

    ConnectionDetection connectionDetection;
    Context context;
    RecyclerView recyclerView;
    AppCompatActivity activity1;
    FragmentManager fragmentManager;
    ImageView image;
    TextView message;


    ProgressBar progressBar;

    ArrayList<Reservation_Model.Reservation_Mode> reservations;



    /**
     * today holds the current date with the time cut off. reservation_date is reused for each
     * reservation in the filtering loop.
     */
    Date today, reservation_date;
    public static Past_Orders newInstance(String param1, String param2) {
        Past_Orders fragment = new Past_Orders();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_past__orders, container, false);
        init();
        // Formatting and then parsing with the same yyyy-MM-dd pattern drops the time of day, so
        // today holds midnight. Reservation dates are parsed the same way, so they compare by day
        // alone.
        final Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formatted_date = df.format(calendar.getTime());
        try {
            today = df.parse(formatted_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d("llllll",formatted_date);
if (connectionDetection.isConnected())
{

    progressBar.setVisibility(View.VISIBLE);

    Api_Service networkService = Config.getClient().create(Api_Service.class);
    // The request is keyed by the stored user's client id, so a logged-in user must be present in
    // SharedPrefManager.
    Call<Reservation_Model> call = networkService.get_reservations(SharedPrefManager.getInstance(context).getUser().getClient_id());
    call.enqueue(new Callback<Reservation_Model>() {
        @Override
        public void onResponse(Call<Reservation_Model> call, Response<Reservation_Model> response) {
            progressBar.setVisibility(View.GONE);

            Reservation_Model res = response.body();

            if (res != null) {
                if (res.getSuccess() == 1) {
                    // A successful response with zero reservations goes to the else below and
                    // shows the empty state.
                    if (res.getProduct().size() > 0) {
                        Log.d("llllclient_id", SharedPrefManager.getInstance(context).getUser().getClient_id() + "/" + res.getProduct().size());


                        if (res.getProduct().size() > 0) {
                            // Keep only reservations dated before today
                            for (int i = 0; i < res.getProduct().size(); i++) {

                                Reservation_Model.Reservation_Mode current = res.getProduct().get(i);

                                try {
                                    reservation_date = df.parse(current.getReservation_date());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // before() is strict. A reservation dated today parses to the same
                                // midnight as today and is left out, so only earlier days count as
                                // past.
                                if (reservation_date.before(today)) {
                                    reservations.add(current);

                                }

                            }
                        }


                        // The filtered count can be zero even when the server returned
                        // reservations, for example when all of them are dated today or later.
                        // That case also shows the empty state.
                        if (reservations.size() > 0) {
                            image.setVisibility(View.INVISIBLE);
                            message.setVisibility(View.INVISIBLE);

                            Reservation_Adapter adapter = new Reservation_Adapter(context, reservations);

                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(adapter);

                        }
                        else
                        {
                            image.setVisibility(View.VISIBLE);
                            message.setVisibility(View.VISIBLE);

                        }


                    } else {
                        image.setVisibility(View.VISIBLE);
                        message.setVisibility(View.VISIBLE);
                    }
                }
            }


        }

        @Override
        public void onFailure(Call<Reservation_Model> call, Throwable t) {
            // getResources throws once the fragment is detached, so a failure arriving after
            // leaving the screen returns before touching resources or views.
            if (!isAdded()) return;
            Toast.makeText(getContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

            progressBar.setVisibility(View.GONE);

            image.setVisibility(View.VISIBLE);
            message.setVisibility(View.VISIBLE);
        }


    });
} else {
    // Offline, no request is made and nothing retries here. The screen stays on the empty state
    // until the view is created again.
    Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    image.setVisibility(View.VISIBLE);
    message.setVisibility(View.VISIBLE);
}
        return view;
    }


    private void init() {
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        fragmentManager = activity1.getSupportFragmentManager();//for AppCompatActivity


        recyclerView = view.findViewById(R.id.recycler_view);
        image = view.findViewById(R.id.image);
        message = view.findViewById(R.id.message);

        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);


        // A fresh list on each view creation keeps reservations from piling up when the view is
        // rebuilt and the request repeats.
        reservations = new ArrayList<>();
    }


}
