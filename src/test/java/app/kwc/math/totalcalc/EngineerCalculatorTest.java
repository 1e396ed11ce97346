/*
 * Robolectric tests that press keys on Engineer_Calculator and check the expression line
 * (calcEdit) and the input/result line (calcInputEdit). keys types characters through a fixed
 * character-to-button table and clicks raw ids, and hold long-clicks, so both the normal and the
 * long-press action of each key can be reached. Cases cover functions, inverse keys, powers,
 * constants, memory, history, edit mode, copying and the slips named in the comments.
 */
package app.kwc.math.totalcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EngineerCalculatorTest {
    Engineer_Calculator a;

    @Before
    public void clearLists() {
        // The memory and result lists are static on TotalCalculator, so they outlive each activity
        // and are emptied before every test.
        TotalCalculator.aMemoryList.clear();
        TotalCalculator.aResultList.clear();
    }

    Engineer_Calculator open() {
        return a = Robolectric.buildActivity(Engineer_Calculator.class).setup().get();
    }

    /** clicks keys: digits . ( ) + - × ÷ = are typed as written, ids given as R.id.* ints */
    void keys(Object... ks) {
        // A character's index in chars picks the button at the same index in ids; a character that
        // is not listed gives -1 and throws.
        String chars = "0123456789.()+-×÷=";
        int[] ids = {R.id.num0btn, R.id.num1btn, R.id.num2btn, R.id.num3btn, R.id.num4btn, R.id.num5btn,
                R.id.num6btn, R.id.num7btn, R.id.num8btn, R.id.num9btn, R.id.dotbtn, R.id.sbrackbtn,
                R.id.ebrackbtn, R.id.plusbtn, R.id.minusbtn, R.id.mlpbtn, R.id.divbtn, R.id.equalbtn};
        for (Object k : ks) {
            if (k instanceof Integer) a.findViewById((Integer) k).performClick();
            else for (char c : ((String) k).toCharArray()) a.findViewById(ids[chars.indexOf(c)]).performClick();
        }
    }

    void hold(int id) {
        a.findViewById(id).performLongClick();
    }

    String out() {
        return ((TextView) a.findViewById(R.id.calcEdit)).getText().toString();
    }

    String in() {
        return ((TextView) a.findViewById(R.id.calcInputEdit)).getText().toString();
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void arithmeticWithBrackets() {
        open();
        keys("(2+3)×4=");
        assertEquals("(2+3)×4", out());
        assertEquals("20", in());
    }

    @Test
    public void functionsOnTheInput() {
        open();
        keys("9", R.id.rootbtn);
        assertEquals("sqrt(9)", out());
        assertEquals("3", in());
        // In the default degree mode sin is written sind, so 30 gives 0.5.
        keys(R.id.clearbtn, "30", R.id.sinbtn);
        assertEquals("sind(30)", out());
        assertEquals("0.5", in());
        keys(R.id.clearbtn, "100", R.id.logbtn);
        assertEquals("2", in());
        keys(R.id.clearbtn, "5", R.id.factbtn);
        assertEquals("120", in());
    }

    @Test
    public void inverseFunctionsByInvAndLongClick() {
        open();
        keys("0.5");
        // A long click on sin applies its inverse directly: asind(0.5) is 30.
        hold(R.id.sinbtn);
        assertEquals("asind(0.5)", out());
        assertEquals("30", in());
        keys(R.id.clearbtn, R.id.invbtn);
        assertEquals("e", text(R.id.tennsquarebtn));
        assertEquals("2π", text(R.id.pibtn));
        // With INV on, ln becomes e to the power x, written powe.
        keys("1", R.id.lnbtn);
        assertEquals("powe(1)", out());
        assertTrue(in().startsWith("2.71828182845904"));
        // INV stays on after clear, so cos is applied as its inverse: acos(1) is 0.
        keys(R.id.clearbtn, "1", R.id.cosbtn);
        assertEquals("0", in());
    }

    @Test
    public void powersRootsModAndCombinations() {
        open();
        keys("2", R.id.xysquarebtn, "10=");
        assertEquals("2^10", out());
        // Results carry a comma every three digits.
        assertEquals("1,024", in());
        keys("27", R.id.yrootxbtn, "3=");
        assertEquals("3", in());
        keys("7", R.id.modbtn, "3=");
        assertEquals("1", in());
        keys("0.3", R.id.modbtn, "0.1=");
        // 0.3 mod 0.1 comes out exactly 0, where double arithmetic would leave a remainder near
        // 0.1.
        assertEquals("0", in());
        keys("5");
        hold(R.id.xysquarebtn);
        keys("2=");
        // Long-press xʸ is nCr: 5 choose 2 is 10.
        assertEquals("5nCr2", out());
        assertEquals("10", in());
        keys("5");
        hold(R.id.yrootxbtn);
        keys("2=");
        // Long-press on the root key with 5 and 2 gives 20, that is 5 × 4.
        assertEquals("20", in());
    }

    @Test
    public void constantsPpmExpAndFe() {
        open();
        keys(R.id.pibtn);
        assertEquals("3.141592653589793", in());
        hold(R.id.pibtn);
        assertEquals("6.283185307179586", in());
        hold(R.id.tennsquarebtn);
        assertEquals("2.718281828459045", in());
        keys(R.id.clearbtn, "5", R.id.ppmbtn);
        assertEquals("5×0.000001", out());
        // ppm multiplies the input by 0.000001 and shows that step in the expression.
        assertEquals("0.000005", in());
        keys(R.id.clearbtn, "1", R.id.expbtn, "3");
        // EXP starts an exponent, so 1, EXP, 3 reads 1E+3.
        assertEquals("1E+3", in());
        keys("×2=");
        assertEquals("2,000", in());
        keys(R.id.fmebtn);
        // F-E turns the result 2,000 into exponent form.
        assertEquals("2E+3", in());
    }

    @Test
    public void memoryKeysByLongClick() {
        open();
        keys("5");
        hold(R.id.modbtn);
        assertEquals("M(1)", text(R.id.meminfo_txt));
        hold(R.id.logbtn);
        hold(R.id.logbtn);
        hold(R.id.factbtn);
        // Long clicks on mod, log and fact act as memory keys; after four of them the memory holds
        // four items, whose recalled sum is 10.
        assertEquals("M(4)", text(R.id.meminfo_txt));
        keys(R.id.clearbtn);
        hold(R.id.fmebtn);
        assertEquals("10", in());
        hold(R.id.expbtn);
        // Long-press EXP empties the memory and its label.
        assertEquals("", text(R.id.meminfo_txt));
        assertEquals(0, TotalCalculator.aMemoryList.size());
        hold(R.id.ppmbtn);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CalcMemory.class.getName(), i.getComponent().getClassName());
        // Long-press ppm opens CalcMemory and passes the current input as CALC_RESULT.
        assertEquals("10", i.getStringExtra("CALC_RESULT"));
    }

    @Test
    public void panelUndoHistoryAnsAndEdit() {
        open();
        keys("2+3+");
        assertEquals("2+3+", out());
        keys(R.id.undobtn);
        // Undo drops the last number together with the operator after it.
        assertEquals("2+", out());
        keys("4=", R.id.clearbtn, "7×2=", R.id.clearbtn);
        keys(R.id.hleftbtn);
        // ◀ starts from the newest record and each press goes one older; ▶ goes back toward newer.
        assertEquals("7×2", out());
        assertEquals("14", in());
        keys(R.id.hleftbtn);
        assertEquals("2+4", out());
        keys(R.id.hrightbtn);
        assertEquals("7×2", out());
        keys(R.id.clearbtn, R.id.ansbtn);
        // Ans puts the last result into the input and leaves the expression empty.
        assertEquals("", out());
        assertEquals("14", in());
        keys(R.id.ansbtn, R.id.clearbtn, "2+3=", R.id.ceditbtn);
        assertEquals("EDIT", text(R.id.etcinfo_txt));
        keys(R.id.cleftbtn, "4", R.id.ceditbtn);
        assertEquals("", text(R.id.etcinfo_txt));
        // In edit mode cleftbtn moves the cursor one place left, so 4 lands before the 3; 2+43 is
        // 45, and leaving edit mode recalculates.
        assertEquals("2+43", out());
        assertEquals("45", in());
        // A long click on the expression line opens HistoryAct.
        hold(R.id.calcEdit);
        assertEquals(HistoryAct.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void copyDialog() {
        open();
        keys("2+3=");
        hold(R.id.calcInputEdit);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(0);
        ClipboardManager cb = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Item 0 of the dialog copies the expression and result joined by =.
        assertEquals("2+3=5", cb.getText().toString());
    }

    @Test
    public void functionFirstInputMethod() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("list_func_input_method", "1").commit();
        open();
        keys(R.id.rootbtn);
        assertEquals("sqrt(", out());
        keys("9)");
        assertEquals("3", in());
        keys("+2=");
        assertEquals("sqrt(9)+2", out());
        assertEquals("5", in());
    }

    // slip 1: a function inside brackets binds before the following × ^
    @Test
    public void functionInsideBracketsBindsFirst() {
        open();
        keys("(4", R.id.rootbtn, "×2)=");
        assertEquals("(sqrt(4)×2)", out());
        // sqrt applies to 4 before ×2, giving 4, not sqrt(8).
        assertEquals("4", in());
        keys("(2+3", R.id.xsquarebtn, "×2)=");
        assertEquals("(2+sqr(3)×2)", out());
        // Only 3 is squared: 2 + 9 × 2 = 20.
        assertEquals("20", in());
        keys("(9", R.id.rootbtn, R.id.xysquarebtn, "2)=");
        // sqrt(9) is squared after the root is taken, giving 9.
        assertEquals("9", in());
    }

    // slip 2: sind keeps degrees after switching to RAD
    @Test
    public void angleSuffixDecides() {
        open();
        keys("30", R.id.sinbtn, R.id.degreesbtn);
        assertEquals("RAD", text(R.id.degreesbtn));
        keys("+1=");
        assertEquals("sind(30)+1", out());
        // sind keeps degrees after RAD is chosen: 0.5 + 1 = 1.5.
        assertEquals("1.5", in());
        keys(R.id.clearbtn, "30", R.id.sinbtn);
        assertEquals("sinr(30)", out());
        // A new sin in RAD mode is written sinr; the sine of 30 radians is about -0.988.
        assertTrue(in().startsWith("-0.988"));
    }

    // slip 3: dms pads seconds, deg takes fewer than four decimals
    @Test
    public void dmsAndDeg() {
        open();
        keys("1.0015", R.id.dmsbtn);
        // 0.0015° is 5.4 seconds, so 1.0015 becomes 1°00'05.4", written 1.00054 with the seconds
        // padded to two digits.
        assertEquals("1.00054", in());
        keys(R.id.clearbtn, "30.5");
        hold(R.id.dmsbtn);
        assertEquals("deg(30.5)", out());
        // 30.5 reads as 30°50', that is 30 + 50/60 = 30.8333….
        assertTrue(in(), in().startsWith("30.83333"));
        keys(R.id.clearbtn, "30.3", R.id.pmbtn);
        hold(R.id.dmsbtn);
        // -30.3 reads as -30°30', and the sign is kept: -30.5.
        assertEquals("-30.5", in());
    }

    // finds: tan of a right angle is undefined; percent after a failed step; F-E on a lone sign
    @Test
    public void undefinedAndFailedSteps() {
        open();
        keys("90", R.id.tanbtn);
        assertEquals("tand(90)", out());
        // tan of 90° is undefined, so the input stays empty.
        assertEquals("", in());
        keys(R.id.clearbtn, "5÷0+10", R.id.persentbtn);
        // After the failed 5÷0 step, percent still turns the 10 into 0.5, ten percent of 5.
        assertEquals("5÷0+0.5", out());
        keys(R.id.clearbtn, R.id.pmbtn, R.id.fmebtn);
        // F-E on a lone minus sign leaves it as it is.
        assertEquals("-", in());
    }

    // slip 4: frac keeps the sign and reads exponent form
    @Test
    public void fracSignAndExponent() {
        open();
        keys("3.25", R.id.pmbtn);
        hold(R.id.intbtn);
        assertEquals("frac(-3.25)", out());
        assertEquals("-0.25", in());
        // frac(-3.25) keeps the sign; 1.5E+3 is read as 1500, whose fractional part is 0.
        assertEquals("0", new CalcFuncBig().calculation("frac ( 1.5E+3 )"));
    }

    // slip 5: the xʸ label (Html's parser already drops the stray "<", so this guards the label)
    @Test
    public void xyLabel() {
        open();
        assertEquals("Xy", text(R.id.xysquarebtn));
        assertEquals(1, ((android.text.Spanned) ((TextView) a.findViewById(R.id.xysquarebtn)).getText())
                .getSpans(1, 2, android.text.style.SuperscriptSpan.class).length);
        keys(R.id.invbtn);
        assertEquals("nCr", text(R.id.xysquarebtn));
        keys(R.id.invbtn);
        assertEquals("Xy", text(R.id.xysquarebtn));
    }

    // slip 6: one saved record is shown by ◀ and ▶
    @Test
    public void singleHistoryRecord() {
        open();
        keys("2+3=", R.id.clearbtn, R.id.hleftbtn);
        assertEquals("2+3", out());
        assertEquals("5", in());
        open();
        keys(R.id.hrightbtn);
        assertEquals("2+3", out());
        keys(R.id.hrightbtn, R.id.hleftbtn, R.id.hleftbtn, R.id.ansbtn);
        // With a single record, ◀ and ▶ both show it, also in a rebuilt activity, and extra arrow
        // presses still leave 5 for Ans.
        assertEquals("5", in());
    }
}
