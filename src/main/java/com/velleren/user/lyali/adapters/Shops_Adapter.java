/*
 * Binds a list of shop records to rows that show an image and a name whose field and font depend
 * on the "lang" value in the "pref" shared preferences. Tapping a row replaces the content of the
 * host activity's R.id.container with a Shop_Details fragment for that shop and puts the change on
 * the back stack. The context must be an AppCompatActivity, because the constructor casts it to
 * reach the support fragment manager. The preference is read again on every getView call, so a
 * language change shows up on the next bind.
 */
package com.velleren.user.lyali.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.velleren.user.lyali.R;
import com.velleren.user.lyali.fragments.Shop_Details;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Shops_Response;

import java.util.ArrayList;

public class Shops_Adapter extends BaseAdapter {
    private final Context mContext;
    AppCompatActivity activity;
    FragmentManager fragmentManager;
    ConnectionDetection connectionDetection;
    Typeface m_typeFace;
    SharedPreferences preferences;
    String restoredText;
    ArrayList<Shops_Response.Shops_Model> shops;


    /**
     * The list is kept by reference, so the adapter sees later changes to it. A context that is
     * not an AppCompatActivity makes the cast throw ClassCastException here.
     */
    public Shops_Adapter(Context mContext, ArrayList<Shops_Response.Shops_Model> shops) {
        this.mContext = mContext;
        this.shops = shops;
        activity = (AppCompatActivity) mContext;
        fragmentManager = activity.getSupportFragmentManager();
        connectionDetection = new ConnectionDetection(mContext);

    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position yields null here and 0 from getItemId, so rows reach their data only
        // through getView and the list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        activity = (AppCompatActivity) mContext;
        preferences = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
        restoredText = preferences.getString("lang", "");
        // position is used directly as a list index, so it must lie in 0..getCount()-1.
        final Shops_Response.Shops_Model shop = shops.get(position);
        connectionDetection = new ConnectionDetection(mContext);
        // A recycled row is reused as is, and only a missing one is inflated from sub_cat_item.
        if (convertView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.sub_cat_item, null);
        }

        final TextView name = convertView.findViewById(R.id.name);
        final ImageView image = convertView.findViewById(R.id.image);


        // The listener is set again on each bind, so a recycled row opens the shop now at this
        // position, which the final local captures.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Shop_Details shop_details = Shop_Details.newInstance(shop);
                fragmentManager.beginTransaction().replace(R.id.container, shop_details).addToBackStack("xyz").commit();
            }
        });


        // The image is loaded only for a non-null, non-empty URL; otherwise a recycled row's
        // image is cleared.
        if (shop.getImage() != null && !shop.getImage().equals("")) {
            Glide.with(convertView.getContext()).load(shop.getImage()).into(image);
        } else {
            Glide.with(convertView.getContext()).clear(image);
        }

        // With "en", the row shows name_en in Roboto. Any other value shows name in El Messiri.
        // A null name leaves the name empty, not the recycled row's earlier one.
        name.setText("");
        if (restoredText != null) {
            if (restoredText.equals("en")) {
                m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
                if (shop.getName_en() != null) {
                    name.setText(shop.getName_en());
                }
            } else {
                m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/elmessiri-regular.otf");
                if (shop.getName() != null) {
                    name.setText(shop.getName());
                }
            }
        } else {
            // This third font is used only when the stored value is null.
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/GE SS Two Medium.otf");
            if (shop.getName() != null) {
                name.setText(shop.getName());
            }
        }
        // Each branch sets m_typeFace, so the font applied is always the one chosen for this bind.
        name.setTypeface(m_typeFace);

        return convertView;
    }

    /**
     * All rows report enabled, so each one takes clicks.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }


}
