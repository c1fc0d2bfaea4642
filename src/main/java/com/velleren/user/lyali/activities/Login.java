/*
 * Signs a user in over two taps of one button. The first tap checks that the number is known
 * through check_user, which then asks for a code through send_code. When the code is sent, the
 * code field appears, and the next tap calls login(). That call stores the returned user and opens
 * MainActivity as a fresh task. The click handler tells the two stages apart by the code field's
 * visibility alone, and every Retrofit callback here runs on the main thread, so views are changed
 * directly inside them.
 */
package com.velleren.user.lyali.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velleren.user.lyali.R;
import com.velleren.user.lyali.SharedPrefManager;
import com.velleren.user.lyali.network.Api_Service;
import com.velleren.user.lyali.network.Config;
import com.velleren.user.lyali.network.ConnectionDetection;
import com.velleren.user.lyali.pojos.About_response;
import com.velleren.user.lyali.pojos.Phone_Num;
import com.velleren.user.lyali.pojos.User_Model;
import com.velleren.user.lyali.pojos.Verification_Model;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign in by phone: a known number (check-number-exist.php) is sent a code (sms/send.php), and
 * login.php with the number and that code returns the user, who is stored before MainActivity
 * opens.
 */
public class Login extends AppCompatActivity {
    EditText phone, code;
    Button login;
    ProgressBar progressBar;
    ConnectionDetection connectionDetection;
    String lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any stored language other than "ar" gives English, including the "" of a first run.
        lang = SharedPrefManager.getInstance(this).get_lang();
        Locale locale = new Locale(lang.equals("ar") ? "ar" : "en");
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
        configuration.setLayoutDirection(locale);
        // The locale is changed before setContentView so the layout is inflated with strings of
        // the chosen language.
        setContentView(R.layout.activity_login);

        connectionDetection = new ConnectionDetection(this);
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        login = findViewById(R.id.login);
        progressBar = findViewById(R.id.progressBar);

        // The first tap sends the code; once the code field shows, a tap signs in.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: an empty phone is refused before the network is
                // tested, and the code text is checked only once its field is visible.
                if (phone.getText().toString().trim().length() == 0) {
                    Toast.makeText(Login.this, getResources().getString(R.string.enter_phone), Toast.LENGTH_SHORT).show();
                } else if (!connectionDetection.isConnected()) {
                    Toast.makeText(Login.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                } else if (code.getVisibility() != View.VISIBLE) {
                    check_user();
                } else if (code.getText().toString().trim().length() == 0) {
                    Toast.makeText(Login.this, getResources().getString(R.string.wrong_code), Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
            }
        });
    }

    /**
     * Builds the body for both check_user and login from the trimmed phone and code fields, so
     * both calls send the number as currently typed.
     */
    private User_Model.User user() {
        User_Model.User user = new User_Model.User();
        user.setClient_phone(phone.getText().toString().trim());
        user.setCode(code.getText().toString().trim());
        return user;
    }

    private void check_user() {
        progressBar.setVisibility(View.VISIBLE);
        Config.getClient().create(Api_Service.class).check_user(user()).enqueue(new Callback<About_response>() {
            @Override
            public void onResponse(Call<About_response> call, Response<About_response> response) {
                // A null body, as Retrofit gives for a non-2xx status, is handled like success !=
                // 1 and reported as an unknown number.
                if (response.body() != null && response.body().getSuccess() == 1) {
                    // The progress bar is left showing here; send_code hides it when its own
                    // answer arrives.
                    send_code();
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(Login.this, getResources().getString(R.string.unknown_phone), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<About_response> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(Login.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void send_code() {
        Phone_Num phone_num = new Phone_Num();
        phone_num.setPhone_number(phone.getText().toString().trim());
        Config.getClient().create(Api_Service.class).verify_phone(phone_num).enqueue(new Callback<Verification_Model>() {
            @Override
            public void onResponse(Call<Verification_Model> call, Response<Verification_Model> response) {
                progressBar.setVisibility(View.GONE);
                if (response.body() != null && response.body().getSuccess() == 1) {
                    // Locking the phone field keeps login() sending the number the code went to,
                    // and showing the code field moves the next tap to login().
                    phone.setEnabled(false);
                    code.setVisibility(View.VISIBLE);
                    login.setText(getResources().getString(R.string.login));
                } else {
                    Toast.makeText(Login.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Verification_Model> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(Login.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void login() {
        progressBar.setVisibility(View.VISIBLE);
        Config.getClient().create(Api_Service.class).login(user()).enqueue(new Callback<User_Model>() {
            @Override
            public void onResponse(Call<User_Model> call, Response<User_Model> response) {
                progressBar.setVisibility(View.GONE);
                if (response.body() != null && response.body().getSuccess() == 1) {
                    // saveUser keeps the returned user's id, name, phone and image;
                    // SharedPrefManager.isLoggedIn counts a stored client_id as signed in.
                    SharedPrefManager.getInstance(Login.this).saveUser(response.body().getProduct());
                    Intent i = new Intent(Login.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes Login and everything below it, so
                    // Back from MainActivity does not return here.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                } else {
                    // Any answer without success 1, a null body included, is shown as a wrong
                    // code.
                    Toast.makeText(Login.this, getResources().getString(R.string.wrong_code), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<User_Model> call, Throwable t) {
                // A failed call hides the progress bar that login() showed, so it does not keep
                // spinning.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(Login.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
