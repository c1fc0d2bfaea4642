/*
 * Shows a shop's images in a RecyclerView, each row with an optional title. Every bind resets both
 * views, so a recycled row keeps nothing from its previous item. A null title becomes empty text,
 * and a null or empty image URL clears the image. The holder constructor finds the two views and
 * fills the adapter's activity, fragment manager and language fields from the context.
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
import com.velleren.user.lyali.pojos.Shops_Response;

import java.util.ArrayList;

public class Shop_details_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be an AppCompatActivity, because each holder casts it on creation.
     */
    private final Context mContext;
    private ArrayList<Shops_Response.Image_response> images;

    PopupWindow popupWindow;
    AppCompatActivity activity1;
    FragmentManager fragmentManager;
    Typeface m_typeFace;
    ConnectionDetection connectionDetection;
    String restoredText;
    SharedPreferences preferences;


    public Shop_details_Adapter(Context mContext, ArrayList<Shops_Response.Image_response> images) {

        this.images = images;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_image_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        setFadeAnimation(holder.itemView);
        // Indexes the list given to the constructor, which is held by reference.
        Shops_Response.Image_response currentItem = images.get(position);

        // Loaded from assets on each bind and applied to the title at the end of the bind.
        m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/elmessiri-regular.otf");


        if (currentItem.getTitle() != null) {
            ((MyViewHolder) holder).title.setText(
                    currentItem.getTitle());
        } else {
            ((MyViewHolder) holder).title.setText("");
        }

        // A null or empty image URL clears the image a reused row held.
        if (currentItem.getImage() != null
                && !currentItem.getImage().equals("")) {
            // Glide loads into this view asynchronously, and a new load replaces any earlier
            // request for the same ImageView.
            Glide.with(mContext)
                    .load(currentItem.getImage()).
                    into(((MyViewHolder) holder).image);
        } else {
            Glide.with(mContext).clear(((MyViewHolder) holder).image);
        }


        ((MyViewHolder) holder).title.setTypeface(m_typeFace);




    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        private final TextView title;
        private final ImageView image;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;

            image = this.view.findViewById(R.id.image);
            title = this.view.findViewById(R.id.title);


            // Each holder overwrites these adapter fields with the same values derived from
            // mContext.
            activity1 = (AppCompatActivity) mContext;
            connectionDetection = new ConnectionDetection(mContext);
            fragmentManager = activity1.getSupportFragmentManager();
            preferences = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
            restoredText = preferences.getString("lang", "");




        }
    }


    /**
     * Fades the row in from alpha 0 to 1 over 500 ms, started again on every bind.
     */
    public void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }
}
