/*
 * Drives the settings screen under Robolectric from the main screen's menu and checks what each
 * row changes: stored settings, use cases from Provider, system services and the screen itself.
 * Every test enters through openSettings, which taps the menu item, pauses the main activity and
 * builds the settings activity from the intent that was started. fragment and row look up the
 * fragment tagged fragment-settings on every call, so they still work after the fragment is
 * swapped or the activity is recreated. Effects are read back through a fresh SettingsRepository
 * or through Provider.get, after the main looper has been idled.
 */
package com.selrorex.app.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.widget.ListView;

import com.android.lib_vpn.Protocol;
import com.android.lib_vpn.VpnPrepareActivity;
import com.selrorex.AppInfo;
import com.selrorex.ServerTestBase;
import com.selrorex.app.R;
import com.selrorex.app.Texts;
import com.selrorex.arch.Provider;
import com.selrorex.model.application.Location;
import com.selrorex.model.billing.Purchase;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.localization.LocalizationUseCase;
import com.selrorex.model.settings.DefaultLocationUseCase;
import com.selrorex.model.settings.OneClickConnectUseCase;
import com.selrorex.model.settings.SettingsRepository;
import com.selrorex.model.settings.VpnClientTypeUseCase;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.service.VpnJobService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.strongswan.android.StrongswanVpnClient;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.VpnStateService;

/**
 * The settings screen, opened from the main screen's menu: each row and what it does.
 */
public class SettingsJobsTest extends ServerTestBase {

    /**
     * The tags of the library's list dialog and of the screen's default-location dialog.
     */
    private static final String TAG_LIST_DIALOG = "android.support.v14.preference.PreferenceFragment.DIALOG";
    /**
     * Lookup key for the default-location dialog, which carries the v7 prefix, while a
     * ListPreference's list dialog is found under the v14 one; with the other tag
     * findFragmentByTag finds no fragment and the lookup that follows fails.
     */
    private static final String TAG_DIALOG = "android.support.v7.preference.PreferenceFragment.DIALOG";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the tasks already queued on the main looper; called after clicks and activity setup so
     * that posted work, such as showing a dialog fragment or applying a setting, has happened
     * before the next lookup or assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the menu's settings item; the main screen goes to the background.
     */
    private static ActivityController<SettingsActivity> openSettings(ActivityController<MainActivity> main) {
        // The click makes the main activity start the settings activity; the intent it started is
        // reused so the settings activity is built exactly as the app asked for it.
        shadowOf(main.get()).clickMenuItem(R.id.menu_settings);
        Intent intent = started(SettingsActivity.class);
        assertNotNull(intent);
        // Main stays paused, not stopped: the language test later resumes it, and the launch tests
        // stop and destroy it before launching again.
        main.pause();
        // setup runs create, start, resume and visible, so the settings fragment is attached by
        // the time fragment is called.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        idle();
        return settings;
    }

    /**
     * Looks the fragment up each time instead of caching it, because becoming premium replaces the
     * free fragment and choosing a language recreates the activity.
     */
    private static SettingsTypeFragment fragment(ActivityController<SettingsActivity> settings) {
        return (SettingsTypeFragment) settings.get().getSupportFragmentManager().findFragmentByTag("fragment-settings");
    }

    /**
     * Unchecked because the caller picks T by assignment; a key naming a row of another type
     * throws ClassCastException at the call site, and an unknown key gives null.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Preference> T row(ActivityController<SettingsActivity> settings, String key) {
        return (T) fragment(settings).findPreference(key);
    }

    /**
     * Opens the row's list and taps the entry of the value.
     */
    private static void choose(ActivityController<SettingsActivity> settings, ListPreference row, String value) {
        // performClick asks the fragment to show the list dialog, which exists only after the
        // looper runs.
        row.performClick();
        idle();
        DialogFragment dialog = (DialogFragment) settings.get().getSupportFragmentManager().findFragmentByTag(TAG_LIST_DIALOG);
        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        // The entry is found by value, not by label, so the call works whatever language the
        // labels are in; for the language row, de is at index 1 because the entry values are en
        // then de.
        int index = row.findIndexOfValue(value);
        // performItemClick needs a view for the row, so the adapter builds one for that position;
        // the index is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        idle();
    }

    private static void becomePremium(final ActivityController<SettingsActivity> settings) throws Exception {
        // Gives the user use case one premium_monthly purchase; the tests rely on this making the
        // screen switch to the premium fragment.
        Provider.get(UserUseCase.class).purchases(new Purchase[]{new Purchase("premium_monthly", "payload", "token", true)});
        // Returns only once the premium fragment has replaced the free one and is resumed, so
        // later lookups see premium rows such as protocol and split_tunneling.
        waitFor(() -> fragment(settings) instanceof SettingsPremiumFragment && fragment(settings).isResumed());
    }

    /**
     * The system's part for the IPsec client: binding strongSwan's state service.
     */
    private void bindIpsecStateService() {
        // Robolectric delivers a binding only when told which component and binder answer it, so
        // the strongSwan state service is set up and its onBind result registered for this intent.
        Intent bind = new Intent(app, VpnStateService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.setupService(VpnStateService.class).onBind(bind));
    }

    /**
     * Assumes the toolbar background is a ColorDrawable; any other drawable throws
     * ClassCastException here.
     */
    private int toolbarColor(ActivityController<SettingsActivity> settings) {
        return ((ColorDrawable) settings.get().findViewById(R.id.toolbar).getBackground()).getColor();
    }

    @Test
    public void settingsOpenFromTheMenuWithTheFreeRowsInTheColoursOfTheVpnState() throws Exception {
        ActivityController<SettingsActivity> settings = openSettings(startFromLauncher());

        assertTrue(fragment(settings) instanceof SettingsFreeFragment);
        assertTrue(row(settings, "default_location").isVisible());
        // The protocol row exists in the free fragment but is hidden, so visibility, not absence,
        // is what is checked.
        assertFalse(row(settings, "protocol").isVisible());
        assertEquals(ContextCompat.getColor(app, R.color.settings_toolbar_off), toolbarColor(settings));

        // While connected, the toolbar takes the on colour and the client type row is disabled;
        // idle lets the state change reach the screen first.
        try (AutoCloseable vpn = connectVpn()) {
            idle();
            assertEquals(ContextCompat.getColor(app, R.color.settings_toolbar_on), toolbarColor(settings));
            assertFalse(row(settings, "vpn_client_type").isEnabled());
        }
    }

    @Test
    public void languageListComesFromTheConfigAndTheChoiceRecreatesTheScreensInIt() throws Exception {
        ActivityController<MainActivity> main = startFromLauncher();
        final LocalizationUseCase texts = Provider.get(LocalizationUseCase.class);
        // Waits until the English share text has been served, so that the config holding the
        // language list is loaded before the row is built from it.
        waitFor(() -> "Try this free VPN: install it with my link.".equals(texts.getString("share_text")));
        ActivityController<SettingsActivity> settings = openSettings(main);
        SettingsActivity before = settings.get();
        ListPreference language = row(settings, "language");
        assertArrayEquals(new CharSequence[]{"en", "de"}, language.getEntryValues());
        // Entry values are language codes from the config, while the label for de is the app's own
        // German string resource.
        assertEquals(app.getString(R.string.german), language.getEntries()[1].toString());

        choose(settings, language, "de");

        assertEquals("de", new SettingsRepository(app).getLanguage());
        // The choice recreates the settings activity, so the controller now holds a new instance
        // whose locale is de.
        assertTrue(before != settings.get());
        assertEquals("de", settings.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The same localization use case now returns the German share text, so the choice reaches
        // the served texts as well as the resources.
        assertEquals("Probiere dieses kostenlose VPN aus: installiere es über meinen Link.", texts.getString("share_text"));
        MainActivity mainBefore = main.get();
        // Settings is closed and main resumed to check that main notices the change on return and
        // recreates itself in German.
        settings.pause().stop().destroy();
        main.resume();
        idle();
        assertTrue(mainBefore != main.get());
        assertEquals("de", main.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void oneClickConnectMakesTheAppConnectAtLaunch() throws Exception {
        ActivityController<MainActivity> main = startFromLauncher();
        // With the row unset, launching does not start VpnPrepareActivity.
        assertNull(started(VpnPrepareActivity.class));
        ActivityController<SettingsActivity> settings = openSettings(main);

        CheckBoxPreference oneClick = row(settings, "one_click_connect");
        oneClick.performClick();
        assertTrue(oneClick.isChecked());
        // The click checks the box and saves true at once; a new SettingsRepository on the same
        // application reads it back.
        assertEquals(Boolean.TRUE, new SettingsRepository(app).getOneClickConnect());

        // Both screens are destroyed and the app is launched again; only now does launching start
        // VpnPrepareActivity.
        settings.pause().stop().destroy();
        main.stop().destroy();
        startFromLauncher();
        assertNotNull(started(VpnPrepareActivity.class));
    }

    @Test
    public void connectOnBootConnectsWhenTheBootBroadcastArrives() throws Exception {
        ActivityController<SettingsActivity> settings = openSettings(startFromLauncher());
        // With connect_on_boot unset, the boot broadcast starts nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNull(started(VpnPrepareActivity.class));

        CheckBoxPreference onBoot = row(settings, "connect_on_boot");
        onBoot.performClick();
        assertEquals(Boolean.TRUE, new SettingsRepository(app).getConnectOnBoot());
        // The same broadcast, sent after the row is checked, starts VpnPrepareActivity.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNotNull(started(VpnPrepareActivity.class));
    }

    @Test
    public void servedOneClickAndBootDefaultsApplyUntilTheUserSetsTheRow() throws Exception {
        ActivityController<MainActivity> main = startFromLauncher();
        // The served config sets both defaults to true before settings open, so both rows show
        // checked although the user never touched them.
        MainScreenJobsTest.serveConfig("preferences.oneClickConnect", "true", "preferences.connectOnBoot", "true");
        ActivityController<SettingsActivity> settings = openSettings(main);
        CheckBoxPreference oneClick = row(settings, "one_click_connect");
        assertTrue(oneClick.isChecked());
        assertTrue(((CheckBoxPreference) row(settings, "connect_on_boot")).isChecked());

        // The click unchecks one-click connect; this explicit false then outweighs a served true,
        // as the use case reports after that config is served again.
        oneClick.performClick();
        MainScreenJobsTest.serveConfig("preferences.oneClickConnect", "true");
        assertFalse(Provider.get(OneClickConnectUseCase.class).isOneClickConnect());
    }

    @Test
    public void vibrateMakesAConnectionChangeVibrateForTheConfiguredTime() throws Exception {
        ActivityController<SettingsActivity> settings = openSettings(startFromLauncher());
        CheckBoxPreference vibrate = row(settings, "vibrate");
        assertFalse(vibrate.isChecked());

        vibrate.performClick();
        assertEquals(Boolean.TRUE, new SettingsRepository(app).getVibrate());
        long duration = Provider.get(ConfigUseCase.class).getConfig().getPreferencesConfig().getVibrationConfig().getDuration();
        // A positive duration matters: with 0 the vibrator assertion could pass even if the
        // vibrator never ran.
        assertTrue(duration > 0);
        try (AutoCloseable vpn = connectVpn()) {
            // A connection change makes the vibrator run for exactly the configured number of
            // milliseconds.
            assertEquals(duration, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        }
    }

    @Test
    public void wifiAlertRowSchedulesAndCancelsTheWifiCheck() throws Exception {
        ActivityController<SettingsActivity> settings = openSettings(startFromLauncher());
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        CheckBoxPreference wifiAlert = row(settings, "wifi_alert");
        // wifi_alert starts checked, and a VpnJobService job is already pending; the check reads
        // it as the first pending job.
        assertTrue(wifiAlert.isChecked());
        assertEquals(VpnJobService.class.getName(), scheduler.getAllPendingJobs().get(0).getService().getClassName());

        // Unchecking saves false and cancels the job, leaving nothing pending.
        wifiAlert.performClick();
        assertEquals(Boolean.FALSE, new SettingsRepository(app).getWifiAlert());
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
    }

    @Test
    public void clientTypeAndProtocolListsComeFromTheConfigAndAChangeRebuildsTheClient() throws Exception {
        ActivityController<SettingsActivity> settings = openSettings(startFromLauncher());
        becomePremium(settings);
        ListPreference type = row(settings, "vpn_client_type");
        ListPreference protocol = row(settings, "protocol");
        // The premium fragment fills both lists from the config, with OpenVPN selected at first.
        assertArrayEquals(new CharSequence[]{"OPEN_VPN", "IPSEC"}, type.getEntryValues());
        assertEquals("OPEN_VPN", type.getValue());
        assertArrayEquals(new CharSequence[]{"UDP", "TCP"}, protocol.getEntryValues());

        choose(settings, protocol, "TCP");
        // The client's private profile field is read by reflection to see the connection rebuilt
        // after TCP was chosen.
        de.blinkt.openvpn.VpnProfile profile = ReflectionHelpers.getField(Provider.get(VpnClientUseCase.class).getClient(), "profile");
        assertEquals(Protocol.TCP, new SettingsRepository(app).getProtocol());
        // The first connection follows the protocol: the TCP choice gives port 591 with UDP turned
        // off.
        assertEquals("591", profile.mConnections[0].mServerPort);
        assertFalse(profile.mConnections[0].mUseUdp);

        // Registered before the choice, since the strongSwan client is expected in place
        // immediately after it.
        bindIpsecStateService();
        choose(settings, type, "IPSEC");
        assertEquals(VpnClientType.IPSEC, new SettingsRepository(app).getVpnClientType());
        assertTrue(Provider.get(VpnClientUseCase.class).getClient() instanceof StrongswanVpnClient);
        // With IPSEC, protocol is hidden and split_tunneling is shown; the rows are looked up
        // again after the change.
        assertFalse(row(settings, "protocol").isVisible());
        assertTrue(row(settings, "split_tunneling").isVisible());
    }

    @Test
    public void splitTunnelingReachesTheIpsecClientsProfile() throws Exception {
        ActivityController<SettingsActivity> settings = openSettings(startFromLauncher());
        becomePremium(settings);
        bindIpsecStateService();
        // Switches to IPSEC through the use case rather than the row; the stored profile checked
        // below has id 1.
        Provider.get(VpnClientTypeUseCase.class).setVpnClientType(VpnClientType.IPSEC, true);
        CheckBoxPreference split = row(settings, "split_tunneling");
        assertFalse(split.isChecked());
        // 3: traffic outside the tunnel is blocked for both IPv4 (1) and IPv6 (2).
        assertEquals(Integer.valueOf(3), new VpnProfileDataSource(app).open().getVpnProfile(1L).getSplitTunneling());

        split.performClick();
        assertEquals(Boolean.TRUE, new SettingsRepository(app).getSplitTunneling());
        // Checking the row saves true and rewrites the stored profile's value to 0, which clears
        // both blocking flags.
        assertEquals(Integer.valueOf(0), new VpnProfileDataSource(app).open().getVpnProfile(1L).getSplitTunneling());
    }

    @Test
    public void defaultLocationDialogListsTheLocationsAndKeepsTheChoice() throws Exception {
        ActivityController<SettingsActivity> settings = openSettings(startFromLauncher());
        Preference row = row(settings, "default_location");
        // The config's full location list, used to count and check the dialog's rows.
        Location[] locations = Provider.get(ConfigUseCase.class).getConfig().getFullLocations();

        row.performClick();
        idle();
        DialogFragment dialog = (DialogFragment) settings.get().getSupportFragmentManager().findFragmentByTag(TAG_DIALOG);
        assertTrue(dialog instanceof SettingsDefaultLocationDialog);
        ListView list = dialog.getDialog().findViewById(R.id.select_dialog_listview);
        // The list has one row more than there are locations, and tapping position 2 selects
        // locations[1]: the first row is not a location, and the locations follow it in order.
        assertEquals(locations.length + 1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        idle();

        assertEquals(locations[1], Provider.get(DefaultLocationUseCase.class).getLocation());
        assertEquals(locations[1], new SettingsRepository(app).getDefaultLocation());
        assertEquals(Texts.getLocationName(app.getResources(), locations[1].getCode()), row.getSummary().toString());
        // The choice lands in both the use case and the repository, the summary shows the
        // translated location name, and the dialog removes itself.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void versionCopiesTheAppInformationAndSaysSo() throws Exception {
        ActivityController<SettingsActivity> settings = openSettings(startFromLauncher());

        // The application doubles as AppInfo, which supplies the name, version and device id
        // checked in the copied text.
        AppInfo info = (AppInfo) app;
        assertEquals(app.getString(R.string.version, info.getVersion()), row(settings, "version").getTitle().toString());
        row(settings, "version").performClick();

        String copied = app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.contains(info.getAppName()));
        assertTrue(copied.contains(info.getVersion()));
        assertTrue(copied.contains(info.getAppDeviceId()));
        assertEquals(app.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());
    }
}
