/*
 * Shows one photo: it inflates fragment_dish_photos, and Glide loads the image into its ImageView.
 */
package com.velleren.user.lyali.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.velleren.user.lyali.R;

/**
 * One page of a photo pager: the image at the "image_link" argument.
 */
public class Dish_photos extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dish_photos, container, false);
        ImageView image = view.findViewById(R.id.image);
        // getArguments is null unless a Bundle was set, so this fragment must be created with one
        // holding image_link.
        Glide.with(this).load(getArguments().getString("image_link")).into(image);
        return view;
    }
}
