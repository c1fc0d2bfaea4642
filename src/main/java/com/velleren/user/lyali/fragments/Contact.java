/*
 * Shows contact details: it restyles the host activity's toolbar, fetches the contact record
 * through Retrofit when online, and wires click handlers that open WhatsApp, Facebook, Twitter,
 * Instagram, the phone dialer and email apps. The response callback fills the text views and
 * stores the record in contact, the Facebook link in the static FACEBOOK_URL and the number in
 * whatsapp_num. The WhatsApp, Twitter, Instagram, phone and email handlers read these fields and
 * return without acting until the response arrives. Calls go through isPermissionGranted, which
 * asks for CALL_PHONE with request code 1, and onRequestPermissionsResult reports the answer.
 */
package com.velleren.user.lyali.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velleren.user.lyali.R;
import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.network.Api_Service;
import com.velleren.user.lyali.network.Config;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.Contact_Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Contact extends Fragment {
    FragmentManager fragmentManager;
    ConnectionDetection connectionDetection;
    ImageView whatsapp;

    AppCompatActivity activity1;
    Context context;
    Toolbar mToolbar;
    Typeface m_typeFace;
    ImageView back, search;
    RelativeLayout search_rel;
    TextView title;
    View view;
    /**
     * Null until a successful response, and read by the Twitter, Instagram, phone and email
     * handlers.
     */
    Contact_Response.Contact contact;
    String whatsapp_num;
    /**
     * Static, so the value is shared by all instances and outlives any one fragment. It is set
     * only from a response and read by getFacebookPageURL.
     */
    public static String FACEBOOK_URL;

    public Contact() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored and the arguments bundle stays empty.
     */
    public static Contact newInstance(String param1, String param2) {
        Contact fragment = new Contact();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_contact, container, false);
        activity1 = (AppCompatActivity) getActivity();

        // The context is the activity itself, used for the font, toasts, the connectivity check
        // and the permission check.
        context = activity1;
        m_typeFace = Typeface.createFromAsset(context.getAssets(),"fonts/elmessiri-regular.otf");

        mToolbar = activity1.findViewById(R.id.toolbar);
        activity1.setSupportActionBar(mToolbar);
        title = mToolbar.getRootView().findViewById(R.id.title);
        title.setText(getResources().getString(R.string.contact));
        title.setTypeface(m_typeFace);


        // The host is cast to MainActivity to mark the "account" icon, so any other host throws
        // ClassCastException.
        RelativeLayout rel = activity1.findViewById(R.id.bar);
        rel.setVisibility(View.VISIBLE);
        ((MainActivity) activity1).select_icon("account");

        back = mToolbar.getRootView().findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        search = mToolbar.getRootView().findViewById(R.id.search);
        search.setVisibility(View.INVISIBLE);
        search_rel = mToolbar.getRootView().findViewById(R.id.search_rel);
        search_rel.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);
        whatsapp = view.findViewById(R.id.whatsapp);


        // These views are locals captured by the response callback and the click handlers, so they
        // must stay effectively final.
        TextView address_txt = view.findViewById(R.id.address_txt);
        TextView phone_txt = view.findViewById(R.id.phone_txt);
        TextView phone_txt1 = view.findViewById(R.id.phone_txt1);
        TextView mail_txt = view.findViewById(R.id.mail_txt);
        TextView face_txt = view.findViewById(R.id.face_txt);
        TextView twi_txt = view.findViewById(R.id.twi_txt);
        TextView insta_txt = view.findViewById(R.id.insta_txt);
        ImageView face = view.findViewById(R.id.face);
        ImageView phone = view.findViewById(R.id.phone);
        ImageView mail = view.findViewById(R.id.mail);
        ImageView insta = view.findViewById(R.id.insta);
        ImageView twit = view.findViewById(R.id.twit);


        connectionDetection = new ConnectionDetection(context);
        if (connectionDetection.isConnected()) {

            // The call runs in the background, while the handlers below are attached right away,
            // before any data exists.
            Config.getClient().create(Api_Service.class).get_Contact().enqueue(new Callback<Contact_Response>() {
                @Override
                public void onResponse(Call<Contact_Response> call, Response<Contact_Response> response) {

                    Contact_Response response1 = response.body();
                    // Each text view changes only for a non-null field, so missing fields keep the
                    // layout's text. The Facebook and WhatsApp values are stored, not shown.
                    if (response1 != null) {
                        if (response1.getSuccess() == 1) {
                            if (response1.getProduct().size() > 0) {
                                contact = response1.getProduct().get(0);
                                if(contact.getAddress() != null){
                                    address_txt.setText(contact.getAddress());
                                }

                                if(contact.getPhone() != null){
                                    phone_txt.setText(contact.getPhone());
                                }

                                if(contact.getMobile() != null){
                                    phone_txt1.setText(contact.getMobile());
                                }

                                if(contact.getEmail() != null){
                                    mail_txt.setText(contact.getEmail());
                                }

                                if(contact.getFacebook() != null){
                                    FACEBOOK_URL = contact.getFacebook();
                                }

                                if(contact.getWhatsapp() != null){
                                    whatsapp_num= contact.getWhatsapp();
                                }
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<Contact_Response> call, Throwable t) {
                    // Once the fragment is detached, getResources would throw
                    // IllegalStateException, so the callback stops here.
                    if (!isAdded()) return;
                    Toast.makeText(context, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // The offline message is a literal here, not a string resource, and no request is
            // made.
            Toast.makeText(context, "خطأ في الاتصال بشبكة الانترنت", Toast.LENGTH_SHORT).show();
        }

        whatsapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Nothing happens until whatsapp_num has been loaded from a response.
                    if(whatsapp_num != null){
                        PackageManager packageManager = activity1.getPackageManager();
                        Intent i = new Intent(Intent.ACTION_VIEW);

                        String url = "https://api.whatsapp.com/send?phone="+"++973" +whatsapp_num;
                        Log.d("value",whatsapp_num+"  ");
                        // Restricting the intent to the com.whatsapp package makes resolveActivity
                        // return null when that app is not installed, and the tap is then ignored.
                        i.setPackage("com.whatsapp");
                        i.setData(Uri.parse(url));
                        if (i.resolveActivity(packageManager) != null) {
                            startActivity(i);
                        }
                    }
                }catch (Exception e){
                    // Any exception while building or starting the intent is logged and swallowed.
                    Log.e("ERROR WHATSAPP",e.toString());
                }
            }

        });

        face.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                // getFacebookPageURL picks an app link or a web link depending on whether the
                // Facebook app is installed, and the intent starts only if some activity can
                // handle it.
                String facebookUrl = getFacebookPageURL(activity1);
                facebookIntent.setData(Uri.parse(facebookUrl));
                if (facebookIntent.resolveActivity(activity1.getPackageManager()) != null) {
                    startActivity(facebookIntent);
                }
            }
        });

        twit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // contact details may not be loaded yet
                if (contact == null || contact.getTwitter() == null) {
                    return;
                }
                // The stored Twitter link is opened with any app that handles it, and activity1 is
                // checked for null before use.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(contact.getTwitter()));
                if (activity1 != null && intent.resolveActivity(activity1.getPackageManager()) != null) {
                    activity1.startActivity(intent);
                }
            }
        });

        insta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (contact == null || contact.getInstagram() == null) {
                    return;
                }
                Uri uri = Uri.parse(contact.getInstagram());
                Intent instagram_intent = new Intent(Intent.ACTION_VIEW, uri);
                // Setting the package sends the link to the Instagram app only; if that app is
                // missing, resolveActivity is null and nothing starts.
                instagram_intent.setPackage("com.instagram.android");
                try {
                    if (instagram_intent.resolveActivity(activity1.getPackageManager()) != null) {
                        startActivity(instagram_intent);
                    }
                } catch (ActivityNotFoundException e) {
                    // If starting still fails with ActivityNotFoundException, the same link is
                    // opened without a package restriction.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(contact.getInstagram())));
                }
            }
        });

        phone_txt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When CALL_PHONE is missing, isPermissionGranted asks for it and returns false,
                // so the first tap only shows the prompt and a second tap after granting places
                // the call.
                if (contact != null && contact.getPhone() != null && isPermissionGranted()) {
                    call_action(contact.getPhone());
                }
            }
        });

        phone_txt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same flow as the phone number above, using the mobile field.
                if (contact != null && contact.getMobile() != null && isPermissionGranted()) {
                    call_action(contact.getMobile());
                }
            }
        });

        mail_txt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (contact == null || contact.getEmail() == null) {
                    return;
                }
                // ACTION_SENDTO with a mailto URI limits the chooser to email apps, and the
                // address comes from the loaded record.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", contact.getEmail(), null));

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                activity1.startActivity(Intent.createChooser(emailIntent, null));
            }
        });

        mail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (contact == null || contact.getEmail() == null) {
                    return;
                }
                // The mail icon repeats the email text's handler, with the same guard and chooser.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", contact.getEmail(), null));

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                activity1.startActivity(Intent.createChooser(emailIntent, null));
            }
        });
        return view;
    }

    public String getFacebookPageURL(Context context) {
        PackageManager packageManager = activity1.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL ;
            } else { //older versions of fb app
                return "fb://profile/" + FACEBOOK_URL  ;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL ; //normal web url
        }
    }

    /**
     * Below API 23 the permission was granted at install, so true is returned. From API 23 the
     * runtime state is checked, and when it is missing a request with code 1 starts and false is
     * returned at once, before the user answers.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {

                Log.v("TAG", "Permission is revoked");
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    /**
     * Only request code 1, from isPermissionGranted, is handled. It shows a toast and does not
     * place the call, so the user must tap again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "Permission granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }

        }
    }

    void call_action(String tel_num) {
        // ACTION_CALL dials without user confirmation and needs CALL_PHONE, so both callers check
        // isPermissionGranted first. The number is appended to "tel:", so "12345678" becomes
        // tel:12345678.
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + tel_num));
        startActivity(callIntent);
    }
}
