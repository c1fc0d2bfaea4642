/*
 * Binds extra-service models into rows that show an Arabic name, an optional image and, when the
 * service has gallery images, a tappable area that opens a full-screen image popup. The
 * constructor reads the saved language once and uses it to pick a font and to decide whether the
 * back icon is rotated; each bind then applies both. Tapping a row passes its service id to the
 * Get_id callback. Tapping the gallery area builds a ViewFlipper popup that pages with arrow areas
 * or horizontal swipes. Each view holder constructor sets activity1, which the gallery click
 * handler later reads, so the context must be an AppCompatActivity.
 */
package com.velleren.user.lyali.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velleren.user.lyali.Get_id;
import com.velleren.user.lyali.R;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Hall_response;

import java.util.ArrayList;

public class Extra_services_Adpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * The caller's list is kept by reference. Every count, bind and row tap reads it by position,
     * so the caller must notify the adapter after changing it.
     */
    private ArrayList<Hall_response.Extra_Services_Model> services;
    AppCompatActivity activity1;
    FragmentManager fragmentManager;
    ConnectionDetection connectionDetection;
    PopupWindow mPopupWindow;
    ViewFlipper flipper;
    LinearLayout next1, prev1;
    float initialXPoint;
    View view;
    PopupWindow popupWindow;
    SharedPreferences preferences;
    /**
     * Read once in the constructor, so later binds keep the language from that moment. It must not
     * be null, since equals is called on it.
     */
    String lang;
    Typeface m_typeFace;
    /**
     * Receives the service id of a tapped row.
     */
    Get_id get;

    public Extra_services_Adpter(Context mContext, ArrayList<Hall_response.Extra_Services_Model> services, View view, Get_id get) {
        this.services = services;
        this.mContext = mContext;
        this.view = view;
        this.get = get;
        lang = SharedPrefManager.getInstance(mContext).get_lang();

        // "ar" selects the El Messiri face. Any other language uses Roboto Medium.
        if (lang.equals("ar"))
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/elmessiri-regular.otf");
        else
            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.extra_services_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A 500 ms fade-in is replayed on every bind, including rebinds of recycled rows.
        setFadeAnimation(holder.itemView);

        final Hall_response.Extra_Services_Model model = services.get(position);

        // Turns the back icon 180 degrees only when the language is Arabic.
        if (lang.equals("ar")) {
            ((MyViewHolder) holder).back.setRotation(180);
        }

        // Only the Arabic name is shown, whatever lang is. A null name clears the text.
        if (model.getCat_name_ar() != null) {
            ((MyViewHolder) holder).name.setText(model.getCat_name_ar());
        } else {
            ((MyViewHolder) holder).name.setText("");
        }

        // Service image
        if (model.getCat_image() != null && !model.getCat_image().equals("")) {
            Glide.with(mContext).load(model.getCat_image())
                    .into((((MyViewHolder) holder).image));
        } else {
            // Clearing on a null or empty URL stops a recycled row from showing the image of the
            // service it held before.
            Glide.with(mContext).clear(((MyViewHolder) holder).image);
        }
        // set Fonts
        ((MyViewHolder) holder).name.setTypeface(m_typeFace);

        // The gallery area is visible only when there is at least one image. getArray_of_images is
        // dereferenced without a null check.
        if (model.getArray_of_images().size() > 0)
            ((MyViewHolder) holder).view_rel.setVisibility(View.VISIBLE);
        else
            ((MyViewHolder) holder).view_rel.setVisibility(View.GONE);


        // onclick
        ((MyViewHolder) holder).view_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater layoutInflater
                        = (LayoutInflater) activity1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View customView = layoutInflater.inflate(R.layout.zoom_layout,null);
                // A new focusable, full-screen popup is built on every tap and stored in the
                // shared mPopupWindow field, which the close button then dismisses.
                mPopupWindow = new PopupWindow(
                        customView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        true
                );

                ImageView cancel = customView.findViewById(R.id.close);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPopupWindow.dismiss();
                    }
                });

                next1 = customView.findViewById(R.id.next1);
                prev1 = customView.findViewById(R.id.prev1);
                flipper = customView.findViewById(R.id.flipper_zoom);

                // Adds one ImageView per gallery entry in list order, so flipper child j shows
                // image j. Each Glide load completes asynchronously after the view is added.
                for (int j = 0; j < model.getArray_of_images().size(); j++) {
                    ImageView imageView = new ImageView(activity1);

                    Glide.with(mContext).load(model.getArray_of_images().get(j).getImage())
                            .into(imageView);

                    flipper.addView(imageView); // add the current view to ViewFlipper
                }

                ImageView next = customView.findViewById(R.id.next);
                // The next arrow icon appears only when there are at least two images to page
                // through.
                if (model.getArray_of_images().size() > 1) {
                    next.setVisibility(View.VISIBLE);
                } else {
                    next.setVisibility(View.GONE);
                }

                next1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        flipper.showNext();

                        // The arrow areas are set from the new position: on the last child next
                        // hides, on the first prev hides, otherwise both show. Example with 3
                        // images: showNext from child 1 lands on 2, which equals size - 1, so
                        // next1 is hidden. ViewFlipper wraps from the last child back to 0, and
                        // the second branch covers that case.
                        if (flipper.getDisplayedChild() == (model.getArray_of_images().size() - 1)) {
                            next1.setVisibility(View.INVISIBLE);
                            prev1.setVisibility(View.VISIBLE);
                        } else if (flipper.getDisplayedChild() == 0) {
                            next1.setVisibility(View.VISIBLE);
                            prev1.setVisibility(View.INVISIBLE);
                        } else {
                            next1.setVisibility(View.VISIBLE);
                            prev1.setVisibility(View.VISIBLE);
                        }
                    }
                });


                ImageView prev = customView.findViewById(R.id.prev);

                prev1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        flipper.showPrevious();

                        // The same rule is applied with the checks in reverse order. With 3
                        // images, showPrevious from child 0 wraps to child 2, which hides next1.
                        if (flipper.getDisplayedChild() == 0) {
                            next1.setVisibility(View.VISIBLE);
                            prev1.setVisibility(View.INVISIBLE);
                        } else if (flipper.getDisplayedChild() == (model.getArray_of_images().size() - 1)) {
                            next1.setVisibility(View.INVISIBLE);
                            prev1.setVisibility(View.VISIBLE);
                        } else {
                            next1.setVisibility(View.VISIBLE);
                            prev1.setVisibility(View.VISIBLE);
                        }
                    }
                });


                // A swipe is judged only by start and end x. A leftward move (start > end)
                // advances, a rightward one goes back, and a tap with no movement does neither.
                // initialXPoint is an adapter field shared by every popup.
                flipper.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent touchevent) {
                        switch (touchevent.getAction()) {

                            case MotionEvent.ACTION_DOWN: {
                                initialXPoint = touchevent.getX();
                                break;
                            }
                            case MotionEvent.ACTION_UP: {
                                float finalX = touchevent.getX();

                                // Example: ACTION_DOWN at x = 300 and ACTION_UP at x = 120 gives
                                // 300 > 120, so the flipper advances one image.
                                if (initialXPoint > finalX) {
                                    flipper.showNext();

                                    if (flipper.getDisplayedChild() == (model.getArray_of_images().size() - 1)) {
                                        next1.setVisibility(View.INVISIBLE);
                                        prev1.setVisibility(View.VISIBLE);
                                    } else if (flipper.getDisplayedChild() == 0) {
                                        next1.setVisibility(View.VISIBLE);
                                        prev1.setVisibility(View.INVISIBLE);
                                    } else {
                                        next1.setVisibility(View.VISIBLE);
                                        prev1.setVisibility(View.VISIBLE);
                                    }
                                } else if (initialXPoint < finalX) {
                                    flipper.showPrevious();

                                    if (flipper.getDisplayedChild() == 0) {
                                        next1.setVisibility(View.VISIBLE);
                                        prev1.setVisibility(View.INVISIBLE);
                                    } else if (flipper.getDisplayedChild() == (model.getArray_of_images().size() - 1)) {
                                        next1.setVisibility(View.INVISIBLE);
                                        prev1.setVisibility(View.VISIBLE);
                                    } else {
                                        next1.setVisibility(View.VISIBLE);
                                        prev1.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            }
                        }
                        // Returning true consumes the gesture from ACTION_DOWN onward, so the
                        // listener goes on to receive the ACTION_UP that decides the swipe.
                        return true;
                    }
                });


                // The popup appears only for a non-empty gallery. It is anchored to the tapped
                // view's window and centred with zero offsets.
                if (model.getArray_of_images().size() > 0)
                    mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        });

    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    /**
     * Looks up the row's views once and wires the row tap. Each new holder also overwrites the
     * adapter-wide activity, connection and fragment-manager fields.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        private final ImageView image, back;
        private final TextView name;
        RelativeLayout view_rel;
        TextView view_txt;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;

            image = this.view.findViewById(R.id.image);
            name = this.view.findViewById(R.id.name);
            back = this.view.findViewById(R.id.back);
            view_rel = this.view.findViewById(R.id.view_rel);
            view_txt = this.view.findViewById(R.id.view_txt);

            // This cast throws unless the adapter was built with an AppCompatActivity context.
            activity1 = (AppCompatActivity) (mContext);
            connectionDetection = new ConnectionDetection(mContext);
            fragmentManager = activity1.getSupportFragmentManager();

            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // getLayoutPosition is read at tap time, so the id belongs to the row's
                    // current position, not the position the holder had when it was created.
                    get.get_id(services.get(getLayoutPosition()).getService_id());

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
