/*
 * Shows the signed-in client's favourite halls. onCreateView inflates the layout, runs init(),
 * sets the host toolbar for this screen and, when connected, requests the list with get_fav,
 * binding a Fav_Adapter on success. An empty list, a failed call or no connection ends in the
 * empty-state image and message, while a null or unsuccessful body only hides the spinner. The
 * request is issued on each view creation, so returning to this screen reloads the favourites.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.lyali.R;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.adapters.Fav_Adapter;
import com.velleren.user.lyali.network.Api_Service;
import com.velleren.user.lyali.network.Config;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Hall_response;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class My_Fav extends Fragment {


    View view;
    AppCompatActivity activity1;
    Context context;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    ImageView back;
    TextView title, message;
    RelativeLayout search_rel;
    Toolbar mToolbar;
    ImageView search, image;
    Typeface m_typeFace;
    ConnectionDetection connectionDetection;

    /**
     * Holds the list from the last successful response, which is also the list handed to the
     * adapter.
     */
    ArrayList<Hall_response.Hall_Model> fav;
    Hall_response.Hall_Model hall;

    public My_Fav() {

    }


    /**
     * Both parameters are ignored; the bundle is empty and onCreate reads nothing from it.
     */
    public static My_Fav newInstance(String param1, String param2) {
        My_Fav fragment = new My_Fav();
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
        view = inflater.inflate(R.layout.fragment_my__fav, container, false);
        // context is set before init() because the typeface below needs it, and this screen uses
        // the Arabic font asset whatever the language setting.
        context = getContext();
        m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/elmessiri-regular.otf");
        init();


        // Unlike the home screen, back is shown and the search icon hidden, and the title shows
        // the favourites string.
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.title);
        title.setText(getResources().getString(R.string.fav));
        title.setTypeface(m_typeFace);
        ((RelativeLayout) activity1.findViewById(R.id.bar)).setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("fav");
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        search = mToolbar.getRootView().findViewById(R.id.search);
        search.setVisibility(View.INVISIBLE);

        search_rel = mToolbar.getRootView().findViewById(R.id.search_rel);

        search_rel.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service service = Config.getClient().create(Api_Service.class);

            // Keyed only by the stored user's client id.
            Call<Hall_response> call = service.get_fav(SharedPrefManager.getInstance(context).getUser().getClient_id());
            call.enqueue(new Callback<Hall_response>() {
                @Override
                public void onResponse(Call<Hall_response> call, Response<Hall_response> response) {
                    progressBar.setVisibility(View.GONE);
                    Hall_response serviceResponse = response.body();
                    // A null body or a success flag other than 1 leaves image, message and list as
                    // the layout set them; only the spinner is hidden.
                    if (serviceResponse != null && serviceResponse.getSuccess() == 1) {
                        if (serviceResponse.getProduct().size() > 0) {
                            fav = serviceResponse.getProduct();
                            if (fav.size() > 0) {

                                image.setVisibility(View.INVISIBLE);
                                message.setVisibility(View.INVISIBLE);
                                Fav_Adapter adapter = new Fav_Adapter(context, fav);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(adapter);

                            } else {
                                image.setVisibility(View.VISIBLE);
                                message.setVisibility(View.VISIBLE);
                            }
                        } else {
                            image.setVisibility(View.VISIBLE);
                            message.setVisibility(View.VISIBLE);
                        }

                    }


                }

                @Override
                public void onFailure(Call<Hall_response> call, Throwable t) {
                    // Returns early once detached, since getContext() is then null. Unlike the
                    // halls screen, it toasts the throwable's own message rather than a string
                    // resource.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                    message.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // Offline there is no retry; the empty state stays until the view is created again.
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            image.setVisibility(View.VISIBLE);
            message.setVisibility(View.VISIBLE);
        }


        return view;
    }

    /**
     * Does view lookups, so it must run after inflation, and it tints the spinner with the primary
     * colour.
     */
    private void init() {
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        recyclerView = view.findViewById(R.id.recycler_view);
        image = view.findViewById(R.id.image);
        message = view.findViewById(R.id.message);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }


}
