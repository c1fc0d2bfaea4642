/*
 * Lists the offers of a sub-category, each with a checkbox, and reports every selection change to
 * the Get_id callback; checking one offer clears the others. The constructor chooses the font by
 * the stored language and gets the activity's fragment manager. onBindViewHolder fills the prices,
 * sets the checkbox from the model's check flag, and wires the selection and image-view listeners.
 * Selection lives in the check field of the shared offer objects, so a rebind after
 * notifyItemChanged redraws each box and its dates list from that field.
 */
package com.velleren.user.lyali.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.lyali.Get_Time;
import com.velleren.user.lyali.Get_id;
import com.velleren.user.lyali.R;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.fragments.Offers_Images;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Sub_Cat_Response;

import java.util.ArrayList;

public class Other_Offers_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private ArrayList<Sub_Cat_Response.Sub_Cat_Offers> offers;
    AppCompatActivity activity1;
    FragmentManager fragmentManager;
    ConnectionDetection connectionDetection;
    View view;
    Get_Time get_time;
    Get_id get_id;
    Typeface m_typeFace;
    ProgressBar progressBar;
    String lang;

    /**
     * The context must be an AppCompatActivity, since it is cast to one below, and the fragment
     * manager is taken from it once for all image-view clicks.
     */
    public Other_Offers_Adapter(Context context, ArrayList<Sub_Cat_Response.Sub_Cat_Offers> offers, Get_id get_id, Get_Time get_time, View view) {
        this.offers = offers;
        this.mContext = context;
        this.get_id = get_id;
        this.get_time = get_time;
        this.view = view;
        activity1 = (AppCompatActivity) mContext;
        fragmentManager = activity1.getSupportFragmentManager();
        connectionDetection = new ConnectionDetection(mContext);
        // The stored language must not be null: "ar" selects the Arabic font and any other value
        // selects Roboto.
        lang = SharedPrefManager.getInstance(mContext).get_lang();
        if (lang.equals("ar")) {

            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/elmessiri-regular.otf");

        } else {
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Medium.ttf");

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        connectionDetection = new ConnectionDetection(mContext);
        final Sub_Cat_Response.Sub_Cat_Offers offer = offers.get(position);
        if (offer.getTitle() != null) {
            ((MyViewHolder) holder).text.setText(offer.getTitle());
        }
        if (offer.getDescription() != null) {
            ((MyViewHolder) holder).desc.setText(offer.getDescription());
        }
        // Any non-null discount other than "0" counts as discounted, e.g. "15" shows both
        // price_after and price. A null discount or "0" hides the discount block.
        if (offer.getDiscount() != null && !offer.getDiscount().equals("0")) {
            ((MyViewHolder) holder).discount_rel.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).price_after.setText(offer.getPrice_after_disc() + " " + mContext.getResources().getString(R.string.coin));
            ((MyViewHolder) holder).price.setText(offer.getPrice() + " " + mContext.getResources().getString(R.string.coin));
        } else {
            ((MyViewHolder) holder).discount_rel.setVisibility(View.GONE);
            // A null price leaves price_after with the text of the row's previous offer.
            if (offer.getPrice() != null) {
                ((MyViewHolder) holder).price_after.setText(offer.getPrice() + " " + mContext.getResources().getString(R.string.coin));
            }
        }
        ((MyViewHolder) holder).desc.setTypeface(m_typeFace);
        ((MyViewHolder) holder).text.setTypeface(m_typeFace);
        ((MyViewHolder) holder).price.setTypeface(m_typeFace);
        ((MyViewHolder) holder).view_txt.setTypeface(m_typeFace);

        // detach the listener of a previously bound item before restoring the checked state
        ((MyViewHolder) holder).ch.setOnCheckedChangeListener(null);
        // A check of 0 means unchecked and any other value means checked. The dates list shows
        // only while the box is checked.
        if (offer.getCheck() == 0) {
            ((MyViewHolder) holder).ch.setChecked(false);
            ((MyViewHolder) holder).dates.setVisibility(View.GONE);
        } else {
            ((MyViewHolder) holder).ch.setChecked(true);
            ((MyViewHolder) holder).dates.setVisibility(View.VISIBLE);

        }
        ((MyViewHolder) holder).ch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // This keeps a single selection. Every other checked offer is reset and re-bound,
                // which unchecks its box without firing this listener. The tapped offer is re-bound
                // too, so its dates list shows or hides with its box.
                if (b) {
                    for (int i = 0; i < offers.size(); i++) {
                        if (offers.get(i).getCheck() == 1) {
                            offers.get(i).setCheck(0);
                            notifyItemChanged(i);
                        }
                    }
                    offer.setCheck(1);
                    // position is the one captured at this bind, so it names the row as it was
                    // bound.
                    notifyItemChanged(position);
                    // Reports the chosen offer's id and title with true.
                    get_id.get_offer(offer.getLayaly_sub_cat_offer_id(), offer.getTitle(), true);

                } else {

                    // Unchecking clears the selection and reports an empty id and title with
                    // false.
                    offer.setCheck(0);
                    notifyItemChanged(position);
                    get_id.get_offer("", "", false);

                }

            }


        });

        // getOffers_images must not be null; the view-images button shows only when the offer has
        // at least one image.
        if (offer.getOffers_images().size() > 0) {


            ((MyViewHolder) holder).view_rel.setVisibility(View.VISIBLE);
        } else {
            ((MyViewHolder) holder).view_rel.setVisibility(View.GONE);

        }

        ((MyViewHolder) holder).view_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the offer's images in place of R.id.container and puts them on the back
                // stack, so Back returns here.
                Fragment fragment = Offers_Images.newInstance(offer);
                fragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack("xyz").commit();
            }
        });

    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text, desc;
        TextView price, view_txt;
        public View view;
        CheckBox ch;
        RelativeLayout view_rel;
        RelativeLayout discount_rel;
        TextView price_after;
        /**
         * Shown or hidden with the checkbox; this adapter does not fill its contents.
         */
        RecyclerView dates;

        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            text = view.findViewById(R.id.text);
            desc = view.findViewById(R.id.desc);
            ch = view.findViewById(R.id.cb);


            price = view.findViewById(R.id.price);
            view_rel = view.findViewById(R.id.view_rel);
            view_txt = view.findViewById(R.id.view_txt);

            discount_rel = view.findViewById(R.id.discount_rel);
            price_after = view.findViewById(R.id.price_after);
            dates = view.findViewById(R.id.dates_recycler);

        }
    }
}
