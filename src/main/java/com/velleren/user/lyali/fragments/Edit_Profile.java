/*
 * Loads the stored user into two fields. On save, it writes the edited name and phone back through
 * SharedPrefManager, then pops the back stack. The same user object read at creation is changed
 * and saved, so its id and image are stored again unchanged.
 */
package com.velleren.user.lyali.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velleren.user.lyali.R;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.pojos.User_Model;

/**
 * Edits the stored user's name and phone (the server has no call for it) and goes back to Profile,
 * which shows them again.
 */
public class Edit_Profile extends Fragment {
    EditText name, phone;
    Button save;

    public Edit_Profile() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit__profile, container, false);
        name = view.findViewById(R.id.name);
        phone = view.findViewById(R.id.phone);
        save = view.findViewById(R.id.save);
        // getUser never returns null; for a guest every value is null, so both fields start empty.
        final User_Model.User user = SharedPrefManager.getInstance(getContext()).getUser();
        name.setText(user.getClient_name());
        phone.setText(user.getClient_phone());

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is required; an empty phone is saved as "".
                if (name.getText().toString().trim().length() == 0) {
                    Toast.makeText(getContext(), getResources().getString(R.string.enter_name), Toast.LENGTH_SHORT).show();
                    return;
                }
                user.setClient_name(name.getText().toString().trim());
                user.setClient_phone(phone.getText().toString().trim());
                SharedPrefManager.getInstance(getContext()).saveUser(user);
                // popBackStack is carried out asynchronously and returns to the entry below this
                // one.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return view;
    }
}
