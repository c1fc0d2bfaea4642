/*
 * Runs a card payment inside a WebView and, once the gateway reports success, files the
 * reservation described by the extras of the Intent that started this screen. onCreate copies
 * those extras into fields, makes a random order number and opens the gateway's init page with the
 * amount, client id and order number. MyWebViewClient watches each URL the gateway page navigates
 * to: it captures the session id from an entry URL and, when a URL mentions sessionVersion, passes
 * that id to check_result. check_result asks the payment service for the outcome and, on success,
 * calls reserv_offer or send_resevation according to the type extra. Those post the reservation
 * and show the server's answer in a popup, whose success path restarts MainActivity.
 */
package com.velleren.user.lyali.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.velleren.user.lyali.R;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.network.Api_Service;
import com.velleren.user.lyali.network.Config;
import com.velleren.user.lyali.pojos.Hall_response;
import com.velleren.user.lyali.pojos.Payment_result;
import com.velleren.user.lyali.pojos.Reservation_post;
import com.velleren.user.lyali.pojos.Verification_Model;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields keep the Intent extras that onCreate copies in, because the Retrofit and WebView
 * callbacks run after onCreate has returned and build the reservation from them.
 */
public class Payment2 extends AppCompatActivity {

    /**
     * Set once in onCreate; always lies between 7000000001 and 8999999999 (see the arithmetic
     * there).
     */
    long orderId;
    WebView webView;
    /**
     * type picks which reservation request follows a successful payment ("offer" or "hall");
     * payment is forwarded unchanged as the reservation's payment id.
     */
    String lang, offer_id, sub_cat_id, offer_name, date, from, to, time_, hall_name, hall_id, type, payment;
    /**
     * Shared by every popup this screen shows: each new popup replaces the reference, and the
     * listeners dismiss through this field, so they always act on the latest popup.
     */
    PopupWindow popupWindow;
    ProgressBar progressBar;
    /**
     * Application context, used for SharedPrefManager lookups and toasts so the callbacks do not
     * need the activity instance.
     */
    Context context;
    FragmentManager fragmentManager;
    /**
     * session_id is written by MyWebViewClient from an entry URL and read by check_result when a
     * sessionVersion URL arrives, so an entry URL must come first or null is sent. timeFrom and
     * timeTo come from the from extra.
     */
    String total, note, name, phone, phone2, timeFrom, timeTo, session_id;
    /**
     * Stays null when the Intent carries no offers bundle; send_resevation calls offers.size(), so
     * the hall path needs the bundle.
     */
    ArrayList<Hall_response.Extra_services_offers> offers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored language must be non-null because equals is called on it; any value other
        // than "ar" falls through to English.
        lang = SharedPrefManager.getInstance(this).get_lang();
        if (lang.equals("ar")) {
            Locale locale = new Locale("ar");
            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            // The configuration is updated before setContentView so the layout and strings
            // inflated below resolve in the chosen language.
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



        setContentView(R.layout.activity_payment2);
        fragmentManager = getSupportFragmentManager();
        context =getApplicationContext();



        // Only "offer" and "hall" lead to a request in check_result; any other value means a
        // successful payment shows nothing. A null type would throw there, as equals is called on
        // it.
        type = getIntent().getStringExtra("type");
        payment = getIntent().getStringExtra("payment");

        offer_id = getIntent().getStringExtra("offer_id");
        sub_cat_id = getIntent().getStringExtra("sub_cat_id");
        offer_name = getIntent().getStringExtra("offer_name");
        date = getIntent().getStringExtra("date");
        from = getIntent().getStringExtra("from");
        to = getIntent().getStringExtra("to");
        time_ = getIntent().getStringExtra("time_");
        hall_name = getIntent().getStringExtra("hall_name");
        hall_id = getIntent().getStringExtra("hall_id");
        total = getIntent().getStringExtra("total");
        // The extra services travel as a Parcelable list inside a nested Bundle under the same key
        // "offers".
        Bundle bundle = getIntent().getBundleExtra("offers");
        if (bundle !=null){
            offers = bundle.getParcelableArrayList("offers");
        }

        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        phone2 = getIntent().getStringExtra("phone2");
        note = getIntent().getStringExtra("note");
        Log.d("timeooo", time_ + "  ");


        // The value must contain a dash, since the second element is read. The part before the
        // dash goes to timeTo and the part after it to timeFrom: for "20:00 - 23:00", timeTo is
        // "20:00" and timeFrom is "23:00". A null from leaves both null.
        if (from != null) {
            String[] hours = from.split("-");
            timeTo = hours[0].trim();
            timeFrom = hours[1].trim();
        }
        Log.d("timeoooo", timeFrom + "   " + timeTo);
        webView = findViewById(R.id.pdf);
        progressBar = findViewById(R.id.progressBar);
        // Enabled before the first load so scripts on the gateway's pages run.
        webView.getSettings().setJavaScriptEnabled(true);


        Random r = new SecureRandom();
        // nextLong may be negative, so the remainder lies between -999999999 and 999999999; adding
        // 8000000000 gives 7000000001 to 8999999999. For example, a remainder of -123456789 yields
        // 7876543211.
        orderId = r.nextLong() % 1000000000 + 8000000000L;

        // The client id is read from the stored user, so a logged-in user must be present; total
        // is appended to the query exactly as received in the extras.
        webView.loadUrl("https://payment-gateway.example/init.php?amount="+total+"&client_id=" + SharedPrefManager.getInstance(getApplicationContext()).getUser().getClient_id()+
                "&orderID="+orderId);

        // From here on, every navigation the gateway page starts passes through MyWebViewClient,
        // which drives the rest of the flow.
        webView.setWebViewClient(new MyWebViewClient());


    }



    /**
     * Posts an offer reservation built from the copied extras after the payment succeeds, then
     * reports the server's verdict in an alert popup. Shows the progress bar while the request
     * runs; check_result is the only caller.
     */
    private void reserv_offer() {
        progressBar.setVisibility(View.VISIBLE);
        final Api_Service apiService = Config.getClient().create(Api_Service.class);
        Reservation_post reservation_post = new Reservation_post();
        reservation_post.setClient_id(SharedPrefManager.getInstance(context).getUser().getClient_id());
        reservation_post.setLayaly_sub_cat_id(sub_cat_id);
        reservation_post.setReservation_date(date);
        reservation_post.setPayment_id(payment);
        reservation_post.setLayaly_sub_cat_offer_id(offer_id);
        reservation_post.setFull_name(name);
        reservation_post.setPhone(phone);
        reservation_post.setOther_phone(phone2);
        // Sent empty because this request carries the time as the from/to pair set below.
        reservation_post.setReservation_time("");
        reservation_post.setReservation_time_from(timeFrom);
        reservation_post.setReservation_time_to(timeTo);
        reservation_post.setOther_details(note);
        reservation_post.setMobile_version(SharedPrefManager.getInstance(this).getMobileVersion());


        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // touch views and popups directly.
        apiService.add_reservation_offer(reservation_post).enqueue(new Callback<Verification_Model>() {
            @Override
            public void onResponse(Call<Verification_Model> call, retrofit2.Response<Verification_Model> response) {
                // Hidden before the body is examined so the spinner also stops when the body is
                // null (for example a non-2xx status), in which case no popup appears at all.
                progressBar.setVisibility(View.GONE);
                final Verification_Model verification_model = response.body();


                if (verification_model != null) {
                    // A success value of exactly 1 counts as a booked reservation; every other
                    // value shows the server's message instead.
                    if (verification_model.getSuccess() == 1) {
                        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = layoutInflater.inflate(R.layout.alert_popup, null);
                        // Focusable, filling the screen, so it takes touches and the back key
                        // while shown.
                        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);

                        TextView textView = popupView.findViewById(R.id.txt);
                        textView.setText(getResources().getString(R.string.reservation_ok) + " " + offer_name + " " + getResources().getString(R.string.today) + " " +
                                date + " " + getResources().getString(R.string.success));
                        ImageView close = popupView.findViewById(R.id.close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();

                                // Both the close icon and the outer layout leave the same way:
                                // MainActivity opens with type "order", and CLEAR_TASK together
                                // with NEW_TASK clears the task, so back cannot return to this
                                // payment page.
                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                i.putExtra("type", "order");
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(i);


                            }

                        });
                        // The outer layout covers the area around the message, so tapping outside
                        // the text behaves like the close icon.
                        RelativeLayout layout = popupView.findViewById(R.id.out);
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();

                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                i.putExtra("type", "order");
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(i);

                            }

                        });


                        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    } else {
                        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = layoutInflater.inflate(R.layout.alert_popup, null);
                        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);

                        TextView textView = popupView.findViewById(R.id.txt);
                        textView.setText(verification_model.getMessage());
                        ImageView close = popupView.findViewById(R.id.close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }

                        });
                        RelativeLayout layout = popupView.findViewById(R.id.out);
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();

                            }

                        });


                        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                    }
                }


            }

            @Override
            public void onFailure(Call<Verification_Model> call, Throwable t) {
                // On a transport failure only a toast appears and the spinner stops; there is no
                // retry.
                Toast.makeText(context, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);


            }
        });

    }
    /**
     * Posts a hall reservation, adding one extra-service entry per item in offers, after the
     * payment succeeds; otherwise it follows the same popup handling as reserv_offer, with
     * hall_name in the success text.
     */
    private void send_resevation() {
        progressBar.setVisibility(View.VISIBLE);
        final Api_Service apiService = Config.getClient().create(Api_Service.class);
        final Reservation_post reservation_post = new Reservation_post();
        reservation_post.setClient_id(SharedPrefManager.getInstance(context).getUser().getClient_id());
        reservation_post.setHall_id(hall_id);
        reservation_post.setReservation_date(date);
        reservation_post.setPayment_id(payment);
        reservation_post.setLayaly_sub_cat_offer_id(offer_id);
        reservation_post.setFull_name(name);
        reservation_post.setPhone(phone);
        reservation_post.setOther_phone(phone2);
        reservation_post.setOther_details(note);
        reservation_post.setReservation_time_from(timeFrom);
        reservation_post.setReservation_time_to(timeTo);
        reservation_post.setMobile_version(SharedPrefManager.getInstance(this).getMobileVersion());

        // Copies only the hall offer id and the service id from each selected service; an empty
        // list sends an empty extra_services array.
        ArrayList<Reservation_post.Offers> extra_services =new ArrayList<>();
        for (int i=0 ;i<offers.size() ;i++){
            Reservation_post.Offers extra_service = new  Reservation_post.Offers();
            extra_service.setHall_offer_id(offers.get(i).getHall_offer_id());
            extra_service.setService_id(offers.get(i).getService_id());
            Log.d("lllll",offers.get(i).getHall_offer_id()+"/"+offers.get(i).getService_id());
            extra_services.add(extra_service);
        }
        reservation_post.setExtra_services(extra_services);

        Log.d("kkkk", SharedPrefManager.getInstance(context).getUser().getClient_id() + "/" + hall_id + "/" + date);
        // Same handling as in reserv_offer: the spinner stops first, a null body shows nothing,
        // success restarts MainActivity and refusal shows the server message.
        apiService.add_reservation(reservation_post).enqueue(new Callback<Verification_Model>() {
            @Override
            public void onResponse(Call<Verification_Model> call, retrofit2.Response<Verification_Model> response) {
                progressBar.setVisibility(View.GONE);
                final Verification_Model verification_model = response.body();


                if (verification_model != null) {
                    if (verification_model.getSuccess() == 1) {
                        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = layoutInflater.inflate(R.layout.alert_popup, null);
                        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);

                        TextView textView = popupView.findViewById(R.id.txt);
                        textView.setText(getResources().getString(R.string.reservation_ok) + " " + hall_name + " " + getResources().getString(R.string.today) + " " +
                                date + " " + getResources().getString(R.string.success));
                        ImageView close = popupView.findViewById(R.id.close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();

                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                i.putExtra("type", "order");
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(i);


                            }

                        });
                        RelativeLayout layout = popupView.findViewById(R.id.out);
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                i.putExtra("type", "order");
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(i);


                            }

                        });


                        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    } else {
                        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = layoutInflater.inflate(R.layout.alert_popup, null);
                        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);

                        TextView textView = popupView.findViewById(R.id.txt);
                        textView.setText(verification_model.getMessage());
                        ImageView close = popupView.findViewById(R.id.close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }

                        });
                        RelativeLayout layout = popupView.findViewById(R.id.out);
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();

                            }

                        });


                        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                    }
                }


            }

            @Override
            public void onFailure(Call<Verification_Model> call, Throwable t) {
                Toast.makeText(context, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);


            }
        });

    }


    /**
     * Asks the payment service whether the session paid and, only on success, files the
     * reservation. It uses the client id of the stored user together with the session id captured
     * by MyWebViewClient.
     */
    private void check_result( String session_id) {

        // Built from Config.getClient_payment rather than Config.getClient, so this check goes to
        // the payment service while the reservations go through the other client.
        final Api_Service apiService = Config.getClient_payment().create(Api_Service.class);
        apiService.check_payment_result(SharedPrefManager.getInstance(getApplicationContext()).getUser().getClient_id(),session_id).enqueue(new Callback<Payment_result>() {
            @Override
            public void onResponse(Call<Payment_result> call, retrofit2.Response<Payment_result> response) {

                Payment_result payment_result = response.body();
                if (payment_result != null) {
                    if (payment_result.getSuccess() == 1) {
                        // Two separate checks on type; since type holds one value, at most one
                        // request is sent.
                        if (type.equals("offer")) {
                            reserv_offer();
                        }
                        if (type.equals("hall")) {
                            send_resevation();
                        }
                    } else {
                        // An unpaid or rejected session shows the unsuccess message; pressing ok
                        // closes this activity and returns to the previous screen.
                        final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View popupView = layoutInflater.inflate(R.layout.message_popup, null);
                        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                        Button ok = popupView.findViewById(R.id.ok);
                        TextView text = popupView.findViewById(R.id.text);
                        text.setText(getResources().getString(R.string.unsuccess));
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();

                                finish();

                            }

                        });


                        // Showing is posted to the container's queue so it runs once the view is
                        // attached and has a window to anchor the popup to.
                        findViewById(R.id.container).post(new Runnable() {
                            @Override
                            public void run() {
                                popupWindow.showAtLocation((View) findViewById(R.id.container), Gravity.CENTER, 0, 0);


                            }
                        });


                    }

                }


            }

            @Override
            public void onFailure(Call<Payment_result> call, Throwable e) {

                // A failed check leaves the page as it is with only a toast; the payment outcome
                // is not asked for again unless another sessionVersion URL arrives.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Reads the gateway's navigation URLs to follow the payment's progress; it only inspects them
     * and never blocks a load.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("kkkk",url);

            // The three tests are independent and compared case-insensitively, so one URL can
            // match several. The entry test runs first, so a URL that also contains sessionVersion
            // sets session_id before check_result reads it.
            if(url.toLowerCase().contains("entry".toLowerCase())){
                // the session id is the last path segment of the entry URL
                String[] split = url.split("/");
                session_id = split[split.length - 1];
                Log.d("lll",session_id);

            }
            // Any URL containing "pay" hides the loading spinner shown over the WebView.
            if(url.toLowerCase().contains("pay".toLowerCase())){
                progressBar.setVisibility(View.GONE);


            }
            // Each URL containing sessionversion in any case starts a new check_result call with
            // the session_id held at that moment.
            if(url.toLowerCase().contains("sessionVersion" .toLowerCase())){

                check_result(session_id);
            }


            Log.d("lllll", url);


            // false lets the WebView load every URL itself, once.
            return false;
        }


    }



}
