/*
 * Shows terms-and-conditions text in a fragment hosted by MainActivity. newInstance stores a type
 * string in the arguments, and onCreate reads it back. onCreateView inflates the layout and runs
 * init to capture the context, activity and views. It then uses the saved language to pick a
 * typeface, and setToolbar reconfigures the host activity's toolbar. Finally get_terms fetches the
 * text asynchronously through Retrofit and fills the text view with the English or getContent_ar
 * field, depending on that language.
 */
package com.velleren.user.lyali.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.velleren.user.lyali.R;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.network.Api_Service;
import com.velleren.user.lyali.network.Config;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Terms_Respose;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Terms_Conditions extends Fragment {
    AppCompatActivity activity1;
    View view;
    Toolbar mToolbar;
    ImageView back, search;
    TextView title;
    RelativeLayout search_rel;
    /**
     * Language code read from SharedPrefManager in onCreateView. "en" selects Roboto, the English
     * content and a rotated back arrow; any other value selects the alternate font and
     * getContent_ar.
     */
    String lang;
    Context context;
    TextView txt;
    String type;
    Typeface typeface;
    ProgressBar progressBar;
ConnectionDetection connectionDetection;
    /**
     * Passes type through the argument Bundle rather than a constructor, so the system can restore
     * the value when it recreates the fragment.
     */
    public static Terms_Conditions newInstance(String type) {

        Terms_Conditions myFragment = new Terms_Conditions();

        Bundle args = new Bundle();
        args.putString("type", type);


        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built without newInstance, and type then stays
        // null.
        if (getArguments() != null) {
            type = getArguments().getString("type");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_terms__conditions, container, false);


        // init must run first, because it sets context and activity1, which the language lookup,
        // the typeface loading and setToolbar all dereference.
        init();

        lang = SharedPrefManager.getInstance(activity1).get_lang();
        if (lang.equals("en")) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        } else {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/elmessiri-regular.otf");
        }
        // setToolbar reads typeface and lang, so it must come after both are set. It also makes
        // the bar visible, which the next statement undoes, so the bar ends up hidden on this
        // screen.
        setToolbar();

       ((RelativeLayout)activity1.findViewById(R.id.bar)).setVisibility(View.INVISIBLE);

        // The request is asynchronous, so the view is returned at once and the text is filled in
        // later by the callback.
        get_terms();
        return view;

    }



    private void init() {
        context = getContext();

        activity1 = (AppCompatActivity) getActivity();
        connectionDetection=new ConnectionDetection(context);

        txt = view.findViewById(R.id.txt);
        progressBar=view.findViewById(R.id.progressBar);
    }
    private void get_terms() {

        // Without a connection no request is made and only a fixed-text toast is shown.
        if (connectionDetection.isConnected()){
            progressBar.setVisibility(View.VISIBLE);

            Api_Service service = Config.getClient().create(Api_Service.class);

            // Sends lang as a query parameter; for example, "en" requests get-rules.php?lang=en
            // relative to the client's base URL.
            Call<Terms_Respose> call = service.get_Terms(lang);
            call.enqueue(new Callback<Terms_Respose>() {
                @Override
                public void onResponse(Call<Terms_Respose> call, Response<Terms_Respose> response) {
                    progressBar.setVisibility(View.INVISIBLE);

                    // Retrofit's body() is null for non-success HTTP codes, and the check below
                    // then leaves the text unchanged.
                    Terms_Respose res = response.body();

                    // Only the first entry of the product list is displayed. An empty list leaves
                    // the text as it was.
                    if (res != null && res.getProduct().size() > 0) {
                        Terms_Respose.Terms_Model terms_model = res.getProduct().get(0);

                        // Chooses the field that matches lang, so any code other than "en"
                        // displays getContent_ar.
                        if (lang.equals("en")) {
                            txt.setText(terms_model.getContent());

                        } else {
                            txt.setText(terms_model.getContent_ar());
                        }


                    }




                }

                @Override
                public void onFailure(Call<Terms_Respose> call, Throwable t) {

                    // On failure, txt keeps whatever text the layout gave it and an error is shown.
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();

                }
            });




        }else
            Toast.makeText(context, "خطأ في الاتصال بشبكة الانترنت", Toast.LENGTH_SHORT).show();

    }

    /**
     * Reconfigures the toolbar owned by the host activity and casts that activity to MainActivity,
     * which throws ClassCastException under any other host. The title, back and search views are
     * looked up from the toolbar's root view, so they are resolved in the activity layout rather
     * than this fragment's view.
     */
    private void setToolbar() {
        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);

        title = mToolbar.getRootView().findViewById(R.id.title);
        title.setText(context.getResources().getString(R.string.terms));
        title.setTypeface(typeface);
        ((RelativeLayout)activity1.findViewById(R.id.bar)).setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("home");

        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        // Rotates the back arrow 180 degrees only when lang is "en"; other languages keep the
        // drawable's own orientation.
        if (lang.equals("en")) {
            back.setRotation(180);
        }

        search = mToolbar.getRootView().findViewById(R.id.search);
        // INVISIBLE rather than GONE, so the search icon and its container still reserve their
        // space in the toolbar layout.
        search.setVisibility(View.INVISIBLE);

        search_rel = mToolbar.getRootView().findViewById(R.id.search_rel);
        search_rel.setVisibility(View.INVISIBLE);

    }


}
