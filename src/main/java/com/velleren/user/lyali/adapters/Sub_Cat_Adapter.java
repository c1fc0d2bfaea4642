/*
 * Fills rows with sub-category records, each showing an image and a name whose field and font
 * follow the "lang" value stored in the "pref" shared preferences. A tap swaps the host activity's
 * R.id.container for a Sub_cat_details fragment built from that record and adds the transaction to
 * the back stack, so Back returns to the list. The constructor casts the context to
 * AppCompatActivity to get its support fragment manager, so any other context fails at
 * construction. Preferences are re-read on each getView call, so every bind uses the current
 * language.
 */
package com.velleren.user.lyali.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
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
import com.velleren.user.lyali.fragments.Sub_cat_details;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Sub_Cat_Response;

import java.util.ArrayList;

public class Sub_Cat_Adapter extends BaseAdapter {
    private final Context mContext;
    AppCompatActivity activity;
    FragmentManager fragmentManager;
    ConnectionDetection connectionDetection;
    Typeface m_typeFace;
    SharedPreferences preferences;
    String restoredText;
    ArrayList<Sub_Cat_Response.Sub_Cat_Model> sub_cats;


    public Sub_Cat_Adapter(Context mContext, ArrayList<Sub_Cat_Response.Sub_Cat_Model> sub_cats) {
        this.mContext = mContext;
        // The caller's list is kept, not copied, and getCount and getView read it live.
        this.sub_cats = sub_cats;
        activity = (AppCompatActivity) mContext;
        fragmentManager = activity.getSupportFragmentManager();
        connectionDetection = new ConnectionDetection(mContext);

    }

    @Override
    public int getCount() {
        // A null list passed to the constructor throws here.
        return sub_cats.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId give null and 0 for every position, so nothing outside getView can
        // reach a record through the adapter.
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
        final Sub_Cat_Response.Sub_Cat_Model sub_cat = sub_cats.get(position);
        connectionDetection = new ConnectionDetection(mContext);
        // Inflation happens only when ListView has no view to recycle; otherwise the old row is
        // rebound below.
        if (convertView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.sub_cat_item, null);
        }

        final TextView name = convertView.findViewById(R.id.name);
        final ImageView image = convertView.findViewById(R.id.image);


        // Set on each bind, so a reused row navigates with the record for its current position,
        // held by the final local sub_cat.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sub_cat_details sub_cat_details = Sub_cat_details.newInstance(sub_cat);
                // replace removes whatever fragment currently fills R.id.container, and the
                // back-stack entry lets Back restore it.
                fragmentManager.beginTransaction().replace(R.id.container, sub_cat_details).addToBackStack("xyz").commit();
            }
        });


        // The image is loaded only for a non-null, non-empty URL; otherwise a recycled row's
        // image is cleared.
        if (sub_cat.getImage() != null && !sub_cat.getImage().equals("")) {
            Glide.with(convertView.getContext()).load(sub_cat.getImage()).into(image);
        } else {
            Glide.with(convertView.getContext()).clear(image);
        }

        // Logs the language value and the record's name field for each bound row under the tag
        // "data".
        Log.d("data",restoredText+"  "+sub_cat.getName());

        // With "en", the row shows name_en in Roboto. Any other value shows name in El Messiri.
        // A null name leaves the name empty, not the recycled row's earlier one.
        name.setText("");
        if (restoredText != null) {
            if (restoredText.equals("en")) {
                m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
                if (sub_cat.getName_en() != null) {
                    name.setText(sub_cat.getName_en());
                }
            } else {
                m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/elmessiri-regular.otf");
                if (sub_cat.getName() != null) {
                    name.setText(sub_cat.getName());
                }
            }
        } else {
            // Reached only when the stored language value is null, and it uses a font separate
            // from both branches above.
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/GE SS Two Medium.otf");
            if (sub_cat.getName() != null) {
                name.setText(sub_cat.getName());
            }
        }
        name.setTypeface(m_typeFace);

        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Every position is enabled, which keeps each row clickable.
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }


}
