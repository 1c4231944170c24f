/*
 * Robolectric tests drive MainActivity against the local BackendServer that Session starts, logged
 * in as the GLW account before each test. Each test builds the screen through open(), which sets
 * it up and lets Session.idle() deliver pending replies, then works its views, dialogs and bottom
 * navigation bar and checks started intents, toasts, stored preferences and Constant fields. A
 * test that needs a different server reply queues it with answerNext before the call it should
 * affect. tearDown destroys whatever controller is current, so a test that builds a second screen
 * assigns it to controller.
 */
package com.brinetra.patientsyrs.improve.main;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.improve.login.LoginActivity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.followUpYrs.activity.YrsLookMedicineActivity;
import com.brinetra.patientsyrs.improve.users.activitys.AmendPassActivity;
import com.brinetra.patientsyrs.improve.users.activitys.CommonProblemActivity;
import com.brinetra.patientsyrs.improve.users.activitys.FollowPatientSettingActivity;
import com.brinetra.patientsyrs.improve.users.activitys.GlwLookMedicineActivity;
import com.brinetra.patientsyrs.improve.users.activitys.LookRegisteredDoctorsActivity;
import com.brinetra.patientsyrs.improve.users.activitys.MapActivity;
import com.brinetra.patientsyrs.improve.users.activitys.MedicineSettings;
import com.brinetra.patientsyrs.improve.users.activitys.MyDoctorActivity;
import com.brinetra.patientsyrs.improve.users.activitys.RelationUsActivity;
import com.brinetra.patientsyrs.improve.users.activitys.RulesStatisticsActivity;
import com.brinetra.patientsyrs.improve.users.activitys.UserPermissionActivity;
import com.brinetra.patientsyrs.improve.users.entity.GlwPatientFollowNumsInfo;
import com.brinetra.patientsyrs.utils.SPUtils;
import com.google.android.material.tabs.TabLayout;
import com.xiaochao.lcrapiddeveloplibrary.Cache.ACache;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen: the update, a message that opens the change-doctor page, a project switch
 * that restarts it for that project, the Me tab (its rows, log-out), push messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The Robolectric application, cast to the app's own App class so tests can grant permissions
     * and watch started services and activities on it.
     */
    private App app;
    private BackendServer server;
    /**
     * The most recently built screen; tearDown destroys only this one, so a test that rebuilds the
     * screen must destroy the old controller first.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The server must be running before the log-in below, which talks to it.
        server = Session.start();
        app = (App) RuntimeEnvironment.getApplication();
        // All five permissions are granted before any activity starts, so the screens find them
        // already held.
        shadowOf(app).grantPermissions(CAMERA, CALL_PHONE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        // The GLW account has two projects, which the project-switch test relies on.
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
    }

    @After
    public void tearDown() {
        controller.destroy(); // leaves EventBus
    }

    private void open() throws Exception {
        // setup() runs create, start and resume; the idle afterwards lets the replies to the
        // requests started there, such as the version check and the message list, reach the
        // screen.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Session.idle();
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.10"; // 0.10 before 1.0
        // The four bytes form a zip header; the test later compares the downloaded file with them
        // byte for byte.
        byte[] apk = {'P', 'K', 3, 4};
        // A PUT of the APK to the backend's files path gives the download something to fetch; the
        // response is closed at once since only the upload matters.
        new OkHttpClient().newCall(new Request.Builder().url("http://api.example/files/app-1.0.apk")
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), apk)).build()).execute().close();
        open();

        // The update offer is the newest dialog, because the installed version was set below the
        // server's.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // the system connects MainActivity to the real service, which runs on the intent MainActivity starts
        ServiceController<DownloadServices> service = Robolectric.buildService(DownloadServices.class).create();
        // Binding to DownloadServices now returns the binder of the service built above, so
        // MainActivity's connection reaches that instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadServices.class),
                service.get().onBind(new Intent()));

        // Tapping the positive button starts the download.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Main-looper tasks run one at a time, at most ten, and stop as soon as a started service
        // intent appears.
        for (int i = 0; i < 10 && shadowOf(app).peekNextStartedService() == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // the tap reaches MainActivity; the connection waits
        }
        // The start intent MainActivity sent is handed to the service's onStartCommand with flags
        // 0 and start id 1.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        Session.idle();
        // Once the download finishes, an install intent is started on the application, typed as a
        // package archive.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is saved as "1.0.apk" in the app's external Download folder, named from the
        // offered version.
        assertArrayEquals(apk, Files.readAllBytes(new File(app.getExternalFilesDir("Download"), "1.0.apk").toPath()));
    }

    @Test
    public void anUpdateAnswerWithoutBodyOffersNothingAndOneWithoutNoteStillOffers() throws Exception {
        // A 200 reply with no body shows no dialog at all.
        server.answerNext("base/cpapVersion/getVersion", 200, null);
        open();
        assertNull(ShadowDialog.getLatestDialog());
        // The first screen is destroyed before reopening; open() then replaces controller.
        controller.destroy();
        // A body with only a name and no note still counts as an update, since 9.0 is newer than
        // the installed version.
        server.answerNext("base/cpapVersion/getVersion", 200, "{\"name\":\"9.0\"}");
        open();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aChangeDoctorMessageOpensTheFollowTabsChangeDoctorPage() throws Exception {
        open();
        // Position 1 of the message list holds the change-doctor reminder.
        RecyclerView list = main.findViewById(R.id.stack_info_list);
        TextView title = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.msg_title);
        assertEquals("变更医生提醒", title.getText().toString());
        // The click switches the bottom bar to the follow tab (position 1) and shows the child
        // fragment tagged "doctor" inside the fragment tagged "FragmentFollow".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Session.idle();
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        assertEquals(1, bar.getCurrentSelectedPosition());
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("FragmentFollow").getChildFragmentManager().findFragmentByTag("doctor");
        assertTrue(page != null && page.isVisible());
        // to the Me tab and back, then a rotation: the page is back, and the restore finds its container
        bar.selectTab(2);
        Session.idle();
        bar.selectTab(1);
        Session.idle();
        // After leaving the tab and coming back, the doctor page's container is still shown.
        assertTrue(main.findViewById(R.id.root_doctor_lay).isShown());
        // No assertion follows: the test passes as long as saving and restoring state on recreate
        // throws nothing.
        controller.recreate();
        Session.idle();
    }

    @Test
    public void switchingTheProjectRestartsTheMainScreen() throws Exception {
        open();
        TextView name = main.findViewById(R.id.pro_name);
        // The current project's name is shown; clicking it opens the choice list.
        assertEquals("格列卫", name.getText().toString());
        name.performClick();
        // The list holds one row per project of the account, two here.
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        // Choosing item 1 sets the project id and name, stores the index 1 under "projectNum",
        // toasts the name, finishes the screen and starts a new MainActivity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("2", Constant.projectId);
        assertEquals("达希纳", Constant.projectName);
        assertEquals(1, SPUtils.get(app, "projectNum", 0));
        assertEquals("达希纳", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // the restarted screen asks for the new project: its follow history holds none of the first's
        controller.destroy();
        // The new screen is built from the intent the old one started, as the system would do.
        controller = Robolectric.buildActivity(MainActivity.class, restart).setup();
        main = controller.get();
        Session.idle();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        Session.idle();
        ((TabLayout) main.findViewById(R.id.stack_tab)).getTabAt(1).select();
        Session.idle();
        // An empty history shows the screen requested data for project 2, not project 1.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.history_info_list)).getAdapter().getItemCount());
    }

    @Test
    public void aPushMessageIsShownOnTheMainScreen() throws Exception {
        open();
        // The broadcast goes through the application with the action and both extras that
        // MainActivity's receiver reads.
        app.sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION)
                .putExtra(MainActivity.KEY_MESSAGE, "随访提醒").putExtra(MainActivity.KEY_EXTRAS, "{\"id\":\"7\"}"));
        // Idling the main looper lets the registered receiver run before the toast is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The toast joins the message and extras, each on its own line ending in a newline.
        assertEquals("message : 随访提醒\nextras : {\"id\":\"7\"}\n", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMeTabShowsTheProfileAndLogsOut() throws Exception {
        open();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        Session.idle();
        // The counts are read straight from the API, so the expected texts follow whatever the
        // server holds instead of fixed numbers.
        GlwPatientFollowNumsInfo.DataBean nums = Api.getInstance().service.getPatientFollowNums(Constant.patientId).execute().body().data;
        assertEquals("张明", text(R.id.tv_nickname));
        assertEquals("暂无", text(R.id.tv_project));
        assertEquals("当前状态:援助中", text(R.id.state_doctor_tv));
        // Each count is shown with a unit suffix: days online, dispense count, follow-up count.
        assertEquals(nums.groupDays + "天", text(R.id.tv_my_online));
        assertEquals(nums.dispenseNum + "次", text(R.id.tv_my_drug_time));
        assertEquals(nums.followNum + "次", text(R.id.tv_my_followup));

        // The exit button first shows a confirm dialog; only its positive button logs out.
        main.findViewById(R.id.btn_exit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Session.idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logging out removes the saved log-in from the cache, so the next launch finds none.
        assertNull(ACache.get(app).getAsString(Constant.LOGIN_FILE));
    }

    @Test
    public void theMeTabsRowsOpenTheirScreens() throws Exception {
        open();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        Session.idle();
        // rows and screens are parallel arrays: the row at index i must open the screen at index
        // i, eleven of each, so adding a row means adding its screen at the same index.
        int[] rows = {R.id.my_ll_follow, R.id.my_ll_medicine, R.id.my_ll_med_point, R.id.my_ll_rules, R.id.my_ll_doctor,
                R.id.my_ll_check, R.id.my_ll_look, R.id.my_ll_contact_me, R.id.my_ll_problem, R.id.my_ll_pass, R.id.my_ll_permission};
        Class<?>[] screens = {FollowPatientSettingActivity.class, MedicineSettings.class, MapActivity.class,
                RulesStatisticsActivity.class, MyDoctorActivity.class, LookRegisteredDoctorsActivity.class,
                GlwLookMedicineActivity.class, RelationUsActivity.class, CommonProblemActivity.class,
                AmendPassActivity.class, UserPermissionActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each iteration sees only
            // what its own click started.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (rows[i] == R.id.my_ll_medicine) assertEquals("14", next.getStringExtra("status")); // the patient's apply status
        }
    }

    @Test
    public void aYrsPatientsMedicalMaterialsOpenTheYrsScreen() throws Exception {
        Session.login(Session.YRS_PHONE, Session.YRS_PASSWORD); // projects 3, 5, 9
        open();
        // The 500 is queued before the Me tab opens, so the patient counts request that the tab
        // sends fails.
        server.answerNext("patdoc/cpapPatient/getPatientInfoDoctor", 500, null);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        Session.idle();
        // For a YRS patient the medical materials row opens the YRS screen, not
        // GlwLookMedicineActivity.
        main.findViewById(R.id.my_ll_look).performClick();
        assertEquals(YrsLookMedicineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the counts did not come: the row sends the status from the log-in
        main.findViewById(R.id.my_ll_medicine).performClick();
        assertEquals(Constant.status, shadowOf(main).getNextStartedActivity().getStringExtra("status"));
    }

    /**
     * Reads the text of a TextView on the current screen by id.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
