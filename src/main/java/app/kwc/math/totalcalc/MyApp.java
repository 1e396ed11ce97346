/*
 * Keeps the app-wide theme state. onCreate reads the saved index and random flag from the
 * THEME_INDEX preferences, swaps in a random index when that flag is set, and records whether the
 * system is in night mode. Every index change goes through setThemeIndex, which derives the accent
 * colour and tint from the index.
 */
package app.kwc.math.totalcalc;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Random;

// the app's Application: the theme that ThemeSetting saves
public class MyApp extends Application {
    // ThemeSetting's theme ids run 1..11 (99 is random): the two black themes are themeCount-3 and themeCount-2
    final int themeCount = 13;
    private static final int[] ACCENTS = {0, R.color.theme_orange_1, R.color.theme_blue_1, R.color.theme_blue_2,
            R.color.theme_navy_1, R.color.theme_green_1, R.color.theme_green_2, R.color.theme_pink_1,
            R.color.theme_red_1, R.color.theme_purple_1, R.color.theme_black_1, R.color.theme_black_2};

    boolean nightMode;
    int themeAccent;
    int themeTint;
    private int themeIndex;
    private boolean randomTheme;

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences pref = getSharedPreferences("THEME_INDEX", MODE_PRIVATE);
        randomTheme = pref.getBoolean("THEME_RANDOM_AT", false);
        setThemeIndex(pref.getInt("THEME_INDEX", 1));
        // Runs after the saved index is applied, so a random pick only replaces it in memory;
        // nothing here writes it back.
        if (randomTheme) pickRandomTheme();
        nightMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public void pickRandomTheme() {
        // nextInt(11) yields 0..10, so the pick is 1..11 and never slot 0.
        setThemeIndex(1 + new Random().nextInt(ACCENTS.length - 1));
    }

    public void setThemeIndex(int index) {
        themeIndex = index;
        // The index must lie in 0..11, or this lookup throws.
        themeAccent = ACCENTS[themeIndex];
        // Index 10 or 11 is at least 13 - 3 = 10 and gets bright blue; index 9 gets white.
        themeTint = themeIndex >= themeCount - 3 ? R.color.user_dfn_blue_bright : R.color.white;
    }

    public int getThemeIndex() {
        return themeIndex;
    }

    public void setRandomTheme(boolean random) {
        randomTheme = random;
    }

    public boolean isRandomTheme() {
        return randomTheme;
    }
}
