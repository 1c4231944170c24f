package com.brinetra.patientsyrs.improve.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // all rows in view
public class GlwLookMedicineActivityTest {

    @Test
    public void showsMyMedicalMaterial() throws Exception {
        Session.start();
        GlwLookMedicineActivity activity = open();
        String shown = ShownText.of(activity);
        assertTrue(shown, shown.startsWith("张明|45岁|格列卫慢性髓性白血病|13800000001|北京市朝阳区建国路88号|"
                + "诊断依据|骨髓细胞学检查\nPh染色体阳性\n|复核检查|Ph染色体|阳性|"));
        // the rows of every block of the seed's material: module one 11, module two 17
        assertEquals(28, ((RecyclerView) activity.findViewById(R.id.look_medicine_rv)).getAdapter().getItemCount());
    }

    @Test
    public void nextDoseShowsWhenTheDoseListComesLast() throws Exception {
        BackendServer server = Session.start();
        server.delay("follow/cpapProjectDose", 500);
        String shown = ShownText.of(open());
        assertTrue(shown, shown.contains("|是否耐受|是|下阶段领药剂量|400|"));
    }

    /** Sections without their values and a failed dose list leave those rows out. */
    @Test
    public void showsAnIncompleteMaterial() throws Exception {
        BackendServer server = Session.start();
        server.set("patients", "101", "medicalDetail", JSON.parseObject("{'medicalcheck': {'title': '诊断依据'},"
                + "'proofAgain': {'title': '复核检查', 'value': {'ph': {'title': 'Ph染色体', 'value': '阳性'}}},"
                + "'proof': {'title': '病理证明'}, 'againDosage': {'value': '1'}, 'treatment': {'title': '既往治疗'},"
                + "'effect': {'title': '疗效评估', 'value': {'HR': {'title': '血液学反应', 'value': '完全缓解'}}}}"));
        server.answerNext("follow/cpapProjectDose", 500, null);
        String shown = ShownText.of(open());
        assertTrue(shown, shown.endsWith("|复核检查|Ph染色体|阳性|下阶段领药剂量|疗效评估|血液学反应|完全缓解|"));
    }

    private static GlwLookMedicineActivity open() throws Exception {
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        GlwLookMedicineActivity activity = Robolectric.buildActivity(GlwLookMedicineActivity.class).setup().get();
        Session.idle();
        return activity;
    }
}
