package com.brinetra.patientsyrs.improve.users.activitys;

import static com.brinetra.patientsyrs.improve.users.CardScan.await;
import static com.brinetra.patientsyrs.improve.users.CardScan.closeDialog;
import static com.brinetra.patientsyrs.improve.users.CardScan.dialog;
import static com.brinetra.patientsyrs.improve.users.CardScan.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.database.beans.Agent;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.CardScan;
import com.brinetra.patientsyrs.improve.users.custom.IdcardView;
import com.brinetra.patientsyrs.improve.users.fragments.MedicineInfoFragment;
import com.brinetra.patientsyrs.utils.MessageUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The proxy pick-up (代领药设置): switch, protocol, agent added by ID-card scan, removed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MedicineSettingsTest {
    private static final String AGENT_NAME = "王芳", AGENT_CARD = "110105198506061234";
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private BackendServer server;

    @Before
    public void login() throws Exception {
        server = Session.start();
        Session.login(Session.YRS_PHONE, Session.YRS_PASSWORD);
    }

    @After
    public void close() {
        // lets ButterKnife's click debouncer (a static flag) re-enable before the next test
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        Session.idle();
        return c.get();
    }

    /** As the Me tab opens it, with the patient's application status. */
    private MedicineSettings settings(String status) throws InterruptedException {
        return open(MedicineSettings.class, new Intent().putExtra("status", status));
    }

    private Agent.DataBean server() throws Exception {
        return Api.getInstance().service.getAgentState(Constant.patientId).execute().body().getData();
    }

    private void agreedAndOpen() throws Exception {
        Api.getInstance().service.comfirmProtocol(RequestBody.create(MediaType.parse("application/json"),
                "{\"patientId\":\"" + Constant.patientId + "\",\"isagreeagent\":\"1\"}")).execute();
    }

    private MedicineProtocolActivity protocolShown(MedicineSettings settings) throws InterruptedException {
        MedicineProtocolActivity protocol = open(MedicineProtocolActivity.class, shadowOf(settings).getNextStartedActivity());
        shadowOf(protocol.mWebView).getWebViewClient().onPageFinished(protocol.mWebView, "https://protocol-host.example/userProtocol.html");
        assertEquals(View.VISIBLE, protocol.agree.getVisibility());
        return protocol;
    }

    private MedicineInfoFragment cards(MedicineSettings settings) {
        return (MedicineInfoFragment) settings.getSupportFragmentManager().findFragmentById(R.id.medicine_layout);
    }

    private IdcardView agentCard(MedicineSettings settings) {
        return cards(settings).getView().findViewById(R.id.take_medicine);
    }

    /** Behind the licence check: the scan's result handed to the agent card, up to the confirm screen. */
    private ConfirmIdcardInfoActivity scanAgent(MedicineSettings settings, String name, String number) throws Exception {
        CardScan.putCard(name, number);
        cards(settings).onActivityResult(1, Activity.RESULT_OK, CardScan.scan());
        ConfirmIdcardInfoActivity confirm = open(ConfirmIdcardInfoActivity.class, shadowOf(settings).getNextStartedActivity());
        await(() -> find(confirm.idcard, number) != null);
        return confirm;
    }

    @Test
    public void switchesOnAfterTheProtocolAddsAndRemovesTheAgent() throws Exception {
        MedicineSettings settings = settings("14");
        assertFalse(settings.medicineSwitch.isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.apply_step_view).getVisibility());

        settings.medicineSwitch.setChecked(true);
        MedicineProtocolActivity protocol = protocolShown(settings);
        protocol.agree.setChecked(true);
        protocol.submit.performClick();
        await(() -> "提交完成，请您开始使用".equals(dialog()));
        closeDialog();
        assertTrue(protocol.isFinishing());
        assertEquals(1, server().getIsOpen());
        assertEquals(1, server().getIsAgreeProtocol());
        assertEquals("开", settings.state.getText().toString());

        // the empty agent card starts the ID-card scan; the scanner's licence server refuses
        MedicineInfoFragment cards = cards(settings);
        assertNotNull(find(cards.getView(), Constant.cardno));
        agentCard(settings).getLayoutContent().performClick();
        await(() -> "授权失败，请检查您的网络..".equals(dialog()));
        closeDialog();

        ConfirmIdcardInfoActivity confirm = scanAgent(settings, AGENT_NAME, AGENT_CARD);
        confirm.submit.performClick();
        await(() -> "代领人添加成功".equals(dialog()));
        closeDialog();
        assertEquals(AGENT_NAME, server().getAgentName());
        assertEquals(AGENT_CARD, server().getAgentIdcardNum());
        assertNotNull(find(agentCard(settings), AGENT_NAME));

        find(agentCard(settings), "删除").performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        await(() -> "删除成功".equals(dialog()));
        closeDialog();
        assertNull(server().getAgentName());
        assertNull(find(agentCard(settings), AGENT_NAME));
    }

    @Test
    public void theAgentCardRefusesThePatientAndDeletingNoAgent() throws Exception {
        agreedAndOpen();
        MedicineSettings settings = settings("14");
        find(agentCard(settings), "删除").performClick();
        assertEquals("尚未设置代领人，不能删除", dialog());
        closeDialog();

        ConfirmIdcardInfoActivity confirm = scanAgent(settings, Constant.name, Constant.cardno);
        confirm.submit.performClick();
        await(() -> "代领人不能是患者本人".equals(dialog()));
        assertNull(server().getAgentName());
    }

    @Test
    public void theProtocolMustBeTicked() throws Exception {
        MedicineSettings settings = settings("14");
        settings.medicineSwitch.setChecked(true);
        MedicineProtocolActivity protocol = protocolShown(settings);
        protocol.submit.performClick();
        assertEquals("请阅读并同意协议", dialog());
        assertEquals(0, server().getIsAgreeProtocol());
    }

    @Test
    public void openingBeforeTheApplicationIsApprovedFlipsBack() throws Exception {
        MedicineSettings settings = settings("10");
        server.answerNext("patdoc/cpapPatient/closePatientAgentFunc", 500, null); // shows a close request, if one is sent
        settings.medicineSwitch.setChecked(true);
        assertEquals("代领申请审核未通过", dialog());
        assertNull(shadowOf(settings).getNextStartedActivity());
        closeDialog();
        assertFalse(settings.medicineSwitch.isChecked());
        assertEquals(0, server().getIsOpen());
        assertNull(dialog()); // never opened, so nothing is closed
    }

    @Test
    public void aFailedLoadOfTheAgentStateIsShown() throws Exception {
        server.answerNext("patdoc/cpapPatient/getPatientAgentSetInfo", 200, "{\"code\":\"FAIL\"}");
        MedicineSettings refused = settings("14");
        assertEquals("服务器返回错误", dialog());
        closeDialog();
        assertTrue(refused.isFinishing());

        server.stop();
        settings("14");
        assertEquals(MessageUtils.CONN_ERROR, dialog());
    }

    @Test
    public void aRefusedCardUploadIsShown() throws Exception {
        agreedAndOpen();
        MedicineSettings settings = settings("14");
        server.answerNext("patdoc/cpapPatient/addPatientAgentCardInfo", 500, null);
        scanAgent(settings, AGENT_NAME, AGENT_CARD).submit.performClick();
        await(() -> "添加代领人失败请重试".equals(dialog()));
        closeDialog();

        // the aided person's card (request 0) goes to the same route
        CardScan.putCard(Constant.name, Constant.cardno);
        cards(settings).onActivityResult(0, Activity.RESULT_OK, CardScan.scan());
        ConfirmIdcardInfoActivity confirm = open(ConfirmIdcardInfoActivity.class, shadowOf(settings).getNextStartedActivity());
        await(() -> find(confirm.idcard, Constant.cardno) != null);
        server.answerNext("patdoc/cpapPatient/addPatientAgentCardInfo", 500, null);
        confirm.submit.performClick();
        await(() -> "添加受助人失败请重试".equals(dialog()));
    }

    @Test
    public void leavingWhileTheScannerIsAuthorizedIsNoCrash() throws Exception {
        agreedAndOpen();
        MedicineSettings settings = settings("14");
        agentCard(settings).getLayoutContent().performClick();
        opened.remove(0).pause().stop().destroy();
        Session.idle(); // the licence refusal reaches a fragment that is gone: nothing is shown
    }
}
