/*
 * Boots the app under Robolectric and checks, in one test, that the build joined the manifest with
 * each resource set: the application class, the launcher activity, and values from the app, a
 * library module and appcompat.
 */
package com.veldatia.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The manifest, the app's resources and the AARs' resources are wired into the build. */
@RunWith(RobolectricTestRunner.class)
public class BuildWiringTest {

    @Test
    public void manifestAndResourcesResolve() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof FoodApplication);
        // The launcher query is limited to this package, so only the app's own manifest entries
        // count; the first match must be the welcome screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals("com.veldatia.food.WelcomeActivity", found.get(0).activityInfo.name);
        // The app's app_name must equal the one reached through the com.veldatia.cipher R class,
        // which compiles only with that library's resources in the build.
        assertEquals(context.getString(R.string.app_name),
                context.getString(com.veldatia.cipher.R.string.app_name));
        assertTrue(context.getResources().getInteger(R.integer.welcome_delay) > 0);
        assertTrue(context.getResources().getDimension(android.support.v7.appcompat.R.dimen.abc_action_bar_default_height_material) > 0);
    }
}
