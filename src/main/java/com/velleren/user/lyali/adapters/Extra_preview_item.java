/*
 * Shows extra service offers as rows of image, Arabic name, Arabic description and price, with the
 * currency string taken from resources. Each bind fades the row in, fills the texts in the
 * elmessiri font, shows the after-discount price when a nonzero discount is present, and either
 * loads the image with Glide or clears it. The holder constructor also refreshes several
 * adapter-wide fields from the context and the "pref" preferences.
 */
package com.velleren.user.lyali.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velleren.user.lyali.R;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Hall_response;

import java.util.ArrayList;

public class Extra_preview_item extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;

    AppCompatActivity activity1 ;
    PopupWindow popupWindow;
    private ArrayList<Hall_response.Extra_services_offers> offers;
    FragmentManager fragmentManager;


    Hall_response.Hall_Model hall;

    SharedPreferences preferences;
    String restoredText;

    Typeface m_typeFace;

    ConnectionDetection connectionDetection;


    /**
     * Stores the caller's list as given. The context is used for fonts, resources and Glide, and
     * it is cast to AppCompatActivity when holders are built.
     */
    public Extra_preview_item(Context context, ArrayList<Hall_response.Extra_services_offers> offers) {
        this.offers = offers;
        mContext = context;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.extra_preview_item, parent, false);

        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every bind restarts the row's fade-in, including binds of recycled holders during
        // scrolling.
        setFadeAnimation(holder.itemView);

        final Hall_response.Extra_services_offers offer = offers.get(position);

        // The font is loaded from assets on every bind and is the same regardless of the language
        // preference.
        m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/elmessiri-regular.otf");

        if (offer.getSub_cat_name_ar() != null)
            ((MyViewHolder) holder).name.setText(offer.getSub_cat_name_ar());

        // A null or "0" discount shows the base price. Any other discount string shows the
        // after-discount price; for example, an after-discount value of "180" is shown as "180"
        // followed by a space and the coin string.
        if(offer.getDiscount() == null || offer.getDiscount().equals("0")) {
            if (offer.getPrice() != null)
                ((MyViewHolder) holder).price.setText(offer.getPrice() +" "+mContext.getResources().getString(R.string.coin));
        }else {
            // The null check is made on the base price, so the after-discount text is shown only
            // when the base price is non-null.
            if (offer.getPrice() != null)
                ((MyViewHolder) holder).price.setText(offer.getService_price_after_disc() +" "+mContext.getResources().getString(R.string.coin));

        }

        if (offer.getSub_cat_desc_ar() != null)
            ((MyViewHolder) holder).desc.setText(offer.getSub_cat_desc_ar());

        ((MyViewHolder) holder).name.setTypeface(m_typeFace);
        ((MyViewHolder) holder).price.setTypeface(m_typeFace);
        ((MyViewHolder) holder).desc.setTypeface(m_typeFace);

        // A null or empty URL clears the image a reused holder showed before.
        if (offer.getCat_image() != null && !offer.getCat_image().equals(""))
            Glide.with(mContext).load(offer.getCat_image()).into(((MyViewHolder) holder).image);
        else
            Glide.with(mContext).clear(((MyViewHolder) holder).image);



    }


    @Override
    public int getItemCount() {
        return offers.size();
    }


    /**
     * Starts a 500 ms fade on the given view from fully transparent to fully opaque, replacing any
     * animation already running on it.
     */
    public void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        view.startAnimation(anim);

    }


    /**
     * Looks up the row's four views once per holder, so binds only set their content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        private final TextView price;
        private final TextView name;
        private final TextView desc;
        private final ImageView image;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            price = this.view.findViewById(R.id.price);
            name = this.view.findViewById(R.id.name);
            desc = this.view.findViewById(R.id.desc);

            image =this.view.findViewById(R.id.image);

            // Each holder construction overwrites these adapter-wide fields. The context must be
            // an AppCompatActivity, or the cast throws ClassCastException.
            activity1 = (AppCompatActivity) mContext;
            connectionDetection=new ConnectionDetection(mContext);

            fragmentManager = activity1.getSupportFragmentManager();

            // Reads "lang" from the "pref" preferences, with "" as the default when it is absent.
            preferences = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
            restoredText = preferences.getString("lang", "");
        }
    }
}
