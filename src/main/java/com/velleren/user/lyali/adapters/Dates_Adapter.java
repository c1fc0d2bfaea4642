/*
 * Shows a list of dates as radio-button rows and keeps one date selected when the user checks a
 * row. A selected row's nested times list is visible. Selection is stored in each model's check
 * field rather than in the views, so a recycled row gets its state back on bind. Checking a row
 * clears every other checked model and asks RecyclerView to rebind the affected rows, which then
 * show or hide their times lists from the updated models.
 */
package com.velleren.user.lyali.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.lyali.Get_Time;
import com.velleren.user.lyali.R;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Times_response;

import java.util.ArrayList;

public class Dates_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;

    AppCompatActivity activity1 ;
    private ArrayList<Times_response.Times_Model> dates;
    FragmentManager fragmentManager;

    ConnectionDetection connectionDetection;
    View view ;
    Get_Time get_time ;

    Typeface m_typeFace;


    String lang;

    /**
     * The context must be an AppCompatActivity, because it is cast to reach the support fragment
     * manager. The font is chosen once here: elmessiri for "ar" and Roboto-Medium for any other
     * language.
     */
    public Dates_Adapter(Context context, ArrayList<Times_response.Times_Model> dates, Get_Time getTime, View view) {
        this.dates = dates;
        mContext = context;
        get_time = getTime ;
        this.view = view;
        activity1 = (AppCompatActivity) mContext;

        fragmentManager = activity1.getSupportFragmentManager();

        connectionDetection=new ConnectionDetection(mContext);

        lang = SharedPrefManager.getInstance(mContext).get_lang();

        if(lang.equals("ar"))
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/elmessiri-regular.otf");
        else
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dates_iten, parent, false);

        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Each bind replaces the adapter's ConnectionDetection with a fresh instance.
        connectionDetection = new ConnectionDetection(mContext);

        final Times_response.Times_Model date = dates.get(position);

        if (date.getDate() != null) {

            ((MyViewHolder) holder).name.setText(date.getDate());
        }

        ((MyViewHolder) holder).name.setTypeface(m_typeFace);


        // detach the listener of a previously bound item before restoring the checked state
        ((MyViewHolder) holder).ch.setOnCheckedChangeListener(null);
        // Any nonzero check value shows the row as selected with its times list visible. Only 0
        // hides the list.
        if(date.getCheck() == 0) {
            ((MyViewHolder) holder).ch.setChecked(false);
            ((MyViewHolder) holder).times.setVisibility(View.GONE);
        }
        else {
            ((MyViewHolder) holder).ch.setChecked(true);
            ((MyViewHolder) holder).times.setVisibility(View.VISIBLE);
        }



        ((MyViewHolder) holder).ch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only one date can be selected at a time
                if (isChecked) {
                    // Clears every other selected model and refreshes those rows, so their radio
                    // buttons uncheck; the tapped row is refreshed after, so its times list shows.
                    for (int i = 0; i < dates.size();i++) {
                        if(dates.get(i).getCheck() == 1) {
                            dates.get(i).setCheck(0);
                            notifyItemChanged(i);
                        }
                    }
                    // For example, with four rows and row 1 checked, tapping row 3 sets row 1 to 0
                    // and rebinds it. Row 3 is then set to 1 and rebound, so its times list
                    // appears. position is the value captured when this listener was attached.
                    date.setCheck(1);
                    notifyItemChanged(position);

                }else{
                    // Unchecking only updates the model and asks for no rebind. The times list
                    // keeps its visibility until the row is bound again.
                    date.setCheck(0);

                }
            }
            });


    }

    @Override
    public int getItemCount() {
        return dates.size();
    }




    /**
     * times is the nested RecyclerView shown under a selected date. This adapter only toggles its
     * visibility.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        TextView name;
        RadioButton ch;
        RecyclerView times ;
        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            name = this.view.findViewById(R.id.name);
            ch = this.view.findViewById(R.id.cb);
            times =view.findViewById(R.id.times);




        }
    }
}
