package com.brinetra.patientsyrs.improve.followUpYrs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.brinetra.patientsyrs.R;

import com.brinetra.patientsyrs.Session;
import com.brinetra.patientsyrs.improve.users.activitys.ShownText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YrsLookMedicineActivityTest {

    @Test
    public void showsMyMedicalMaterial() throws Exception {
        Session.start();
        Session.login(Session.YRS_PHONE, Session.YRS_PASSWORD);
        YrsLookMedicineActivity activity = Robolectric.buildActivity(YrsLookMedicineActivity.class).setup().get();
        Session.idle();

        String shown = ShownText.of(activity);
        assertTrue(shown, shown.startsWith("李华|58岁|易瑞沙患者援助项目|13900000002|上海市浦东新区世纪大道100号|"
                + "吸烟状况|从不吸烟|肿瘤病理类型|腺癌|"));
        // project 3's rows, with the two of a low-income patient (contraindication, suggestion)
        assertEquals(11, ((RecyclerView) activity.findViewById(R.id.look_medicine_rv)).getAdapter().getItemCount());
    }
}
