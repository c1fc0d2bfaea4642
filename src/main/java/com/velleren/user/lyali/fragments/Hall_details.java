/*
 * Shows one hall handed in through newInstance: a rotating photo strip with a full-screen
 * swipeable zoom view, its description, capacity, prices with an optional discount, rating,
 * comments and a favourite toggle. onCreateView inflates the layout, calls init to bind views and
 * pick a font by language, then fills the views from the hall and attaches the click handlers.
 * Every server call builds an Api_Service from Config.getClient() and runs through Retrofit
 * enqueue, and its callback updates the views. The comments list is shared state: getComments
 * replaces it with the server's list, and a newly added comment is appended to it. Picking a date
 * fills date_txt, which the reserve button needs before check_reservation asks the server and, on
 * success, opens Extra_Services.
 */
package com.velleren.user.lyali.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velleren.user.lyali.R;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.adapters.Comments_adapter;
import com.velleren.user.lyali.adapters.Meat_Chick_Tab_Adapter;
import com.velleren.user.lyali.network.Api_Service;
import com.velleren.user.lyali.network.Config;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Comments_Response;
import com.velleren.user.lyali.pojos.Hall_response;
import com.velleren.user.lyali.pojos.Reservation_Model;
import com.github.stephenvinouze.materialnumberpickercore.MaterialNumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views and settings are stored in fields by init so that the click handlers and network callbacks
 * created in onCreateView can reach them after onCreateView returns.
 */
public class Hall_details extends Fragment {

    View view;
    TextView numbers,desc,total,deposite,txt,txt1,txt2,day_,night_,total_after,total_before,deposite_after,deposite_before,text,no_comments;
    ViewFlipper flipper1,flipper2;
    String lang;
    Typeface m_typeFace;
    FragmentManager fragmentManager;
    RelativeLayout out1;
    /**
     * Set to 3 by the date button and put back to 0 by a click on out1; those two handlers are the
     * only code that touches it.
     */
    int flag=0;
    String time="1";
    RelativeLayout search_rel,discount_rel,discount_rel2;
    AppCompatActivity activity1;
    ProgressBar progressBar;
    Context context;
    ConnectionDetection connectionDetection;
    ImageView fav,share,back,search;
    TextView rate;
    PopupWindow popupWindow;
    PopupWindow mPopupWindow;
    View date_view;
    LinearLayout next1,prev1;
    Button reserv;
    Toolbar mToolbar;
    TextView title;
    PopupWindow popupWindow_date;
    Meat_Chick_Tab_Adapter meat_chick_tab_adapter;
    /**
     * init first sets an empty list, then onCreateView replaces it with the hall's own image list.
     * The top flipper, zoom_images and setupViewPager all iterate this list.
     */
    ArrayList<Hall_response.Images_Model> photos;
    /**
     * Comes from the fragment arguments in onCreate; onCreateView reads it with no null check, so
     * the fragment has to be built through newInstance.
     */
    Hall_response.Hall_Model hall;
    Button date,addComment;
    TextView date_;
    MaterialNumberPicker day_picker;
    NumberPicker month_picker,year_picker;
    String[] arrayString;
    RecyclerView recyclerView,recycler_comments;
    /**
     * Starts empty from init, is replaced by the server list in getComments, and gets each newly
     * added comment appended before the comment adapter is rebuilt.
     */
    ArrayList<Comments_Response.Comments_Model> comments;
    /**
     * Stores the hall as a Serializable under the key "hall"; onCreate reads it back with the same
     * key, so both places must keep that key in step.
     */
    public static Hall_details newInstance(Hall_response.Hall_Model hall) {
        Hall_details fragment = new Hall_details();
        Bundle args = new Bundle();
        args.putSerializable("hall",hall);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments set, hall stays null.
        if (getArguments() != null) {
            hall = (Hall_response.Hall_Model) getArguments().getSerializable("hall");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated before init runs, because init looks up every child view
        // through this field.
        view=inflater.inflate(R.layout.fragment_hall_details, container, false);
        Log.d("halssss","hhhhhh");
        context=getContext();
        // init sets activity1, lang and m_typeFace, which the toolbar code below needs, so it has
        // to run first.
        init();
        // The toolbar, title, back and search views belong to the host activity, not to this
        // fragment's layout, so they are looked up through activity1.
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.title);
        title.setText(hall.getHall_name_ar());
        title.setTypeface(m_typeFace);
        RelativeLayout bar = activity1.findViewById(R.id.bar);
        bar.setVisibility(View.VISIBLE);
        ((MainActivity)activity1).select_icon("home");
        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        // The back arrow is turned half a circle only when the saved language is "en"; every other
        // language keeps the drawable as it is.
        if(lang.equals("en"))
            back.setRotation(180f);
        search = mToolbar.getRootView().findViewById(R.id.search);
        search.setVisibility(View.INVISIBLE);
        search_rel = mToolbar.getRootView().findViewById(R.id.search_rel);
        search_rel.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);
        // out1 comes from date_view, the copy of the date popup layout inflated in init; its click
        // clears flag only when flag is 3.
        out1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(flag==3)
                    flag=0;
            }
        });
        // Today's date is formatted as dd/MM/yyyy and split on "/", so day_cut, month_cut and
        // year_cut keep their zero padding, for example a day of 5 becomes "05".
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c.getTime());
        Log.d("jjj",formattedDate);
        String[] separated = formattedDate.split("/");
        day_cut=separated[0];
        month_cut= separated[1];
        Log.d("jjjjjjj",month_cut);
        year_cut= separated[2];
        // The favourite icon is set only when the flag is non-null; "1" shows the filled heart and
        // any other value shows the empty one.
        if(hall.getHall_fav()!=null) {
            if (hall.getHall_fav().equals("1")) {
                fav.setImageResource(R.drawable.fav_fill);
            } else {
                fav.setImageResource(R.drawable.fav_empty);
            }
        }
        photos = hall.getHall_images();
        flipper1 = view.findViewById(R.id.flipper_zoom) ;
        flipper1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zoom_images();
            }
        });
        // One ImageView per photo is added to the top flipper, and Glide loads each image into it
        // with a centre crop.
        for ( int i=0;i<photos.size();i++){
            ImageView image=new ImageView(activity1);
            Glide.with(context).load(photos.get(i).getImage()).apply(new RequestOptions().centerCrop()).into(image);

            flipper1.addView(image);
        }
        Animation in = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left);
        Animation out = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
        // Sliding animations and automatic flipping every 3000 ms are turned on only when there
        // are at least two photos; with one photo or none, the flipper stays still.
        if(photos.size()>1){
            flipper1.setInAnimation(in);
            flipper1.setOutAnimation(out);
            flipper1.setAutoStart(true);
            flipper1.setFlipInterval(3000);
            flipper1.startFlipping();
        }
        desc.setText(hall.getDescription_ar());
        // Builds the capacity line from the string resource and the two bounds, for example
        // capacity 100 to 300 gives the label followed by " 100 - 300".
        numbers.setText(getResources().getString(R.string.number)+" "+hall.getCapacity_from()+ " - " +hall.getCapacity_to());
        total.setText(getResources().getString(R.string.total_price));
        // When discount is "1", the before and after prices are both shown. Otherwise the discount
        // row is hidden and total_after shows the plain hall price, so total_after always holds
        // the price the user pays.
        if(hall.getDiscount().equals("1")){
            discount_rel.setVisibility(View.VISIBLE);
            total_after.setText(hall.getPrice_after_disc()+" "+context.getResources().getString(R.string.coin));
            total_before.setText(hall.getHall_price()+" "+context.getResources().getString(R.string.coin));
        }else {
            discount_rel.setVisibility(View.GONE);
            total_after.setText(hall.getHall_price()+" "+context.getResources().getString(R.string.coin));

        }
        // Repeats the discount check for the deposit. With no discount, deposite_after shows the
        // normal submitted price and the before row is hidden.
        if(hall.getDiscount().equals("1")){
            discount_rel2.setVisibility(View.VISIBLE);
            deposite_before.setText(hall.getHall_submitted_price()+" "+context.getResources().getString(R.string.coin));
            deposite_after.setText(hall.getSubmitted_price_after_disc()+" "+context.getResources().getString(R.string.coin));
        }else{
            discount_rel2.setVisibility(View.GONE);
            deposite_after.setText(hall.getHall_submitted_price()+" "+context.getResources().getString(R.string.coin));
        }
        deposite.setText(getResources().getString(R.string.deposite_));
        // getEvaluate must hold a number as text, since Float.parseFloat throws on anything else.
        // Locale.ENGLISH keeps ASCII digits and a dot separator under an Arabic locale, so "4.5"
        // shows as "4.50".
        rate.setText(String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(hall.getEvaluate())));
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // Sends the hall link as plain text through ACTION_SEND. NEW_TASK is set because
                // the activity is started from the context field rather than from an Activity
                // method.
                Intent share_intent = new Intent();
                share_intent.setAction(Intent.ACTION_SEND);
                share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share_intent.putExtra(Intent.EXTRA_TEXT, hall.getHall_link());
                share_intent.setType("text/plain");
                share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(share_intent);
            }
        });
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag=3;
                // The soft keyboard is hidden first so it does not stay over the full-screen date
                // dialog.
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        0);
                // A title-less dialog with a transparent background, stretched to fill the screen,
                // so the date_popup layout supplies all of its own look.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.date_popup);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.getAttributes().windowAnimations = R.style.popup_window_animation_phone;
                dialog.show();
                final DatePicker picker = dialog.findViewById(R.id.picker);
                RelativeLayout save = dialog.findViewById(R.id.save);
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // DatePicker months count from 0, hence the +1. The parts are not
                        // zero-padded: month index 2 with day 7 gives month "3" and day "7", so
                        // date_txt ends in "-3-7".
                        day=String.valueOf(picker.getDayOfMonth());
                        month=String.valueOf(picker.getMonth()+1);
                        year=String.valueOf(picker.getYear());
                        // date_txt is the value check_reservation sends and Extra_Services
                        // receives; it stays null until a date is saved.
                        date_txt=year+"-"+month+"-"+day;
                        date_.setText(date_txt);
                    }
                });
            }
        });
        reserv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A reservation check is sent only after a date has been picked, that is when
                // date_txt is neither null nor empty; otherwise a toast asks for a date.
                if(date_txt!=null && !date_txt.equals("")) {
                    check_reservation();
                }else{
                    Toast.makeText(context,context.getResources().getString(R.string.please_pick_date),Toast.LENGTH_SHORT).show();
                }
            }
        });
        addComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
                View customView = inflater.inflate(R.layout.add_rate_popup, null);
                // The popup is focusable so the comment field can take keyboard input and taps
                // outside go to the popup.
                popupWindow = new PopupWindow( customView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                TextView title1=customView.findViewById(R.id.title1);
                TextView title2=customView.findViewById(R.id.title2);
                title1.setTypeface(m_typeFace);
                title2.setTypeface(m_typeFace);

                final RatingBar rate=customView.findViewById(R.id.add_rate);
                LayerDrawable stars = (LayerDrawable)rate.getProgressDrawable();
                final EditText comment=customView.findViewById(R.id.add_comment);
                Button add=customView.findViewById(R.id.rate);
                // Tints every layer of the star drawable with the same colour through SRC_ATOP.
                stars.setColorFilter(Color.parseColor("#ffc501"), PorterDuff.Mode.SRC_ATOP);

                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String com=comment.getText().toString();
                        // The rating is cut to an int, so a rating of 3.5 is sent as 3; a rating
                        // under 1 becomes 0 and is refused below.
                        int rat= (int) rate.getRating();
                        // The comment text is checked first and the rating only after it, so the
                        // user sees one message at a time.
                        if(com.isEmpty() || com.length()== 0 || com.equals("") || com == null)
                        {
                            comment.requestFocus();
                            Toast.makeText(context,context.getResources().getString(R.string.please_add_comment),Toast.LENGTH_SHORT).show();
                        }else {
                            comment.clearFocus();
                            if (rat == 0) {
                                rate.requestFocus();
                                Toast.makeText(context, context.getResources().getString(R.string.please_add_rate), Toast.LENGTH_SHORT).show();
                            }else {
                                // A new ConnectionDetection is made from the current context
                                // before each send.
                                connectionDetection=new ConnectionDetection(context);
                                if (connectionDetection.isConnected()) {
                                    Api_Service service = Config.getClient().create(Api_Service.class);
                                    Comments_Response.Comments_Model model= new Comments_Response.Comments_Model();
                                    // The author id and name come from the user stored in
                                    // SharedPrefManager, so this path expects a stored user.
                                    model.setClient_id(SharedPrefManager.getInstance(context).getUser().getClient_id());
                                    model.setClient_name(SharedPrefManager.getInstance(context).getUser().getClient_name());
                                    model.setComment(com);
                                    model.setRate(String.valueOf(rat));
                                    model.setHall_id(hall.getHall_id());
                                    service.add_comment(model).enqueue(new Callback<Comments_Response>() {
                                        @Override
                                        public void onResponse(Call<Comments_Response> call, Response<Comments_Response> response) {
                                            progressBar.setVisibility(View.INVISIBLE);
                                            Comments_Response res = response.body();
                                            if (res != null) {
                                                if (res.getSuccess() == 1) {
                                                    // The new comment's id is taken from the first item
                                                    // the server returns, so the local model matches the
                                                    // saved record.
                                                    model.setComment_id(res.getProduct().get(0).getComment_id());
                                                    popupWindow.dismiss();
                                                    Toast.makeText(context, context.getResources().getString(R.string.comment_added), Toast.LENGTH_SHORT).show();
                                                    // The new comment is appended to the shared list and
                                                    // the adapter is built again, which also covers the
                                                    // case where the list was empty and no_comments was
                                                    // showing.
                                                    comments.add(model);
                                                    no_comments.setVisibility(View.GONE);
                                                    Comments_adapter comments_adapter = new Comments_adapter(context, comments,view);
                                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                                                    recycler_comments.setLayoutManager(mLayoutManager);
                                                    recycler_comments.setItemAnimator(new DefaultItemAnimator());
                                                    recycler_comments.setAdapter(comments_adapter);
                                                }else {
                                                    Toast.makeText(context,context.getResources().getString(R.string.error),Toast.LENGTH_SHORT).show();
                                                }
                                            }else {
                                                Toast.makeText(context,context.getResources().getString(R.string.error),Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        @Override
                                        public void onFailure(Call<Comments_Response> call, Throwable t) {
                                            progressBar.setVisibility(View.INVISIBLE);
                                            Toast.makeText(context,context.getResources().getString(R.string.error),Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }else{
                                    // Shows a fixed text message when there is no connection.
                                    Toast.makeText(context, "خطأ في الاتصال بشبكة الانترنت", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
                // The popup is anchored to the clicked view's window and centred on screen.
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        });
        // Comments are loaded every time the view is created, after all handlers are in place.
        getComments();
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a user who is not logged in, the click does nothing.
                if(SharedPrefManager.getInstance(context).isLoggedIn()) {
                    // The favourite state is changed locally, on the model and the icon, only
                    // when the server has saved the change. A null flag counts as not favourite.
                    if (hall.getHall_fav() == null || hall.getHall_fav().equals("0")) {
                        // Uses the ConnectionDetection made in init, or the newer one made by the
                        // comment handler if a comment was sent earlier.
                        if(connectionDetection.isConnected()) {
                            Api_Service service = Config.getClient().create(Api_Service.class);
                            Call<Hall_response> call = service.add_fav(SharedPrefManager.getInstance(context).getUser().getClient_id(), hall.getHall_id());
                            call.enqueue(new Callback<Hall_response>() {
                                @Override
                                public void onResponse(Call<Hall_response> call, Response<Hall_response> response) {
                                    Hall_response res = response.body();
                                    if (res != null) {
                                        // A non-null body whose success is not 1 leaves the icon
                                        // and flag as they were and shows no message.
                                        if (res.getSuccess() == 1) {
                                            hall.setHall_fav("1");
                                            fav.setImageResource(R.drawable.fav_fill);
                                            Toast.makeText(context, context.getResources().getString(R.string.add_to_fav_yes), Toast.LENGTH_SHORT).show();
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
                        }else {
                            Toast.makeText(context, activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                    }else if(hall.getHall_fav().equals("1")){
                        LayoutInflater inflater = (LayoutInflater) context
                                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
                        View customView = inflater.inflate(R.layout.dialogue_message, null);
                        // Reuses the popupWindow field, so these dismiss handlers close this
                        // confirmation popup as long as no other popup has been assigned since.
                        popupWindow = new PopupWindow( customView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                        Button no=customView.findViewById(R.id.no);
                        Button yes=customView.findViewById(R.id.yes);
                        TextView text=customView.findViewById(R.id.text);
                        RelativeLayout out=customView.findViewById(R.id.out);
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
                            public void onClick(View view) {
                                // The popup is closed before the request, so the screen is free
                                // while the call runs.
                                popupWindow.dismiss();
                                if(connectionDetection.isConnected()) {
                                    Api_Service service = Config.getClient().create(Api_Service.class);
                                    Call<Hall_response> call = service.remove_fav(SharedPrefManager.getInstance(context).getUser().getClient_id(), hall.getHall_id());
                                    call.enqueue(new Callback<Hall_response>() {
                                        @Override
                                        public void onResponse(Call<Hall_response> call, Response<Hall_response> response) {
                                            Hall_response res = response.body();
                                            if (res != null) {
                                                if (res.getSuccess() == 1) {
                                                    hall.setHall_fav("0");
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
                                }else {
                                    Toast.makeText(context, activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                    }
                }
            }
        });
        return view;
    }
    /**
     * Binds every view of the inflated layout, sets the shared fields and applies the font to the
     * text views. It needs view to be inflated already and is called once from onCreateView.
     */
    private void init(){
        activity1 = (AppCompatActivity) getActivity();
        context=getContext();
        connectionDetection=new ConnectionDetection(context);
        fragmentManager=activity1.getSupportFragmentManager();
        lang= SharedPrefManager.getInstance(context).get_lang();
        // The saved language "ar" picks the El Messiri font and any other value picks Roboto
        // Medium; both are read from the app's assets.
        if(lang.equals("ar")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/elmessiri-regular.otf");
        }
        else{
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        }
        // Starts as an empty list so photos is never null, even before onCreateView swaps in the
        // hall's images.
        photos = new ArrayList<>();
        fav = view.findViewById(R.id.fav);
        share = view.findViewById(R.id.share);
        rate = view.findViewById(R.id.rate);
        numbers=view.findViewById(R.id.numbers);
        desc = view.findViewById(R.id.desc);
        total = view.findViewById(R.id.total);
        deposite = view.findViewById(R.id.deposite);
        txt = view.findViewById(R.id.txt);
        txt1 = view.findViewById(R.id.txt1);
        txt2 = view.findViewById(R.id.txt2);
        day_ = view.findViewById(R.id.day_);
        night_ = view.findViewById(R.id.night_);
        total_after = view.findViewById(R.id.total_after);
        total_before = view.findViewById(R.id.total_before);
        discount_rel = view.findViewById(R.id.desc_rel);
        deposite_after = view.findViewById(R.id.deposite_after);
        deposite_before = view.findViewById(R.id.deposite_before);
        discount_rel2 = view.findViewById(R.id.desc_rel2);
        text = view.findViewById(R.id.text);
        no_comments = view.findViewById(R.id.no_comments);
        addComment = view.findViewById(R.id.addComment);
        recycler_comments = view.findViewById(R.id.recycler_comments);
        date = view.findViewById(R.id.date_picker);
        recyclerView = view.findViewById(R.id.recycler_view);
        date_ = view.findViewById(R.id.date_);
        reserv = view.findViewById(R.id.reserv);
        progressBar = view.findViewById(R.id.progressBar);
        desc.setTypeface(m_typeFace);
        numbers.setTypeface(m_typeFace);
        total.setTypeface(m_typeFace);
        deposite.setTypeface(m_typeFace);
        txt.setTypeface(m_typeFace);
        date.setTypeface(m_typeFace);
        txt1.setTypeface(m_typeFace);
        txt2.setTypeface(m_typeFace);
        day_.setTypeface(m_typeFace);
        night_.setTypeface(m_typeFace);
        reserv.setTypeface(m_typeFace);
        total_before.setTypeface(m_typeFace);
        total_after.setTypeface(m_typeFace);
        // Starts empty so getComments and the add-comment callback have a list to work on.
        comments=new ArrayList<>();
        no_comments.setTypeface(m_typeFace);
        text.setTypeface(m_typeFace);
        addComment.setTypeface(m_typeFace);
        // This date_popup view is inflated only so that out1 can be looked up; it is never shown.
        date_view = LayoutInflater.from(getContext()).inflate(R.layout.date_popup,null);
        out1 = date_view.findViewById(R.id.out);

    }
    /**
     * Builds one Dish_photos page per photo, passing each image URL as "image_link", and hands the
     * filled Meat_Chick_Tab_Adapter to the given ViewPager. Child fragments use
     * getChildFragmentManager so they belong to this fragment.
     */
    private void setupViewPager(ViewPager viewPager) {
        meat_chick_tab_adapter = new Meat_Chick_Tab_Adapter(getChildFragmentManager(), context);
        for(int i=0 ;i<photos.size();i++) {
            Dish_photos dish_photos = new Dish_photos();
            Bundle args = new Bundle();
            args.putString("image_link", photos.get(i).getImage());
            dish_photos.setArguments(args);
            meat_chick_tab_adapter.addFrag(dish_photos, "");
        }
        viewPager.setAdapter(meat_chick_tab_adapter);
    }

    /**
     * Loads the hall's comments from the server and shows them, or shows no_comments when the list
     * is empty or success is not 1. The progress bar stays visible until a response or failure
     * arrives.
     */
    public void getComments(){
        if(connectionDetection.isConnected()){
            progressBar.setVisibility(View.VISIBLE);
            Api_Service service= Config.getClient().create(Api_Service.class);
            Call<Comments_Response> call=service.get_hall_comments(hall.getHall_id());
            call.enqueue(new Callback<Comments_Response>() {
                @Override
                public void onResponse(Call<Comments_Response> call, Response<Comments_Response> response) {
                    // The progress bar is hidden on any response; a null body changes nothing
                    // else.
                    progressBar.setVisibility(View.GONE);
                    Comments_Response res=response.body();
                    if(res!=null){
                        if(res.getSuccess()==1){
                            // The fetched list replaces the shared comments field, so comments
                            // added later through the popup are appended to this list.
                            comments=res.getProduct();
                            if(comments.size()>0){
                                Comments_adapter comments_adapter = new Comments_adapter(context, comments,view);
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                                recycler_comments.setLayoutManager(mLayoutManager);
                                recycler_comments.setItemAnimator(new DefaultItemAnimator());
                                recycler_comments.setAdapter(comments_adapter);
                            }else {
                                no_comments.setVisibility(View.VISIBLE);
                            }
                        }else {
                            no_comments.setVisibility(View.VISIBLE);

                        }

                    }
                }

                @Override
                public void onFailure(Call<Comments_Response> call, Throwable t) {
                    // getResources throws once the fragment is detached, so the callback stops if
                    // the fragment is gone by the time the call fails.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(),getResources().getString(R.string.error),Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        }else{
            Toast.makeText(getContext(),getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Filled by the date dialog's save button; kept as separate strings so date_txt can be built
     * from them.
     */
    String day,month,year;
    /**
     * Today's day, month and year, zero-padded, set in onCreateView.
     */
    String day_cut,month_cut,year_cut;
    /**
     * The picked date as year-month-day; it is null until the first save in the date dialog, and
     * the reserve button tests it before check_reservation runs.
     */
    String date_txt;
    /**
     * Asks the server whether the hall is free on date_txt. A success of 1 opens Extra_Services
     * with the date and hall; otherwise the server's message is shown in a popup. A null body only
     * hides the progress bar.
     */
    private void check_reservation() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service service = Config.getClient().create(Api_Service.class);
            // The request holds only the picked date and the hall id.
            Reservation_Model.Reservation_Mode parms= new Reservation_Model.Reservation_Mode();
            parms.setReservation_date(date_txt);
            parms.setHall_id(hall.getHall_id());
            Call<Reservation_Model> call = service.check_reservation(parms);
            call.enqueue(new Callback<Reservation_Model>() {
                @Override
                public void onResponse(Call<Reservation_Model> call, Response<Reservation_Model> response) {
                    progressBar.setVisibility(View.GONE);
                    Reservation_Model res = response.body();
                    if(res!=null) {
                        if (res.getSuccess() == 1) {
                            // Replaces the activity's container with Extra_Services and puts the
                            // change on the back stack, so Back returns to this hall.
                            Extra_Services extra_services=Extra_Services.newInstance(date_txt,hall);
                            fragmentManager.beginTransaction().replace(R.id.container,extra_services).addToBackStack("xyz").commit();
                        } else {
                            LayoutInflater inflater = (LayoutInflater) activity1
                                    .getSystemService(activity1.LAYOUT_INFLATER_SERVICE);
                            View customView = inflater.inflate(R.layout.alert_popup, null);
                            // Reuses popupWindow, so the close and outside handlers dismiss this
                            // alert.
                            popupWindow = new PopupWindow(customView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                            TextView txt = customView.findViewById(R.id.txt);
                            // The text shown comes from the server's message.
                            txt.setText(res.getMessage());
                            txt.setTypeface(m_typeFace);
                            ImageView close = customView.findViewById(R.id.close);
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popupWindow.dismiss();
                                }
                            });
                            RelativeLayout out = customView.findViewById(R.id.out);
                            out.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popupWindow.dismiss();
                                }
                            });
                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                        }
                    }
                }
                @Override
                public void onFailure(Call<Reservation_Model> call, Throwable t) {
                    if (!isAdded()) return;
                    Toast.makeText(getContext(),getResources().getString(R.string.error),Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);

                }
            });
        }else{
            Toast.makeText(getContext(),getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The x position where the current touch on the zoom flipper started, read again when the
     * finger is lifted.
     */
    float initialXPoint;
    /**
     * Opens a full-screen popup with every photo in a second flipper, moved by the next1 and prev1
     * buttons or by a horizontal swipe. After each move, the displayed index decides which buttons
     * stay visible.
     */
    public void zoom_images(){
        LayoutInflater inflater = (LayoutInflater) activity1
                .getSystemService(activity1.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.zoom_layout, null);
        mPopupWindow = new PopupWindow( customView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        ImageView close=customView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        next1=customView.findViewById(R.id.next1);
        prev1=customView.findViewById(R.id.prev1);
        flipper2 = customView.findViewById(R.id.flipper_zoom) ;
        // Glide loads the images here with no crop, so the whole picture is shown in the zoom
        // view.
        for ( int i=0;i<photos.size();i++){
            ImageView image=new ImageView(activity1);
            Glide.with(context).load(photos.get(i).getImage()).into(image);
            flipper2.addView(image);
        }
        ImageView next=customView.findViewById(R.id.next);
        // The next arrow image is shown only when there is more than one photo.
        if(photos.size()>1)
            next.setVisibility(View.VISIBLE);
        else
            next.setVisibility(View.GONE);
        // showNext wraps from the last child to the first. With 3 photos, moving from child 1 to 2
        // hides next1 and shows prev1, while reaching child 0 hides prev1.
        next1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flipper2.showNext();
                if(flipper2.getDisplayedChild()==photos.size()-1){
                    next1.setVisibility(View.INVISIBLE);
                    prev1.setVisibility(View.VISIBLE);
                }else if(flipper2.getDisplayedChild()==0){
                    next1.setVisibility(View.VISIBLE);
                    prev1.setVisibility(View.INVISIBLE);
                }else {
                    next1.setVisibility(View.VISIBLE);
                    prev1.setVisibility(View.VISIBLE);
                }
            }
        });
        ImageView prev=customView.findViewById(R.id.prev);
        // showPrevious wraps from the first child to the last, so the same index checks set the
        // buttons whichever way the flipper moved.
        prev1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flipper2.showPrevious();
                if(flipper2.getDisplayedChild()==0){
                    next1.setVisibility(View.VISIBLE);
                    prev1.setVisibility(View.INVISIBLE);
                }else if(flipper2.getDisplayedChild()==photos.size()-1){
                    next1.setVisibility(View.INVISIBLE);
                    prev1.setVisibility(View.VISIBLE);
                }else {
                    next1.setVisibility(View.VISIBLE);
                    prev1.setVisibility(View.VISIBLE);
                }
            }
        });
        // A swipe is judged only by the x positions at touch down and touch up; vertical movement
        // is ignored.
        flipper2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent touchevent) {
                switch (touchevent.getAction())
                {
                    // when the user first touches the screen we keep the x coordinate
                    case MotionEvent.ACTION_DOWN:
                    {
                        initialXPoint = touchevent.getX();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    {
                        float finalX = touchevent.getX();
                        // A finger that ends left of where it started shows the next photo. Any
                        // other lift, including one at the same x, shows the previous photo,
                        // wrapping from child 0 to the last child, which hides next1.
                        if (initialXPoint > finalX)
                        {
                            flipper2.showNext();
                            if(flipper2.getDisplayedChild()==photos.size()-1){
                                next1.setVisibility(View.INVISIBLE);
                                prev1.setVisibility(View.VISIBLE);
                            }else if(flipper2.getDisplayedChild()==0){
                                next1.setVisibility(View.VISIBLE);
                                prev1.setVisibility(View.INVISIBLE);
                            }else {
                                next1.setVisibility(View.VISIBLE);
                                prev1.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            flipper2.showPrevious();
                            if(flipper2.getDisplayedChild()==0){
                                next1.setVisibility(View.VISIBLE);
                                prev1.setVisibility(View.INVISIBLE);
                            }else if(flipper2.getDisplayedChild()==photos.size()-1){
                                next1.setVisibility(View.INVISIBLE);
                                prev1.setVisibility(View.VISIBLE);
                            }else {
                                next1.setVisibility(View.VISIBLE);
                                prev1.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // Returning true takes every touch event, so the flipper's own click handling does
                // not run.
                return true;
            }
        });
        // The popup is shown only when there is at least one photo; with none, it is built but
        // never displayed.
        if(photos.size()>0)
            mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
