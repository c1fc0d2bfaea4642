/*
 * Shows the extra services a hall offers, grouped by category, and collects the offers the user
 * picks before moving on to the reservation preview. Tapping a category reaches get_id, which
 * opens a full-screen popup listing that category's offers. Toggles reported through get_subcat_id
 * wait in temp_offers until apply merges them into services_offers. onResume rebuilds
 * services_offers from the offers flagged as checked, and the continue and dismiss buttons both
 * pass that selection, the hall and the date to Reservation_Preview. init() must run in
 * onCreateView before onResume touches the lists or buttons.
 */
package com.velleren.user.lyali.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velleren.user.lyali.Get_id;
import com.velleren.user.lyali.R;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.adapters.Extra_services_Adpter;
import com.velleren.user.lyali.adapters.Services_Offers_Adpter;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Hall_response;

import java.util.ArrayList;

/**
 * Lets the user add optional extra services to a hall booking before the reservation preview.
 * Chosen offers collect in services_offers, and temp_offers holds the pending toggles from the
 * offers popup.
 */
public class Extra_Services extends Fragment implements Get_id {
    View view;
    Context context;
    AppCompatActivity activity1;
    String lang;
    Typeface m_typeFace;
    ConnectionDetection connectionDetection;
    FragmentManager fragmentManager;
    Toolbar mToolbar;
    TextView title;
    ImageView back,search;
    RelativeLayout search_rel;
    RecyclerView recyclerView;
    Button continu,dismiss;

    /**
     * Both are read from the arguments in onCreate. Without arguments they stay null, and hall is
     * then dereferenced in onResume and onCreateView.
     */
    String date;
    Hall_response.Hall_Model hall;
    PopupWindow popupWindow;
    /**
     * This is the category id from the latest get_id call. view_subcat and apply both match
     * service ids against it, so it must be set before the popup opens.
     */
    String cat_id;
    ArrayList<Hall_response.Extra_services_offers> services_offers;
    ArrayList<Hall_response.Extra_services_offers> temp_offers;
    @Override
    public void onStart() {
         // The context is refreshed here as well as in onCreateView and init.
         context=getContext();

        super.onStart();
    }

    public Extra_Services() {
        // Required empty public constructor
    }
    /**
     * The hall goes into the bundle through putSerializable, so Hall_Model has to be Serializable
     * for it to survive the fragment being recreated.
     */
    public static Extra_Services newInstance(String date, Hall_response.Hall_Model hall) {
        Extra_Services fragment = new Extra_Services();
        Bundle args = new Bundle();
        args.putString("date",date);
        args.putSerializable("hall",hall);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            date = getArguments().getString("date");
            hall=(Hall_response.Hall_Model)getArguments().getSerializable("hall");

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the selection from offers already flagged with check == 1. Each one gets its
        // parent service's id, image and Arabic name copied onto it, so the offer carries its
        // category along. This relies on services_offers having been created by init() in
        // onCreateView; it is emptied first, as onResume also runs again without onCreateView.
        services_offers.clear();
        for (int i=0;i<hall.getExtra_services().size();i++){
            for (int j=0;j<hall.getExtra_services().get(i).getExtra_services_offers().size();j++){

                if(hall.getExtra_services().get(i).getExtra_services_offers().get(j).getCheck()==1){
                    hall.getExtra_services().get(i).getExtra_services_offers().get(j).setService_id(hall.getExtra_services().get(i).getService_id());
                    hall.getExtra_services().get(i).getExtra_services_offers().get(j).setCat_image(hall.getExtra_services().get(i).getCat_image());
                    hall.getExtra_services().get(i).getExtra_services_offers().get(j).setCat_name(hall.getExtra_services().get(i).getCat_name_ar());
                    services_offers.add(hall.getExtra_services().get(i).getExtra_services_offers().get(j));
                }
            }
        }

        // An empty selection leaves the continue button's visibility as it already was; it is
        // never hidden here.
        if(services_offers.size()>0){
            continu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

             view=inflater.inflate(R.layout.fragment_extra__services, container, false);
             context=getContext();
             // init has to run first, because the toolbar lines below use activity1 and
             // m_typeFace, and init looks up views on the view that was just inflated.
             init();

            // The toolbar belongs to the host activity, so the title, back and search views are
            // found from its root view, not from this fragment's layout.
            mToolbar = activity1.findViewById(R.id.toolbar);
            activity1.setSupportActionBar(mToolbar);
            title = mToolbar.getRootView().findViewById(R.id.title);
            RelativeLayout bar=activity1.findViewById(R.id.bar);
            title.setText(getResources().getString(R.string.add_service));
            title.setTypeface(m_typeFace);
            bar.setVisibility(View.INVISIBLE);
            back = mToolbar.getRootView().findViewById(R.id.back);
            back.setVisibility(View.VISIBLE);
            search=mToolbar.getRootView().findViewById(R.id.search);
            search.setVisibility(View.INVISIBLE);
            search_rel=mToolbar.getRootView().findViewById(R.id.search_rel);
            search_rel.setVisibility(View.INVISIBLE);
            title.setVisibility(View.VISIBLE);

    // The adapter receives this fragment as its Get_id, and this fragment's get_id opens the
    // offers popup for the tapped category.
    final Extra_services_Adpter adpter=new Extra_services_Adpter(context,hall.getExtra_services(),view,this);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adpter);

            continu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment reservation=Reservation_Preview.newInstance(hall,services_offers,date,"");
                    // The transaction is added to the back stack, so going back returns here.
                    // onCreateView and onResume then run again and rebuild the selection from the
                    // checked flags.
                    fragmentManager.beginTransaction().replace(R.id.container,reservation).addToBackStack("xyz").commit();
                }
            });
        // Dismiss does the same thing as continue, so the preview can open with an empty
        // selection.
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment reservation=Reservation_Preview.newInstance(hall,services_offers,date,"");
                fragmentManager.beginTransaction().replace(R.id.container,reservation).addToBackStack("xyz").commit();
            }
        });
        return view;
    }

    /**
     * Sets up the host activity, the fragment manager and the language font, looks up the buttons
     * and the list, and creates both offer lists.
     */
    private void init(){
        activity1=(AppCompatActivity) getActivity();
        context=getContext();
        connectionDetection=new ConnectionDetection(context);
        fragmentManager=activity1.getSupportFragmentManager();
        lang= SharedPrefManager.getInstance(context).get_lang();

        // The value "ar" picks the Arabic-script font, and any other language gets the Roboto
        // font.
        if(lang.equals("ar")) {
            m_typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/elmessiri-regular.otf");
        }
        else{
            m_typeFace = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Medium.ttf");

        }
        recyclerView=view.findViewById(R.id.recycler_view);
        dismiss=view.findViewById(R.id.dismiss);
        continu=view.findViewById(R.id.continu);
        dismiss.setTypeface(m_typeFace);
        continu.setTypeface(m_typeFace);
        services_offers=new ArrayList<>();
        temp_offers=new ArrayList<>();

    }
    @Override
    public void get_id(String cat_id) {
        // The id must be stored before view_subcat runs, because the popup and its apply handler
        // both read it.
        this.cat_id=cat_id;
        view_subcat();
    }

    @Override
    public void get_offer(String id, String name, boolean check) {

    }

    @Override
    public void get_subcat_id(Hall_response.Extra_services_offers model,String check) {
        // Every offer toggled in the popup is kept once, either way; apply acts on its check value
        // then, adding it to the selection for 1 and removing it for 0.
        if(!temp_offers.contains(model)) temp_offers.add(model);
    }

    /**
     * Builds and shows the popup for the category in cat_id. It fills the popup's header and offer
     * list from the matching hall category and wires apply to merge the pending toggles.
     */
    private void view_subcat() {
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden so it does not cover the full-screen popup.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Toggles left pending by a popup closed without apply are dropped.
        temp_offers.clear();
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.extra_services_offers_popup, null);
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView name=v.findViewById(R.id.name);
        ImageView img=v.findViewById(R.id.image);
        RecyclerView recyclerView=v.findViewById(R.id.recycler_view);
        ArrayList<Hall_response.Extra_services_offers> extra_services_offers=new ArrayList<>();
        // Only the category whose service id equals cat_id fills the popup. If none matches,
        // extra_services_offers stays empty, so the list has no adapter and apply is hidden below.
        for(int i=0;i<hall.getExtra_services().size();i++){

            if(cat_id.equals(hall.getExtra_services().get(i).getService_id())){
                name.setText(hall.getExtra_services().get(i).getCat_name_ar());
                // The category image loads only when it is non-null and not empty; otherwise the
                // image view keeps whatever the layout gives it.
                if(hall.getExtra_services().get(i).getCat_image()!=null&&!hall.getExtra_services().get(i).getCat_image().equals("")){
                    Glide.with(context).load(hall.getExtra_services().get(i).getCat_image()).into(img);
                }
                // This is the hall's own list, not a copy. The offer objects the popup adapter
                // reports are therefore the same ones onResume scans for check == 1.
                extra_services_offers=hall.getExtra_services().get(i).getExtra_services_offers();
     final       Services_Offers_Adpter adpter=new Services_Offers_Adpter(context,extra_services_offers,this);
          LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adpter);
            }
        }
    Button apply=v.findViewById(R.id.apply);
        // A category with no offers gives the user nothing to apply, so the button is hidden.
        if(extra_services_offers.size()<=0){
        apply.setVisibility(View.INVISIBLE);}
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        popupWindow.dismiss();
        for(int i=0;i<temp_offers.size();i++){
            // An offer switched off is removed from the selection by matching hall_offer_id. After
            // each removal, continue is set to GONE if the selection is now empty, or VISIBLE if
            // not.
            if(temp_offers.get(i).getCheck() ==0){
                for (int k=0;k<services_offers.size();k++){
                    if(services_offers.get(k).getHall_offer_id().equals(temp_offers.get(i).getHall_offer_id())){
                        services_offers.remove(k);
                        if(services_offers.size()>0){
                            continu.setVisibility(View.VISIBLE); }
                        else {
                            continu.setVisibility(View.GONE);
                        }
                    }
                }

            }
            else {
                // An offer switched on gets the same service id, image and Arabic name stamping as
                // in onResume. It is then added once, based on equality with what is already
                // selected.
                for (int j=0;j<hall.getExtra_services().size();j++){
                    if(hall.getExtra_services().get(j).getService_id().equals(cat_id)){
                        temp_offers.get(i).setService_id(cat_id);
                        temp_offers.get(i).setCat_image(hall.getExtra_services().get(j).getCat_image());
                        temp_offers.get(i).setCat_name(hall.getExtra_services().get(j).getCat_name_ar());

                    }
                }
                // For example, if an offer is turned on and then off in the same popup,
                // temp_offers holds it only once with check 0, so it is removed instead of added.
                if(!services_offers.contains(temp_offers.get(i))) services_offers.add(temp_offers.get(i));
                continu.setVisibility(View.VISIBLE);
            }
        }
        // The list is cleared once the toggles are merged, so the next popup starts with no
        // pending toggles.
        temp_offers.clear();
    }});

    // Touching outside or pressing back closes the popup without running apply. Any pending offer
    // then stays in temp_offers until the next popup opens.
    popupWindow.setOutsideTouchable(true);
    popupWindow.setFocusable(true);

    // The popup is shown centred over this fragment's view, which must already be attached to a
    // window.
    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

}
}
