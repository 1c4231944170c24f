/*
 * Runs the rejected follow-up details screen against the test backend. A follow-up is submitted,
 * the server reviews it as failed with a reason, and the newest follow-up is passed to the
 * activity as its "details" extra. Once Session.idle has let the replies arrive, the test checks
 * the labels, the list sizes and the medical-info rows. It then follows the title bar's third
 * action into the prescription history screen and checks its empty state.
 */
package com.brinetra.patientsyrs.improve.followUpYrs.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.improve.followUpGlw.FollowUps;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.HistoryPrescriptionActivity;
import com.brinetra.patientsyrs.improve.users.activitys.ShownText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** YRS programmes: the details of a follow-up the doctor rejected. */
@RunWith(RobolectricTestRunner.class)
public class YrsFollowHistoryDetailsActivityTest {

    /**
     * Built inside the test before text() is called, because text() reads its views from this
     * field.
     */
    private YrsFollowHistoryDetailsActivity activity;

    /**
     * Returns the shown text of a view by id; the cast throws ClassCastException if the id belongs
     * to a view that is not a TextView.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRejectedMaterialsVideoAndMedicalInfo() throws Exception {
        // The server handle is kept because the review below acts on the backend directly, not
        // through the app.
        BackendServer server = Session.start();
        Session.login(Session.YRS_PHONE, Session.YRS_PASSWORD);
        String followId = FollowUps.submit();
        // The false flag rejects the follow-up with the given reason, so the material, CT and
        // video state labels below all expect the same rejected wording.
        server.review(followId, false, "CT报告不清晰");
        activity = Robolectric.buildActivity(YrsFollowHistoryDetailsActivity.class,
                new Intent().putExtra("details", FollowUps.newest())).setup().get();
        // setup() only starts the screen; idling lets its network replies arrive and its lists
        // fill before anything is read.
        Session.idle();

        assertEquals("李华", text(R.id.patien_name_tv));
        assertEquals("易瑞沙患者援助项目", text(R.id.patien_project_tv));
        assertEquals("不合格", text(R.id.medical_state));
        assertEquals("不合格", text(R.id.ct_state));
        assertEquals("不合格", text(R.id.video_state));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_bg).getVisibility());
        // The CT list and the medical list each hold exactly one picture.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_ct_list)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.medical_list)).getAdapter().getItemCount());
        assertEquals("是", text(R.id.face_text));
        RecyclerView info = activity.findViewById(R.id.look_follow_rv);
        // The expected string lists each question followed by its answer, each field ending in
        // '|', in the order the list shows them.
        assertEquals("吸烟状况|从不吸烟|基因检测|是|肿瘤病理类型|腺癌|既往化疗|否|影像学检查|是|患者目前体力状态(KPS/PS评分)|1|"
                + "按照RECIST标准评估易瑞沙治疗效果|部分缓解|不良反应|皮疹|", ShownText.of(info));

        // no medicine was dispensed for it: no prescription sheet
        ((ViewGroup) activity.findViewById(R.id.title_right)).getChildAt(2).performClick();
        // Under Robolectric the tap only records the Intent, so the next screen is built by hand
        // from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        HistoryPrescriptionActivity sheets = Robolectric.buildActivity(HistoryPrescriptionActivity.class, intent).setup().get();
        Session.idle();
        // With nothing dispensed, the sheet shows its empty text and hides the banner.
        assertEquals(View.VISIBLE, sheets.findViewById(R.id.no_text).getVisibility());
        assertEquals(View.GONE, sheets.findViewById(R.id.banner).getVisibility());
    }
}
