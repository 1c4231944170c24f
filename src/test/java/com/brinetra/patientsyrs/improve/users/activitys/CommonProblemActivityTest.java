/*
 * Opens the FAQ screen logged in as GLW and checks that all the text ShownText.of gathers from it
 * equals the two question-and-answer pairs the backend serves.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import static org.junit.Assert.assertTrue;

import com.brinetra.patientsyrs.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonProblemActivityTest {

    @Test
    public void showsTheFaq() throws Exception {
        Session.start();
        Session.login(Session.GLW_PHONE, Session.GLW_PASSWORD);
        CommonProblemActivity activity = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
        Session.idle();

        // The shown text is also the assertion message, so a mismatch prints what appeared.
        String shown = ShownText.of(activity);
        assertTrue(shown, shown.equals("如何发起随访？|在随访页点击“开始随访”，按提示上传材料并完成人脸验证。|"
                + "忘记密码怎么办？|在登录页点击“忘记密码”，用短信验证码重置。|"));
    }
}
