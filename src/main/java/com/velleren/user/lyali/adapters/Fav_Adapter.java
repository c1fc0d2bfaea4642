/*
 * Lists the user's favourite halls as rows showing the Arabic hall name, the Arabic region, the
 * first hall image and a remove control; tapping a row opens the hall details fragment. Tapping
 * the remove control opens a full-screen yes/no popup. Confirming sends a remove request with the
 * stored client id and the hall id. On a success code of 1 the hall is marked as not favourite,
 * dropped from the shared list and the list is redrawn. Each view holder constructor fills the
 * adapter-wide activity1, connectionDetection and fragmentManager fields that the click handlers
 * read later, so the context must be an AppCompatActivity.
 */
package com.velleren.user.lyali.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velleren.user.lyali.R;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.fragments.Hall_details;
import com.velleren.user.lyali.network.Api_Service;
import com.velleren.user.lyali.network.Config;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Hall_response;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fav_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * The caller's list is kept by reference. A confirmed removal deletes from it directly, so the
     * caller sees the change.
     */
    private ArrayList<Hall_response.Hall_Model> halls;
    AppCompatActivity activity1;
    FragmentManager fragmentManager;
    ConnectionDetection connectionDetection;
    PopupWindow popupWindow;
    SharedPreferences preferences;
    String restoredText;
    int flag;
    Typeface m_typeFace;

    public Fav_Adapter(Context mContext, ArrayList<Hall_response.Hall_Model> halls) {
        this.halls = halls;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fav_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        setFadeAnimation(holder.itemView);

        final Hall_response.Hall_Model model = halls.get(position);

        // The Arabic font is loaded from assets on every bind, whatever the saved language is.
        m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/elmessiri-regular.otf");

        // A null Arabic name or region leaves that text view as it was, with no reset.
        if (model.getHall_name_ar() != null) {
            ((MyViewHolder) holder).name.setText(model.getHall_name_ar());
        }

        if (model.getRegion_name_ar() != null) {
            ((MyViewHolder) holder).region.setText(model.getRegion_name_ar());
        }

        // Hall Image
        if (model.getHall_images() != null && model.getHall_images().size() > 0) {
            // The first image serves as the thumbnail. Nothing is loaded when the list is null or
            // empty, and the image of a recycled row is cleared.
            Glide.with(mContext).load(model.getHall_images().get(0).getImage())
                    .into((((MyViewHolder) holder).image));
        } else {
            Glide.with(mContext).clear(((MyViewHolder) holder).image);
        }

        // set Fonts
        ((MyViewHolder) holder).name.setTypeface(m_typeFace);
        ((MyViewHolder) holder).region.setTypeface(m_typeFace);


        // onclick
        ((MyViewHolder) holder).fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater layoutInflater
                        = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View customView = layoutInflater.inflate(R.layout.dialogue_message,null);
                // A new focusable, full-screen popup is built on each tap and stored in the shared
                // popupWindow field. The outside, cancel and confirm handlers all dismiss it
                // through that field.
                popupWindow = new PopupWindow(
                        customView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        true
                );
                Button cancel = customView.findViewById(R.id.no);
                Button confirm = customView.findViewById(R.id.yes);
                TextView title = customView.findViewById(R.id.text);
                RelativeLayout outside = customView.findViewById(R.id.out);

                outside.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });

                // These texts come from the resources of activity1, which a view holder
                // constructor has already set.
                title.setText(activity1.getResources().getString(R.string.remove_fav_confirm));
                cancel.setText(activity1.getResources().getString(R.string.cancel));
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
                confirm.setText(activity1.getResources().getString(R.string.yes));
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The popup closes before any request is sent, so the outcome is reported
                        // only through a toast.
                        popupWindow.dismiss();
                        // The model is marked as not favourite only when the server has removed it.

                        if (connectionDetection.isConnected()) {
                            // Each removal builds an Api_Service from Config's client. enqueue
                            // runs the request asynchronously and delivers the callbacks later on
                            // Android's main thread.
                            Api_Service api_service = Config.getClient().create(Api_Service.class);
                            // A stored user must exist, because its client id is read without a
                            // null check.
                            Call<Hall_response> call = api_service.remove_fav(SharedPrefManager.getInstance(mContext).getUser().getClient_id(),
                                    model.getHall_id());
                            call.enqueue(new Callback<Hall_response>() {
                                @Override
                                public void onResponse(Call<Hall_response> call, Response<Hall_response> response) {

                                    // The row is removed only on success == 1. A null body and a
                                    // failure show the error message and keep it.
                                    Hall_response body = response.body();
                                    if (body != null) {
                                        // A body whose success code is not 1 ends with no toast
                                        // and no change to the list.
                                        if (body.getSuccess() == 1) {
                                            model.setHall_fav("0");
                                            Toast.makeText(mContext, activity1.getResources().getString(R.string.remove_to_fav_yes), Toast.LENGTH_SHORT).show();
                                            // The hall is removed by object rather than by
                                            // position, so the right entry goes even if rows
                                            // shifted while the request ran. notifyDataSetChanged
                                            // then redraws every row.
                                            halls.remove(model);
                                            notifyDataSetChanged();

                                        }
                                    } else {
                                        Toast.makeText(mContext, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<Hall_response> call, Throwable t) {
                                    // Retrofit calls this when the request cannot complete, such
                                    // as a network error or a response that cannot be converted.
                                    Toast.makeText(mContext, activity1.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else
                            Toast.makeText(mContext, activity1.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                    }
                });

                // The tapped view supplies the window to attach to. Centre gravity with zero
                // offsets places the popup over that window.
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);


            }
        });
    }


    @Override
    public int getItemCount() {
        return halls.size();
    }

    /**
     * Looks up the row's views once and wires the row tap to open details. Each new holder also
     * overwrites the adapter-wide activity, connection, fragment-manager and preference fields.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        private final ImageView image, fav;
        private final TextView name, region;


        public MyViewHolder(View view) {
            super(view);
            this.view = view;

            image = this.view.findViewById(R.id.image);
            name = this.view.findViewById(R.id.name);
            fav = this.view.findViewById(R.id.fav);
            region = this.view.findViewById(R.id.region);

            activity1 = (AppCompatActivity) (mContext);
            connectionDetection = new ConnectionDetection(mContext);
            fragmentManager = activity1.getSupportFragmentManager();
            // Reads the saved language from the "pref" file into restoredText, using an empty
            // string when no value is stored.
            preferences = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
            restoredText = preferences.getString("lang", "");

            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Opens details for the hall at the row's current position. The transaction
                    // replaces the container fragment and is added to the back stack, so Back
                    // returns to this list.
                    Hall_details hall_details= Hall_details.newInstance(halls.get(getLayoutPosition()));
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, hall_details)
                            .addToBackStack("xyz")
                            .commit();
                }
            });
        }
    }

    /**
     * Fades the given view from fully transparent to opaque over 500 ms.
     */
    public void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }

}
