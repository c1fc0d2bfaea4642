/*
 * Shows a list of comments with rating stars in a RecyclerView and lets the signed-in client edit
 * or delete their own. Each bind picks a font from the language value that the holder constructor
 * loads, fills the row, shows the edit and delete controls only when the comment's client id
 * matches the stored user, and attaches the click listeners. Edit opens a full-screen popup
 * holding the current comment and rating, checks the input and sends an edit request through
 * Retrofit; on success the row's model is updated in place. Delete asks for confirmation in a
 * second popup, sends a delete request and removes the model from the shared list on success. Both
 * popups are kept in the single popupWindow field, which the edit callbacks dismiss.
 */
package com.velleren.user.lyali.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.lyali.R;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.network.Api_Service;
import com.velleren.user.lyali.network.Config;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.About_response;
import com.velleren.user.lyali.pojos.Comments_Response;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Comments_adapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;

    SharedPreferences preferences;
    /**
     * Language code read from the "pref" preferences under "lang", with "" as the default. Each
     * MyViewHolder constructor sets it, so it is filled before the first bind reads it.
     */
    String restoredText;
    /**
     * Holds the most recently opened edit or confirmation popup. Both click handlers overwrite it,
     * and the edit request callbacks dismiss whatever it holds when they run.
     */
    PopupWindow popupWindow;
    FragmentManager fragmentManager;


    Typeface m_typeFace;

    /**
     * Created in the constructor and replaced by each edit submit. The delete flow uses whichever
     * instance is current at that moment.
     */
    ConnectionDetection connectionDetection;
    View view ;

    /**
     * The caller's list is stored by reference, so a successful delete removes the entry from that
     * same list.
     */
    private ArrayList<Comments_Response.Comments_Model> comments;


    /**
     * The context must be an AppCompatActivity, because each holder casts it to reach the support
     * fragment manager.
     */
    public Comments_adapter(Context context, ArrayList<Comments_Response.Comments_Model> comments, View view) {
        this.comments = comments;
        mContext = context;
        connectionDetection=new ConnectionDetection(mContext);
        this.view = view;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_item, parent, false);

        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        setFadeAnimation(holder.itemView);

        final Comments_Response.Comments_Model model = comments.get(position);

        // Only "en" selects Roboto-Regular. Any other value, including the "" default, falls to
        // the else branch and Roboto-Medium. Both branches fill the same text fields.
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");

            if (model.getClient_name() != null)
                ((MyViewHolder) holder).name.setText(model.getClient_name());
            if (model.getComment() != null)
                ((MyViewHolder) holder).comment.setText(model.getComment());

        } else  {
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Medium.ttf");
            if (model.getClient_name() != null)
                ((MyViewHolder) holder).name.setText(model.getClient_name());
            if (model.getComment() != null)
                ((MyViewHolder) holder).comment.setText(model.getComment());
        }


        ((MyViewHolder) holder).name.setTypeface(m_typeFace);
        ((MyViewHolder) holder).comment.setTypeface(m_typeFace);

        // Only the author of a comment may edit or delete it
        if(model.getClient_id().equals(SharedPrefManager.getInstance(mContext).getUser().getClient_id())){
            ((MyViewHolder) holder).editt.setVisibility(View.VISIBLE);
        } else {
            ((MyViewHolder) holder).editt.setVisibility(View.GONE);
        }

        // Tints the row's star drawable with one fixed color. The popup's rating bar gets the same
        // tint below.
        LayerDrawable stars = (LayerDrawable) ((MyViewHolder) holder).rating.getProgressDrawable();
        stars.setColorFilter(Color.parseColor("#"+"ffc501"), PorterDuff.Mode.SRC_ATOP);

        // The rate arrives as a string, so "4" parses to 4.0 and fills four stars. A non-numeric
        // string makes parseFloat throw NumberFormatException.
        if (model.getRate() != null)
            ((MyViewHolder) holder).rating.setRating(Float.parseFloat(model.getRate()));

        ((MyViewHolder) holder).edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The popup is inflated with no parent and shown at full screen size. The last
                // constructor argument makes it focusable, so the EditText inside can take typed
                // input.
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.add_rate_popup, null);


                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);


                TextView title1 = popupView.findViewById(R.id.title1);
                TextView title2 = popupView.findViewById(R.id.title2);


                // m_typeFace holds the value set by the latest bind. Every bind derives it from
                // the same language value, so all rows and popups share one font.
                title1.setTypeface(m_typeFace);
                title2.setTypeface(m_typeFace);


                final RatingBar ratingBar = popupView.findViewById(R.id.add_rate);
                LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
                stars.setColorFilter(Color.parseColor("#" + "ffc501"), PorterDuff.Mode.SRC_ATOP);

                final EditText comment =popupView.findViewById(R.id.add_comment);

                // Pre-fills the editor with the current text, so the user changes it rather than
                // retyping it.
                comment.setText(model.getComment());
                // As in the bind path, a null rate is skipped; any other rate must be numeric.
                if (model.getRate() != null)
                    ratingBar.setRating(Float.parseFloat(model.getRate()));



                final Button rate = popupView.findViewById(R.id.rate);
                rate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {

                        final String comm = comment.getText().toString();

                        // The rating is truncated to an int, so 3.5 stars is sent as 3. Anything
                        // under one star becomes 0, which the check below rejects.
                        final int rate = (int) ratingBar.getRating();

                        // An empty comment stops here with a toast and focus on the field. No
                        // request is sent, and the popup stays open.
                        if(comm.isEmpty()  || comm.length() == 0 || comm.equals("")|| comm == null) {
                            comment.requestFocus();
                            Toast.makeText(mContext, "من فضلك اكتب تعليق", Toast.LENGTH_SHORT).show();

                        }

                        else if (rate == 0) {
                            comment.clearFocus();
                            ratingBar.requestFocus();
                            Toast.makeText(mContext, "من فضلك اختر تقييما", Toast.LENGTH_SHORT).show();

                        }

                        else {

                            comment.clearFocus();


                            // Connectivity is checked again at submit time. When offline, only a
                            // toast shows and the popup stays open so the user can retry.
                            connectionDetection = new ConnectionDetection(mContext);
                            if (connectionDetection.isConnected()) {

                                Api_Service apiService = Config.getClient().create(Api_Service.class);
                                // The edit request carries only the comment id, the new text and
                                // the new rate.
                                Comments_Response.Comments_Model c = new Comments_Response.Comments_Model();
                                c.setComment_id(model.getComment_id());
                                c.setComment(comm);
                                c.setRate(String.valueOf(rate));

                                Call<Comments_Response> call = apiService.edit_comment(c);
                                call.enqueue(new Callback<Comments_Response>() {
                                    @Override
                                    public void onResponse(Call<Comments_Response> call, Response<Comments_Response> response) {

                                        Comments_Response comm_response = response.body();

                                        // Every outcome below dismisses the popup. Only success ==
                                        // 1 changes the model.
                                        if (comm_response != null) {
                                            if (comm_response.getSuccess() == 1) {
                                                Toast.makeText(mContext, "تم تعديل تعليقك", Toast.LENGTH_SHORT).show();
                                                // The model takes the sent values locally instead of
                                                // being refetched. notifyDataSetChanged then rebinds
                                                // every row, so the new text and stars appear.
                                                model.setComment(comm);
                                                model.setRate(String.valueOf(rate));
                                                notifyDataSetChanged();
                                                popupWindow.dismiss();

                                            } else {
                                                Toast.makeText(mContext, "خطأ حاول مجددا", Toast.LENGTH_SHORT).show();
                                                popupWindow.dismiss();

                                            }
                                        } else {
                                            Toast.makeText(mContext, "خطأ حاول مجددا", Toast.LENGTH_SHORT).show();
                                            popupWindow.dismiss();

                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<Comments_Response> call, Throwable t) {
                                        // A network or conversion failure also closes the popup,
                                        // so the user must reopen it to try again.
                                        popupWindow.dismiss();


                                        Toast.makeText(mContext, "خطأ حاول مجددا", Toast.LENGTH_SHORT).show();

                                    }
                                });
                            } else {
                                Toast.makeText(mContext, "خطأ في الاتصال بشبكة الانترنت", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                });


                // The tapped icon is passed only so the popup can use its window. Gravity.CENTER
                // with zero offsets places the popup in the middle.
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

            }
        });


        ((MyViewHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A generic confirmation layout. Its message text is set below.
                View popupView = inflater.inflate(R.layout.dialogue_message, null);


                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                // Tapping the outer layout dismisses the popup, just as the no button does.
                RelativeLayout out = popupView.findViewById(R.id.out);
                out.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        popupWindow.dismiss();

                    }
                });

                Button no = popupView.findViewById(R.id.no);
                Button yes = popupView.findViewById(R.id.yes);

                TextView mess = popupView.findViewById(R.id.text);
                mess.setText("هل انت متاكد من حذف التعليق؟");

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        popupWindow.dismiss();

                    }
                });


                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The confirmation closes before the request starts, so no popup is open
                        // while the request runs. The delete callbacks therefore dismiss nothing.
                        popupWindow.dismiss();



                        // Uses the adapter's current ConnectionDetection rather than creating a
                        // new one.
                        if (connectionDetection.isConnected()) {


                            Api_Service apiService = Config.getClient().create(Api_Service.class);
                            // Only the comment id is sent.
                            Call<About_response> call = apiService.delete_comment(model.getComment_id());
                            call.enqueue(new Callback<About_response>() {
                                @Override
                                public void onResponse(Call<About_response> call, Response<About_response> response) {

                                    About_response about_response = response.body();
                                    // Only success == 1 removes the row. A response body whose
                                    // success is not 1 shows no message.
                                    if (about_response != null) {
                                        if (about_response.getSuccess() == 1) {
                                            Toast.makeText(mContext, "تم حذف التعليق ", Toast.LENGTH_SHORT).show();
                                            // Removed by object, as the position may have shifted
                                            // while the call was pending. notifyDataSetChanged
                                            // rebinds all rows, so the positions captured by the
                                            // remaining listeners are refreshed.
                                            comments.remove(model);
                                            notifyDataSetChanged();

                                        }
                                    } else {
                                        Toast.makeText(mContext, "خطأ حاول مجددا", Toast.LENGTH_SHORT).show();

                                    }

                                }

                                @Override
                                public void onFailure(Call<About_response> call, Throwable t) {
                                    Toast.makeText(mContext, "خطأ حاول مجددا", Toast.LENGTH_SHORT).show();

                                }
                            });
                        } else {
                            Toast.makeText(mContext, "خطأ في الاتصال بشبكة الانترنت", Toast.LENGTH_SHORT).show();

                        }
                    }
                });



                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);



            }
        });




    }




    @Override
    public int getItemCount() {
        // Reads the shared list directly, so a removal after a delete is counted at once.
        return comments.size();
    }


    /**
     * Each call restarts a 500 ms fade from fully transparent to opaque. Every bind calls it, so
     * rows fade in again after notifyDataSetChanged.
     */
    public void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        view.startAnimation(anim);

    }


    /**
     * Looks up the row views once. As a side effect it also fills the adapter's fragmentManager,
     * preferences and restoredText fields, and onBindViewHolder depends on restoredText.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        private final RatingBar rating;
        private final ImageView edit;
        private final ImageView delete;
        private final LinearLayout editt;
        private final TextView name;
        private final TextView comment;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            name = this.view.findViewById(R.id.name);
            rating = this.view.findViewById(R.id.rating);
            comment = this.view.findViewById(R.id.comment);

            edit = this.view.findViewById(R.id.edit);
            delete = this.view.findViewById(R.id.delete);
            // editt is the layout whose visibility the bind toggles by ownership. edit and delete
            // are the icons that open the two popups.
            editt =this.view.findViewById(R.id.editt);

            fragmentManager = ((AppCompatActivity)mContext).getSupportFragmentManager();

            preferences = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
            // Re-read on every holder creation. The value overwrites the adapter-wide field that
            // all later binds use.
            restoredText = preferences.getString("lang", "");


        }
    }
}
