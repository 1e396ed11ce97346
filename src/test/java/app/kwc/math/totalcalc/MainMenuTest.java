/*
 * Robolectric tests of the app's main menu, run from the launcher intent. They check that the
 * launcher opens TotalCalculator and that each menu button starts its own declared screen. They
 * also check that the static memory list is saved when the menu is destroyed and reloaded on the
 * next start, that the help screen loads its page in English and Korean, and that every resource
 * id in the compiled R class matches the id the packaged resources give for that name.
 */
package app.kwc.math.totalcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.webkit.WebView;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * Resolves the launcher intent from the package manager, as the home screen would, so these
     * tests go through the manifest's launcher entry rather than naming the class.
     */
    static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void launcherStartsMainMenuAndEachButtonItsScreen() {
        Intent launch = launcher();
        assertEquals(TotalCalculator.class.getName(), launch.getComponent().getClassName());
        Activity menu = Robolectric.buildActivity(TotalCalculator.class, launch).setup().get();
        // Kept parallel with screens: the button at index i must start the class at the same
        // index, so both arrays must be edited together.
        int[] buttons = {R.id.simple_calc_btn, R.id.gen_calc_btn, R.id.engineer_calc_btn, R.id.stats_calc_btn,
                R.id.date_calc_btn, R.id.unit_cvt_btn, R.id.btnPreference, R.id.help_btn};
        Class<?>[] screens = {Simple_Calculator.class, Gen_Calculator.class, Engineer_Calculator.class, Stats_Calculator.class,
                DateCalc.class, UnitConverter.class, Preferences.class, CalcHelp.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the intent off the shadow's queue, so each loop pass
            // sees only the intent its own click started.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // each screen is declared, so Android can resolve it
            assertTrue(menu.getPackageManager().queryIntentActivities(started, 0).size() > 0);
        }
    }

    @Test
    public void memoryIsKeptAcrossARestart() {
        // aMemoryList is static, so values added here stand in for whatever the user stored on the
        // first run.
        ActivityController<TotalCalculator> first = Robolectric.buildActivity(TotalCalculator.class, launcher()).setup();
        TotalCalculator.aMemoryList.add("12.5");
        TotalCalculator.aMemoryList.add("-3");
        // Destroying the activity empties the in-memory list (size 0), so the next assert can only
        // pass if setup reloads the values from storage.
        first.pause().stop().destroy();
        assertEquals(0, TotalCalculator.aMemoryList.size());

        ActivityController<TotalCalculator> second = Robolectric.buildActivity(TotalCalculator.class, launcher()).setup();
        assertEquals("[12.5, -3]", TotalCalculator.aMemoryList.toString());

        // emptied memory is deleted from memory.db on the next close
        TotalCalculator.aMemoryList.clear();
        second.pause().stop().destroy();
        // A third start after an empty list was closed must load nothing, which shows the earlier
        // rows were removed and not just left in place.
        Robolectric.buildActivity(TotalCalculator.class, launcher()).setup();
        assertEquals(0, TotalCalculator.aMemoryList.size());
    }

    static String helpPage() {
        CalcHelp help = Robolectric.buildActivity(CalcHelp.class).setup().get();
        WebView web = help.findViewById(R.id.helpwebview);
        // The help screen sets its page with loadDataWithBaseURL, and the shadow keeps the last
        // data passed, so the page text can be searched without rendering it.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void helpShowsTheEnglishPage() {
        assertTrue(helpPage().contains("Unit converter"));
    }

    @Test
    @Config(qualifiers = "ko")
    public void helpShowsTheKoreanPageReadAsEucKr() {
        assertTrue(helpPage().contains("단위 변환"));
    }

    @Test
    public void resourceIdsEqualTheCommittedR() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int found = 0;
        // Walks every nested class of R, such as id, string and color, and checks only the static
        // int fields, which skips array-typed fields.
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field f : type.getDeclaredFields()) {
                if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
                // getIdentifier looks the name up in the packaged resources for that type; it
                // returns 0 when the name is not found, and such names are skipped.
                int id = res.getIdentifier(f.getName(), type.getSimpleName(), "app.kwc.math.totalcalc");
                if (id != 0) {
                    assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null), id);
                    found++;
                }
            }
        }
        // Guards against a pass where no name resolved at all and nothing was compared.
        assertNotEquals(0, found);
    }
}
