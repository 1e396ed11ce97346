/*
 * Layout and readability tests over the calculator screens, run with native graphics so that text
 * is measured with real font metrics. checkKeys walks the view tree from the window's decor view
 * and checks every visible Button. The button must end inside the window, fit all lines of its
 * label, show the label unchanged by any transformation, and wrap only at whitespace. The key test
 * runs on the default configuration and on a 360×640 dp phone. Other tests check display colour
 * contrast, the expression text size, and the gap in unit converter rows.
 */
package app.kwc.math.totalcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The screens as a user sees them: every key on the screen with its whole label, displays readable. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    static <T extends Activity> T open(Class<T> c, Intent intent) {
        // Runs the full lifecycle and then idles, so that posted layout and text work is done
        // before views are measured.
        T a = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return a;
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles once after the last click, so that all the screen changes from the presses have been
     * applied before the views are checked.
     */
    static void press(Activity a, int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
        idle();
    }

    /** each shown key lies inside the window, holds its label's lines, shows it as written and breaks no word */
    static void keysShowWhole(Activity a, String screen) {
        View root = a.getWindow().getDecorView();
        checkKeys(root, root.getHeight(), screen);
    }

    static void checkKeys(View v, int windowHeight, String screen) {
        // Invisible and gone views are skipped together with all their children, so keys hidden on
        // one page or mode are not checked there.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof Button) {
            Button b = (Button) v;
            String text = b.getText().toString();
            // The failure message names the screen, the button's resource entry name and its
            // label, so a failing key can be found in the layout.
            String key = screen + " " + b.getResources().getResourceEntryName(b.getId()) + " \"" + text + "\"";
            int[] at = new int[2];
            b.getLocationInWindow(at);
            // The top y in window coordinates plus the button's height must not pass the decor
            // view's height, or the key is cut off at the bottom.
            assertTrue(key + " is cut off", at[1] + b.getHeight() <= windowHeight);
            Layout l = b.getLayout();
            // The text layout's full height must fit in the button's height minus its top and
            // bottom padding, or some lines of the label are clipped.
            assertTrue(key + " holds its label", l.getHeight() <= b.getHeight() - b.getTotalPaddingTop() - b.getTotalPaddingBottom());
            // A transformation such as all-caps would show text different from what was written,
            // so any change fails the equality check below.
            CharSequence shown = b.getTransformationMethod() == null ? text : b.getTransformationMethod().getTransformation(text, b);
            assertEquals(key, text, shown.toString());
            // Every line but the last must end in whitespace. For a label "Sin Inv", a break after
            // "Sin " passes but a break inside "Inv" fails.
            for (int i = 0; i < l.getLineCount() - 1; i++) {
                assertTrue(key + " breaks a word", Character.isWhitespace(text.charAt(l.getLineEnd(i) - 1)));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) checkKeys(g.getChildAt(i), windowHeight, screen);
        }
    }

    /**
     * Not a test itself: it runs once under each configuration below. Pressing 1 and 2 first on
     * the simple screen puts a value on display; nextbtn and invbtn with slidebtn switch to the
     * second key pages, which are checked as well.
     */
    void everyCalculatorShowsAllItsKeys() {
        Simple_Calculator simple = open(Simple_Calculator.class, null);
        press(simple, R.id.num1btn, R.id.num2btn);
        keysShowWhole(simple, "simple");
        Gen_Calculator gen = open(Gen_Calculator.class, null);
        keysShowWhole(gen, "general");
        press(gen, R.id.nextbtn);
        keysShowWhole(gen, "general page 2");
        Engineer_Calculator eng = open(Engineer_Calculator.class, null);
        keysShowWhole(eng, "engineering");
        press(eng, R.id.invbtn, R.id.slidebtn);
        keysShowWhole(eng, "engineering Inv");
        keysShowWhole(open(Stats_Calculator.class, null), "statistics");
        keysShowWhole(open(Programmer_Calculator.class, null), "programmer");
        keysShowWhole(open(UnitConverter.class, null), "unit converter");
    }

    @Test
    public void keysShowWholeOnTheDefaultScreen() {
        everyCalculatorShowsAllItsKeys();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void keysShowWholeOnAPhone() {
        everyCalculatorShowsAllItsKeys();
    }

    /**
     * Converts each sRGB channel to linear light, using a straight line below 0.03928 and a 2.4
     * power curve above it, then weights red, green and blue. White gives 1.0 and black gives 0.0.
     */
    static double luminance(int c) {
        double[] rgb = {Color.red(c) / 255.0, Color.green(c) / 255.0, Color.blue(c) / 255.0};
        for (int i = 0; i < 3; i++) rgb[i] = rgb[i] <= 0.03928 ? rgb[i] / 12.92 : Math.pow((rgb[i] + 0.055) / 1.055, 2.4);
        return 0.2126 * rgb[0] + 0.7152 * rgb[1] + 0.0722 * rgb[2];
    }

    /** each colour that the code paints the display's digits and point in stands out from the screen's background */
    static void displayReadable(Activity a, String screen) {
        EditText input = a.findViewById(R.id.calcInputEdit);
        // The background is taken from the first child of the content frame. When that is not a
        // plain colour, white is used, as the comment states.
        android.graphics.drawable.Drawable screenBack = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0).getBackground();
        int back = screenBack instanceof ColorDrawable ? ((ColorDrawable) screenBack).getColor() : Color.WHITE; // the light theme's window
        ForegroundColorSpan[] spans = ((Spanned) input.getText()).getSpans(0, input.length(), ForegroundColorSpan.class);
        // The display must hold at least one coloured span; an unstyled display fails here rather
        // than passing with nothing checked.
        assertTrue(screen + " " + input.getText(), spans.length > 0);
        for (ForegroundColorSpan s : spans) {
            double l1 = luminance(s.getForegroundColor()), l2 = luminance(back);
            // (lighter + 0.05) / (darker + 0.05). Black on white gives 1.05 / 0.05 = 21, and a
            // span passes at 3 or above.
            double contrast = (Math.max(l1, l2) + 0.05) / (Math.min(l1, l2) + 0.05);
            assertTrue(screen + " " + Integer.toHexString(s.getForegroundColor()) + " on " + Integer.toHexString(back), contrast >= 3);
        }
    }

    @Test
    public void displaysStandOutFromTheirScreens() {
        Gen_Calculator gen = open(Gen_Calculator.class, null);
        // 1.5 + 1 = 2.5 gives digits and a decimal point for the display to colour.
        press(gen, R.id.num1btn, R.id.dotbtn, R.id.num5btn, R.id.plusbtn, R.id.num1btn, R.id.equalbtn);
        displayReadable(gen, "general");
        Stats_Calculator stats = open(Stats_Calculator.class, null);
        // Two data values 3 and 4 and then the mean key show 3.5.
        press(stats, R.id.num3btn, R.id.addbtn, R.id.num4btn, R.id.addbtn, R.id.bxbtn);
        displayReadable(stats, "statistics");
        // aMemoryList is static and shared between screens, so it is emptied first, leaving the
        // stored value as the only one.
        TotalCalculator.aMemoryList.clear();
        CalcMemory memory = open(CalcMemory.class, new Intent().putExtra("CALC_RESULT", "138.5"));
        press(memory, R.id.msbtn, R.id.mrbtn);
        assertEquals("138.5", ((EditText) memory.findViewById(R.id.calcInputEdit)).getText().toString());
        displayReadable(memory, "memory");
    }

    @Test
    public void generalExpressionKeepsItsSizeWhileItFits() {
        Gen_Calculator gen = open(Gen_Calculator.class, null);
        press(gen, R.id.num2btn, R.id.plusbtn, R.id.num3btn, R.id.mlpbtn, R.id.num4btn);
        TextView expr = gen.findViewById(R.id.calcEdit);
        // The last operand 4 is still being typed, so the expression line holds only "2+3×".
        assertEquals("2+3×", expr.getText().toString());
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, gen.getResources().getDisplayMetrics());
        // The expression keeps 24 sp, converted to pixels with this display's metrics, within half
        // a pixel while the text fits.
        assertEquals(size, expr.getTextSize(), 0.5f);
    }

    @Test
    public void unitRowsKeepTheValueApartFromItsUnit() {
        UnitConverter u = open(UnitConverter.class, new Intent().putExtra("CALL_UNIT_CONVERT_IN", "1"));
        ListView list = u.findViewById(R.id.unitList);
        View row = list.getChildAt(0);
        TextView digit = row.findViewById(R.id.unit_digit_text), name = row.findViewById(R.id.unit_name_text);
        // Where the value's text area ends: its right edge minus the right padding.
        float digitEnd = digit.getRight() - digit.getTotalPaddingRight();
        // Where the unit name's first glyph begins: its left edge plus left padding plus the
        // line's left offset, so gravity inside the view is counted.
        float nameStart = name.getLeft() + name.getTotalPaddingLeft() + name.getLayout().getLineLeft(0);
        // The gap must be at least 4 dp, in pixels at this density.
        assertTrue(digit.getText() + " | " + name.getText(), nameStart - digitEnd >= 4 * u.getResources().getDisplayMetrics().density);
    }
}
