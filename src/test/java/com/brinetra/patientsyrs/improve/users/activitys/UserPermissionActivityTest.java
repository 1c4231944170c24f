/*
 * Starts UserPermissionActivity under Robolectric and checks that its WebView last loaded
 * permission.html from the assets, that this asset holds the expected heading, and that the
 * screen's visible texts begin with the back and title labels.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.brinetra.patientsyrs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class UserPermissionActivityTest {

    @Test
    public void showsThePermissionText() throws Exception {
        UserPermissionActivity activity = Robolectric.buildActivity(UserPermissionActivity.class).setup().get();

        String url = shadowOf((WebView) activity.findViewById(R.id.permis_web_view)).getLastLoadedUrl();
        assertEquals("file:///android_asset/permission.html", url);
        // Stripping the asset-URL prefix leaves the path that the AssetManager opens.
        try (InputStream page = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // The \A delimiter makes next() return the whole stream as one token.
            assertTrue(new Scanner(page, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("用户权限与隐私说明"));
        }
        assertTrue(ShownText.of(activity).startsWith("返回|用户权限|"));
    }
}
