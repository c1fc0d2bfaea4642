/*
 * Robolectric tests that drive Login and MainActivity against the test server: signing in by phone
 * and code, then the Profile screen reached from the icon4 tab with its edit form, the Rules,
 * About and Contact pages and logout. Each test gets an activity through the AppTest helpers
 * signIn or start, taps views, and reads the fragment now held in R.id.container through
 * current(), so each lookup sees whatever screen the last tap put there. Results are checked in
 * three places: the text of the views, the user kept by SharedPrefManager, and the intents
 * Robolectric records as started. Two tests cut the app off from the server, by stopping it or by
 * pointing lyali.server at a socket nobody reads, and then leave the screen, to check that the
 * late failure neither crashes the app nor moves it off Profile.
 */
package com.velleren.user.lyali;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.velleren.user.lyali.activities.Login;
import com.velleren.user.lyali.activities.MainActivity;
import com.velleren.user.lyali.fragments.About;
import com.velleren.user.lyali.fragments.Contact;
import com.velleren.user.lyali.fragments.Profile;
import com.velleren.user.lyali.fragments.Rules;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stub.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab (profile, edit, rules, about, contact, logout) and signing in on the Login screen. */
public class ProfileLoginTest extends AppTest {
    /**
     * The application under test; the same Context gives SharedPrefManager its stored user and
     * lets shadowOf(app) read started activities and grant permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void profileShowsAndEditsTheStoredUserOpensRulesAboutContactAndLogsOut() {
        // Signs in as the user with phone 33112233, whose stored name the profile below is
        // expected to show.
        MainActivity a = signIn("33112233");
        // In this app the icon4 tab opens Profile, and after the tap current(a) is that fragment.
        click(a.findViewById(R.id.icon4));
        assertTrue(current(a) instanceof Profile);
        assertEquals("Ahmed Ali", text(current(a).getView(), R.id.name));
        assertEquals("33112233", text(current(a).getView(), R.id.phone));
        // Run on Profile here and again on Rules, About and Contact, since every one of these
        // screens has to mark the profile tab, not only Profile itself.
        assertProfileTabMarkedAgainAfterHomeAndBack(a);

        // Edit replaces Profile in the container with the edit form, so the following lookups
        // through current(a) find the form's name and phone fields.
        click(current(a).getView().findViewById(R.id.edit));
        type(current(a).getView().findViewById(R.id.name), "Ahmed Salem");
        type(current(a).getView().findViewById(R.id.phone), "33999999");
        // Saving must both return to Profile and update the stored user; the last two assertions
        // read SharedPrefManager, not the views, so a save that only changed the screen would
        // fail.
        click(current(a).getView().findViewById(R.id.save));
        assertTrue(current(a) instanceof Profile);
        assertEquals("Ahmed Salem", text(current(a).getView(), R.id.name));
        assertEquals("33999999", text(current(a).getView(), R.id.phone));
        assertEquals("Ahmed Salem", SharedPrefManager.getInstance(app).getUser().getClient_name());
        assertEquals("33999999", SharedPrefManager.getInstance(app).getUser().getClient_phone());

        click(current(a).getView().findViewById(R.id.rules));
        assertTrue(current(a) instanceof Rules);
        assertEquals("لا يسترد العربون عند إلغاء الحجز قبل أقل من ثلاثين يوما من موعده.", text(current(a).getView(), R.id.text));
        assertProfileTabMarkedAgainAfterHomeAndBack(a);
        // Back returns to Profile, so the next lookup of R.id.about searches Profile's view.
        a.onBackPressed();
        click(current(a).getView().findViewById(R.id.about));
        assertTrue(current(a) instanceof About);
        assertEquals("ليالي تطبيق لحجز قاعات الأفراح وخدمات ليلة العمر.", text(current(a).getView(), R.id.text));
        assertProfileTabMarkedAgainAfterHomeAndBack(a);
        a.onBackPressed();
        click(current(a).getView().findViewById(R.id.contact));
        assertTrue(current(a) instanceof Contact);
        assertProfileTabMarkedAgainAfterHomeAndBack(a);
        a.onBackPressed();

        // Logout must clear the session and start Login; both are checked because either could
        // happen without the other.
        click(current(a).getView().findViewById(R.id.logout));
        assertFalse(SharedPrefManager.getInstance(app).isLoggedIn());
        assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheRulesBeforeAFailedLoadAnswersKeepsTheAppRunning() {
        MainActivity a = signIn("33112233");
        click(a.findViewById(R.id.icon4));
        server.stop();
        // performClick followed only by executePendingTransactions shows Rules and goes no
        // further, so Back comes while the load against the stopped server is still unanswered;
        // the assertion after Host.settle() checks that its late failure left Profile in place.
        current(a).getView().findViewById(R.id.rules).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        a.onBackPressed();
        Host.settle();
        assertTrue(current(a) instanceof Profile);
    }

    @Test
    public void editProfileRefusesAnEmptyName() {
        MainActivity a = signIn("33112233");
        click(a.findViewById(R.id.icon4));
        click(current(a).getView().findViewById(R.id.edit));
        // Two spaces are typed so that a name that is blank only after trimming is refused too:
        // the toast is enter_name, the form stays open (the container is not Profile) and the
        // stored name is still the old one.
        type(current(a).getView().findViewById(R.id.name), "  ");
        click(current(a).getView().findViewById(R.id.save));
        assertEquals(a.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast());
        assertFalse(current(a) instanceof Profile);
        assertEquals("Ahmed Ali", SharedPrefManager.getInstance(app).getUser().getClient_name());
    }

    @Test
    public void loginByPhoneStoresTheUserAndOpensMain() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Sign-in takes two presses of the same login button: the first with only the phone must
        // reveal the code field, the second sends the code.
        type(login.findViewById(R.id.phone), "33445566");
        click(login.findViewById(R.id.login));
        assertEquals(View.VISIBLE, login.findViewById(R.id.code).getVisibility());
        // codeFor reads the code the test server issued for this phone, so the test types the
        // right one.
        type(login.findViewById(R.id.code), server.sms.codeFor("33445566"));
        click(login.findViewById(R.id.login));

        // The stored user is the account behind 33445566 (id 2), not the one signIn uses in the
        // other tests.
        assertEquals("2", SharedPrefManager.getInstance(app).getUser().getClient_id());
        assertEquals("Sara Hasan", SharedPrefManager.getInstance(app).getUser().getClient_name());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the very intent Login started, so the name on its profile
        // shows that the signed-in user reached the main screen.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        click(a.findViewById(R.id.icon4));
        assertEquals("Sara Hasan", text(current(a).getView(), R.id.name));
    }

    @Test
    public void loginRefusesAnEmptyOrUnknownPhoneAndAWrongCode() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // A press with the phone field empty is refused with enter_phone.
        click(login.findViewById(R.id.login));
        assertEquals(login.getString(R.string.enter_phone), ShadowToast.getTextOfLatestToast());
        type(login.findViewById(R.id.phone), "39999999");
        click(login.findViewById(R.id.login));
        assertEquals(login.getString(R.string.unknown_phone), ShadowToast.getTextOfLatestToast());
        // An unknown phone is refused before any code goes out: the code field stays hidden and
        // the server holds no code for it.
        assertNotEquals(View.VISIBLE, login.findViewById(R.id.code).getVisibility());
        assertNull(server.sms.codeFor("39999999"));

        type(login.findViewById(R.id.phone), "33112233");
        click(login.findViewById(R.id.login));
        String code = server.sms.codeFor("33112233");
        // Types a code that is sure to differ from the one issued: 1111 when the issued code is
        // 0000, otherwise 0000.
        type(login.findViewById(R.id.code), code.equals("0000") ? "1111" : "0000");
        click(login.findViewById(R.id.login));
        assertEquals(login.getString(R.string.wrong_code), ShadowToast.getTextOfLatestToast());
        // An empty code is refused with the same wrong_code message, not with a message of its
        // own.
        type(login.findViewById(R.id.code), "");
        click(login.findViewById(R.id.login));
        assertEquals(login.getString(R.string.wrong_code), ShadowToast.getTextOfLatestToast());
        // After all these refusals nothing is stored and no activity was started.
        assertFalse(SharedPrefManager.getInstance(app).isLoggedIn());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void contactShowsTheDetailsAndItsTapsStartTheCallMailAndSocialApps() {
        // Granted first, since the phone taps below are expected to start ACTION_CALL.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Each social intent is registered as resolved by an installed app, and the same Intent
        // objects are compared later with what the taps start.
        Intent whatsapp = installed(view("https://api.whatsapp.com/send?phone=++97333000000").setPackage("com.whatsapp"));
        Intent facebook = installed(view("https://www.facebook.com/lyali.example"));
        Intent twitter = installed(view("https://twitter.com/lyali_example"));
        Intent instagram = installed(view("https://www.instagram.com/lyali.example").setPackage("com.instagram.android"));
        // This test reaches Contact from start() without calling signIn.
        MainActivity a = start();
        click(a.findViewById(R.id.icon4));
        click(current(a).getView().findViewById(R.id.contact));
        View contact = current(a).getView();
        assertEquals("المنامة، مملكة البحرين", text(contact, R.id.address_txt));
        assertEquals("17000000", text(contact, R.id.phone_txt));
        assertEquals("33000000", text(contact, R.id.phone_txt1));
        assertEquals("info@lyali.example", text(contact, R.id.mail_txt));

        click(contact.findViewById(R.id.phone_txt));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:17000000", call.getDataString());
        click(contact.findViewById(R.id.phone_txt1));
        assertEquals("tel:33000000", shadowOf(app).getNextStartedActivity().getDataString());
        click(contact.findViewById(R.id.mail_txt));
        // The mail tap starts a chooser, which carries the real SENDTO intent in EXTRA_INTENT, so
        // that inner intent is the one checked.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals("info@lyali.example", mail.getData().getSchemeSpecificPart());
        int[] icons = {R.id.whatsapp, R.id.face, R.id.twit, R.id.insta};
        Intent[] apps = {whatsapp, facebook, twitter, instagram};
        // Icons and expected intents are paired by index; the started intent must carry the same
        // URL and the same package, which is null for Facebook and Twitter because installed()
        // registered those two without one.
        for (int i = 0; i < icons.length; i++) {
            click(contact.findViewById(icons[i]));
            Intent started = shadowOf(app).getNextStartedActivity();
            Intent social = apps[i];
            assertEquals(social.getDataString(), started.getDataString());
            assertEquals(social.getPackage(), started.getPackage());
        }
    }

    @Test
    public void leavingAboutBeforeItsRequestFailsKeepsTheAppRunning() throws Exception {
        MainActivity a = signIn("33112233");
        click(a.findViewById(R.id.icon4));
        // Port 0 picks a free loopback port; the code never accepts on the socket, so the About
        // request gets no answer while Back leaves About, and it fails only once the try closes
        // the socket.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Points the app's requests at the silent socket for the rest of this test.
            System.setProperty("lyali.server", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            click(current(a).getView().findViewById(R.id.about));
            a.onBackPressed();
        }
        Host.settle();
        assertTrue(current(a) instanceof Profile);
    }

    @Test
    public void contactWithoutPhoneOrEmailStartsNothingOnTheirTaps() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Builds a copy of the data file without the contact phone and email, then restarts the
        // server on that copy; lyali.data is set only around Host.start(), so only this restart
        // uses it.
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8), JsonObject.class);
        data.getAsJsonObject("contact").remove("phone");
        data.getAsJsonObject("contact").remove("email");
        Path file = Files.createTempFile("lyali", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        System.setProperty("lyali.data", file.toString());
        server = Host.start();
        System.clearProperty("lyali.data");

        MainActivity a = start();
        click(a.findViewById(R.id.icon4));
        click(current(a).getView().findViewById(R.id.contact));
        click(current(a).getView().findViewById(R.id.phone_txt));
        click(current(a).getView().findViewById(R.id.mail_txt));
        // With the details missing, taps on both texts and on R.id.mail must start nothing at all.
        click(current(a).getView().findViewById(R.id.mail));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The home tab unmarks the profile tab; Back returns to the screen, which marks it again. */
    private void assertProfileTabMarkedAgainAfterHomeAndBack(MainActivity a) {
        // The screen's class is kept so that, after Back, the test can check it returned to the
        // same kind of screen.
        Class<?> screen = current(a).getClass();
        // profile_fill is the drawable that marks the profile tab as selected.
        assertEquals(R.drawable.profile_fill, profileIcon(a));
        // icon1 opens the home tab, which must swap the profile icon for another drawable.
        click(a.findViewById(R.id.icon1));
        assertNotEquals(R.drawable.profile_fill, profileIcon(a));
        a.onBackPressed();
        Host.settle();
        assertEquals(screen, current(a).getClass());
        assertEquals(R.drawable.profile_fill, profileIcon(a));
    }

    /**
     * Robolectric's shadow drawable records the resource id the drawable was loaded from, and that
     * id is how the marked icon is told from the plain one.
     */
    private static int profileIcon(MainActivity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.profile_icon)).getDrawable()).getCreatedFromResId();
    }

    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** Makes an app on the device take this intent. */
    private Intent installed(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // A ResolveInfo needs a package, so an intent without one is given a browser package name,
        // and an intent with one resolves to its own app.
        info.activityInfo.packageName = intent.getPackage() == null ? "com.example.browser" : intent.getPackage();
        info.activityInfo.name = "Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        return intent;
    }

    /**
     * The fragment now shown in the main container, whose view every lookup in these tests
     * searches.
     */
    private static Fragment current(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
