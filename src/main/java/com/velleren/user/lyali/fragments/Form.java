/*
 * Collects a customer's contact details and payment choice for a booking, then either posts the
 * booking to the server or passes it to the Payment2 screen. There are two factories: one for a
 * sub-category offer, which carries the offer id, the offer name and a time range, and one for a
 * hall, which carries the hall, its chosen extras and a time. onCreate copies every argument key,
 * so the fields that belong to the other variant stay null. onCreateView calls init to bind the
 * views, styles them by the saved language, wires the payment choices and the confirm button, and
 * starts get_payment so that only the payment rows the server enables are shown. Confirm checks
 * the form, then shows a terms popup with the total: cash goes through reserv_offer or
 * send_resevation according to type, and debit or credit goes through order_online.
 */
package com.velleren.user.lyali.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velleren.user.lyali.R;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.activities.Payment2;
import com.velleren.user.lyali.network.Api_Service;
import com.velleren.user.lyali.network.Config;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Delivery_Response;
import com.velleren.user.lyali.pojos.Hall_response;
import com.velleren.user.lyali.pojos.Reservation_post;
import com.velleren.user.lyali.pojos.Sub_Cat_Response;
import com.velleren.user.lyali.pojos.Verification_Model;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Form extends Fragment {
    /**
     * Host activity, assigned in init. The toolbar lookups, fragment transactions and popups below
     * all go through it, so init must run before any of them.
     */
    AppCompatActivity activity1;
    View view;
    Typeface m_typeFace;
    RadioButton debit, cash, credit;

    FragmentManager fragmentManager;
    PopupWindow popupWindow;
    ProgressBar progressBar;
    Context context;
    /**
     * lang is compared with "ar" (init's font and the popup layouts), while restoredText is
     * compared with "en" (onCreateView's font and text alignment). Both read the same saved value,
     * so a value that is neither, such as "fr", gets the English popup but the Arabic font and
     * right alignment.
     */
    String lang;

    LinearLayout payment_rel;
    RelativeLayout search_rel, debit_rel, cash_rel, credit_rel;
    TextView title, credit_txt, debit_txt, cash_txt;
    /**
     * Empty until a payment row is clicked. The cash, debit and credit listeners set it to that
     * word, and the confirm handler reads "" as no choice made.
     */
    String payment_type = "";
    String restoredText;
    ConnectionDetection connectionDetection;
    ImageView back, search;
    Toolbar mToolbar;
    EditText name, phone, phone2, address, note, time;
    Dialog custom_view;
    Button confirm;
    /**
     * type selects the flow. The confirm popups act only on "offer" and "hall", and the offer
     * label on the confirm button is set only for "offer".
     */
    String offer_id, date, type;
    String offer_name;
    Sub_Cat_Response.Sub_Cat_Model sub_cat;
    Hall_response.Hall_Model hall;
    /**
     * timeTo and timeFrom are split out of from in onCreateView. time_ comes only from the hall
     * factory and is passed to Payment2 as "time_".
     */
    String timeTo, timeFrom, from, time_;
    String hour, minute, am_pm;

    /**
     * Extras chosen for the hall. They are copied into the reservation's extra services or handed
     * to Payment2 inside a Bundle, and they are null on the offer path.
     */
    ArrayList<Hall_response.Extra_services_offers> offers;

    /**
     * Builds the offer variant. The fourth argument is stored under "date", and no "time" or
     * "hall" key is written, so time_ and hall stay null afterwards. order_online relies on
     * that null hall to tell the two paths apart.
     */
    public static Form newInstance(Sub_Cat_Response.Sub_Cat_Model sub_cat, String offer_id, String offer_name, String date, String from, String type) {
        Form fragment = new Form();
        Bundle args = new Bundle();
        args.putParcelable("id", sub_cat);
        args.putString("offer_id", offer_id);
        args.putString("offer_name", offer_name);
        args.putString("from", from);
        args.putString("date", date);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the hall variant. It writes no "id", "offer_id", "offer_name" or "from" key, so
     * sub_cat, offer_id and from stay null and no time range is parsed. The hall is stored as a
     * Serializable and the extras as a parcelable list.
     */
    public static Form newInstance(Hall_response.Hall_Model hall, ArrayList<Hall_response.Extra_services_offers> offers, String date, String time, String type) {
        Form fragment = new Form();
        Bundle args = new Bundle();
        args.putString("date", date);
        args.putString("time", time);
        args.putParcelableArrayList("offers", offers);
        args.putSerializable("hall", hall);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the keys of both factories in one pass. A key the chosen factory did not write reads
     * back as null, and the null hall or offer_id is what later separates the two paths. Arguments
     * survive re-creation of the fragment, so these fields are restored after a configuration
     * change.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sub_cat = getArguments().getParcelable("id");
            offer_id = getArguments().getString("offer_id");
            offer_name = getArguments().getString("offer_name");
            date = getArguments().getString("date");
            type = getArguments().getString("type");
            from = getArguments().getString("from");
            time_ = getArguments().getString("time");
            hall = (Hall_response.Hall_Model) getArguments().getSerializable("hall");
            offers = getArguments().getParcelableArrayList("offers");

        }
    }


    /**
     * The framework re-creates fragments through this no-argument constructor and then restores
     * the arguments Bundle, so every input has to travel through the newInstance arguments.
     */
    public Form() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_form, container, false);
        // init binds views from the layout inflated just above, and it sets context and activity1,
        // which the following lines use. Moving this call later would leave both null.
        init();
        restoredText = SharedPrefManager.getInstance(context).get_lang();
        // This replaces the font init picked: "en" gets Roboto-Regular and any other value gets
        // elmessiri. The payment labels styled inside init keep init's font, so with "en" they use
        // Roboto-Medium while the form fields below use Roboto-Regular.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/elmessiri-regular.otf");
        }
        // from holds a range as Sub_cat_details builds it, end first, such as "14:00 - 10:00": the
        // part before the dash goes to timeTo ("14:00") and the part after to timeFrom ("10:00").
        // It must contain a dash, or reading hours[1] throws ArrayIndexOutOfBoundsException. Only
        // the offer factory sets "from", so on the hall path both times stay null.
        if (from != null) {
            String[] hours = from.split("-");
            timeTo = hours[0].trim();
            timeFrom = hours[1].trim();
        }
        Log.d("timeeeee", timeFrom + "   " + timeTo);

        // The toolbar, title, bar, back and search views belong to the host activity's layout, not
        // to this fragment's, so they are found through activity1 and the toolbar's root view.
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.title);
        // The title is fixed Arabic text, whatever language is saved.
        title.setText("تفاصيل الحجز");
        title.setTypeface(m_typeFace);

        //visibility bar
        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        // The cast requires the host to be MainActivity, or it throws ClassCastException.
        // Selecting "home" keeps that tab highlighted while this screen shows.
        MainActivity mainActivity = (MainActivity) activity1;
        mainActivity.select_icon("home");

        back = mToolbar.getRootView().findViewById(R.id.back);
        // Back and search are hidden on this screen, and only the title stays visible in the
        // toolbar.
        back.setVisibility(View.INVISIBLE);
        search = mToolbar.getRootView().findViewById(R.id.search);
        search.setVisibility(View.INVISIBLE);
        search_rel = mToolbar.getRootView().findViewById(R.id.search_rel);
        search_rel.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);

        // English text is aligned left, and every other language is aligned right.
        if (restoredText.equals("en")) {
            name.setGravity(Gravity.LEFT);
            phone.setGravity(Gravity.LEFT);
            phone2.setGravity(Gravity.LEFT);
            time.setGravity(Gravity.LEFT);
            address.setGravity(Gravity.LEFT);
            note.setGravity(Gravity.LEFT);
        } else {
            name.setGravity(Gravity.RIGHT);
            phone.setGravity(Gravity.RIGHT);
            phone2.setGravity(Gravity.RIGHT);
            time.setGravity(Gravity.RIGHT);

            address.setGravity(Gravity.RIGHT);
            note.setGravity(Gravity.RIGHT);
        }
        name.setTypeface(m_typeFace);
        phone.setTypeface(m_typeFace);
        phone2.setTypeface(m_typeFace);
        address.setTypeface(m_typeFace);
        time.setTypeface(m_typeFace);
        note.setTypeface(m_typeFace);

        confirm.setTypeface(m_typeFace);

        // Each payment listener records its method and unchecks the other two, so only the row
        // last clicked stays checked and payment_type always names it.
        cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payment_type = "cash";
                debit.setChecked(false);
                credit.setChecked(false);
            }
        });

        debit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payment_type = "debit";
                cash.setChecked(false);
                credit.setChecked(false);
            }
        });

        credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payment_type = "credit";
                debit.setChecked(false);
                cash.setChecked(false);
            }
        });

        // For offers the confirm button shows a fixed Arabic label. For halls it keeps the
        // layout's text.
        if (type.equals("offer"))
            confirm.setText("حجز الباقة");

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only name and the two phone fields are required, each non-empty after trimming.
                // Address, note and time may be left blank.
                if (name.getText().toString().trim() != null && name.getText().toString().trim().length() > 0
                        && phone.getText().toString().trim() != null && phone.getText().toString().trim().length() > 0
                        && phone2.getText().toString().trim() != null && phone2.getText().toString().trim().length() > 0) {
                    // Only after the fields pass is the payment choice checked, so an empty form
                    // shows the missing-data toast even when no method is picked.
                    if (!payment_type.equals("")) {
                        // Cash gets its own popup, whose confirm submits the reservation straight
                        // to the server instead of going through Payment2.
                        if (payment_type.equals("cash")) {
                            // Create an object of
                            // PopupWindow
                            LayoutInflater layoutInflater
                                    = (LayoutInflater) getContext()
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                            View customView ;
                            // Only "ar" gets the Arabic terms layout. Every other language value
                            // gets the English one.
                            if(lang.equals("ar")) {
                                customView= layoutInflater.inflate(R.layout.terms_conditions_layout, null);
                            }
                            else { 
                                customView= layoutInflater.inflate(R.layout.terms_conditions_english, null);
                            }

                            // The last argument makes the popup focusable, so it takes touches and
                            // the back key while it covers the screen.
                            popupWindow = new PopupWindow(customView,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    true);

                            // This local confirm is the popup's button and shadows the form's
                            // confirm field inside this block.
                            Button confirm = customView.findViewById(R.id.confirm);
                            Button cancel = customView.findViewById(R.id.cancel);
                            TextView text = customView.findViewById(R.id.txt);
                            TextView text2 = customView.findViewById(R.id.txt1);
                            TextView total_price = customView.findViewById(R.id.total_price);

                            // The hall price is compared as a string. A null discount or exactly
                            // "0" shows the submitted price, and any other value, such as "10",
                            // shows the after-discount price.
                            if (type.equals("hall")) {
                                if (hall.getDiscount() != null && !hall.getDiscount().equals("0"))
                                    total_price.setText(hall.getSubmitted_price_after_disc());
                                else
                                    total_price.setText(hall.getHall_submitted_price());
                            }


                            if (type.equals("offer")) {
                                // This finds the chosen offer by id and applies the same discount
                                // rule. If several offers match, the last one wins, and if none
                                // match, total_price keeps its layout text.
                                for (int i = 0; i < sub_cat.getOffers().size(); i++) {
                                    if (sub_cat.getOffers().get(i).getLayaly_sub_cat_offer_id().equals(offer_id)) {
                                        if (sub_cat.getOffers().get(i).getDiscount() != null && !sub_cat.getOffers().get(i).getDiscount().equals("0"))
                                            total_price.setText(sub_cat.getOffers().get(i).getPrice_after_disc());
                                        else
                                            total_price.setText(sub_cat.getOffers().get(i).getPrice());
                                    }
                                }
                            }

                            // The terms link closes the popup and opens terms page "1" on the back
                            // stack, so Back returns to this form with its fields intact.
                            text2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();

                                    Terms_Conditions fragment2 = Terms_Conditions.newInstance("1");
                                    FragmentTransaction ft2 = activity1.getSupportFragmentManager().beginTransaction();
                                    ft2.replace(R.id.container, fragment2)
                                            .addToBackStack(null)
                                            .commit();
                                }
                            });

                            // Only "offer" or "hall" submits anything. With any other type this
                            // button just closes the popup.
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    if (type.equals("offer"))
                                        reserv_offer();
                                    if (type.equals("hall"))
                                        send_resevation();

                                }
                            });


                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                }
                            });

                            // Display the popup
                            popupWindow.showAtLocation(view, Gravity.CENTER,
                                    0, 0);
                        } else {

                            // Create an object of
                            // PopupWindow
                            LayoutInflater layoutInflater
                                    = (LayoutInflater) getContext()
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                            // Reaching here means payment_type is "debit" or "credit". The popup
                            // and its total are built as in the cash branch, but its link and its
                            // confirm depend on which of the two was chosen.
                            View customView;
                            if(lang.equals("ar")) {
                                customView = layoutInflater.inflate(R.layout.terms_conditions_layout, null);
                            }
                            else {
                                customView = layoutInflater.inflate(R.layout.terms_conditions_english, null);
                            }
                            popupWindow = new PopupWindow(customView,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    true);

                            Button confirm = customView.findViewById(R.id.confirm);
                            Button cancel = customView.findViewById(R.id.cancel);
                            TextView text = customView.findViewById(R.id.txt);
                            TextView text2 = customView.findViewById(R.id.txt1);
                            TextView total_price = customView.findViewById(R.id.total_price);

                            if (type.equals("hall")) {
                                if (hall.getDiscount() != null && !hall.getDiscount().equals("0"))
                                    total_price.setText(hall.getSubmitted_price_after_disc());
                                else
                                    total_price.setText(hall.getHall_submitted_price());
                            }

                            if (type.equals("offer")) {
                                for (int i = 0; i < sub_cat.getOffers().size(); i++) {
                                    if (sub_cat.getOffers().get(i).getLayaly_sub_cat_offer_id().equals(offer_id)) {
                                        if (sub_cat.getOffers().get(i).getDiscount() != null && !sub_cat.getOffers().get(i).getDiscount().equals("0"))
                                            total_price.setText(sub_cat.getOffers().get(i).getPrice_after_disc());
                                        else
                                            total_price.setText(sub_cat.getOffers().get(i).getPrice());
                                    }
                                }
                            }

                            // Credit opens terms page "2". Debit opens page "1", the same page as
                            // cash.
                            text2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    if (payment_type.equals("credit")) {
                                        Terms_Conditions fragment2 = Terms_Conditions.newInstance("2");
                                        FragmentTransaction ft2 = activity1.getSupportFragmentManager().beginTransaction();
                                        ft2.replace(R.id.container, fragment2)
                                                .addToBackStack(null)
                                                .commit();
                                    } else {
                                        Terms_Conditions fragment2 = Terms_Conditions.newInstance("1");
                                        FragmentTransaction ft2 = activity1.getSupportFragmentManager().beginTransaction();
                                        ft2.replace(R.id.container, fragment2)
                                                .addToBackStack(null)
                                                .commit();
                                    }
                                }
                            });

                            // This passes the chosen method on unchanged, because payment_type can
                            // only be "credit" or "debit" in this branch.
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (payment_type.equals("credit")) {
                                        popupWindow.dismiss();
                                        order_online("credit");

                                    } else {
                                        popupWindow.dismiss();
                                        order_online("debit");
                                    }
                                }
                            });


                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Dismiss the popup window
                                    popupWindow.dismiss();
                                }
                            });

                            // Display the popup
                            popupWindow.showAtLocation(view, Gravity.CENTER,
                                    0, 0);
                        }

                    } else {
                        // This toast shows when the fields are filled but no payment row was
                        // clicked.
                        Toast.makeText(context, "من فضلك اختر طريقة الدفع ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // This toast shows when name or either phone is blank after trimming.
                    Toast.makeText(context, "من فضلك استكمل البيانات المطلوبة ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // get_payment runs asynchronously, so the payment rows update after this view has already
        // been returned and shown.
        get_payment();

        return view;
    }

    /**
     * Must run right after inflation, because the view lookups below read view. It also sets
     * context, connectionDetection and lang, which the rest of the fragment depends on.
     */
    private void init() {
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        lang = SharedPrefManager.getInstance(context).get_lang();

        // This font choice only lasts for the payment labels styled next, because onCreateView
        // replaces m_typeFace after init returns.
        if (lang.equals("ar")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/elmessiri-regular.otf");
        } else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        }
        payment_rel = view.findViewById(R.id.payment_rel);
        cash_rel = view.findViewById(R.id.cash_rel);
        debit_rel = view.findViewById(R.id.debit_rel);
        credit_rel = view.findViewById(R.id.credit_rel);
        cash_txt = view.findViewById(R.id.cash_txt);
        debit_txt = view.findViewById(R.id.debit_txt);
        credit_txt = view.findViewById(R.id.credit_txt);

        cash_txt.setTypeface(m_typeFace);
        debit_txt.setTypeface(m_typeFace);
        credit_txt.setTypeface(m_typeFace);


        name = view.findViewById(R.id.name);
        phone = view.findViewById(R.id.phone);
        phone2 = view.findViewById(R.id.phone2);
        address = view.findViewById(R.id.address);
        note = view.findViewById(R.id.note);
        time = view.findViewById(R.id.time);
        confirm = view.findViewById(R.id.confirm);
        debit = view.findViewById(R.id.debit);
        cash = view.findViewById(R.id.cash);
        credit = view.findViewById(R.id.credit);
        fragmentManager = activity1.getSupportFragmentManager();
        progressBar = view.findViewById(R.id.progressBar);

        // The SRC_IN colour filter tints the indeterminate spinner with colorPrimary.
        progressBar
                .getIndeterminateDrawable()
                .setColorFilter(getResources().getColor(R.color.colorPrimary) ,
                        PorterDuff.Mode.SRC_IN);

    }

    /**
     * Posts an offer reservation as cash; the cash popup is the only place this is called from.
     * With no connection it shows a toast and sends nothing.
     */
    private void reserv_offer() {
        if (connectionDetection.isConnected()) {

            // The spinner stays visible until one of the callbacks hides it. With a null body the
            // callback only hides it and shows no message.
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);

            Reservation_post reservation_post = new Reservation_post();
            // The client id comes from the user saved in SharedPrefManager.
            reservation_post.setClient_id(SharedPrefManager.getInstance(context).getUser().getClient_id());
            reservation_post.setLayaly_sub_cat_id(sub_cat.getLayaly_sub_cat_id());
            reservation_post.setReservation_date(date);
            reservation_post.setPayment_id("cash");
            reservation_post.setLayaly_sub_cat_offer_id(offer_id);
            reservation_post.setFull_name(name.getText().toString());
            reservation_post.setPhone(phone.getText().toString());
            reservation_post.setOther_phone(phone2.getText().toString());
            reservation_post.setPlace(address.getText().toString());
            reservation_post.setReservation_time(date);
            reservation_post.setReservation_time_from(timeFrom);
            reservation_post.setReservation_time_to(timeTo);

            reservation_post.setOther_details(note.getText().toString());
            // The app's mobile version is sent with each reservation.
            reservation_post.setMobile_version(SharedPrefManager.getInstance(activity1).getMobileVersion());

            Log.d("ppppppp", new Gson().toJson(reservation_post));

            // The call is queued on Retrofit, whose callbacks on Android run on the main thread,
            // so the views can be touched directly inside them.
            api_service.add_reservation_offer(reservation_post).enqueue(new Callback<Verification_Model>() {
                @Override
                public void onResponse(Call<Verification_Model> call, Response<Verification_Model> response) {
                    // The response can arrive after the user has left this screen. Without this
                    // guard, getResources and the popup would run on a detached fragment and throw
                    // IllegalStateException.
                    if (!isAdded()) return;
                    progressBar.setVisibility(View.GONE);
                    // For a non-2xx reply the body is null, so the user sees only the spinner
                    // disappear.
                    Verification_Model reservation_response = response.body();
                    if (reservation_response != null) {
                        // 1 means the reservation was accepted. Any other value shows the server's
                        // own message and keeps the form open for another try.
                        if (reservation_response.getSuccess() == 1) {
                            LayoutInflater layoutInflater = (LayoutInflater) activity1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View customView = layoutInflater.inflate(R.layout.alert_popup, null);
                            popupWindow = new PopupWindow(customView,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT, true);
                            TextView textView = customView.findViewById(R.id.txt);
                            // The message joins the localized strings with the offer name and
                            // date, separated by spaces.
                            textView.setText(getResources().getString(R.string.reservation_ok) + " " +
                                    offer_name + " " + getResources().getString(R.string.today) + " " + date + " " + getResources().getString(R.string.success));
                            textView.setTypeface(m_typeFace);

                            ImageView close = customView.findViewById(R.id.close);
                            // Closing the success popup leaves the form for the orders view in a
                            // fresh MainActivity instead of returning to it.
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    Intent intent = new Intent(context, MainActivity.class);
                                    intent.putExtra("type", "order");
                                    // NEW_TASK together with CLEAR_TASK starts MainActivity as the
                                    // only activity in a new task, which clears the back stack so
                                    // Back cannot return to this submitted form. The "type" extra
                                    // carries "order".
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                }
                            });
                            // A tap on the popup's outer area does the same as the close icon.
                            RelativeLayout relativeLayout = customView.findViewById(R.id.out);
                            relativeLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    Intent intent = new Intent(context, MainActivity.class);
                                    intent.putExtra("type", "order");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                }
                            });
                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                        } else {

                            // On rejection, both close paths only dismiss the popup, so the form
                            // and its values stay as they are.
                            LayoutInflater layoutInflater = (LayoutInflater) activity1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View customView = layoutInflater.inflate(R.layout.alert_popup, null);
                            popupWindow = new PopupWindow(customView,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT, true);
                            TextView textView = customView.findViewById(R.id.txt);
                            textView.setText(reservation_response.getMessage());
                            textView.setTypeface(m_typeFace);
                            ImageView close = customView.findViewById(R.id.close);
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                }
                            });
                            RelativeLayout relativeLayout = customView.findViewById(R.id.out);
                            relativeLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Dismiss the popup window
                                    popupWindow.dismiss();
                                }
                            });
                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Verification_Model> call, Throwable t) {
                    // On a transport failure the user gets a generic error toast and the spinner
                    // is hidden.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            // With no connection nothing is queued, and the spinner is never shown.
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Posts a hall reservation as cash, in the same way as reserv_offer, but adds the hall id and
     * the chosen extras. The reply is handled the same way.
     */
    private void send_resevation() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);

            Reservation_post reservation_post = new Reservation_post();
            reservation_post.setClient_id(SharedPrefManager.getInstance(context).getUser().getClient_id());
            // hall is non-null here, because only the hall factory sets type to "hall" and this is
            // reached only for that type.
            reservation_post.setHall_id(hall.getHall_id());
            reservation_post.setReservation_date(date);
            reservation_post.setPayment_id("cash");
            reservation_post.setLayaly_sub_cat_offer_id(offer_id);
            reservation_post.setFull_name(name.getText().toString());
            reservation_post.setPhone(phone.getText().toString());
            reservation_post.setOther_phone(phone2.getText().toString());
            reservation_post.setPlace(address.getText().toString());
            reservation_post.setOther_details(note.getText().toString());
            reservation_post.setReservation_time_from(timeFrom);
            reservation_post.setReservation_time_to(timeTo);
            reservation_post.setMobile_version(SharedPrefManager.getInstance(activity1).getMobileVersion());
            Log.d("ppppppoooo", new Gson().toJson(reservation_post));

            // Each chosen extra becomes one Offers entry carrying its hall offer id and service
            // id. An empty list sends no extras, and a null offers list would throw on size().
            ArrayList<Reservation_post.Offers> offersArrayList = new ArrayList<>();
            for (int i = 0; i < offers.size(); i++) {
                Reservation_post.Offers extra_service = new Reservation_post.Offers();
                extra_service.setHall_offer_id(offers.get(i).getHall_offer_id());
                extra_service.setService_id(offers.get(i).getService_id());
                Log.d("lllll", offers.get(i).getHall_offer_id() + "/" + offers.get(i).getService_id());

                offersArrayList.add(extra_service);
            }

            reservation_post.setExtra_services(offersArrayList);


            Log.d("kkkk", SharedPrefManager.getInstance(context).getUser().getClient_id() + "/"
                    + hall.getHall_id() + "/" + date + " /" + time);


            // The reply is handled as in reserv_offer: a popup that restarts MainActivity on
            // success, the server's message on rejection, and a toast on failure.
            api_service.add_reservation(reservation_post).enqueue(new Callback<Verification_Model>() {
                @Override
                public void onResponse(Call<Verification_Model> call, Response<Verification_Model> response) {
                    if (!isAdded()) return;
                    progressBar.setVisibility(View.GONE);
                    Verification_Model reservation_response = response.body();
                    if (reservation_response != null) {
                        if (reservation_response.getSuccess() == 1) {
                            LayoutInflater layoutInflater = (LayoutInflater) activity1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View customView = layoutInflater.inflate(R.layout.alert_popup, null);
                            popupWindow = new PopupWindow(customView,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT, true);
                            TextView textView = customView.findViewById(R.id.txt);
                            // The success text always uses the hall's Arabic name, whatever
                            // language is saved.
                            textView.setText(getResources().getString(R.string.reservation_ok) + " " +
                                    hall.getHall_name_ar() + " " + getResources().getString(R.string.today) + " " + date + " " +
                                    getResources().getString(R.string.success));
                            textView.setTypeface(m_typeFace);

                            ImageView close = customView.findViewById(R.id.close);
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    Intent intent = new Intent(context, MainActivity.class);
                                    intent.putExtra("type", "order");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                }
                            });
                            RelativeLayout relativeLayout = customView.findViewById(R.id.out);
                            relativeLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    Intent intent = new Intent(context, MainActivity.class);
                                    intent.putExtra("type", "order");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                }
                            });
                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                        } else {

                            LayoutInflater layoutInflater = (LayoutInflater) activity1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View customView = layoutInflater.inflate(R.layout.alert_popup, null);
                            popupWindow = new PopupWindow(customView,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT, true);
                            TextView textView = customView.findViewById(R.id.txt);
                            textView.setText(reservation_response.getMessage());
                            textView.setTypeface(m_typeFace);
                            ImageView close = customView.findViewById(R.id.close);
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                }
                            });
                            RelativeLayout relativeLayout = customView.findViewById(R.id.out);
                            relativeLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Dismiss the popup window
                                    popupWindow.dismiss();
                                }
                            });
                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Verification_Model> call, Throwable t) {
                    // This guard protects getResources from a detached fragment, as in
                    // reserv_offer.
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
     * Hands the booking to the payment screen, Payment2, with the chosen method ("debit" or
     * "credit") under "payment". Hall extras are added only when hall is set and offer extras
     * only when offer_id is set; each factory leaves exactly one of these non-null.
     */
    public void order_online(String payment_method) {
        // Payment2 is started from the stored context and returns no result, so the form stays on
        // the back stack under it.
        Intent intent = new Intent(context, Payment2.class);
        intent.putExtra("type", type);
        intent.putExtra("payment", payment_method);

        // The hall branch sends the date, the time and the hall's identity. The total follows the
        // same discount rule as the confirm popup.
        if (hall != null) {
            intent.putExtra("date", date);
            intent.putExtra("time_", time_);

            if (hall.getDiscount() != null && !hall.getDiscount().equals("0"))
                intent.putExtra("total", hall.getSubmitted_price_after_disc());
            else
                intent.putExtra("total", hall.getHall_submitted_price());
            intent.putExtra("hall_name", hall.getHall_name());
            intent.putExtra("hall_id", hall.getHall_id());
            // The extras are wrapped in a Bundle under "offers", so Payment2 must read that Bundle
            // first and then the list inside it.
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("offers", offers);
            intent.putExtra("offers", bundle);

        }


        if (offer_id != null) {
            Bundle bundle = new Bundle();
            String price = "";
            // As in the popup, the last offer whose id matches sets the price. If none matches,
            // "total" is sent as "".
            for (int i = 0; i < sub_cat.getOffers().size(); i++) {
                if (sub_cat.getOffers().get(i).getLayaly_sub_cat_offer_id().equals(offer_id)) {

                    if (sub_cat.getOffers().get(i).getDiscount() != null && !sub_cat.getOffers().get(i).getDiscount().equals("0"))
                        price = sub_cat.getOffers().get(i).getPrice_after_disc();
                    else
                        price = sub_cat.getOffers().get(i).getPrice();

                }
            }
            intent.putExtra("id", bundle);
            intent.putExtra("total", price);
            intent.putExtra("sub_cat_id", sub_cat.getLayaly_sub_cat_id());

            intent.putExtra("offer_id", offer_id);
            intent.putExtra("offer_name", offer_name);
            // from is passed as the raw range string, before the split done in onCreateView.
            intent.putExtra("from", from);
            intent.putExtra("date", date);
        }

        // The contact fields and note are sent on both paths, untrimmed.
        intent.putExtra("name", name.getText().toString());
        intent.putExtra("phone", phone.getText().toString());
        intent.putExtra("phone2", phone2.getText().toString());
        intent.putExtra("note", note.getText().toString());


        context.startActivity(intent);
    }

    /**
     * Fetches which payment methods to offer and their labels, then shows or hides the three rows
     * to match.
     */
    public void get_payment() {
        Api_Service api_service = Config.getClient().create(Api_Service.class);
        // The service object is built before the connection check, so it is created even when
        // offline.
        if (connectionDetection.isConnected()) {
            api_service.get_payment().enqueue(new Callback<Delivery_Response>() {
                @Override
                public void onResponse(Call<Delivery_Response> call, Response<Delivery_Response> response) {
                    Delivery_Response delivery_response = response.body();
                    if (delivery_response != null) {
                        // payment_rel becomes visible only on success 1. A null body or any other
                        // value shows the network-error toast instead.
                        if (delivery_response.getSuccess() == 1) {
                            payment_rel.setVisibility(View.VISIBLE);
                            // The entries are read by position: 0 is cash, 1 is debit and 2 is
                            // credit, so the list needs at least three entries or get throws
                            // IndexOutOfBoundsException. Only display "1" shows a row and sets its
                            // label to the server's name, and any other value hides the row.
                            if (delivery_response.getProduct().get(0).getDisplay().equals("1")) {
                                cash_rel.setVisibility(View.VISIBLE);
                                cash_txt.setText(delivery_response.getProduct().get(0).getName());
                            } else
                                cash_rel.setVisibility(View.GONE);
                            if (delivery_response.getProduct().get(1).getDisplay().equals("1")) {
                                debit_rel.setVisibility(View.VISIBLE);
                                debit_txt.setText(delivery_response.getProduct().get(1).getName());
                            } else
                                debit_rel.setVisibility(View.GONE);
                            if (delivery_response.getProduct().get(2).getDisplay().equals("1")) {
                                credit_rel.setVisibility(View.VISIBLE);
                                credit_txt.setText(delivery_response.getProduct().get(2).getName());
                            } else
                                credit_rel.setVisibility(View.GONE);
                        } else
                            Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<Delivery_Response> call, Throwable t) {
                    // A transport failure is only logged. The rows keep whatever visibility the
                    // layout gave them, and the user sees no message.
                    Log.d("respooooonse", t.toString());
                }
            });
        } else {
            // Offline, nothing is queued, and the rows keep their layout visibility.
            Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

}
