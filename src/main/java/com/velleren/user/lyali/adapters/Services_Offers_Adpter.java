/*
 * Lists a hall's extra service offers, each with a checkbox. The check state lives in each item's
 * check field, 1 for checked and 0 for not. Every bind copies that field to the CheckBox, so the
 * model, not the widget, decides what is shown. Tapping the checkbox or the row runs the same
 * toggle: selecting an offer first unchecks every other checked offer, leaving it the only one
 * checked. Each change is reported through the Get_id callback with "1" or "0" and redrawn with
 * notifyItemChanged, while prices show either a discounted and an original price or only the
 * price.
 */
package com.velleren.user.lyali.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.lyali.Get_id;
import com.velleren.user.lyali.R;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Hall_response;

import java.util.ArrayList;

public class Services_Offers_Adpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    View view;

    private final Context mContext;
    private ArrayList<Hall_response.Extra_services_offers> offers;
    PopupWindow popupWindow;
    AppCompatActivity activity1;
    FragmentManager fragmentManager;
    Get_id get;
    Typeface m_typeFace;
    ConnectionDetection connectionDetection;
    String lang;
    SharedPreferences preferences;

    /**
     * get receives one call for each item whose state changes. A selection that replaces another
     * makes two calls, with the uncheck first.
     */
    public Services_Offers_Adpter(Context mContext, ArrayList<Hall_response.Extra_services_offers> offers, Get_id get) {

        this.offers = offers;
        this.mContext = mContext;
        this.get = get;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.services_offer_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        setFadeAnimation(holder.itemView);
        // The list is held by reference, so the check values set by the listeners below live in
        // the caller's items.
        Hall_response.Extra_services_offers currentItem = offers.get(position);

        // Set from the model on every bind, so a reused holder never keeps the previous item's
        // check.
        if (currentItem.getCheck() == 1) {
            ((MyViewHolder) holder).cb.setChecked(true);

        } else {
            ((MyViewHolder) holder).cb.setChecked(false);

        }


        if (currentItem.getSub_cat_name_ar() != null) {
            ((MyViewHolder) holder).name.setText(currentItem.getSub_cat_name_ar());
        }

        if (currentItem.getSub_cat_desc_ar() != null) {
            ((MyViewHolder) holder).desc.setText(currentItem.getSub_cat_desc_ar());
        }


        ((MyViewHolder) holder).name.setTypeface(m_typeFace);
        ((MyViewHolder) holder).price.setTypeface(m_typeFace);
        ((MyViewHolder) holder).desc.setTypeface(m_typeFace);
        ((MyViewHolder) holder).price_after.setTypeface(m_typeFace);


        // Example: discount "10" shows the discount row, with the after-discount price in
        // price_after and the original price in price. A discount of null or "0" hides that row
        // and puts the plain price in price_after.
        if (currentItem.getDiscount() != null && !currentItem.getDiscount().equals("0")) {
            ((MyViewHolder) holder).discount_rel.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).price_after.setText(currentItem.getService_price_after_disc()+" "+mContext.getResources().getString(R.string.coin));
            ((MyViewHolder) holder).price.setText(currentItem.getPrice() +" "+ mContext.getResources().getString(R.string.coin));
        } else {
            ((MyViewHolder) holder).discount_rel.setVisibility(View.GONE);

            if (currentItem.getPrice() != null) {
                ((MyViewHolder) holder).price_after.setText(currentItem.getPrice()+" "+mContext.getResources().getString(R.string.coin));
            }
        }



        ((MyViewHolder) holder).cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Worked case: offers A (check 1) and B (check 0). Tapping B sets A to 0, redraws
                // A and reports (A, "0"), then sets B to 1, redraws B and reports (B, "1").
                // Tapping B again sets B to 0 and reports (B, "0"), leaving nothing checked.
                if (offers.get(position).getCheck() == 0) {
                    for (int i = 0; i < offers.size(); i++) {
                        if (offers.get(i).getCheck() == 1) {
                            offers.get(i).setCheck(0);
                            notifyItemChanged(i);
                            get.get_subcat_id(offers.get(i), "0");

                        }
                    }

                    offers.get(position).setCheck(1);
                    notifyItemChanged(position);

                    get.get_subcat_id(offers.get(position), "1");


                } else {
                    // Unchecking touches no other item, so after this no offer is checked.
                    offers.get(position).setCheck(0);
                    notifyItemChanged(position);

                    get.get_subcat_id(offers.get(position), "0");

                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        private final TextView name;
        private final TextView price;
        private final TextView desc;
        private final TextView price_after;
        private final CheckBox cb;
        RelativeLayout discount_rel;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;


            price = this.view.findViewById(R.id.price);
            name = this.view.findViewById(R.id.name);
            desc = this.view.findViewById(R.id.desc);
            cb = this.view.findViewById(R.id.cb);
            price_after = this.view.findViewById(R.id.price_after);
            discount_rel = this.view.findViewById(R.id.discount_rel);


            // Every holder writes these adapter fields, and the cast needs the context to be an
            // AppCompatActivity.
            activity1 = (AppCompatActivity) mContext;
            connectionDetection = new ConnectionDetection(mContext);
            fragmentManager = activity1.getSupportFragmentManager();
            lang = SharedPrefManager.getInstance(mContext).get_lang();
            // Language "ar" picks the Arabic asset font, and any other stored value picks Roboto
            // Medium. The result is shared by all rows through m_typeFace.
            if (lang.equals("ar")) {
                m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/elmessiri-regular.otf");
            } else {
                m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Medium.ttf");

            }

            // A row tap toggles this item as the checkbox listener does, unchecking any other
            // checked item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Unlike the checkbox listener, this reads getLayoutPosition at click time, so
                    // it needs no rebind to stay current.
                    if (offers.get(getLayoutPosition()).getCheck() == 0) {
                        for (int i = 0; i < offers.size(); i++) {
                            if (offers.get(i).getCheck() == 1) {
                                offers.get(i).setCheck(0);
                                notifyItemChanged(i);
                                get.get_subcat_id(offers.get(i), "0");
                            }
                        }

                        offers.get(getLayoutPosition()).setCheck(1);
                        notifyItemChanged(getLayoutPosition());

                        get.get_subcat_id(offers.get(getLayoutPosition()), "1");


                    } else {
                        offers.get(getLayoutPosition()).setCheck(0);
                        notifyItemChanged(getLayoutPosition());

                        get.get_subcat_id(offers.get(getLayoutPosition()), "0");

                    }
                }
            });


        }
    }


    /**
     * Fades the row in from alpha 0 to 1 over 500 ms. It also replays when the toggles above call
     * notifyItemChanged.
     */
    public void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }
}
