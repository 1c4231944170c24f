/*
 * Checks the medical-material screen for the logged-in YRS patient, first with the seeded record
 * and then with details the backend is told to answer for one call. shown() builds a fresh screen
 * for each scripted reply and cuts the joined text after the address. That leaves only the
 * question-and-answer rows for the asserts. Constant.projectId is a static that changes the
 * wording, so the second test sets it before each build.
 */
package com.brinetra.patientsyrs.improve.followUpYrs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.brinetra.patientsyrs.R;

import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.improve.users.activitys.ShownText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class YrsLookMedicineActivityTest {

    @Test
    public void showsMyMedicalMaterial() throws Exception {
        Session.start();
        Session.login(Session.YRS_PHONE, Session.YRS_PASSWORD);
        YrsLookMedicineActivity activity = Robolectric.buildActivity(YrsLookMedicineActivity.class).setup().get();
        Session.idle();

        String shown = ShownText.of(activity);
        // Passing the shown text as the message prints the whole screen whenever the prefix does
        // not match.
        assertTrue(shown, shown.startsWith("李华|58岁|易瑞沙患者援助项目|13900000002|上海市浦东新区世纪大道100号|"
                + "吸烟状况|从不吸烟|肿瘤病理类型|腺癌|"));
        // project 3's rows, with the two of a low-income patient (contraindication, suggestion)
        assertEquals(11, ((RecyclerView) activity.findViewById(R.id.look_medicine_rv)).getAdapter().getItemCount());
    }

    /** The screen showing a medical detail the backend sends instead of the seed's. */
    private static String shown(BackendServer server, String detail) throws Exception {
        // answerNext scripts only the next matching call, so each build gets its own reply; the
        // detail travels as a JSON string inside the Medicaldetail field.
        server.answerNext("patdoc/cpapPatient/getPatientMedicalDetail", 200, new JSONObject().fluentPut("Medicaldetail", detail).toJSONString());
        YrsLookMedicineActivity activity = Robolectric.buildActivity(YrsLookMedicineActivity.class).setup().get();
        Session.idle();
        String shown = ShownText.of(activity);
        // The +1 skips the '|' after the address; if the address were missing, indexOf would give
        // -1 and the cut would start at the address's length.
        return shown.substring(shown.indexOf(Constant.address) + Constant.address.length() + 1); // the rows
    }

    @Test
    public void showsDetailsWithValuesLeftOut() throws Exception {
        BackendServer server = Session.start();
        Session.login(Session.YRS_PHONE, Session.YRS_PASSWORD);
        Constant.projectId = "5"; // a mutation type with no value
        // An empty mutationType object leaves only its label and separator, with no value.
        assertEquals("EGFR敏感突变类型|", shown(server, "{\"isChemotherapy\":{\"mutationType\":{}}}"));
        Constant.projectId = null; // further chemotherapy lines without their time
        // The treatment-effect label differs from the seed screen's, which shows that the label
        // set follows projectId.
        assertEquals("化疗|是|一线|按照RECIST标准评估泰瑞沙治疗效果|部分缓解|", shown(server,
                "{\"isChemotherapy\":{\"value\":\"是\",\"value2\":[\"一线\"]},\"treatmentEffect\":{\"value\":\"部分缓解\"}}"));
    }
}
