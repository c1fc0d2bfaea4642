/*
 * Lists a hall's features in a RecyclerView. Each row shows the feature's Arabic name and its
 * image, or the layout's dot drawable when there is no image URL. Binding reads the list by
 * position, fades the row in and applies the asset font. The holder constructor finds the two
 * views and stores activity, fragment manager and language values in adapter fields.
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

public class Services_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be an AppCompatActivity, because each holder casts it when created.
     */
    private final Context mContext;
    private ArrayList<Hall_response.Features_Model> features;

    PopupWindow popupWindow;
    AppCompatActivity activity1;
    FragmentManager fragmentManager;
    Typeface m_typeFace;
    ConnectionDetection connectionDetection;
    String restoredText;
    SharedPreferences preferences;


    public Services_Adapter(Context mContext, ArrayList<Hall_response.Features_Model> features) {

        this.features = features;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feature_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        setFadeAnimation(holder.itemView);
        // The list is held by reference from the constructor, so position indexes straight into
        // the caller's list.
        Hall_response.Features_Model currentItem = features.get(position);

        // Loaded from assets on each bind, then applied to the name at the end of the bind.
        m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/elmessiri-regular.otf");


        // A null Arabic name leaves the TextView's current text unchanged rather than clearing it.
        if (currentItem.getFeature_name_ar() != null) {
            ((MyViewHolder) holder).name.setText(
                    currentItem.getFeature_name_ar());
        }

        // A null or empty image URL shows the layout's dot instead of the image a reused row held.
        if (currentItem.getFeature_image() != null
                && !currentItem.getFeature_image().equals("")) {
            Glide.with(mContext).load(
                    currentItem.getFeature_image()).into(((MyViewHolder) holder).image);
        } else {
            // Clearing first cancels any load still pending for this view, so a late load cannot
            // replace the dot.
            Glide.with(mContext).clear(((MyViewHolder) holder).image);
            ((MyViewHolder) holder).image.setImageResource(R.drawable.dot);
        }


        ((MyViewHolder) holder).name.setTypeface(m_typeFace);




    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        private final TextView name;
        private final ImageView image;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;

            image = this.view.findViewById(R.id.image);
            name = this.view.findViewById(R.id.name);


            // Each new holder overwrites these adapter fields with the same values, all derived
            // from mContext. The cast needs an AppCompatActivity.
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
