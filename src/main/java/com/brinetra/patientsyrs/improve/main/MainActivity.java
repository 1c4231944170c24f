/*
 * Hosts the three-tab home screen, where a bottom navigation bar swaps the message, follow-up and
 * user fragments into one frame, creating each lazily and keeping it for reuse. onCreate registers
 * with EventBus and a broadcast receiver, asks the server for the latest version, builds the tabs
 * and requests runtime permissions; onDestroy undoes both registrations. EventBus events can
 * restart the activity or switch to the follow-up tab and call into its fragment. Received
 * broadcasts are shown as toasts, and a newer server version opens an update dialog that can start
 * a download service.
 */
package com.brinetra.patientsyrs.improve.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.database.beans.Users;
import com.brinetra.patientsyrs.database.beans.VersionInfo;
import com.brinetra.patientsyrs.eventbus.Event;
import com.brinetra.patientsyrs.improve.base.BaseSupportActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.fragments.FragmentFollow;
import com.brinetra.patientsyrs.improve.messages.fragments.FragmentMessage;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.fragments.FragmentUser;
import com.brinetra.patientsyrs.utils.ExampleUtil;
import com.brinetra.patientsyrs.utils.JsonUtil;
import com.brinetra.patientsyrs.utils.PackageUtil;
import com.loveplusplus.update.DownloadService;
import com.xiaochao.lcrapiddeveloplibrary.Cache.ACache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseSupportActivity implements BottomNavigationBar.OnTabSelectedListener {


    /**
     * Each tab fragment stays null until its tab is first selected in onTabSelected and is reused
     * afterwards; selectTab checks ffollow for null before calling it.
     */
    FragmentMessage fmessage;
    FragmentFollow ffollow;
    FragmentUser fuser;

    @BindView(R.id.fragment_lay)
    FrameLayout frameLayout;

    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationBar navigationBar;

    //tab的文本
    String[] tabNames = {"消息", "随访", "我的"};

    //请求的权限
    String[] perms = {Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    @Override
    protected int getContentView() {
        return R.layout.main_layout;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; both subscriber methods then receive every posted
        // Event and each ignores the values it does not handle.
        EventBus.getDefault().register(this);
        // Paired with unregisterReceiver in onDestroy, which relies on this call having set
        // mMessageReceiver.
        registerMessageReceiver();

        // The request is asynchronous; a dialog appears later only if the server reports a newer
        // version.
        getVersionUpdate();

        initBottomTab();

        // hasPermissions is false if any one of the five is missing, and then all of them are
        // requested together with request code 0.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            //没有相关权限就提示申请
            EasyPermissions.requestPermissions(this, "权限申请", 0, perms);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mMessageReceiver);
    }

    @Subscribe
    public void reloadEvent(Event event) {
        if (event == Event.RELOAD_PAGES) {
            reStartActivity();
        }
    }

    @Subscribe
    public void selectTab(Event event) {
        // Each handled event selects tab 1 and, after 500 ms on a Handler for the delivering
        // thread, calls a different ffollow method. The delay lets the replace transaction run
        // first, and the call is skipped if ffollow is still null.
        if (event == Event.CHANGE_POSITION) {
            navigationBar.selectTab(1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ffollow != null) ffollow.selectedPosition();
                }
            }, 500);
        } else if (event == Event.CHANGE_DOCTOR) {
            navigationBar.selectTab(1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ffollow != null) ffollow.selectedDoctor();
                }
            }, 500);
        } else if (event == Event.CHANGE) {
            navigationBar.selectTab(1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ffollow != null) ffollow.selectedTimeLine();
                }
            }, 500);
        }
    }

    private void reStartActivity() {
        // The intent is read before finish, so a new instance starts with the same launch intent
        // and extras.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }


    private ACache mCache;
    private Users mUser;

    @Override
    protected void initWidget() {
        super.initWidget();

        // Parses the login JSON cached under Constant.LOGIN_FILE into a Users object.
        mCache = ACache.get(this);
        mUser = JsonUtil.jsonString2Bean(mCache.getAsString(Constant.LOGIN_FILE), Users.class);

    }

    /**
     * The first message fragment is placed by its own transaction and is not stored in fmessage.
     * Tab 0 is preselected, and later taps go through onTabSelected because the listener is
     * attached after initialise.
     */
    private void initBottomTab() {

        //默认加载消息界面
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_lay, FragmentMessage.newInstance(), "MessageFragment")
                .commitAllowingStateLoss();

        /**
         * 底部导航栏
         */
        navigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        navigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        navigationBar
                .addItem(new BottomNavigationItem(R.mipmap.tab_00, tabNames[0])).setActiveColor(R.color.colorPrimary)
                .addItem(new BottomNavigationItem(R.mipmap.tab_01, tabNames[1])).setActiveColor(R.color.colorPrimary)
                .addItem(new BottomNavigationItem(R.mipmap.tab_03, tabNames[2])).setActiveColor(R.color.colorPrimary).setFirstSelectedPosition(0)
                .initialise();
        navigationBar.setTabSelectedListener(this);
    }

    // for receive custom msg
    private MessageReceiver mMessageReceiver;
    /**
     * The receiver accepts only this exact action; the message and extras it shows come from the
     * KEY_MESSAGE and KEY_EXTRAS extras.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Static and shared by all instances: true between onResume and onPause, false otherwise.
     */
    public static boolean isForeground = false;

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onTabSelected(int position) {

        // One transaction per selection; replace removes the fragment currently in the frame and
        // shows the chosen one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 2://我的界面
                // Created only on first selection and kept in the field, so returning to a tab
                // reuses the same instance.
                if (fuser == null) {
                    fuser = FragmentUser.newInstance();
                }
                transaction.replace(R.id.fragment_lay, fuser, "FragmentUser");
                break;
            case 0://消息界面
                if (fmessage == null) {
                    fmessage = FragmentMessage.newInstance();
                }
                transaction.replace(R.id.fragment_lay, fmessage, "MessageFragment");
                break;
            case 1://随访界面
                if (ffollow == null) {
                    ffollow = FragmentFollow.newInstance();
                }

                transaction.replace(R.id.fragment_lay, ffollow, "FragmentFollow");
                break;


            // An unknown position commits an empty transaction and changes nothing.
            default:
                break;
        }

        // Unlike commit, this does not throw after the activity state is saved, but such a change
        // may be lost on restore.
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {


    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The priority only affects the order of delivery for ordered broadcasts.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // For message "hi" and extras "k=v" the toast reads "message : hi\nextras : k=v\n". A
            // missing message extra prints as null, and the extras line is added only when
            // ExampleUtil.isEmpty reports them non-empty.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
                setCostomMsg(showMsg.toString());
            }
        }
    }

    private void setCostomMsg(String msg) {

        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void getVersionUpdate() {
        Api.getInstance()
                .service
                .getVersionUpdate("1", "1")
                .enqueue(new Callback<VersionInfo>() {
                    @Override
                    public void onResponse(Call<VersionInfo> call, Response<VersionInfo> response) {

                        // Only a 200 with a parsed body is handled; other codes, a null body and
                        // onFailure end without a dialog.
                        if (response.code() == 200 && response.body() != null) {
                            VersionInfo info = response.body();
                            String latestVersion;

                            // A null name becomes an empty string, which hasUpdate cannot parse,
                            // so it returns false and no dialog is shown.
                            if (info.name == null) {
                                latestVersion = "";
                            } else {
                                latestVersion = info.name;
                            }

                            String currentVersion = PackageUtil.getVersionName(MainActivity.this);

                            // The dialog text comes from the nested message object; a null here
                            // leaves the dialog message empty.
                            String message = info.message == null ? null : info.message.message;
                            if (hasUpdate(latestVersion, currentVersion)) {
                                // Only the exact string "1" makes the update forced; any other
                                // value, null included, gives the optional dialog.
                                if ("1".equals(info.isforced)) {
                                    showDownloadDialog(info.downloadurl, message, latestVersion, true);
                                } else {
                                    showDownloadDialog(info.downloadurl, message, latestVersion, false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VersionInfo> call, Throwable t) {

                    }
                });
    }

    /**
     * 检查是否更新
     */
    public boolean hasUpdate(String latestVersion, String currentVersion) {

        // Compares dot-separated parts as integers from left to right and returns at the first
        // part that differs, comparing as many parts as the current version has. Current 1.2.9
        // against latest 1.3.0 compares 1 with 1, then 2 with 3, and returns true. Current 1.2
        // against latest 1.2.1 finds both parts equal and returns false.
        try {
            String[] currentArray = currentVersion.split("\\.");
            String[] latestArray = latestVersion.split("\\.");
            if (currentArray != null && latestArray != null) {
                for (int i = 0; i < currentArray.length; i++) {
                    int currentCode = Integer.valueOf(currentArray[i]);
                    int latestCode = Integer.valueOf(latestArray[i]);
                    if (currentCode != latestCode) {
                        return currentCode < latestCode;
                    }
                }

            }
            return false;

        } catch (Exception e) {
            // A non-numeric part, a null argument or a latest version with fewer parts than the
            // current one throws inside the loop and is reported as no update.
            return false;
        }

    }

    private void showDownloadDialog(final String url, String message, final String title, boolean isForced) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
        // Starts non-cancelable; only the optional branch below makes it cancelable, so a forced
        // dialog can be left only through its buttons.
        dialog.setCancelable(false);
        dialog.setTitle("发现新版本");
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        } else {
            dialog.setMessage("");
        }

        // Shared by both variants; it starts the download service with the url and uses the
        // version name as the title.
        dialog.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //开始下载apk
                openDownLoadService(MainActivity.this, url, title);


                dialog.dismiss();
            }
        });

        if (isForced) {
            // In the forced case, declining finishes this activity as well as dismissing the
            // dialog.
            dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
        } else {
            dialog.setCancelable(true);
            dialog.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        dialog.show();

    }

    private static void openDownLoadService(Context context, String downLoadUrl, String title) {
        ICallbackResult callbackResult = new ICallbackResult() {
            @Override
            public void OnBackResult(Object o) {


            }
        };
        // On connection the binder is cast to DownloadServices.DownloadBinder, gets the empty
        // result callback and is told to start. The cast requires the bound service to return that
        // binder type.
        final ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                DownloadServices.DownloadBinder binder = (DownloadServices.DownloadBinder) iBinder;
                //下载监听
                binder.addCallback(callbackResult);
                binder.start();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };
        Intent intent = new Intent(context, DownloadServices.class);
        intent.putExtra("download_url", downLoadUrl);
        intent.putExtra("title", title);
        // The same intent, with its url and title extras, both starts and binds the service; being
        // started keeps it running after the binding ends.
        context.startService(intent);
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    private void goToDownload(String url) {

        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("url", url);
        startService(intent);
    }
}
