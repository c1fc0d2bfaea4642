/*
 * Shows the signed-in user's profile inside MainActivity's container. It reads the name, phone and
 * image URL from the user stored by SharedPrefManager, and sets up the activity's shared toolbar
 * with a title, a visible back button and hidden search. Four rows swap in Rules, About, Contact
 * or Edit_Profile, and a logout row starts Login. onCreateView does all the work: it sets the
 * context and typeface first, then init() binds the views and caches the activity references that
 * the rest of the method needs.
 */
package com.velleren.user.lyali.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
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

import com.bumptech.glide.Glide;
import com.velleren.user.lyali.R;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.activities.Login;
import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.network.ConnectionDetection;

/**
 * Only MainActivity can host this fragment, because onCreateView casts the host to it when calling
 * select_icon; any other activity gives a ClassCastException.
 */
public class Profile extends Fragment {

    ImageView back_, image;
    TextView name, phone, logout, txt, txt1, txt2, txt3;
    Context context;
    Typeface m_typeFace;
    Toolbar mToolbar;
    AppCompatActivity activity1;
    FragmentManager fragmentManager;
    View view;
    TextView title;

    ProgressBar progressBar;
    ConnectionDetection connectionDetection;

    ImageView search, back;
    RelativeLayout search_rel;
    RelativeLayout about, contact, rules, edit;

    public static Profile newInstance(String param1, String param2) {
        Profile fragment = new Profile();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         view = inflater.inflate(R.layout.fragment_profile, container, false);

        // The context and typeface must be set before init() runs, because init() applies
        // m_typeFace to every text view in the layout.
        context = getContext();
        m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/elmessiri-regular.otf");
        // init() reads view, so it must follow the inflate call. It also sets activity1 and
        // fragmentManager, which the toolbar code and the click listeners below depend on.
        init();

        // The toolbar, title, back, search and bottom bar belong to the host activity, not this
        // layout. They are looked up through activity1 and reset each time a view is created, so
        // the shared controls match the screen being shown.
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.title);
        title.setText(getResources().getString( R.string.profile));
        title.setTypeface(m_typeFace);

        final RelativeLayout relativeLayout = activity1.findViewById(R.id.bar);
        relativeLayout.setVisibility(View.VISIBLE);

        ((MainActivity) activity1).select_icon("account");

        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        search = mToolbar.getRootView().findViewById(R.id.search);
        search.setVisibility(View.INVISIBLE);

        search_rel = mToolbar.getRootView().findViewById(R.id.search_rel);
        search_rel.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);

        // The values are read from the stored user on every onCreateView. A value changed in
        // SharedPrefManager therefore appears the next time this view is built, for example when
        // the back stack pops back here.
        name.setText( SharedPrefManager.getInstance(context).getUser().getClient_name());
        phone.setText( SharedPrefManager.getInstance(context).getUser().getClient_phone());

        // Glide runs only for a usable URL: null, the empty string and the literal text "null" are
        // all skipped. In those cases image keeps whatever the layout gives it.
        if (SharedPrefManager.getInstance(context).getUser().getClient_image()!=null &&
                !SharedPrefManager.getInstance(context).getUser().getClient_image().equals("")
                && !SharedPrefManager.getInstance(context).getUser().getClient_image().equals("null") ){
            Log.d("jjj",SharedPrefManager.getInstance(context).getUser().getClient_image());
            Glide.with(context)
                    .load(SharedPrefManager.getInstance(context).getUser().getClient_image())
                    .into(image);

        }


        // Turns the layout's own back image, not the toolbar's, by 180 degrees.
        back_.setRotation(180);

        // Clears the stored session, then starts Login with NEW_TASK plus CLEAR_TASK. Together
        // these finish every activity in the current task, so Back cannot return to MainActivity.
        // NO_ANIMATION turns off the transition.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefManager.getInstance(context).logout();
                Intent intent = new Intent(context, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);

            }
        });

        // Replaces the container's current fragment and adds the change to the back stack under
        // "xyz", so Back brings this screen back. About, Contact and Edit_Profile below use the
        // same pattern.
        rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Rules fragment = new Rules();
                fragmentManager.beginTransaction()
                        .replace(R.id.container, fragment).addToBackStack("xyz")
                        .commit();
            }
        });

        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                About fragment = new About();
                fragmentManager.beginTransaction()
                        .replace(R.id.container, fragment).addToBackStack("xyz")
                        .commit();
            }
        });
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Contact fragment = new Contact();
                fragmentManager.beginTransaction()
                        .replace(R.id.container, fragment).addToBackStack("xyz")
                        .commit();
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Edit_Profile fragment = new Edit_Profile();
                fragmentManager.beginTransaction()
                        .replace(R.id.container, fragment).addToBackStack("xyz")
                        .commit();
            }
        });


        return view;
    }



    /**
     * Binds the layout views and caches the host activity, its support FragmentManager and a
     * ConnectionDetection. It reads view and m_typeFace, so both must be set before it is called.
     */
    private void init(){
        activity1 = (AppCompatActivity) getActivity();
        context = getContext();
        connectionDetection = new ConnectionDetection(context);
        fragmentManager = activity1.getSupportFragmentManager();
        name  = view.findViewById(R.id.name);
        phone  = view.findViewById(R.id.phone);
        back_ = view.findViewById(R.id.back);
        image = view.findViewById(R.id.image);
        txt = view.findViewById(R.id.txt);
        txt1 = view.findViewById(R.id.txt1);
        txt2 = view.findViewById(R.id.txt2);
        txt3 = view.findViewById(R.id.txt3);
        edit = view.findViewById(R.id.edit);
        rules = view.findViewById(R.id.rules);
        about = view.findViewById(R.id.about);
        contact = view.findViewById(R.id.contact);

        logout = view.findViewById(R.id.logout);
        logout.setTypeface(m_typeFace);

        name.setTypeface(m_typeFace);
        phone.setTypeface(m_typeFace);
        txt.setTypeface(m_typeFace);
        txt1.setTypeface(m_typeFace);
        txt2.setTypeface(m_typeFace);
        txt3.setTypeface(m_typeFace);
    }



}
