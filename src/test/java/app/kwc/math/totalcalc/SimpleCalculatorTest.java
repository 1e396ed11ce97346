package app.kwc.math.totalcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SimpleCalculatorTest {
    /**
     * Character i of KEYS is pressed by IDS[i], so both must keep the same order.
     */
    static final String KEYS = "0123456789.+-×÷%=";
    static final int[] IDS = {R.id.num0btn, R.id.num1btn, R.id.num2btn, R.id.num3btn, R.id.num4btn, R.id.num5btn,
            R.id.num6btn, R.id.num7btn, R.id.num8btn, R.id.num9btn, R.id.dotbtn, R.id.plusbtn, R.id.minusbtn,
            R.id.mlpbtn, R.id.divbtn, R.id.persentbtn, R.id.equalbtn};

    Simple_Calculator a;

    @Before
    public void clearStatics() {
        TotalCalculator.aResultList.clear();
        TotalCalculator.aMemoryList.clear();
    }

    static Simple_Calculator open() {
        return Robolectric.buildActivity(Simple_Calculator.class).setup().get();
    }

    /** clicks the keys of s, a character a key ("C" clears, "<" is del) */
    void keys(String s) {
        for (char c : s.toCharArray()) {
            // A character not in KEYS gives index −1, and IDS then throws.
            int id = c == 'C' ? R.id.clearbtn : c == '<' ? R.id.delbtn : IDS[KEYS.indexOf(c)];
            a.findViewById(id).performClick();
        }
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    void click(int id) {
        a.findViewById(id).performClick();
    }

    /** expression and input as the screen shows them */
    String screen() {
        return text(R.id.calcEdit) + " | " + text(R.id.calcInputEdit);
    }

    @Test
    public void arithmeticShowsTheRunningResultAndEqualsRepeats() {
        a = open();
        keys("12+3");
        assertEquals("12+ | 3", screen());
        keys("=");
        assertEquals("12+3 | 15", screen());
        // Pressing = again repeats the last operation on the result: 15 + 3 = 18.
        keys("=");
        assertEquals("15+3 | 18", screen());
        // Multiplication binds first: 2 + 3 × 4 = 14.
        keys("C2+3×4=");
        assertEquals("2+3×4 | 14", screen());
        // Deleting the 7 leaves 123456, shown with a thousands separator.
        keys("C1234567<");
        assertEquals(" | 123,456", screen());
    }

    @Test
    public void percentAfterAnOperatorAndItsHelpOtherwise() {
        a = open();
        keys("%");
        assertEquals(a.getString(R.string.information), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // A percent after an operator takes that share of the left operand: 10% of 10,000 is
        // 1,000.
        keys("10000+10%");
        assertEquals("10,000+1,000 | 1,000", screen());
        keys("=");
        assertEquals("10,000+1,000 | 11,000", screen());
    }

    @Test
    public void anEvaluationErrorIsReportedAndClearsTheScreen() {
        a = open();
        keys("5÷0=");
        assertEquals("Not a valid expression : Division by zero", ShadowToast.getTextOfLatestToast());
        assertEquals(" | ", screen());
    }

    @Test
    public void undoGoesBackOneOperator() {
        a = open();
        keys("12+3+4");
        click(R.id.undobtn);
        assertEquals("12+ | 12", screen());
    }

    @Test
    public void historyArrowsBrowseTheSavedResults() {
        a = open();
        // Left moves to older results and stops at the oldest. Right moves to newer ones.
        keys("1+1=C2+2=C");
        click(R.id.hleftbtn);
        assertEquals("2+2 | 4", screen());
        click(R.id.hleftbtn);
        assertEquals("1+1 | 2", screen());
        click(R.id.hleftbtn);
        assertEquals("1+1 | 2", screen());
        click(R.id.hrightbtn);
        assertEquals("2+2 | 4", screen());
    }

    @Test
    public void aSingleSavedResultIsShownByEitherArrow() {
        a = open();
        keys("5×5=C");
        click(R.id.hrightbtn);
        assertEquals("5×5 | 25", screen());
        // The results list is static, so a new screen still finds the one saved result.
        a = open();
        click(R.id.hleftbtn);
        assertEquals("5×5 | 25", screen());
    }

    @Test
    public void longClickOnTheInputCopiesToTheClipboard() {
        a = open();
        keys("12+3=");
        a.findViewById(R.id.calcInputEdit).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[Copy all, Copy expression, Copy result]",
                java.util.Arrays.toString(shadowOf(dialog).getItems()));
        shadowOf(dialog).clickOnItem(0);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Activity.CLIPBOARD_SERVICE);
        // Copy all gives the expression, =, and the result, with no separators.
        assertEquals("12+3=15", clip.getText().toString());
    }

    @Test
    public void longClickOnTheExpressionOpensHistoryAndTakesTheChosenLine() {
        a = open();
        a.findViewById(R.id.calcEdit).performLongClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(HistoryAct.class.getName(), started.intent.getComponent().getClassName());
        // The returned line is split at = into the expression and the input.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("TRAN_OUT", "7×6=42"));
        assertEquals("7×6 | 42", screen());
    }

    @Test
    public void optionsMenuStartsEachScreen() {
        a = open();
        // The PopupMenu only supplies an empty Menu to fill.
        Menu menu = new PopupMenu(a, a.findViewById(R.id.slidebtn)).getMenu();
        a.onCreateOptionsMenu(menu);
        int[] all = {R.id.menuhistory, R.id.menuoptions, R.id.menumemory, R.id.menuunit, R.id.menunotice, R.id.menuhelp, R.id.menuchg};
        for (int i = 0; i < all.length; i++) assertEquals(all[i], menu.getItem(i).getItemId());
        assertFalse(menu.findItem(R.id.menuchg).isVisible());
        keys("12");
        int[] items = {R.id.menuhistory, R.id.menuoptions, R.id.menumemory, R.id.menuunit, R.id.menuhelp};
        Class<?>[] screens = {HistoryAct.class, Preferences.class, CalcMemory.class, UnitConverter.class, CalcHelp.class};
        // −1 is the code recorded for screens started with plain startActivity, without asking for
        // a result.
        int[] requests = {1, -1, 4, 3, -1};
        Intent[] intents = new Intent[items.length];
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(a).clickMenuItem(items[i]));
            ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(requests[i], started.requestCode);
            intents[i] = started.intent;
        }
        // memory and the unit converter get the input
        assertEquals("12", intents[2].getStringExtra("CALC_RESULT"));
        assertEquals("12", intents[3].getStringExtra("CALL_UNIT_CONVERT_IN"));
    }

    @Test
    public void historyOffPreferenceShowsHOffAndSavesNothing() {
        // Stored as a string, as a list preference keeps it, and committed before the screen reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("list_history_write_size", "0").commit();
        a = open();
        assertEquals("H(OFF)", text(R.id.hstinfo_txt));
        keys("1+1=C");
        assertEquals(0, TotalCalculator.aResultList.size());
    }
}
