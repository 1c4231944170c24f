package com.brinetra.patientsyrs.improve.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlwLookMedicineActivityTest {

    @Test
    public void showsMyMedicalMaterial() throws Exception {
        Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        GlwLookMedicineActivity activity = Robolectric.buildActivity(GlwLookMedicineActivity.class).setup().get();
        Session.idle();

        String shown = ShownText.of(activity);
        assertTrue(shown, shown.startsWith("张明|45岁|格列卫慢性髓性白血病|13800000001|北京市朝阳区建国路88号|"
                + "诊断依据|骨髓细胞学检查\nPh染色体阳性\n|复核检查|Ph染色体|阳性|"));
        // the rows of every block of the seed's material: module one 11, module two 17
        assertEquals(28, ((RecyclerView) activity.findViewById(R.id.look_medicine_rv)).getAdapter().getItemCount());
    }
}
