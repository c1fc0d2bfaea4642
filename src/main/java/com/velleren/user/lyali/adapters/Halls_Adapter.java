/*
 * Shows a list of halls as cards and handles three actions on each card: sharing its link,
 * toggling it as a favourite on the server, and opening its details screen. onBindViewHolder fills
 * a card from one Hall_response.Hall_Model and attaches the share and favourite listeners.
 * MyViewHolder finds the views once and also sets the adapter fields activity1,
 * connectionDetection and fragmentManager, which those listeners and the row click use.
 * RecyclerView creates a holder before it binds it, so these fields are set before any listener
 * can run. Favourite changes are written back into the shared model object, so they survive
 * rebinding.
 */
package com.velleren.user.lyali.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velleren.user.lyali.R;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.fragments.Hall_details;
import com.velleren.user.lyali.network.Api_Service;
import com.velleren.user.lyali.network.Config;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Hall_response;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The context passed in must be an AppCompatActivity, because each new view holder casts it to
 * one; any other context throws ClassCastException when the first row is created.
 */
public class Halls_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Held by reference, not copied: the adapter reads the caller's list, and the favourite
     * callbacks write hall_fav into these same model objects.
     */
    private ArrayList<Hall_response.Hall_Model> halls;
    AppCompatActivity activity1;
    Typeface m_typeFace;
    /**
     * Replaced on each tap on a filled heart, so the dismiss calls in the dialog's listeners act
     * on the most recently shown popup.
     */
    PopupWindow popupWindow;
    ConnectionDetection connectionDetection;
    FragmentManager fragmentManager;
    SharedPreferences preferences;
    String restoredText;

    /**
     * Only the list and context are stored here; the other fields are filled when view holders are
     * created.
     */
    public Halls_Adapter(Context context, ArrayList<Hall_response.Hall_Model> halls) {
        this.halls = halls;
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout params of hall_item are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hall_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The row fades in on every bind, including when a row already on screen is bound again.
        setFadeAnimation(holder.itemView);
        final Hall_response.Hall_Model hall = halls.get(position);
        // hall_fav must not be null; any value other than "1" shows the empty heart. Both branches
        // set the icon, so a recycled row never keeps the previous hall's heart.
        if (hall.getHall_fav().equals("1")) {
            ((MyViewHolder) holder).fav.setImageResource(R.drawable.fav_fill);
        } else {
            ((MyViewHolder) holder).fav.setImageResource(R.drawable.fav_empty);
        }
        // The same font is loaded on every bind and applied below to the name, region and all
        // price labels.
        m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/elmessiri-regular.otf");
        // A null name or region leaves the text of whichever hall the recycled row showed before.
        if (hall.getHall_name_ar() != null) {
            ((MyViewHolder) holder).name.setText(hall.getHall_name_ar());
        }
        if (hall.getRegion_name_ar() != null) {
            ((MyViewHolder) holder).region.setText(hall.getRegion_name_ar());
        }
        // evaluate is a numeric string printed with two decimals, e.g. "4.5" becomes 4.50 and
        // "3.456" becomes 3.46. Locale.ENGLISH keeps a dot separator and Western digits whatever
        // the device locale. A non-numeric value throws NumberFormatException.
        if (hall.getEvaluate() != null) {
            ((MyViewHolder) holder).rate.setText(String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(hall.getEvaluate())));
        }


        ((MyViewHolder) holder).total_price.setText(mContext.getResources().getString(R.string.total_price));
        // Discount "1" shows both prices. For example, price 1000 and discounted price 800 give
        // total_after "800" and total_before "1000", each followed by the coin string. Any other
        // value hides the discount block and shows the plain price in total_after. getDiscount
        // must not be null.
        if (hall.getDiscount().equals("1")) {
            ((MyViewHolder) holder).discount_rel.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).total_after.setText(hall.getPrice_after_disc() + " " + mContext.getResources().getString(R.string.coin));
            ((MyViewHolder) holder).total_before.setText(hall.getHall_price() + " " + mContext.getResources().getString(R.string.coin));
        } else {
            ((MyViewHolder) holder).discount_rel.setVisibility(View.GONE);

            ((MyViewHolder) holder).total_after.setText(hall.getHall_price() + " " + mContext.getResources().getString(R.string.coin));
        }


        // The deposit follows the same discount flag and layout rule as the total above, with the
        // submitted price in place of the hall price.
        if (hall.getDiscount().equals("1")) {
            ((MyViewHolder) holder).discount_rel2.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).deposite_before.setText(hall.getHall_submitted_price() + " " + mContext.getResources().getString(R.string.coin));
            ((MyViewHolder) holder).deposite_after.setText(hall.getSubmitted_price_after_disc() + " " + mContext.getResources().getString(R.string.coin));
        } else {
            ((MyViewHolder) holder).discount_rel2.setVisibility(View.GONE);

            ((MyViewHolder) holder).deposite_after.setText(hall.getHall_submitted_price() + " " + mContext.getResources().getString(R.string.coin));
        }
        ((MyViewHolder) holder).deposite.setText(mContext.getResources().getString(R.string.deposite_));




        // Only the first image is loaded. With a null or empty image list, no load is started
        // and the image of a recycled row is cleared.
        if (hall.getHall_images() != null && hall.getHall_images().size() > 0) {
            Glide.with(mContext).load(hall.getHall_images().get(0).getImage()).into(((MyViewHolder) holder).image);
        } else {
            Glide.with(mContext).clear(((MyViewHolder) holder).image);
        }

        ((MyViewHolder) holder).name.setTypeface(m_typeFace);
        ((MyViewHolder) holder).region.setTypeface(m_typeFace);
        ((MyViewHolder) holder).total_price.setTypeface(m_typeFace);
        ((MyViewHolder) holder).deposite.setTypeface(m_typeFace);

        ((MyViewHolder) holder).total_after.setTypeface(m_typeFace);
        ((MyViewHolder) holder).total_before.setTypeface(m_typeFace);
        ((MyViewHolder) holder).deposite_after.setTypeface(m_typeFace);
        ((MyViewHolder) holder).deposite_before.setTypeface(m_typeFace);
        ((MyViewHolder) holder).share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the hall link as plain text to an app that accepts ACTION_SEND.
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                // Activity.
                String appPackageName = mContext.getPackageName();
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.putExtra(Intent.EXTRA_TEXT, hall.getHall_link());
                share.setType("text/plain");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mContext.startActivity(share);
            }
        });

        ((MyViewHolder) holder).fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no user is logged in, the tap does nothing. A hall whose flag is neither
                // "0" nor "1" is also ignored.
                if (SharedPrefManager.getInstance(mContext).isLoggedIn()) {
                    if (hall.getHall_fav().equals("0")) {
                        // The model and icon change only when the server has saved the favourite.
                        // When offline, no request is sent and only a toast is shown.
                        if (connectionDetection.isConnected()) {
                            Api_Service service = Config.getClient().create(Api_Service.class);
                            // The request sends the logged-in client id with the hall id. Retrofit
                            // runs the callback on the main thread, so it can change views and
                            // show toasts directly.
                            Call<Hall_response> call = service.add_fav(SharedPrefManager.getInstance(mContext).getUser().getClient_id(), hall.getHall_id());
                            call.enqueue(new Callback<Hall_response>() {
                                @Override
                                public void onResponse(Call<Hall_response> call, Response<Hall_response> response) {
                                    Hall_response providers = response.body();
                                    if (providers != null) {
                                        // A body whose success is not 1 leaves the model and icon
                                        // unchanged and shows no message.
                                        if (providers.getSuccess() == 1) {
                                            hall.setHall_fav("1");
                                            ((MyViewHolder) holder).fav.setImageResource(R.drawable.fav_fill);
                                            Toast.makeText(mContext, activity1.getResources().getString(R.string.add_to_fav_yes), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(mContext, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<Hall_response> call, Throwable t) {
                                    Toast.makeText(mContext, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            Toast.makeText(mContext, activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                    } else if (hall.getHall_fav().equals("1")) {
                        LayoutInflater layoutInflater
                                = (LayoutInflater) mContext
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated without a parent, so the root layout params of dialogue_message
                        // are dropped and the window size below sets its size.
                        View customView = layoutInflater.inflate(R.layout.dialogue_message, null);

                        // create the popup window
                        int width = LinearLayout.LayoutParams.MATCH_PARENT;
                        int height = LinearLayout.LayoutParams.MATCH_PARENT;
                        final boolean focusable = true;
                        // MATCH_PARENT on both sides makes the popup cover the screen, and
                        // focusable lets it take key events so Back dismisses it.
                        popupWindow = new PopupWindow(customView, width, height, focusable);
                        // The button with id "no" is labelled cancel and only dismisses. The button
                        // with id "yes" is labelled yes and removes the favourite.
                        Button cancel = customView.findViewById(R.id.no);
                        Button confirm = customView.findViewById(R.id.yes);
                        TextView text = customView.findViewById(R.id.text);
                        // out is the full-screen backdrop: tapping outside the dialog box
                        // dismisses it without removing the favourite.
                        RelativeLayout out = customView.findViewById(R.id.out);
                        out.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });

                        text.setText(activity1.getResources().getString(R.string.remove_fav_confirm));
                        cancel.setText(activity1.getResources().getString(R.string.cancel));
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });
                        confirm.setText(activity1.getResources().getString(R.string.yes));
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The popup closes first, so it is gone whether the request is
                                // sent, fails or is skipped while offline.
                                popupWindow.dismiss();
                                // Removal is applied locally only when the server has removed it.
                                if (connectionDetection.isConnected()) {
                                    Api_Service service = Config.getClient().create(Api_Service.class);
                                    // remove_fav takes the same client id and hall id pair as
                                    // add_fav.
                                    Call<Hall_response> call = service.remove_fav(SharedPrefManager.getInstance(mContext).getUser().getClient_id(), hall.getHall_id());
                                    call.enqueue(new Callback<Hall_response>() {
                                        @Override
                                        public void onResponse(Call<Hall_response> call, Response<Hall_response> response) {
                                            Hall_response providers = response.body();
                                            if (providers != null) {
                                                if (providers.getSuccess() == 1) {
                                                    // An empty body and a failure show the error
                                                    // message. A body with success other than 1
                                                    // shows nothing.
                                                    hall.setHall_fav("0");
                                                    ((MyViewHolder) holder).fav.setImageResource(R.drawable.fav_empty);
                                                    Toast.makeText(mContext, activity1.getResources().getString(R.string.remove_to_fav_yes), Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(mContext, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<Hall_response> call, Throwable t) {
                                            Toast.makeText(mContext, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        // Shown in the window of the tapped heart, centred with no offset.
                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shared list at call time, so the caller must notify the adapter after
        // changing that list.
        return halls.size();
    }

    /**
     * A non-static inner class, so it can reach mContext, halls and the adapter fields it fills.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final ImageView share;
        private final TextView name;
        private final TextView region;
        private final TextView deposite;
        private final TextView rate;
        private final TextView total_price;
        public View view;
        private final ImageView fav;


        TextView total_after;
        TextView total_before;
        RelativeLayout discount_rel;
        TextView deposite_after;
        TextView deposite_before;
        RelativeLayout discount_rel2;


        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            image = view.findViewById(R.id.image);
            share = view.findViewById(R.id.share);
            fav = view.findViewById(R.id.fav);
            name = view.findViewById(R.id.name);
            region = view.findViewById(R.id.region);
            rate = view.findViewById(R.id.rate);
            total_price = view.findViewById(R.id.total);
            deposite = view.findViewById(R.id.deposite);
            // These adapter-wide fields get the same values again for every holder created; the
            // favourite listeners in onBindViewHolder depend on them being set here.
            activity1 = (AppCompatActivity) mContext;
            connectionDetection = new ConnectionDetection(mContext);

            fragmentManager = activity1.getSupportFragmentManager();
            preferences = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);

            // Reads the stored language, defaulting to an empty string, from the private
            // preference file named "pref".
            restoredText = preferences.getString("lang", "");
            total_after = view.findViewById(R.id.total_after);
            total_before = view.findViewById(R.id.total_before);
            discount_rel = view.findViewById(R.id.desc_rel);
            deposite_after = view.findViewById(R.id.deposite_after);
            deposite_before = view.findViewById(R.id.deposite_before);
            discount_rel2 = view.findViewById(R.id.desc_rel2);
            // The listener is set once per holder and reads the hall through getLayoutPosition
            // when clicked, so it opens the hall the row shows now, not the one bound when the
            // holder was created.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment fragment = Hall_details.newInstance(halls.get(getLayoutPosition()));
                    // The details fragment replaces R.id.container and goes on the back stack, so
                    // Back returns to this list.
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack("xyz").commit();
                }
            });

        }
    }

    /**
     * Fades a view from transparent to opaque over 500 ms; startAnimation replaces any fade still
     * running on that view.
     */
    public void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }
}
