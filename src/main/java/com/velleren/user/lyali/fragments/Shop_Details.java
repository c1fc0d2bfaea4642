/*
 * Shows one shop's image gallery. The shop model arrives through the arguments and onCreate
 * restores it. onCreateView sets the shared toolbar title to the shop's name and lists the shop's
 * images through Shop_details_Adapter, or shows a message view when there are none. The title's
 * font depends on the stored language preference.
 */
package com.velleren.user.lyali.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.user.lyali.R;
import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.adapters.Shop_details_Adapter;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Shops_Response;

public class Shop_Details extends Fragment {


    Context context;
    Typeface m_typeFace;
    Shops_Response.Shops_Model shop;
    Toolbar mToolbar;
    AppCompatActivity activity1;
    FragmentManager fragmentManager;
    View view;
    TextView title, message;
    RecyclerView recyclerView;
    ConnectionDetection connectionDetection;
    ProgressBar progressBar;
    ImageView search, back, image;
    RelativeLayout search_rel;
    String restoredText;

    /**
     * putSerializable only accepts shop because Shops_Model is Serializable; onCreate reads it
     * back under the same "shop" key.
     */
    public static Shop_Details newInstance(Shops_Response.Shops_Model shop) {
        Shop_Details fragment = new Shop_Details();
        Bundle args = new Bundle();
        args.putSerializable("shop", shop);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shop = (Shops_Response.Shops_Model) getArguments().getSerializable("shop");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_shop__details, container, false);
        // init() runs before the font is chosen, and it sets context, which the font lines below
        // read.
        init();

        // The language comes from the private "pref" file under "lang". "en" selects Roboto; any
        // other value selects El Messiri, including the empty default when nothing is stored. In
        // this fragment only the toolbar title uses this font.
        SharedPreferences prefs = getContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
         restoredText = prefs.getString("lang", "");
        if (restoredText.equals("en")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        }else {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/elmessiri-regular.otf");
        }

        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.title);
        title.setText(shop.getName());
        title.setTypeface(m_typeFace);

        final RelativeLayout relativeLayout = activity1.findViewById(R.id.bar);
        relativeLayout.setVisibility(View.VISIBLE);

        ((MainActivity) activity1).select_icon("home");

        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        search = mToolbar.getRootView().findViewById(R.id.search);
        search.setVisibility(View.INVISIBLE);

        search_rel = mToolbar.getRootView().findViewById(R.id.search_rel);
        search_rel.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);

        // shop.getShop_images() must not be null. A non-empty list hides message and attaches a
        // vertical LinearLayoutManager with the adapter. An empty list shows message and leaves
        // the RecyclerView without an adapter.
        if (shop.getShop_images().size()>0){
            message.setVisibility(View.GONE);
            Shop_details_Adapter images_adapter = new Shop_details_Adapter(context, shop.getShop_images());
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(images_adapter);
        }else {
            message.setVisibility(View.VISIBLE);
        }


        return view;
    }



    /**
     * fragmentManager here is the child FragmentManager, which handles fragments nested inside
     * this one rather than the activity's container.
     */
    private void init(){
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        fragmentManager = getChildFragmentManager();
        recyclerView = view.findViewById(R.id.recycler);
        message = view.findViewById(R.id.message);
    }

}
