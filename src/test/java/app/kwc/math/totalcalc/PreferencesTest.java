/*
 * Robolectric tests of the settings screen and the notice popup. Each test changes a preference
 * through its dialog or checkbox, then reads the stored options back through a fresh ComUtil. This
 * shows that the keys and value types the settings screen writes are the ones ComUtil expects. The
 * last test opens the notice from the main menu's option menu in the Korean locale.
 */
package app.kwc.math.totalcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.webkit.WebView;
import android.widget.PopupWindow;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /**
     * Builds a new settings activity through the full lifecycle, so its preferences are bound to
     * the stored values.
     */
    private Preferences openSettings() {
        return Robolectric.buildActivity(Preferences.class).setup().get();
    }

    /**
     * Clicks the preference the way the list would, passing its screen, so dialog and checkbox
     * preferences react as they do on a device.
     */
    private void click(Preferences act, String key) {
        act.findPreference(key).performClick(act.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle(); // lets a dialog it opens attach its window
    }

    /**
     * A new ComUtil on each call reads the current stored values, so an assert after a change sees
     * the saved state rather than a cached one.
     */
    private ComUtil options() {
        ComUtil comutil = new ComUtil();
        comutil.getOptions(RuntimeEnvironment.getApplication());
        return comutil;
    }

    @Test
    public void historySizeChosenInListIsReadByComUtil() {
        // With nothing stored, getOptions gives 20; picking item 0 then brings it to 0.
        assertEquals(20, options().list_history_write_size);
        Preferences act = openSettings();
        click(act, "list_history_write_size");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // "Off"
        shadowOf(Looper.getMainLooper()).idle(); // the list dialog stores the value when its posted dismiss runs
        assertEquals(0, options().list_history_write_size);
    }

    @Test
    public void pickedColourIsStoredAsIntForComUtil() {
        Preferences act = openSettings();
        click(act, "dialog_color_piker1");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // "Red"
        // Choosing a colour item closes the picker at once, with no confirm button, before the
        // second picker is opened.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(act, "dialog_color_piker2");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // "Blue"
        ComUtil comutil = options();
        // The colour name picked in the list arrives in ComUtil as the matching Color int, so item
        // 2 gives Color.RED and item 3 gives Color.BLUE.
        assertEquals(Color.RED, comutil.dialog_color_piker1);
        assertEquals(Color.BLUE, comutil.dialog_color_piker2);
    }

    @Test
    public void baseColourCheckboxTogglesThePickers() {
        Preferences act = openSettings();
        Preference p1 = act.findPreference("dialog_color_piker1");
        Preference p2 = act.findPreference("dialog_color_piker2");
        // The first click checks the box, and both pickers are then disabled; the second click
        // unchecks it and enables them again.
        click(act, "chk_base_color");
        assertTrue(((CheckBoxPreference) act.findPreference("chk_base_color")).isChecked());
        assertTrue(options().chk_base_color);
        assertFalse(p1.isEnabled());
        assertFalse(p2.isEnabled());
        click(act, "chk_base_color");
        assertFalse(options().chk_base_color);
        assertTrue(p1.isEnabled());
        assertTrue(p2.isEnabled());
    }

    @Test
    @Config(qualifiers = "ko")
    public void noticeMenuShowsKoreanPageAndExitCloses() {
        Activity act = Robolectric.buildActivity(TotalCalculator.class).setup().get();
        // intiSelected returns true when it handles the notice item, and showing the popup is its
        // visible effect.
        assertTrue(new OptionMenu(act, "").intiSelected(new RoboMenuItem(R.id.menunotice)));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        WebView web = popup.getContentView().findViewById(R.id.webview);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The page is passed as the assert message, so a failure prints what was actually loaded.
        assertTrue(page, page.contains("종합계산기"));
        // The exit button inside the popup's content view dismisses the popup.
        popup.getContentView().findViewById(R.id.noticeexit).performClick();
        assertFalse(popup.isShowing());
    }
}
