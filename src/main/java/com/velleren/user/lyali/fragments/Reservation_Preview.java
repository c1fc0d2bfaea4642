/*
 * Shows a summary of a hall booking before the reservation form. A hall, the chosen extra offers
 * and a date and time arrive through the arguments: newInstance packs them and onCreate unpacks
 * them into fields. onCreateView then shows the hall name, total, deposit and minimum prices, and
 * lists the offers in a RecyclerView once init() has bound the views. The reserve button sends the
 * hall, offers and date on to Form, which replaces this fragment on the back stack.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.lyali.R;
import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.adapters.Extra_preview_item;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Hall_response;

import java.util.ArrayList;

public class Reservation_Preview extends Fragment {

    Context context;
    Typeface m_typeFace;
    RecyclerView recycler_services, recycler_offers;
    Button reserv;
    Toolbar mToolbar;
    AppCompatActivity activity1;
    FragmentManager fragmentManager;
    View view;
    TextView title, deposite_, total_, minimum_;
    String date, time;
    Hall_response.Hall_Model hall;
    ArrayList<Hall_response.Extra_services_offers> offers;
    TextView name, total, deposite, minimum;
    ProgressBar progressBar;
    ConnectionDetection connectionDetection;
    PopupWindow popupWindow;
    ImageView search, back;
    RelativeLayout search_rel;

    /**
     * putSerializable and putParcelableArrayList only accept these values because Hall_Model is
     * Serializable and each Extra_services_offers is Parcelable. The keys "date", "time", "offers"
     * and "hall" must match the ones onCreate reads.
     */
    public static Reservation_Preview newInstance(Hall_response.Hall_Model hall,
                                                  ArrayList<Hall_response.Extra_services_offers> offers,String date, String time) {
        Reservation_Preview fragment = new Reservation_Preview();
        Bundle args = new Bundle();
        args.putString("date", date);
        args.putString("time", time);
        args.putParcelableArrayList("offers",offers);
        args.putSerializable("hall", hall);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments here means they are restored after recreation, since the framework
        // keeps the argument Bundle and calls onCreate again.
        if (getArguments() != null) {
            date = getArguments().getString("date");
            time = getArguments().getString("time");
            hall = (Hall_response.Hall_Model) getArguments().getSerializable("hall");
            offers = getArguments().getParcelableArrayList("offers");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_reservation__preview, container, false);
        // The typeface must exist before init(), because init() applies it to every price label
        // and to the reserve button.
        context = getContext();
        m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/elmessiri-regular.otf");
        init();


        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.title);
        // The title is the reservation label, a space, then the hall's Arabic name. It depends on
        // hall having been set from the arguments.
        String str = getResources().getString( R.string.reservation)+" "+hall.getHall_name_ar();
        title.setText(str);
        title.setTypeface(m_typeFace);

        final RelativeLayout relativeLayout = activity1.findViewById(R.id.bar);
        relativeLayout.setVisibility(View.VISIBLE);

        ((MainActivity) activity1).select_icon("home");

        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        search = mToolbar.getRootView().findViewById(R.id.search);
        search.setVisibility(View.INVISIBLE);

        search_rel = mToolbar.getRootView().findViewById(R.id.search_rel);
        search_rel.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);

        // A discount counts only if it is non-null and not exactly the string "0". With discount
        // "15", the price and deposit after discount are shown. With null or "0", the plain hall
        // price and submitted price are shown. The values are shown as returned, followed by the
        // currency string; nothing is calculated here.
        if (hall.getDiscount()!=null && !hall.getDiscount().equals("0") ){
            total_.setText(hall.getPrice_after_disc()+" "+getResources().getString(R.string.coin));
            deposite_.setText(hall.getSubmitted_price_after_disc()+" "+getResources().getString(R.string.coin));
        }else {
            total_.setText(hall.getHall_price()+" "+getResources().getString(R.string.coin));
            deposite_.setText(hall.getHall_submitted_price()+" "+getResources().getString(R.string.coin));
        }
        name.setText(hall.getHall_name_ar());
        // minimum_ repeats the same discount test and shows the same deposit value as deposite_,
        // either discounted or plain.
        if (hall.getDiscount()!=null && !hall.getDiscount().equals("0") ){
            minimum_.setText(hall.getSubmitted_price_after_disc()+" "+getResources().getString(R.string.coin));
        }else {
            minimum_.setText(hall.getHall_submitted_price()+" "+getResources().getString(R.string.coin));
        }


        // offers must not be null here, since size() is called on it. With an empty list, no
        // layout manager or adapter is attached and the offers list stays blank.
        if (offers.size()>0){
            Log.d("kkkk", String.valueOf(offers.size()));
            // A vertical LinearLayoutManager with the default animator shows each chosen offer
            // through Extra_preview_item.
            Extra_preview_item offers_adapter = new Extra_preview_item(context, offers);
            RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getContext());
            recycler_offers.setLayoutManager(mLayoutManager1);
            recycler_offers.setItemAnimator(new DefaultItemAnimator());
            recycler_offers.setAdapter(offers_adapter);
        }


        // Gives Form the hall, the offers list and the date, tagged "hall". The change goes on the
        // back stack under "xyz", so Back returns to this preview.
        reserv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Form form = Form.newInstance(hall, offers, date, "", "hall");
                fragmentManager.beginTransaction()
                        .replace(R.id.container, form).addToBackStack("xyz")
                        .commit();
            }
        });



        return view;
    }



    /**
     * Binds the views and caches the activity, its support FragmentManager and a
     * ConnectionDetection. Both the bound view and m_typeFace must already exist when it is
     * called.
     */
    private void init(){
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        fragmentManager = activity1.getSupportFragmentManager();
        recycler_services  = view.findViewById(R.id.recycler_services);
        recycler_offers = view.findViewById(R.id.recycler_offers);

        reserv = view.findViewById(R.id.reserv);
        name = view.findViewById(R.id.name);
        total = view.findViewById(R.id.total);
        total_ = view.findViewById(R.id.total_);
        deposite = view.findViewById(R.id.deposite);
        deposite_ = view.findViewById(R.id.deposite_);
        minimum = view.findViewById(R.id.minimum);
        minimum_ = view.findViewById(R.id.minimum_);

        name.setTypeface(m_typeFace);
        total_.setTypeface(m_typeFace);
        total.setTypeface(m_typeFace);
        deposite_.setTypeface(m_typeFace);
        deposite.setTypeface(m_typeFace);
        minimum.setTypeface(m_typeFace);
        minimum_.setTypeface(m_typeFace);
        reserv.setTypeface(m_typeFace);

        progressBar = view.findViewById(R.id.progressBar);
        // SRC_IN keeps the spinner's shape and replaces its color with colorPrimary.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

    }

}
