/*
 * Binds parent categories to cat_item rows and turns a tap into a fragment swap. The constructor
 * reads the language once and picks the font. Binding chooses the name for that language and loads
 * the image with Glide. The row's click listener looks up the category by its position and
 * replaces R.id.container with a fragment for its type, on the back stack so Back returns to this
 * list.
 */
package com.velleren.user.lyali.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velleren.user.lyali.R;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.fragments.Home;
import com.velleren.user.lyali.fragments.Shops;
import com.velleren.user.lyali.fragments.Sub_cat;
import com.velleren.user.lyali.pojos.Parent_Category_Model;

import java.util.ArrayList;

/**
 * Parent categories, each with its name and image. A tap opens what the category holds, by its
 * type: "halls" the halls list, "sub_cats" its sub-categories and "shops" its shops. The Context
 * must be an AppCompatActivity, whose fragment manager replaces R.id.container.
 */
public class Cats_Adapter extends RecyclerView.Adapter<Cats_Adapter.MyViewHolder> {
    private final Context mContext;
    /**
     * Kept by reference, not copied, so the caller's later changes show once it calls a notify
     * method.
     */
    private final ArrayList<Parent_Category_Model.Parent_cats_Model> cats;
    private final String lang;
    private final Typeface m_typeFace;

    public Cats_Adapter(Context mContext, ArrayList<Parent_Category_Model.Parent_cats_Model> cats) {
        this.mContext = mContext;
        this.cats = cats;
        // Read only once, so a language change reaches this list only through a new adapter.
        lang = SharedPrefManager.getInstance(mContext).get_lang();
        // Only "en" shows name_en in Roboto; any other value shows the Arabic name.
        m_typeFace = Typeface.createFromAsset(mContext.getAssets(),
                lang.equals("en") ? "fonts/Roboto-Regular.ttf" : "fonts/elmessiri-regular.otf");
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Parent_Category_Model.Parent_cats_Model cat = cats.get(position);
        // With "en", a null name_en falls back to the Arabic name; any other language shows name.
        holder.name.setText(lang.equals("en") && cat.getName_en() != null ? cat.getName_en() : cat.getName());
        holder.name.setTypeface(m_typeFace);
        // A null or empty image link is not loaded.
        if (cat.getImage() != null && !cat.getImage().equals("")) {
            Glide.with(mContext).load(cat.getImage()).into(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        return cats.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;

        MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            image = view.findViewById(R.id.image);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition gives the row's index in cats at tap time, not the index
                    // the holder had when it was made.
                    Parent_Category_Model.Parent_cats_Model cat = cats.get(getLayoutPosition());
                    Fragment fragment;
                    // The constant is compared first, so a null type matches neither branch and
                    // opens Home, as "halls" and any other value do.
                    if ("sub_cats".equals(cat.getType()))
                        fragment = Sub_cat.newInstance(cat);
                    else if ("shops".equals(cat.getType()))
                        fragment = Shops.newInstance(cat);
                    else
                        fragment = new Home();
                    ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, fragment).addToBackStack("xyz").commit();
                }
            });
        }
    }
}
