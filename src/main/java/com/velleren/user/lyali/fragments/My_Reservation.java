/*
 * Hosts a two-tab pager of the client's reservations, past orders and current orders, under the
 * activity's shared toolbar. onCreateView runs init(), styles the toolbar, switches
 * fragmentManager to the child manager, builds the pages in setupViewPager() and links a TabLayout
 * to the pager. It then selects a starting tab by language. Each page fragment receives a "flag"
 * argument taken from the flag field.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velleren.user.lyali.R;
import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.adapters.Meat_Chick_Tab_Adapter;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Reservation_Model;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class My_Reservation extends Fragment {


    View view;
    AppCompatActivity activity1;
    Context context;
    FragmentManager fragmentManager;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    ImageView back;
    TextView title, message;
    RelativeLayout search_rel;
    Toolbar mToolbar;
    ImageView search, image;
    Typeface m_typeFace;
    ConnectionDetection connectionDetection;
    Meat_Chick_Tab_Adapter meat_chick_tab_adapter;
    /**
     * Passed to both pages under "flag"; onCreateView sets it to null before the pages are built.
     */
    String flag;

    ArrayList<Reservation_Model.Reservation_Mode> reservations;

    public My_Reservation() {

    }


    /**
     * Both parameters are ignored and the arguments bundle stays empty.
     */
    public static My_Reservation newInstance(String param1, String param2) {
        My_Reservation fragment = new My_Reservation();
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
        view = inflater.inflate(R.layout.fragment_my__reservation, container, false);
        init();
        // init() sets context, so this typeface load must follow it.
        m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/elmessiri-regular.otf");


        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.title);
        title.setText(activity1.getResources().getString(R.string.reservations));
        title.setTypeface(m_typeFace);
        ((RelativeLayout) activity1.findViewById(R.id.bar)).setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("reserv");
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.INVISIBLE);
        search = mToolbar.getRootView().findViewById(R.id.search);
        search.setVisibility(View.VISIBLE);

        search_rel = mToolbar.getRootView().findViewById(R.id.search_rel);

        search_rel.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);

        // Replaces the activity manager set in init(). It must come after init() and before
        // setupViewPager(), so the pages belong to this fragment's child manager rather than the
        // activity's.
        fragmentManager = this.getChildFragmentManager();
        flag = null;
        final ViewPager viewPager = view.findViewById(R.id.pager);
        // The pages must exist before setupWithViewPager so the tabs it creates match them, and
        // getTabAt below relies on there being two.
        setupViewPager(viewPager);
        final TabLayout tabLayout = view.findViewById(R.id.tabDots);
        tabLayout.setupWithViewPager(viewPager);
        // Read straight from the "pref" file; a missing value gives "", which takes the
        // non-English branch.
        String lang =
                context.getSharedPreferences("pref",
                        Context.MODE_PRIVATE).getString("lang", "");
        // Tab 0 is past orders and tab 1 current orders, so English starts on past orders and any
        // other language on current orders; both branches force left-to-right tab order.
        if (lang.equals("en")) {
            tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            tabLayout.getTabAt(0).select();
        } else {
            tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            tabLayout.getTabAt(1).select();
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.select();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        return view;
    }

    /**
     * Takes the activity's support fragment manager, which onCreateView later replaces with the
     * child manager.
     */
    private void init() {
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        fragmentManager = activity1.getSupportFragmentManager();
        recyclerView = view.findViewById(R.id.recycler_view);
        image = view.findViewById(R.id.image);
        message = view.findViewById(R.id.message);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }


    /**
     * Counting down from 2, i == 2 adds nothing, i == 1 adds Past_Orders first and i == 0 adds
     * Current_Orders second, so the adapter holds two pages in that order. Each page gets its own
     * bundle holding flag and is added with its title string.
     */
    private void setupViewPager(ViewPager viewPager) {
        meat_chick_tab_adapter = new Meat_Chick_Tab_Adapter(fragmentManager, context);
        LayoutInflater inflater = (LayoutInflater) activity1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 2; i > -1; i--) {
            if (i == 1) {
                Past_Orders past_orders = new Past_Orders();
                Bundle bundle = new Bundle();
                bundle.putString("flag", flag);
                past_orders.setArguments(bundle);
                meat_chick_tab_adapter.addFrag(past_orders, context.getResources().getString(R.string.past_orders));
            }
            if (i == 0) {
                Current_Orders current_orders = new Current_Orders();
                Bundle bundle1 = new Bundle();
                bundle1.putString("flag", flag);
                current_orders.setArguments(bundle1);
                meat_chick_tab_adapter.addFrag(current_orders, context.getResources().getString(R.string.current_orders));
            }
        }
        viewPager.setAdapter(meat_chick_tab_adapter);
    }


}
