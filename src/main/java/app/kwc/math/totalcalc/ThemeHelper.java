package app.kwc.math.totalcalc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.LinearLayout;

// ComUtil grown with what only Programmer_Calculator uses
public class ThemeHelper extends ComUtil {
    String groupSeparator = ",";
    String decimalSeparator = ".";
    int minFontSize;
    int expressionWidth;
    int inputWidth;
    // settings this version has no preference for: system click sound, default font, light skin
    int soundIndex = 0;
    int soundVolume = 10;
    int fontStyle = 0;
    boolean darkSkin = false;

    private final Context context;

    public ThemeHelper(Context context) {
        this.context = context;
        // the radix operators CalcFuncBig evaluates; a '-' after these is a sign (no hex digit among them)
        oprator_a = new String[]{"-", "+", "×", "÷", "(", ")", "Or", "Xor", "And", "Lsh", "Rsh", "Not"};
        // Single characters that go with oprator_a; exponentSign below keeps E from being read as
        // an exponent.
        oprator_s = "-+×÷(rdh";
        exponentSign = false; // an E is the hex digit here, not an exponent
    }

    public void setSoundToggle(LinearLayout layout, boolean onoff) { // 버튼 사운드 적용
        // Every child of the layout must be a LinearLayout row, or the cast throws.
        for (int i = 0; i < layout.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) layout.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                row.getChildAt(j).setSoundEffectsEnabled(onoff);
            }
        }
    }

    public int dpToPx(int dp) {
        // The cast truncates: 3 dp at density 1.5 is 4.5, which becomes 4 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public void setButtonBackground(View view, int normal, int pressed, int stroke, int radius, float alphaPress) {
        StateListDrawable states = new StateListDrawable();
        // The pressed state must be added first, because the state list takes the first matching
        // entry and the empty set matches every state.
        states.addState(new int[]{android.R.attr.state_pressed}, shape(pressed, stroke, radius, alphaPress));
        states.addState(new int[]{}, shape(normal, stroke, radius, 1f));
        view.setBackground(states);
    }

    private GradientDrawable shape(int color, int stroke, int radius, float alpha) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        // The stroke is always 1 px, not scaled by density like the radius.
        shape.setStroke(1, stroke);
        shape.setCornerRadius(dpToPx(radius));
        // An alpha of 0..1 maps to 0..255, so 0.5 gives 127.
        shape.setAlpha((int) (alpha * 255));
        return shape;
    }

    public int deriveColor(int color) { // 소수점 아래 숫자용 옅은 색
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the saturation drops, for example 1.0 to 0.6. Hue and value are kept, and
        // HSVToColor returns an opaque colour, so any alpha is lost.
        hsv[1] = hsv[1] * 0.6f;
        return Color.HSVToColor(hsv);
    }

    public String padLeft(String value, int length, String pad) {
        StringBuilder sb = new StringBuilder();
        // The pad is added once for each missing character: padLeft("101", 8, "0") gives
        // "00000101". A longer value comes back unchanged, and a pad of several characters
        // overshoots the length.
        for (int i = value.length(); i < length; i++) {
            sb.append(pad);
        }
        return sb.append(value).toString();
    }

    public void copyToClipboard(Context context, String text) { // 클립보드 복사
        // The passed context is used here, not the field.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }
}
