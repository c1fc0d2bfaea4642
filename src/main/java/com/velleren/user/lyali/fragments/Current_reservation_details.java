/*
 * Shows one reservation's hall details and lets a signed-in client mark or unmark that hall as a
 * favourite. newInstance stores the reservation in the arguments as a Serializable, and onCreate
 * reads it back. onCreateView then picks a typeface from the stored language, binds views in init,
 * sets up the host activity's shared toolbar, builds a photo pager and fills the text fields. The
 * favourite icon sends add_fav when reserv's flag is "0". When the flag is "1", it sends
 * remove_fav after a confirmation popup. The flag is read by the click handler and written only by
 * the success branch of either callback.
 */
package com.velleren.user.lyali.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velleren.user.lyali.R;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.adapters.Meat_Chick_Tab_Adapter;
import com.velleren.user.lyali.network.Api_Service;
import com.velleren.user.lyali.network.Config;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Hall_response;
import com.velleren.user.lyali.pojos.Reservation_Model;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Current_reservation_details extends Fragment {

    public Current_reservation_details() {
        // Required empty public constructor
    }

    AppCompatActivity activity1;
    ConnectionDetection connectionDetection;
    Context context;
    View view ;
    TextView   title, deposite,txt,txt1,txt2, total,date , desc,numbers , rate;
    String reservation_time;
    Toolbar mToolbar;
    ImageView  fav,back,share,search;
    FragmentManager fragmentManager;
    RecyclerView recyclerView ;
    /**
     * Replaced in onCreateView by the reservation's image list; each element becomes one pager
     * page.
     */
    ArrayList<Reservation_Model.Hall_Images> photos;
    Meat_Chick_Tab_Adapter meat_chick_tab_adapter;
    RelativeLayout search_rel;
    /**
     * Set only when arguments exist, and onCreateView dereferences it with no null check, so the
     * fragment must be created through newInstance.
     */
    Reservation_Model.Reservation_Mode reserv;
    PopupWindow popupWindow;
    String restoredText;
    Typeface m_typeFace;
    ProgressBar progressBar;
    /**
     * Puts the reservation under the key "reserv" with putSerializable, so Reservation_Mode must
     * be Serializable; onCreate reads it back with the same key.
     */
    public static Current_reservation_details newInstance(Reservation_Model.Reservation_Mode reservation_mode) {
        Current_reservation_details fragment = new Current_reservation_details();
        Bundle args = new Bundle();
        args.putSerializable("reserv", reservation_mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            reserv = (Reservation_Model.Reservation_Mode) getArguments().getSerializable("reserv");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_current_reservation_details, container, false);
        /** Detecting the current Language */
        SharedPreferences sp = getContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Only the exact value "en" selects Roboto; any other value, including the empty default
        // when no language is stored, selects the other bundled font.
        restoredText = sp.getString("lang", "");
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/elmessiri-regular.otf");
        }
        // init applies the typeface, so it runs once the typeface is made.
        init();

        /** Add default Menu icons for search and Title */
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.title);

        // The title shows the hall name field whatever language is stored; only its typeface
        // follows the language.
        title.setText(reserv.getHall_name_ar());
        title.setTypeface(m_typeFace);
        ((RelativeLayout) activity1.findViewById(R.id.bar)).setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("reserv");
        back =mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);

        search = mToolbar.getRootView().findViewById(R.id.search);
        search.setVisibility(View.INVISIBLE);

        search_rel = mToolbar.getRootView().findViewById(R.id.search_rel);
        search_rel.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);
        // Any flag value other than "1" shows the empty icon.
        if (reserv.getHall_fav().equals("1"))
            fav.setImageResource(R.drawable.fav_fill);
        else
            fav.setImageResource(R.drawable.fav_empty);

        // Must come before setupViewPager, which builds one page per element of photos.
        photos = reserv.getHall_images();
        ViewPager viewPager = view.findViewById(R.id.pager);
        setupViewPager(viewPager);
        TabLayout tabLayout = view.findViewById(R.id.tabDots);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // With zero or one photo the dots are hidden; otherwise default_photos runs, building the
        // adapter again and re-linking the dots.
        if (photos.size() <= 1)
            tabLayout.setVisibility(View.INVISIBLE);
        else
            default_photos();
        desc.setText(reserv.getDescription_ar());
        numbers.setText(getResources().getString(R.string.number)+" "+ reserv.getCapacity_from()+" - "+reserv.getCapacity_to());
        total.setText(getResources().getString(R.string.total_price)+" "+ reserv.getHall_price()+" "+ getResources().getString(R.string.coin));
        deposite.setText(getResources().getString(R.string.deposite_)+" "+ reserv.getHall_submitted_price()+" "+ getResources().getString(R.string.coin));
        // The rating string is parsed as a float and printed with two decimals using English
        // digits, so "4.5" shows as "4.50"; a value that is not a number throws
        // NumberFormatException.
        rate.setText(String.format(Locale.ENGLISH,"%.2f",Float.parseFloat(reserv.getEvaluate())));
        date.setText(getResources().getString(R.string.reserved)+" "+reserv.getReservation_date()+" "+reserv.getReservation_time());
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap by a client who is not logged in does nothing and shows no message.
                if (SharedPrefManager.getInstance(context).isLoggedIn()) {
                    // Only "0" and "1" are handled, so any other flag value makes the tap do
                    // nothing.
                    if (reserv.getHall_fav().equals("0")) {
                        // The local flag and icon change only once the server has added the
                        // favourite.
                        if (connectionDetection.isConnected()) {
                            Api_Service apiService =
                                    Config.getClient().create(Api_Service.class);
                            Call<Hall_response> call = apiService.add_fav(SharedPrefManager.getInstance(context).getUser().getClient_id(),reserv.getHall_id());
                            call.enqueue(new Callback<Hall_response>() {
                                @Override
                                public void onResponse(Call<Hall_response> call, Response<Hall_response> response) {
                                    Hall_response res = response.body();
                                    if (res != null) {
                                        // A non-null body with any success value other than 1
                                        // changes neither the flag nor the icon and shows no
                                        // toast.
                                        if (res.getSuccess() == 1) {
                                            reserv.setHall_fav("1");
                                            fav.setImageResource(R.drawable.fav_fill);
                                            Toast.makeText(context, activity1.getResources().getString(R.string.add_to_fav_yes), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(context, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<Hall_response> call, Throwable t) {
                                    Toast.makeText(context, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            Toast.makeText(context, activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }

                    } else if (reserv.getHall_fav().equals("1")) {
                        /**
                         making the pop up window*/
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View customView = inflater.inflate(R.layout.dialogue_message, null);
                        // The popup fills the screen and is focusable, so its out layout covers
                        // everything behind the dialog and takes the touches there.
                        popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        Button no = customView.findViewById(R.id.no);
                        Button yes = customView.findViewById(R.id.yes);

                        TextView text = customView.findViewById(R.id.text);

                        // A tap on the area around the dialog closes it, the same as the cancel
                        // button, with no request sent.
                        RelativeLayout out = customView.findViewById(R.id.out);
                        out.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });
                        text.setText(activity1.getResources().getString(R.string.remove_fav_confirm));
                        no.setText(activity1.getResources().getString(R.string.cancel));
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });
                        yes.setText(activity1.getResources().getString(R.string.yes));
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The popup closes before the connection check, so it is gone
                                // whether or not the request is sent.
                                popupWindow.dismiss();
                                // The flag and icon are cleared only once the server has removed
                                // the favourite. An offline tap only shows the network toast.
                                if (connectionDetection.isConnected()) {
                                    Api_Service apiService =
                                            Config.getClient().create(Api_Service.class);
                                    Call<Hall_response> call = apiService.remove_fav(SharedPrefManager.getInstance(context).getUser().getClient_id(), reserv.getHall_id());
                                    call.enqueue(new Callback<Hall_response>() {
                                        @Override
                                        public void onResponse(Call<Hall_response> call, Response<Hall_response> response) {
                                            Hall_response res = response.body();
                                            if (res != null) {
                                                // As with adding, the flag and icon change only on a
                                                // success value of 1, which keeps them matching what
                                                // the server accepted.
                                                if (res.getSuccess() == 1) {
                                                    reserv.setHall_fav("0");
                                                    fav.setImageResource(R.drawable.fav_empty);
                                                    Toast.makeText(context, activity1.getResources().getString(R.string.remove_to_fav_yes), Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(context, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        @Override
                                        public void onFailure(Call<Hall_response> call, Throwable t) {
                                            Toast.makeText(context, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                                        }
                                    });
                                } else {
                                    Toast.makeText(context, activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                                }
                            }

                        });
                        // Here view is the onClick parameter (the tapped icon), used to reach its
                        // window; Gravity.CENTER with zero offsets centres the popup.
                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                    }
                }
            }
        });

        return view;
    }

    /**
     * Rebuilds the pager adapter from the current photos, links the dots to it again, and hides
     * them when there is one photo or none.
     */
    private void default_photos(){
        ViewPager viewPager = view.findViewById(R.id.pager);
        setupViewPager(viewPager);

        TabLayout tabLayout = view.findViewById(R.id.tabDots);
        tabLayout.setupWithViewPager(viewPager);

        if (photos.size() <= 1)
            tabLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * Builds one Dish_photos page per photo and passes its image under the key "image_link"; the
     * child fragment manager ties these pages to this fragment's lifecycle.
     */
    private void setupViewPager(ViewPager viewPager) {
        meat_chick_tab_adapter = new Meat_Chick_Tab_Adapter(getChildFragmentManager(),context);
        // Read once, so the loop covers exactly the photos present when the adapter is built.
        int size_of_list = photos.size();
        for (int i = 0;i < size_of_list ; i++) {
            Fragment frag = new Dish_photos();
            Bundle b = new Bundle();
            b.putString("image_link", photos.get(i).getImage());
            frag.setArguments(b);
            meat_chick_tab_adapter.addFrag(frag, "");
        }
        viewPager.setAdapter(meat_chick_tab_adapter);
        SharedPreferences sp = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        String select_lang = sp.getString("lang", "");
        // right-to-left languages start from the last page
        if(!select_lang.equals("en")) {
            // With three photos the pager opens on index 2, the last page.
            viewPager.setCurrentItem(photos.size() - 1);
        }

    }

    /**
     * Needs view already inflated and m_typeFace set. The binding must happen before onCreateView
     * reads these fields.
     */
    private void init(){
        // activity1 and context are cached here because the click listener and the network
        // callbacks use them later, after onCreateView has returned.
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        fragmentManager = activity1.getSupportFragmentManager();
        // This empty list is replaced by the reservation's images in onCreateView before any page
        // is built.
        photos = new ArrayList<>();
        fav = view.findViewById(R.id.fav);
        share = view.findViewById(R.id.share);
        rate =view.findViewById(R.id.rate);
        numbers = view.findViewById(R.id.numbers);
        desc = view.findViewById(R.id.desc);
        total = view.findViewById(R.id.total);
        deposite = view.findViewById(R.id.deposite);
        txt = view.findViewById(R.id.txt);
        date = view.findViewById(R.id.date);
        recyclerView = view.findViewById(R.id.recycler_view);

        // Only these six body views get the typeface here; the toolbar title gets it separately in
        // onCreateView.
        desc.setTypeface(m_typeFace);
        numbers.setTypeface(m_typeFace);
        total.setTypeface(m_typeFace);
        deposite.setTypeface(m_typeFace);
        txt.setTypeface(m_typeFace);
        date.setTypeface(m_typeFace);
    }
}
