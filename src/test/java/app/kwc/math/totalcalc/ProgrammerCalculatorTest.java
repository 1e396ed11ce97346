/*
 * Robolectric tests of the programmer calculator, driven only by key presses and the radix and
 * word-size dialogs. After each operation they check the text in calcInputEdit and the four-bit
 * groups in the binN text views. The helpers press keys in order, read a text view, and pick a
 * dialog item; choose idles the main looper so that posted work from the dialog has run before
 * anything is read. One test also sets a theme on ThemeSetting and checks that the application and
 * the calculator read it back.
 */
package app.kwc.math.totalcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProgrammerCalculatorTest {
    static Programmer_Calculator open() {
        return Robolectric.buildActivity(Programmer_Calculator.class).setup().get();
    }

    static void press(Activity a, int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
    }

    static String input(Activity a) {
        return ((TextView) a.findViewById(R.id.calcInputEdit)).getText().toString();
    }

    static String bits(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** opens hexbtn's or wordbtn's dialog and picks an item */
    static void choose(Activity a, int btn, int item) {
        // Either button opens a list dialog. The item index picks the radix or the word size in
        // list order, as the comments at each call show.
        press(a, btn);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hexArithmeticIsEvaluatedIntoTheBits() {
        Programmer_Calculator a = open();
        press(a, R.id.num1btn, R.id.eebtn, R.id.plusbtn, R.id.num2btn, R.id.equalbtn);
        // Hex 1E + 2 = 0x20, shown as "20". Its low nibble 0000 is in bin11text and the next
        // nibble 0010 in bin12text.
        assertEquals("20", input(a));
        assertEquals("0010", bits(a, R.id.bin12text));
        assertEquals("0000", bits(a, R.id.bin11text));
        press(a, R.id.ecbtn, R.id.minusbtn, R.id.num1btn, R.id.equalbtn);
        // A digit pressed after a result starts a new number, so this computes C − 1 = B rather
        // than working on 20.
        assertEquals("B", input(a));
    }

    @Test
    public void bitwiseOperationShowsItsBits() {
        Programmer_Calculator a = open();
        press(a, R.id.ecbtn, R.id.xorbtn, R.id.eabtn, R.id.equalbtn);
        // C xor A is 1100 ^ 1010 = 0110, which is 6.
        assertEquals("6", input(a));
        assertEquals("0110", bits(a, R.id.bin11text));
        press(a, R.id.notbtn, R.id.num0btn, R.id.equalbtn);
        // NOT 0 sets every bit of the default word, which is shown as sixteen F digits in groups
        // of four, and the high nibble view bin28text reads 1111.
        assertEquals("FFFF FFFF FFFF FFFF", input(a));
        assertEquals("1111", bits(a, R.id.bin28text));
    }

    @Test
    public void radixChangeReshowsTheValueAndDisablesDigits() {
        Programmer_Calculator a = open();
        press(a, R.id.efbtn, R.id.efbtn);
        choose(a, R.id.hexbtn, 3); // 8
        // FF is 255, which is 377 in octal. In octal the digits 8, 9 and A to F are disabled and 0
        // to 7 stay enabled.
        assertEquals("377", input(a));
        assertEquals("8 Base", ((Button) a.findViewById(R.id.hexbtn)).getText().toString());
        assertFalse(a.findViewById(R.id.num8btn).isEnabled());
        assertFalse(a.findViewById(R.id.eabtn).isEnabled());
        assertTrue(a.findViewById(R.id.num7btn).isEnabled());
        choose(a, R.id.hexbtn, 9); // 2
        // Item 9 is binary, and 255 is shown as eight ones grouped by four.
        assertEquals("1111 1111", input(a));
    }

    @Test
    public void wordSizeChangeCutsTheValueAndIsKeptAcrossARestart() {
        ActivityController<Programmer_Calculator> c = Robolectric.buildActivity(Programmer_Calculator.class).setup();
        Programmer_Calculator a = c.get();
        press(a, R.id.num1btn, R.id.num2btn, R.id.num3btn, R.id.num4btn);
        choose(a, R.id.wordbtn, 3); // Byte
        // Byte keeps only the low eight bits, so 0x1234 becomes 0x34, and the nibble views above a
        // byte are hidden.
        assertEquals("34", input(a));
        assertEquals("Byte", ((Button) a.findViewById(R.id.wordbtn)).getText().toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.bin13text).getVisibility());
        // Typing 5 would make 0x345, which needs more than eight bits, so the key is ignored and
        // the display stays at 34.
        press(a, R.id.num5btn); // 345 is past a byte: refused
        assertEquals("34", input(a));
        c.pause().stop().destroy();
        a = open();
        // The word size is read back on a new start, so it must have been stored when the first
        // instance closed.
        assertEquals("Byte", ((Button) a.findViewById(R.id.wordbtn)).getText().toString());
    }

    @Test
    public void rotateLeftMovesTheTopBitToTheBottom() {
        Programmer_Calculator a = open();
        choose(a, R.id.wordbtn, 3); // Byte
        // 0x81 in a byte is 1000 0001. Rotating left moves the top bit to bit 0, giving 0000 0011,
        // which is 3.
        press(a, R.id.num8btn, R.id.num1btn, R.id.rolbtn);
        assertEquals("0000", bits(a, R.id.bin12text));
        assertEquals("0011", bits(a, R.id.bin11text));
        assertEquals("3", input(a));
    }

    @Test
    public void decimalResultIsWrappedToTheWordSize() {
        Programmer_Calculator a = open();
        choose(a, R.id.hexbtn, 1); // 10
        choose(a, R.id.wordbtn, 3); // Byte
        press(a, R.id.num1btn, R.id.num0btn, R.id.num0btn, R.id.plusbtn,
                R.id.num1btn, R.id.num0btn, R.id.num0btn, R.id.equalbtn);
        // 100 + 100 = 200, which is 1100 1000 in a byte. Read as signed, that is 200 − 256 = −56,
        // so the decimal view shows the wrapped signed value.
        assertEquals("1100", bits(a, R.id.bin12text));
        assertEquals("1000", bits(a, R.id.bin11text));
        assertEquals("-56", input(a));
    }

    @Test
    public void themePickedOnThemeSettingIsReadBackByMyApp() {
        ThemeSetting t = Robolectric.buildActivity(ThemeSetting.class).setup().get();
        RecyclerView list = t.findViewById(R.id.recyclerView);
        // The RecyclerView lays out no children until it is measured and laid out, and
        // findViewHolderForAdapterPosition would return null without this.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals(12, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(7).itemView.performClick(); // red, theme 8
        // Picking a theme finishes the ThemeSetting screen.
        assertTrue(t.isFinishing());

        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // Setting index 1 in memory first proves that onCreate reloads 8 from storage rather than
        // keeping the field as it was.
        app.setThemeIndex(1);
        app.onCreate(); // the app starting again reads the saved theme
        assertEquals(8, app.getThemeIndex());
        assertEquals(R.color.theme_red_1, app.themeAccent);
        Programmer_Calculator a = open();
        // The calculator colours the status bar with the chosen theme's accent color.
        assertEquals(ContextCompat.getColor(a, R.color.theme_red_1), a.getWindow().getStatusBarColor());
    }

    @Test
    public void deletingTheDigitOfANegativeDecimalLeavesTheMinus() {
        Programmer_Calculator a = open();
        choose(a, R.id.hexbtn, 1); // 10
        press(a, R.id.num5btn, R.id.pmbtn, R.id.delbtn);
        // 5 then ± gives −5. Deleting the last digit removes only the 5 and keeps the sign, rather
        // than clearing the field or leaving an empty string.
        assertEquals("-", input(a));
    }
}
