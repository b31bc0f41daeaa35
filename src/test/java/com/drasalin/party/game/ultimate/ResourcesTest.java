/*
 * Checks under Robolectric that every id in R maps back to its own name, that the manifest's
 * package, label, theme and icon match R entries, and that string, integer and color values and
 * theme attributes resolve. It also checks that drawables and raw files load by id and by name,
 * and that unknown names and ids fail. All three tests read through the Resources of the
 * Robolectric application.
 */
package com.drasalin.party.game.ultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  /**
   * JUnit builds a new instance for each test, so each test reads the application and Resources of
   * its own Robolectric environment.
   */
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources res = context.getResources();

  @Test
  public void everyIdOfRResolvesAndTheAppLoadsFromItsManifest() throws Exception {
    int count = 0;
    // Walks each nested resource class of R and each id field in it, expecting the reverse lookup
    // to give "package:type/name".
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        String name = field.getName();
        // R field names for styles have underscores where the style names have dots, so
        // Theme_App_SplashScreen must become Theme.App.SplashScreen before comparing.
        if (type == R.style.class) {
          name = name.replace('_', '.');
        }
        // field.getInt(null) reads the static id, and getResourceName throws for an unknown id,
        // which fails the test.
        assertEquals(context.getPackageName() + ":" + type.getSimpleName() + "/" + name,
            res.getResourceName(field.getInt(null)));
        count++;
      }
    }
    // Pins the total count of R fields, so adding or removing any resource means changing this
    // number.
    assertEquals(387, count);

    ApplicationInfo app = context.getApplicationInfo();
    assertEquals("com.drasalin.party.game.ultimate", app.packageName);
    assertEquals(res.getString(R.string.app_name), app.loadLabel(context.getPackageManager()));
    assertEquals(R.style.AppTheme, app.theme);
    assertEquals(R.mipmap.ic_launcher, app.icon);
  }

  @Test
  public void valuesResolveByIdAndThemesPointAtThem() {
    assertEquals("Party Games", res.getString(R.string.app_name));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
    assertEquals("", res.getString(R.string.google_api_key));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    assertEquals(0xFF3F51B5, res.getColor(R.color.colorPrimary, null));
    assertEquals(0xFFFFFFFF, res.getColor(R.color.splashscreen_background, null));

    Resources.Theme theme = res.newTheme();
    theme.applyStyle(R.style.AppTheme, true);
    TypedValue value = new TypedValue();
    // The true argument follows references, so resourceId ends up holding the color resource the
    // theme attribute points at.
    assertTrue(theme.resolveAttribute(android.R.attr.colorPrimary, value, true));
    assertEquals(R.color.colorPrimary, value.resourceId);

    // value is reused, and each resolveAttribute call overwrites it.
    Resources.Theme splash = res.newTheme();
    splash.applyStyle(R.style.Theme_App_SplashScreen, true);
    assertTrue(splash.resolveAttribute(android.R.attr.windowBackground, value, true));
    assertEquals(R.drawable.splashscreen, value.resourceId);
    assertTrue(splash.resolveAttribute(android.R.attr.colorPrimary, value, true));
    assertEquals(R.color.colorPrimary, value.resourceId);
  }

  @Test
  public void artAndRawFilesLoadByIdAndByName() throws Exception {
    assertTrue(res.getDrawable(R.drawable.assets_crown, null) instanceof BitmapDrawable);
    assertEquals(2, ((LayerDrawable) res.getDrawable(R.drawable.splashscreen, null)).getNumberOfLayers());
    assertTrue(res.getDrawable(R.mipmap.ic_launcher_round, null) instanceof AdaptiveIconDrawable);

    String pkg = context.getPackageName();
    assertEquals(R.drawable.splashscreen_image, res.getIdentifier("splashscreen_image", "drawable", pkg));
    assertEquals(R.raw.assets_sounds_click, res.getIdentifier("assets_sounds_click", "raw", pkg));
    // An immediate -1 means the raw file opens but yields no bytes here, and try-with-resources
    // closes the stream.
    try (InputStream in = res.openRawResource(R.raw.assets_fonts_outfitbold)) {
      assertEquals(-1, in.read());
    }

    // getIdentifier returns 0 for an unknown name instead of throwing, while getResourceName
    // throws NotFoundException for an unknown id.
    assertEquals(0, res.getIdentifier("no_such_drawable", "drawable", pkg));
    assertThrows(Resources.NotFoundException.class, () -> res.getResourceName(0x7f08ffff));
  }
}
