/*
 * Lists regions, each with a checkbox, and reports the checked region to a Get_id callback.
 * Checking a region clears every region's check flag, marks the tapped one and rebinds the whole
 * list, so all boxes are redrawn from the model; unchecking reports an empty id. The listener is
 * removed while a row is bound, so setting a box's state there does not send a report.
 */
package com.velleren.user.lyali.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.lyali.Get_id;
import com.velleren.user.lyali.R;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Regions_response;

import java.util.ArrayList;

public class Region_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private ArrayList<Regions_response.Regions> regions;
    ConnectionDetection connectionDetection;

   Get_id get_id;
    public Region_Adapter(Context context, ArrayList<Regions_response.Regions> regions, Get_id get_id) {
        this.regions = regions;
        this.mContext = context;
        this.get_id = get_id;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.region_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        Typeface m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/elmessiri-regular.otf");
        connectionDetection = new ConnectionDetection(mContext);
        final   Regions_response.Regions region = regions.get(position);

        if (region.getRegion_name_ar() != null) {
            ((MyViewHolder) holder).text.setText(region.getRegion_name_ar());
        }

        // detach the listener of a previously bound item before restoring the checked state
        ((MyViewHolder) holder).ch.setOnCheckedChangeListener(null);
        // A check of 0 means unchecked; any other value means checked.
        if (region.getCheck() == 0) {
            ((MyViewHolder) holder).ch.setChecked(false);
        } else {
            ((MyViewHolder) holder).ch.setChecked(true);
        }

        ((MyViewHolder) holder).ch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    // Every flag is cleared, the tapped region's included, before that region
                    // alone is set to 1.
                    for (int i =0 ;i<regions.size();i++){
                        regions.get(i).setCheck(0);
                    }

                    region.setCheck(1);
                    // Passes the selected region id; unchecking passes an empty string instead.
                    get_id.get_id(region.getRegion_id());
                    // notifyDataSetChanged rebinds every row. This unchecks the previously checked
                    // box from its cleared flag without calling this listener again.
                    notifyDataSetChanged();
                } else {
                    region.setCheck(0);
                    get_id.get_id("");
                    notifyDataSetChanged();

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public View view;
        CheckBox ch;


        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            text = view.findViewById(R.id.text);
            ch = view.findViewById(R.id.cb);

        }
    }
}
