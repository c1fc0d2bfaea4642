/*
 * Shows the images of one offer as a swipeable pager with dot indicators, and sets up the shared
 * activity toolbar for that screen. The offer arrives as a Parcelable argument from newInstance
 * and is read in onCreate. onCreateView then runs init to bind views and styles and hides toolbar
 * controls. It copies every non-null image link into photos, and only then builds the pager, so
 * each link becomes one Dish_photos page. The close button pops the activity's fragment back
 * stack.
 */
package com.velleren.user.lyali.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.velleren.user.lyali.R;
import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.adapters.Meat_Chick_Tab_Adapter;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Sub_Cat_Response;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class Offers_Images extends Fragment {


    View view;

    Toolbar mToolbar;
    TextView title;
    ImageView back, search, close;
    String restoredText;
    Typeface m_typeFace;
    RelativeLayout search_rel;
    ViewPager vPager;
    TabLayout tabLayout;
    Meat_Chick_Tab_Adapter meat_chick_tab_adapter;
    FragmentManager childFragmentManager;
    PopupWindow popupWindow;
    AppCompatActivity activity;
    Context context;
    ArrayList<String> photos;
    Sub_Cat_Response.Sub_Cat_Offers offer;
    public Offers_Images() {
        // Required empty public constructor

    }

    ConnectionDetection connectionDetection;
    FragmentManager fragmentManager;



    /**
     * Use this factory rather than the empty constructor, because onCreateView walks offer's image
     * list and so needs the "offer" argument stored here.
     */
    public static Offers_Images newInstance(Sub_Cat_Response.Sub_Cat_Offers offer) {
        Offers_Images fragment = new Offers_Images();
        Bundle args = new Bundle();
        args.putParcelable("offer", offer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {


            offer = getArguments().getParcelable("offer");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_offers__images, container, false);
        init();
        // Any language value other than exactly "en" selects the Arabic-script font, including the
        // empty default when no language was saved.
        SharedPreferences prefs = getContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = prefs.getString("lang", "");
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/elmessiri-regular.otf");

        }

        // The toolbar, title, back, search and bar views belong to the hosting activity's layout
        // rather than this fragment's, so they are looked up through activity. The cast to
        // MainActivity assumes that host.
        mToolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.title);


        title.setTypeface(m_typeFace);

        RelativeLayout bar = activity.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        ((MainActivity) activity).select_icon("home");
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.INVISIBLE);

        search = mToolbar.getRootView().findViewById(R.id.search);
        search.setVisibility(View.INVISIBLE);



        search_rel = mToolbar.getRootView().findViewById(R.id.search_rel);




        search_rel.setVisibility(View.INVISIBLE);

        title.setVisibility(View.VISIBLE);

        // close is bound in init, which must already have run. Popping the activity-level manager
        // removes this fragment only if it was added to that back stack.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fragmentManager.popBackStack();
            }
        });

        // Null links are skipped, so there can be fewer pages than images. Three images with one
        // null give two pages and two dots.
        for (int i = 0; i < offer.getOffers_images().size(); i++) {
            if (offer.getOffers_images().get(i).getImage() != null) {
                photos.add(offer.getOffers_images().get(i).getImage());

            }

        }
        // This must follow the loop above, since setupViewPager builds one page per entry already
        // in photos. setupWithViewPager then comes after the adapter is set, so the dots match the
        // pages.
        setupViewPager(vPager);

        tabLayout.setupWithViewPager(vPager);
        // The dots are hidden when the pager holds at most one page, counting only images with a
        // link.
        if (photos.size() <= 1) {
            tabLayout.setVisibility(View.INVISIBLE);


        }

        return view;
    }


    /**
     * Sets the fields that the rest of onCreateView relies on, so it runs right after inflation.
     * photos starts empty on each view creation, so images are not added twice when the view is
     * rebuilt.
     */
    private void init() {
        activity = (AppCompatActivity) getActivity();
        context = getContext();

        connectionDetection = new ConnectionDetection(context);

        fragmentManager = activity.getSupportFragmentManager();//for AppCompatActivity


        childFragmentManager = getChildFragmentManager();
        vPager = view.findViewById(R.id.pager);
        tabLayout = view.findViewById(R.id.tabDots);
        close = view.findViewById(R.id.close);


        photos = new ArrayList<>();
    }


    public void setupViewPager(ViewPager viewPager) {

        // The adapter gets the child fragment manager because its pages are fragments nested
        // inside this one.
        meat_chick_tab_adapter = new Meat_Chick_Tab_Adapter(childFragmentManager, context);


        for (int i = 0; i < photos.size(); i++) {


            Dish_photos fragment = new Dish_photos();

            Bundle bundle = new Bundle();
            // Each page reads its image from the "image_link" argument. The empty title passed to
            // addFrag leaves the dot tabs without text.
            bundle.putString("image_link", photos.get(i));
            fragment.setArguments(bundle);
            meat_chick_tab_adapter.addFrag(fragment, "");

        }


        viewPager.setAdapter(meat_chick_tab_adapter);
    }
}
