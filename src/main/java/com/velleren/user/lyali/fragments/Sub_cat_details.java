/*
 * Shows one sub-category, with its image pager and its offer list, and takes the user through
 * choosing an offer, a date and a time before it opens `Form`. The offer adapter calls back into
 * `get_offer`, which stores the chosen offer. When its flag is true it calls `get_dates`, which
 * fetches the available dates and times with Retrofit and shows a popup with a date picker and a
 * time picker. The date picker sets `selected_date` and `position`, and the time picker uses
 * `position` to read the times of that date. The reserve button checks `offer_id`, `selected_date`
 * and `time` in that order, and only when all three are set does it replace the activity's
 * container with `Form`.
 */
package com.velleren.user.lyali.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velleren.user.lyali.Get_Time;
import com.velleren.user.lyali.Get_id;
import com.velleren.user.lyali.R;
import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.adapters.Meat_Chick_Tab_Adapter;
import com.velleren.user.lyali.adapters.Other_Offers_Adapter;
import com.velleren.user.lyali.network.Api_Service;
import com.velleren.user.lyali.network.Config;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Hall_response;
import com.velleren.user.lyali.pojos.Sub_Cat_Response;
import com.velleren.user.lyali.pojos.Times_response;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements `Get_id` and `Get_Time` so that the offers adapter can report the user's choices
 * straight into this fragment's fields.
 */
public class Sub_cat_details extends Fragment implements Get_id, Get_Time {
ImageView back,search;
RelativeLayout search_rel;
AppCompatActivity activity1;
TextView title;
Sub_Cat_Response.Sub_Cat_Model sub_cat;
Typeface m_typeFace;
TabLayout tabLayout;
ViewPager viewPager;
RecyclerView recycler_offers;
ProgressBar progressBar;
TextView message;
FragmentManager fragmentManager,child_fragment_manager;
ImageView image;
RelativeLayout out1,reserv_rel;
Button reserv;
/**
 * `view` and `fragmentView` hold the same inflated root; popups are anchored to it when they are
 * shown.
 */
View view, date_view, fragmentView;
TextView from,to;
/**
 * Label of the chosen time slot, built as "time_to - time_from"; it stays null until a slot is
 * saved in the time picker.
 */
String time;
/**
 * Index into the products of the latest times response for the chosen date; -1 means no date has
 * been saved yet.
 */
int position=-1;
/**
 * `offer_id` starts as "" so the reserve button can tell that no offer has been chosen;
 * `restoredText` holds the saved "lang" preference.
 */
String selected_date,offer_id ="",restoredText;
Context context;
/**
 * Reassigned each time a popup is built, so the dismiss listeners always close the most recently
 * created popup.
 */
PopupWindow popupWindow;
String offer_name;
ConnectionDetection connectionDetection;
Toolbar mToolbar;


    /**
     * Puts the model into the arguments under "other" as a Serializable; `onCreate` reads it back
     * under the same key.
     */
    public static Sub_cat_details newInstance(Sub_Cat_Response.Sub_Cat_Model sub_cat) {
        Sub_cat_details fragment = new Sub_cat_details();
        Bundle args = new Bundle();
        args.putSerializable("other", sub_cat);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, `sub_cat` stays null.
        if (getArguments() != null) {
            sub_cat = (Sub_Cat_Response.Sub_Cat_Model) getArguments().getSerializable("other");

        }
    }

    /**
     * Reads `sub_cat`, so the fragment must have been created through `newInstance` with a
     * non-null model.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_sub_cat_details, container, false);
        this.fragmentView = view;
        // Has to run after `view` is assigned, because `init` looks up the child views through
        // `view`.
        init();
        SharedPreferences prefs = getContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = prefs.getString("lang", "");
        // Only "en" selects Roboto. Any other value, including the "" default when the key is
        // missing, selects the other bundled font.
        if(restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        }
        else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/elmessiri-regular.otf");
        }
        // The toolbar belongs to the host activity, so this fragment retitles the activity's
        // shared toolbar and hides its back and search controls.
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.title);
        title.setText(sub_cat.getName());
        title.setTypeface(m_typeFace);
        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("home");
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.INVISIBLE);
        search = mToolbar.getRootView().findViewById(R.id.search);
        search.setVisibility(View.INVISIBLE);
        search_rel = mToolbar.getRootView().findViewById(R.id.search_rel);
        search_rel.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);

        // With at least one offer, the list and the reserve bar are shown. With none, the
        // placeholder image and message are shown and the reserve bar is hidden, so a reservation
        // can't be started.
        if (sub_cat.getOffers().size() > 0) {
            image.setVisibility(View.INVISIBLE);
            message.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            reserv_rel.setVisibility(View.VISIBLE);
            // The fragment is passed twice, once for each callback interface, along with the root
            // view.
            Other_Offers_Adapter Adapter = new Other_Offers_Adapter(getContext(), sub_cat.getOffers(), this, this, view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recycler_offers.setLayoutManager(layoutManager);
            recycler_offers.setItemAnimator(new DefaultItemAnimator());
            recycler_offers.setAdapter(Adapter);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                    recycler_offers.getContext(), DividerItemDecoration.VERTICAL);
            recycler_offers.addItemDecoration(dividerItemDecoration);
        } else {
            image.setVisibility(View.VISIBLE);
            message.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            reserv_rel.setVisibility(View.INVISIBLE);

        }
        // Tab dots are bound to the pager so that there is one dot per page built in
        // `setupViewPager`.
        ViewPager pager = view.findViewById(R.id.pager);
        setupViewPager(pager);
        TabLayout tabLayout = view.findViewById(R.id.tabDots);
        tabLayout.setupWithViewPager(pager);
        // With images, layout is forced left-to-right and the last tab is selected; for example, 3
        // images select tab index 2. With no images the pager still has one fallback page, but the
        // dots are hidden.
        if (sub_cat.getSub_cat_images().size() > 0) {
            tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            tabLayout.getTabAt(sub_cat.getSub_cat_images().size() - 1).select();
        } else {
            tabLayout.setVisibility(View.INVISIBLE);
        }

        // Checks run in order: offer first, then date, then time. The first missing value shows a
        // toast and stops without navigating.
        reserv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offer_id.equals("")) {

                    Toast.makeText(context, "من فضلك اختر عرض للحجز", Toast.LENGTH_SHORT).show();


                } else if (selected_date == null || selected_date.equals("")) {

                    Toast.makeText(context, "من فضلك اختر تاريخ للحجز", Toast.LENGTH_SHORT).show();


                } else if (time == null || time.equals("")) {
                    Toast.makeText(context, "من فضلك اختر وقت للحجز", Toast.LENGTH_SHORT).show();


                } else {

                    // The trailing "offer" is passed to `Form` along with the three chosen values.
                    Form form = Form.newInstance(sub_cat, offer_id, offer_name, selected_date, time,"offer");
                     Log.d("dataaaaaa",time);

                    // Uses the activity's manager because `R.id.container` belongs to the
                    // activity. Adding to the back stack lets Back return to this fragment.
                    fragmentManager.beginTransaction().replace(R.id.container, form).addToBackStack("xyz").commit();


                }
            }
        });




        return view;
    }

    /**
     * Caches the activity, context and managers and looks up the views the rest of the fragment
     * uses; it needs `view` to be inflated already.
     */
    private void init() {
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        // The activity's manager is used for navigation, and the child manager owns the pager
        // pages so that they live and die with this fragment.
        fragmentManager = activity1.getSupportFragmentManager();
        child_fragment_manager = getChildFragmentManager();
        recycler_offers = view.findViewById(R.id.recycler_offers);
        viewPager = view.findViewById(R.id.pager);
        tabLayout = view.findViewById(R.id.tabDots);
        image = view.findViewById(R.id.image);
        message = view.findViewById(R.id.message);
        reserv = view.findViewById(R.id.reserv);
        reserv_rel = view.findViewById(R.id.reserv_rel);
        date_view = LayoutInflater.from(getContext()).inflate(R.layout.date_popup, null);
        out1 = date_view.findViewById(R.id.out);
        progressBar = view.findViewById(R.id.progressBar);
        // Tints the spinner with the primary colour; it stays hidden until a times request starts.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);



    }

    @Override
    public void get_id(String id) {

    }

    @Override
    public void get_subcat_id(Hall_response.Extra_services_offers Model, String check) {

    }

    /**
     * Called by the offers adapter. The id and name are stored in every case, but the times
     * request is made only when `check` is true.
     */
    @Override
    public void get_offer(String id, String name,boolean check) {
        offer_id = id;
        offer_name = name;
        if (check) {
            get_dates();
        }

    }

    /**
     * Builds the pages before the adapter is set on the pager, so the tab dots can be bound to a
     * full page count.
     */
    private void setupViewPager(ViewPager viewPager) {
        Meat_Chick_Tab_Adapter adapter = new Meat_Chick_Tab_Adapter(child_fragment_manager, context);
        // Each sub-category image becomes its own `Dish_photos` page; when the list is empty, one
        // page is made from `sub_cat.getImage()` so the pager is never left without content.
        if (sub_cat.getSub_cat_images().size() > 0) {
            for (int i = 0; i < sub_cat.getSub_cat_images().size(); i++) {
                Dish_photos photos = new Dish_photos();
                Bundle bundle = new Bundle();
                bundle.putString("image_link", sub_cat.getSub_cat_images().get(i).getImage());

                photos.setArguments(bundle);
                // Tabs are added with empty titles because they are shown only as dots.
                adapter.addFrag(photos, "");
            }
        } else {
            Dish_photos photos = new Dish_photos();
            Bundle bundle = new Bundle();
            bundle.putString("image_link", sub_cat.getImage());

            photos.setArguments(bundle);
            adapter.addFrag(photos, "");
        }
        viewPager.setAdapter(adapter);

    }

    /**
     * Without a connection, only a toast is shown and no request is made. With one, the spinner
     * stays visible until either callback hides it.
     */
    public void get_dates() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);

            Api_Service api_service = Config.getClient().create(Api_Service.class);
            // Asks for the times of this sub-category by its `getLayaly_sub_cat_id()`, not by the
            // chosen offer.
            retrofit2.Call<Times_response> call = api_service.get_Sub_times(sub_cat.getLayaly_sub_cat_id());
            call.enqueue(new Callback<Times_response>() {
                @Override
                public void onResponse(Call<Times_response> call, final Response<Times_response> response) {
                    // Hides the spinner first, so it disappears whatever the body turns out to
                    // hold.
                    progressBar.setVisibility(View.GONE);
                    final Times_response resp = response.body();
                    // A null body or a `success` other than 1 ends the request silently, with no
                    // popup and no message.
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {
                            // With products, the date and time popup is built. With none, a "no
                            // times" alert popup is shown instead.
                            if (resp.getProduct() != null && resp.getProduct().size() > 0) {

                                LayoutInflater inflater = (LayoutInflater) activity1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                final View popupView = inflater.inflate(R.layout.time_from_to, null);

                                // Full-screen and focusable, so the popup takes touches until it
                                // is dismissed.
                                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
                                TextView date_label = popupView.findViewById(R.id.txt);
                                TextView time_label = popupView.findViewById(R.id.txt1);
                                date_label.setTypeface(m_typeFace);
                                time_label.setTypeface(m_typeFace);

                                from = popupView.findViewById(R.id.from);
                                from.setTypeface(m_typeFace);
                                to = popupView.findViewById(R.id.to);
                                to.setTypeface(m_typeFace);

                                // Date and time persist in fields across popups, so reopening the
                                // popup shows the earlier choices.
                                if (selected_date != null && !selected_date.equals("")) {
                                    from.setText(selected_date);
                                }
                                if (time != null && !time.equals("")) {
                                    to.setText(time);
                                }

                                to.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The time picker opens only after a date has been saved,
                                        // because `position` selects the product whose times are
                                        // listed.
                                        if ((selected_date != null && !selected_date.equals(""))&&position!=-1) {

                                            // A date with no times shows an alert popup instead of
                                            // a picker.
                                            if (resp.getProduct().get(position).getTimes() != null && resp.getProduct().get(position).getTimes().size() > 0) {
                                                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                                                // A title-less, transparent, full-screen dialog
                                                // hosts the picker and its save button.
                                                final Dialog dialog = new Dialog(context);
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.setContentView(R.layout.date_popup2);
                                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                Window window = dialog.getWindow();
                                                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                                window.getAttributes().windowAnimations = R.style.popup_window_animation_phone;
                                                dialog.show();

                                                final NumberPicker picker = dialog.findViewById(R.id.picker);
                                                RelativeLayout save = dialog.findViewById(R.id.save);
                                                ArrayList<String> list = new ArrayList<>();
                                                for (int i = 0; i < resp.getProduct().get(position).getTimes().size(); i++) {
                                                    // Each label reads `getTime_to()`, then " - ", then
                                                    // `getTime_from()`; for example, to "22:00" and from
                                                    // "18:00" give "22:00 - 18:00". This string becomes
                                                    // `time` and is passed to `Form`.
                                                    list.add(resp.getProduct().get(position).getTimes().get(i).getTime_to() + " - " + resp.getProduct().get(position).getTimes().get(i).getTime_from());


                                                }


                                                final String[] arrayString = list.toArray(new String[0]);

                                                picker.setMinValue(0);
                                                // The picker's range covers the array indexes; for
                                                // example, 3 slots give values 0 to 2.
                                                picker.setMaxValue(arrayString.length - 1);
                                                // If the reflective lookup fails, the exception is
                                                // only printed, and the picker still works with its
                                                // input field shown.
                                                try {
                                                    // hide the picker's editable input field
                                                    Field input_field = NumberPicker.class.getDeclaredField("mInputText");
                                                    input_field.setAccessible(true);
                                                    ((EditText) input_field.get(picker)).setVisibility(View.INVISIBLE);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // Turns the numeric picker value into the label at
                                                // that index, so the wheel shows text.
                                                picker.setFormatter(new NumberPicker.Formatter() {
                                                    @Override
                                                    public String format(int index) {


                                                        return arrayString[index];
                                                    }
                                                });
                                                save.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Stores the label, not the index, and shows it in
                                                        // the `to` field.
                                                        time = arrayString[picker.getValue()];
                                                        to.setText(time);
                                                        dialog.dismiss();
                                                    }
                                                });
                                            } else {
                                                // Checks that the fragment is still attached before
                                                // inflating the alert from the activity.
                                                if (getActivity() != null) {
                                                    LayoutInflater inflater = (LayoutInflater) activity1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                                    View popupView = inflater.inflate(R.layout.alert_popup, null);

                                                    popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                                    TextView alert_text = popupView.findViewById(R.id.txt);
                                                    alert_text.setText("عفوا لا توجد مواعيد متاحة بهذا التاربخ");
                                                    alert_text.setTypeface(m_typeFace);

                                                    ImageView close = popupView.findViewById(R.id.close);
                                                    close.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            popupWindow.dismiss();
                                                        }
                                                    });
                                                    RelativeLayout out = popupView.findViewById(R.id.out);
                                                    out.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            popupWindow.dismiss();
                                                        }
                                                    });
                                                    // The alert anchors on the fragment root; tapping
                                                    // its close icon or its outer area dismisses it.
                                                    popupWindow.showAtLocation(fragmentView, Gravity.CENTER, 0, 0);
                                                }
                                            }

                                        }
                                    }
                                });


                                // Opening the date picker hides the soft keyboard first, then
                                // shows the dates in the dialog.
                                from.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                                        final Dialog dialog = new Dialog(context);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.date_popup2);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        Window window = dialog.getWindow();
                                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                        window.getAttributes().windowAnimations = R.style.popup_window_animation_phone;
                                        dialog.show();

                                        final NumberPicker picker = dialog.findViewById(R.id.picker);
                                        RelativeLayout save = dialog.findViewById(R.id.save);
                                        ArrayList<String> list = new ArrayList<>();
                                        // Dates are listed in response order, so a picker index
                                        // equals a product index; `position` relies on this.
                                        for (int i = 0; i < resp.getProduct().size(); i++) {
                                            list.add(resp.getProduct().get(i).getDate());


                                        }


                                        final String[] arrayString = list.toArray(new String[0]);

                                        picker.setMinValue(0);
                                        picker.setMaxValue(arrayString.length - 1);
                                        try {
                                            // hide the picker's editable input field
                                            Field input_field = NumberPicker.class.getDeclaredField("mInputText");
                                            input_field.setAccessible(true);
                                            ((EditText) input_field.get(picker)).setVisibility(View.INVISIBLE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        picker.setFormatter(new NumberPicker.Formatter() {
                                            @Override
                                            public String format(int index) {


                                                return arrayString[index];
                                            }
                                        });
                                        save.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // `position` is what the time picker later uses to
                                                // index `resp.getProduct()`; it stays -1 until a date
                                                // is saved.
                                                selected_date = arrayString[picker.getValue()];
                                                position = picker.getValue();
                                                from.setText(selected_date);
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                });

                                // Confirm only closes the popup and keeps the chosen date and time
                                // for the reserve button.
                                Button confirm = popupView.findViewById(R.id.confirm);
                                confirm.setTypeface(m_typeFace);
                                confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();

                                    }
                                });

                                // Tapping outside closes the popup, clears every offer's check
                                // flag, and rebuilds the list adapter so no offer shows as
                                // selected.
                                RelativeLayout out = popupView.findViewById(R.id.out);
                                out.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                        for (int i = 0; i < sub_cat.getOffers().size(); i++) {
                                            sub_cat.getOffers().get(i).setCheck(0);
                                        }

                                        // This adapter gets the tapped view, where the first one
                                        // got the fragment root.
                                        Other_Offers_Adapter Adapter = new Other_Offers_Adapter(getContext(), sub_cat.getOffers(), Sub_cat_details.this, Sub_cat_details.this, v);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                        recycler_offers.setLayoutManager(layoutManager);
                                        recycler_offers.setItemAnimator(new DefaultItemAnimator());
                                        recycler_offers.setAdapter(Adapter);
                                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                                                recycler_offers.getContext(), DividerItemDecoration.VERTICAL);
                                        // Adds the divider only when none exists, so rebuilding
                                        // the adapter does not stack dividers.
                                        if (recycler_offers.getItemDecorationCount() == 0)
                                            recycler_offers.addItemDecoration(dividerItemDecoration);
                                    }
                                });

                                // Shown only after every listener is attached, centred over the
                                // fragment root.
                                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                            } else {
                                // No products in a successful response: shows the alert popup,
                                // which dismisses the same way as the main popup.
                                LayoutInflater inflater = (LayoutInflater) activity1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View popupView = inflater.inflate(R.layout.alert_popup, null);

                                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                TextView alert_text = popupView.findViewById(R.id.txt);
                                alert_text.setText("عفوا لا توجد مواعيد متاحة ");
                                alert_text.setTypeface(m_typeFace);

                                ImageView close = popupView.findViewById(R.id.close);
                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                    }
                                });
                                RelativeLayout out = popupView.findViewById(R.id.out);
                                out.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // As in the main popup, an outside tap also resets each
                                        // offer's check flag and rebuilds the list.
                                        popupWindow.dismiss();
                                        for (int i = 0; i < sub_cat.getOffers().size(); i++) {
                                            sub_cat.getOffers().get(i).setCheck(0);
                                        }

                                        Other_Offers_Adapter Adapter = new Other_Offers_Adapter(getContext(), sub_cat.getOffers(), Sub_cat_details.this, Sub_cat_details.this, v);
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                        recycler_offers.setLayoutManager(layoutManager);
                                        recycler_offers.setItemAnimator(new DefaultItemAnimator());
                                        recycler_offers.setAdapter(Adapter);
                                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                                                recycler_offers.getContext(), DividerItemDecoration.VERTICAL);
                                        if (recycler_offers.getItemDecorationCount() == 0)
                                            recycler_offers.addItemDecoration(dividerItemDecoration);
                                    }
                                });

                                // Centred over the fragment root.
                                popupWindow.showAtLocation(fragmentView, Gravity.CENTER, 0, 0);
                            }

                        }

                    }

                }

                @Override
                public void onFailure(Call<Times_response> call, Throwable t) {
                    // A failed call shows the throwable's message in a toast and hides the
                    // spinner; the popup is not shown.
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });


        } else {
            // The offline message comes from the `network_error` string resource.
            Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Its body is empty, so calls through `Get_Time` have no effect here.
     */
    @Override
    public void get_Time(Times_response.Times_Model Model) {


    }


}
