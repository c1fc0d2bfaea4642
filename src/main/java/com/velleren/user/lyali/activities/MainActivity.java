/*
 * Hosts the app's main screen. It applies the saved language to the resources, inflates the
 * layout, and swaps fragments into the container in response to four bottom tabs, the toolbar
 * filter button and the launching intent's "type" extra. Every swap is a replace added to the
 * support back stack, so back walks through earlier screens and asks before finishing once a
 * single entry remains. The toolbar search bar is opened by an animated widening and hidden again
 * by the close icon or by back. Tab highlighting swaps each tab image between filled and empty
 * drawables through select_icon.
 */
package com.velleren.user.lyali.activities;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.velleren.user.lyali.R;
import com.velleren.user.lyali.ResizeAnimation;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.fragments.Filter;
import com.velleren.user.lyali.fragments.Home;
import com.velleren.user.lyali.fragments.My_Fav;
import com.velleren.user.lyali.fragments.My_Reservation;
import com.velleren.user.lyali.fragments.Parent_cats;
import com.velleren.user.lyali.fragments.Profile;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    Toolbar mToolbar;
    /**
     * Toolbar views (back, search, filter, close) and the four bottom-tab images (hall,
     * reservation, fav, profile); the tab images are bound in init() and switched between filled
     * and empty drawables by the select_ and unselect_ methods.
     */
    ImageView back, search, filter,close,fav,reservation,profile, hall;
    FragmentManager fragmentManager;
    /**
     * Clickable bottom-tab containers: icon1 shows Parent_cats, icon2 My_Reservation, icon3 My_Fav
     * and icon4 Profile. search_rel is the search bar revealed by the search icon and starts GONE.
     */
    RelativeLayout icon1,icon2,icon3,icon4,search_rel;

    /**
     * lang is read once in onCreate: "ar" selects the Arabic locale and anything else selects
     * English. currentVersion holds the package versionName, or stays null if the lookup fails.
     */
    String lang,currentVersion;
    Typeface m_typeFace;
    AutoCompleteTextView search_txt;
    TextView title;


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is pushed into the resources before setContentView so the inflated layout and
        // string lookups resolve in the chosen language.
        lang = SharedPrefManager.getInstance(MainActivity.this).get_lang();
        if (lang.equals("ar")) {
            Locale locale = new Locale("ar");
            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);
            configuration.setLayoutDirection(new Locale("ar"));
        } else {
            Locale locale = new Locale("en");
            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);
            configuration.setLayoutDirection(new Locale("en"));
        }
        setContentView(R.layout.activity_main);


        // init() uses findViewById, so it only works after setContentView. It must also run before
        // the tab listeners below are attached, or icon1 to icon4 would still be null.
        init();

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        title = mToolbar.getRootView().findViewById(R.id.title);

        title.setText(getResources().getString(R.string.cats));
        title.setTypeface(m_typeFace);



        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls AppCompatActivity's onBackPressed directly, skipping this class's
                // override, so the search-bar reset and exit dialog do not run for this button.
                MainActivity.super.onBackPressed();
            }
        });
        back.setVisibility(View.INVISIBLE);


        try {
            // The versionName is saved through SharedPrefManager. If getPackageInfo throws, the
            // save is skipped and only the stack trace is printed.
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            SharedPrefManager.getInstance(MainActivity.this).setMobileVersion(currentVersion);
            Log.d("jjjjjj",currentVersion );
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }



        search = mToolbar.getRootView().findViewById(R.id.search);
        search_rel=mToolbar.getRootView().findViewById(R.id.search_rel);
        filter=mToolbar.getRootView().findViewById(R.id.filter);
        close=mToolbar.getRootView().findViewById(R.id.close);

        search_txt = mToolbar.getRootView().findViewById(R.id.search_txt);
        // Only "en" is left-aligned. Any other saved value, such as one that is neither "en" nor
        // "ar", gets the English locale above but right alignment here.
        if(lang.equals("en")){
            search_txt.setGravity(Gravity.LEFT);
        }
        else {
            search_txt.setGravity(Gravity.RIGHT);
        }
        search_txt.setTypeface(m_typeFace);


        search_rel.setVisibility(View.GONE);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening search hides the search icon, title and back arrow so the bar can take
                // their place.
                search.setVisibility(View.GONE);
                title.setVisibility(View.INVISIBLE);
                back.setVisibility(View.INVISIBLE);
                search_rel.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) search_rel.getLayoutParams();

                ResizeAnimation resizeAnim = new ResizeAnimation(search_rel);
                resizeAnim.setDuration(500);
                // The bar's current layout width and MATCH_PARENT are handed to ResizeAnimation,
                // run for 500 ms, so the bar appears to widen across the toolbar.
                resizeAnim.setParams(params.width, ViewGroup.LayoutParams.MATCH_PARENT);
                search_rel.startAnimation(resizeAnim);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GONE removes the bar and its space; the title and search icon return so search
                // can be opened again.
                search_rel.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
                search.setVisibility(View.VISIBLE);
            }
        });
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fragmentManager is assigned only further down in onCreate, but this listener
                // reads it at click time, after onCreate has finished.
                Filter filter=new Filter();
                title.setText(getResources().getString(R.string.halls));
                fragmentManager.beginTransaction().replace(R.id.container, filter).addToBackStack("xyz").commit();
            }
        });


        fragmentManager = getSupportFragmentManager();

        // The "type" extra picks the first screen: "order" opens reservations over Home, any other
        // value opens Home, and no extra opens the categories list.
        if(getIntent().getStringExtra("type")!=null){
            if(getIntent().getStringExtra("type").equals("order")){
                Home home=new Home();
                fragmentManager.beginTransaction().replace(R.id.container, home).addToBackStack("xyz").commit();
                // Home and My_Reservation are both committed, leaving two back-stack entries, so
                // back first returns to Home instead of showing the exit dialog.
                My_Reservation my_reservation=new My_Reservation();
                fragmentManager.beginTransaction().replace(R.id.container, my_reservation).addToBackStack("xyz").commit();
            }
            else {
                Home home=new Home();
                fragmentManager.beginTransaction().replace(R.id.container, home).addToBackStack("xyz").commit();
            }
        }
        else{
            Parent_cats parent_cats=new Parent_cats();
            title.setText(getResources().getString(R.string.cats));
            // This is the single back-stack entry of a normal launch, so back from here goes
            // straight to the exit dialog.
            fragmentManager.beginTransaction().replace(R.id.container, parent_cats).addToBackStack("xyz").commit();
        }




        // Each tab highlights its own icon, then replaces the container with a new fragment
        // instance on a new back-stack entry, so repeated taps on the same tab stack duplicate
        // entries.
        icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_icon("home");
                Parent_cats parent_cats=new Parent_cats();
                fragmentManager.beginTransaction().replace(R.id.container, parent_cats).addToBackStack("xyz").commit();
            }
        });
        icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_icon("reserv");
                My_Reservation my_reservation=new My_Reservation();
                fragmentManager.beginTransaction().replace(R.id.container, my_reservation).addToBackStack("xyz").commit();
            }
        });
        icon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_icon("fav");
                My_Fav my_fav=new My_Fav();
                fragmentManager.beginTransaction().replace(R.id.container, my_fav).addToBackStack("xyz").commit();
            }
        });
        icon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_icon("account");
                Profile profile=new Profile();
                fragmentManager.beginTransaction().replace(R.id.container, profile).addToBackStack("xyz").commit();
            }
        });
    }
    /**
     * Fills the named tab's icon and empties the other three; "none" empties all four. Names are
     * matched with equals, so an unknown name changes nothing and a null name throws
     * NullPointerException.
     */
    public void select_icon(String tab){
        if (tab.equals("none")){
            unselect_home();
            unselect_account();
            unselect_reservation();
            unselect_fav();
        }
        if (tab.equals("home")){
            select_home();
            unselect_account();
            unselect_reservation();
            unselect_fav();
        }
        if (tab.equals("fav")){
            unselect_home();
            unselect_account();
            unselect_reservation();
            select_fav();
        }
        if (tab.equals("reserv")){
            unselect_home();
            unselect_account();
            select_reservation();
            unselect_fav();
        }
        if (tab.equals("account")){
            unselect_home();
            select_account();
            unselect_reservation();
            unselect_fav();
        }
    }
    /**
     * The home tab's image is hall; its filled drawable marks the categories tab as selected.
     */
    public void select_home(){
        hall.setImageDrawable(getResources().getDrawable(R.drawable.hall_fill));
    }
    public void unselect_home(){
        hall.setImageDrawable(getResources().getDrawable(R.drawable.hall_empty));
    }

    public void select_reservation(){
        reservation.setImageDrawable(getResources().getDrawable(R.drawable.reservation_fill));
    }
    public void unselect_reservation(){
        reservation.setImageDrawable(getResources().getDrawable(R.drawable.reservation_empty));
    }

    public void select_fav(){
        fav.setImageDrawable(getResources().getDrawable(R.drawable.heart_fill));
    }
    public void unselect_fav(){
        fav.setImageDrawable(getResources().getDrawable(R.drawable.heart_empty));
    }

    public void select_account(){
        profile.setImageDrawable(getResources().getDrawable(R.drawable.profile_fill));
    }
    public void unselect_account(){
        profile.setImageDrawable(getResources().getDrawable(R.drawable.user_empty));
    }


    @Override
    public void onBackPressed() {

        // INVISIBLE keeps the search bar's layout space, unlike GONE in the close handler. The
        // search icon is GONE only while the search bar it opened is shown, and comes back as in
        // the close handler, so the search can be opened again.
        search_rel=mToolbar.getRootView().findViewById(R.id.search_rel);
        search_rel.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);
        if (search.getVisibility() == View.GONE) {
            search.setVisibility(View.VISIBLE);
        }
        // One support back-stack entry means only the first screen is left, so instead of popping
        // to an empty container the user confirms exit. For example, after a plain launch the
        // count is 1 and back shows the dialog; after tapping icon2 it is 2 and back returns to
        // Parent_cats.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            AlertDialog.Builder adb;
            // The custom dialog style is applied only from Lollipop on; older versions use the
            // default theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                adb = new AlertDialog.Builder(MainActivity.this,R.style.MyAlertDialogLanguages);
            } else {
                adb = new AlertDialog.Builder(MainActivity.this);
            }
            adb.setMessage(getResources().getString(R.string.exit))
                    .setPositiveButton(getResources().getString(R.string.exit_), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming finishes the activity. The cancel listener is empty, so
                            // that button only dismisses the dialog.
                            finish();
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            adb.show();
        }
        else if (this.getFragmentManager().getBackStackEntryCount() > 1) {
            this.getFragmentManager().popBackStack();
        }
        else {
            // AppCompatActivity's default back handling pops the support back stack when it has
            // entries and otherwise finishes the activity.
            super.onBackPressed();
        }

    }
    /**
     * Binds the four tab images used by the select_ and unselect_ methods, and the four containers
     * that get click listeners in onCreate.
     */
    private void init() {
        hall=findViewById(R.id.hall_icon);
        reservation=findViewById(R.id.reservation_icon);
        fav=findViewById(R.id.fav_icon);
        profile=findViewById(R.id.profile_icon);
        icon1=findViewById(R.id.icon1);
        icon2=findViewById(R.id.icon2);
        icon3=findViewById(R.id.icon3);
        icon4=findViewById(R.id.icon4);

    }

    }
