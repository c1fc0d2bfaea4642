/*
 * Shows a list of reservations in a RecyclerView, filling each row in one of two ways chosen by
 * the item's type string. Rows of type "1" show a hall's Arabic name, Arabic region name and first
 * image, with a visible arrow. Every other type shows a sub-category image, name, reservation date
 * and a title-with-price line, with the arrow hidden. The holder constructor runs from
 * onCreateViewHolder before any bind and stores the activity's fragment manager in adapter fields.
 * The row click listener uses that fragment manager to open the details fragment, for hall rows
 * only.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velleren.user.lyali.R;
import com.velleren.user.lyali.fragments.Current_reservation_details;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Reservation_Model;

import java.util.ArrayList;

/**
 * The list passed to the constructor is held by reference. getItemCount, onBindViewHolder and the
 * click listener all read it directly, so the caller's later changes show only after the matching
 * notify call.
 */
public class Reservation_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private ArrayList<Reservation_Model.Reservation_Mode> reservations;
    int flag;
    AppCompatActivity activity1;
    FragmentManager fragmentManager;
    Typeface m_typeFace;
    ConnectionDetection connectionDetection;
    String restoredText;
    SharedPreferences preferences;


    /**
     * The context must be an AppCompatActivity, because each holder casts it to reach the support
     * fragment manager.
     */
    public Reservation_Adapter(Context mContext, ArrayList<Reservation_Model.Reservation_Mode> reservations) {

        this.reservations = reservations;
        this.mContext = mContext;
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reservation_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        setFadeAnimation(holder.itemView);
        // RecyclerView passes a position in 0..getItemCount()-1, so get stays inside the list.
        Reservation_Model.Reservation_Mode currentItem = reservations.get(position);
        // The typeface is loaded from assets on every bind and stored in the shared m_typeFace
        // field, then applied to all three text views at the end of the bind.
        m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/elmessiri-regular.otf");
        ((MyViewHolder) holder).back.setRotation(180);
        // getType must be non-null, or this throws. Any value other than "1" is handled as a
        // sub-category reservation.
        if(currentItem.getType().equals("1"))
        {
            if (currentItem.getHall_name_ar() != null) {
                ((MyViewHolder) holder).name.setText(currentItem.getHall_name_ar());
            }
            if (currentItem.getRegion_name_ar() != null) {
                ((MyViewHolder) holder).region.setText(currentItem.getRegion_name_ar());
            }
            // Only the first hall image is loaded. A null or empty list clears the ImageView.
            if (currentItem.getHall_images() != null && !currentItem.getHall_images().isEmpty()) {
                Glide.with(mContext).load(
                        currentItem.getHall_images().get(0).getImage()).into(((MyViewHolder) holder).image);
            } else {
                Glide.with(mContext).clear(((MyViewHolder) holder).image);
            }
            // A hall row has no offer, and its arrow shows that a tap opens the details.
            ((MyViewHolder) holder).offer.setText("");
            ((MyViewHolder) holder).back.setVisibility(View.VISIBLE);
        }
        else{
            // A null or empty image URL clears the ImageView.
            if (currentItem.getLayaly_sub_cats_image() != null && !currentItem.getLayaly_sub_cats_image().equals("")) {
                Glide.with(mContext).load(
                        currentItem.getLayaly_sub_cats_image()).into(((MyViewHolder) holder).image);
            } else {
                Glide.with(mContext).clear(((MyViewHolder) holder).image);
            }

            if (currentItem.getLayaly_sub_cats_name() != null) {
                ((MyViewHolder) holder).name.setText(currentItem.getLayaly_sub_cats_name());
            }
            if (currentItem.getReservation_date() != null) {
                ((MyViewHolder) holder).region.setText(currentItem.getReservation_date());
            }

            // Example: title "Gold" and price 500 give "Gold (500 ", then the coin string, then
            // ")".
            if (currentItem.getTitle() != null) {
                ((MyViewHolder) holder).offer.setText(currentItem.getTitle()+" ("+currentItem.getPrice()+" "+mContext.getResources().getString(R.string.coin)+")");
            }

            ((MyViewHolder) holder).back.setVisibility(View.INVISIBLE);
        }





        ((MyViewHolder) holder).name.setTypeface(m_typeFace);
        ((MyViewHolder) holder).region.setTypeface(m_typeFace);
        ((MyViewHolder) holder).offer.setTypeface(m_typeFace);




    }

    @Override
    public int getItemCount() {
        return reservations.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        private final TextView region;
        private final TextView name;
        private final TextView offer;
        private final ImageView image;
        private final ImageView back;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;



            image = this.view.findViewById(R.id.image);
            name = this.view.findViewById(R.id.name);
            back = this.view.findViewById(R.id.back);

            region =this.view.findViewById(R.id.region);
            offer =this.view.findViewById(R.id.offer);

            // Each holder writes these adapter-level fields, and all holders write the same values
            // because they come from mContext. The cast throws ClassCastException if the context
            // is not an AppCompatActivity.
            activity1 = (AppCompatActivity) mContext;
            connectionDetection = new ConnectionDetection(mContext);
            fragmentManager = activity1.getSupportFragmentManager();
            preferences = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
            restoredText = preferences.getString("lang", "");

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getLayoutPosition is read at click time, not taken from bind, so the item
                    // matches what is on screen. Only hall rows react to a tap.
                    if(reservations.get(getLayoutPosition()).getType().equals("1")){
                        Current_reservation_details current_fragment = Current_reservation_details.newInstance(reservations.get(getLayoutPosition()
                        ));
                        // The details fragment replaces what is in R.id.container. The transaction
                        // goes on the back stack under "xyz", so Back pops it and the previous
                        // screen returns.
                        fragmentManager.beginTransaction().replace(R.id.container, current_fragment).addToBackStack("xyz").commit();
                    }

                }
            });


        }
    }


    /**
     * Fades the row from fully transparent to opaque over 500 ms. It runs on every bind, so a row
     * fades again each time it is rebound or scrolls back into view.
     */
    public void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }
}
