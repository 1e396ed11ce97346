/*
 * Runs a programmer's calculator that keeps an integer in a 64, 32, 16 or 8 bit word and shows it
 * in one of ten radixes, from 16 down to 2, next to a grid of sixteen four-bit cells. Each key
 * goes through keyListener, which gives click feedback and then opens a dialog or calls
 * onKeyPressed. onKeyPressed grows an operator expression in expressionEdit while the operand is
 * typed in inputEdit. CalcFuncBig evaluates the expression, and convertToBase wraps each value to
 * the word size and writes its bits to the cells. Radix and word-size changes re-read those cells,
 * and both indexes persist through preferences.
 */
package app.kwc.math.totalcalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import java.math.BigInteger;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Objects;

import databinding.ProgrammerCalculatorBinding;

/**
 * Single-screen activity whose state lives in the fields below and in the on-screen views; only
 * the radix and word-size indexes are written to preferences.
 */
public class Programmer_Calculator extends Activity
        {

            /**
             * Application object cast to MyApp; applyTheme and the dialogs read its theme index,
             * theme count, accent and tint resources and night-mode flag.
             */
            private MyApp app;
            /**
             * True from onCreate until the end of the first onResume; it gates the one-time
             * typeface and text-size adjustment there and the width setup in onWindowFocusChanged,
             * so neither is repeated on later resumes.
             */
            private boolean needsLayout;
            /**
             * Shared options and formatting helper; onResume refreshes its options through
             * getOptions, and this class writes its decimalFormat, minFontSize and the two width
             * fields.
             */
            private ThemeHelper settings;
            /**
             * Screen metrics filled in onCreate; only density is read, to grow the text sizes by 4
             * × density pixels when a digital font is chosen.
             */
            private DisplayMetrics metrics;

            /**
             * Index into radixValues for the shown radix: 0 is base 16, 1 is base 10 and 9 is base
             * 2. Index 1 is special-cased throughout, because decimal values are shown signed and
             * go through settings.setComma instead of groupDigits.
             */
            private int notationIndex;
            /**
             * Index into bitWidths and maxValues: 0 is 64 bits, 1 is 32, 2 is 16 and 3 is 8. It
             * also decides how many of the sixteen bit cells are visible.
             */
            private int wordSizeIndex;
            /**
             * Side result of convertToBase: the value rewritten in the current radix when it had
             * to be wrapped or turned into its two's complement, otherwise the empty string.
             * Callers test it for emptiness to decide whether to replace inputEdit's text.
             */
            private String convertedValue;
            /**
             * Expression evaluator; evaluate sets its calculation_method to notationIndex + 1 and
             * its calculation_jinsu_value to the radix before each call.
             */
            private CalcFuncBig converter;

            /**
             * Upper display: the expression, built from operands and the tokens Or, Xor, And, Lsh,
             * Rsh, Not(, +, -, ×, ÷ and brackets.
             */
            private EditText expressionEdit;
            /**
             * Lower display: the operand being typed or the last result, grouped with spaces, or
             * by settings.setComma in decimal.
             */
            private EditText inputEdit;

            /**
             * Set by the equals key. After it, the next digit clears both displays, and a bracket,
             * Not or operator key first drops the old expression.
             */
            private boolean resultShown = false;
            /**
             * True when inputEdit shows a value already folded into the expression: after an
             * operator evaluation, a closing bracket, an opening bracket or Not. The next digit
             * then replaces the input instead of extending it, and an operator pressed while the
             * expression ends in an operator swaps that operator rather than appending the input
             * again.
             */
            private boolean bracketPending = false;

            /**
             * Radix for each notation index, in the same order as the notation dialog's items, so
             * the dialog position is used directly as notationIndex.
             */
            private final int[] radixValues = {16, 10, 9, 8, 7, 6, 5, 4, 3, 2};
            /**
             * Word width in bits for each wordSizeIndex; 64 bits fills all sixteen four-bit cells,
             * 8 bits fills two.
             */
            private final int[] bitWidths = {64, 32, 16, 8};
            /**
             * Largest positive value, in decimal, for each word width (2^63−1, 2^31−1, 2^15−1,
             * 2^7−1); only the decimal digit-entry path compares typed values against these.
             */
            private final String[] maxValues = {"9223372036854775807", "2147483647", "32767", "127"};
            private final MathContext mathContext = new MathContext(34);

            /**
             * Theme index copied from app in onResume; applyTheme and the dialogs compare it with
             * app.themeCount − 2 and app.themeCount − 3 to pick the two black skins.
             */
            private int themeMode = 0;
            /**
             * Theme index last applied; -1 forces applyTheme on the first onResume, and later
             * resumes reapply only when the app's theme index has changed.
             */
            private int lastThemeState = -1;
            /**
             * Sound choice last loaded into soundPool; -1 makes the first onResume load the sample
             * for sound index 1 or 2.
             */
            private int lastSoundIndex = -1;
            /**
             * Last volume seen in onResume; the click volume itself is read from settings on every
             * press.
             */
            private float lastSoundVolume = -1f;
            /**
             * Sample id returned by SoundPool.load; stays 0 until a sound index of 1 or 2 has been
             * loaded.
             */
            private int clickSoundId = 0;

            /**
             * displayLayout1 gets its side margins from applyTheme; displayLayout2 is the layout
             * whose rows applyTheme walks and which settings.setSoundToggle receives.
             */
            private LinearLayout displayLayout1, displayLayout2;
            /**
             * displayLayout1's own params object, captured once and changed in place by applyTheme
             * before being set back on the layout.
             */
            private LinearLayout.LayoutParams displayLayoutParams;
            private ProgrammerCalculatorBinding binding;
            /**
             * Left margin of displayLayout1 as inflated; applyTheme adds the theme margin to this
             * fixed base, so repeated theme changes do not stack margins.
             */
            private int baseMargin = 0;
            /**
             * Margin around each key for the active theme, taken from dimension resources in
             * applyTheme.
             */
            private int buttonMargin = 0;
            /**
             * Colours chosen by applyTheme: primary and bracket colours feed refreshExpression,
             * while secondaryColor and digitDotColor are passed with inputEdit to
             * settings.setSpann.
             */
            private int primaryColor, secondaryColor, bracketColor;
            private int digitDotColor, dotColor;
            /**
             * Text sizes in pixels for expressionEdit and inputEdit; every reset of a display
             * restores these, and they grow once when a digital font is chosen.
             */
            private float edit1TextSize, edit2TextSize;

            /**
             * Last key cast to Button in onKeyPressed; its label is the text appended to the input
             * when it is a digit key.
             */
            private Button currentDigitButton;
            private Button digit1Button, digit2Button, digit3Button, digit4Button, digit5Button;
            private Button digit6Button, digit7Button, digit8Button, digit9Button;
            private Button hexAButton, hexBButton, hexCButton, hexDButton, hexEButton, hexFButton;
            private ImageButton deleteButton;
            private Button hexModeButton, wordModeButton;
            /**
             * Sixteen four-bit cells of the current value: index 0 holds the least significant
             * nibble and index 15 the most significant, and only the low bitWidths[wordSizeIndex]
             * / 4 cells are visible.
             */
            private TextView[] binaryViews;

            /**
             * Single-stream pool for the custom click sounds, released in onDestroy.
             */
            private SoundPool soundPool;
            /**
             * Vibrator whose vibrate(long) receives the strength setting as a duration in
             * milliseconds.
             */
            private Vibrator vibrator;

            @Override
            public void onCreate(Bundle savedInstanceState)
            {
                super.onCreate(savedInstanceState);

                // The binding and findViewById both refer to the same inflated tree; the binding
                // is used for theme styling and findViewById for the rest.
                binding = ProgrammerCalculatorBinding.inflate(getLayoutInflater());
                setContentView(binding.getRoot());

                app = (MyApp) getApplication();
                // Marks the first resume so onResume performs the font setup exactly once per
                // creation.
                needsLayout = true;

                converter = new CalcFuncBig();

                settings = new ThemeHelper(this);
                // Reads the user options here; onResume reads them again so changes made on
                // another screen take effect on return.
                settings.getOptions(this);

                metrics = new DisplayMetrics();
                // Fills metrics from the default display; only density is used afterwards.
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                expressionEdit = findViewById(R.id.calcEdit);
                inputEdit = findViewById(R.id.calcInputEdit);

                displayLayout1 = findViewById(R.id.prg_dsp_linear1);
                displayLayout2 = findViewById(R.id.prg_dsp_linear2);

                // Capturing the params object and its inflated left margin here lets applyTheme
                // rebuild the side margins from a fixed base every time.
                displayLayoutParams = (LinearLayout.LayoutParams) displayLayout1.getLayoutParams();
                baseMargin = displayLayoutParams.leftMargin;

                digit1Button = findViewById(R.id.num1btn);
                hexModeButton = findViewById(R.id.hexbtn);
                wordModeButton = findViewById(R.id.wordbtn);

                // Dimensions come back in pixels; the int cast drops the fraction before the
                // values are kept as floats.
                edit1TextSize = (int) getResources().getDimension(R.dimen.eng_edit1_font_size);
                edit2TextSize = (int) getResources().getDimension(R.dimen.eng_edit2_font_size);
                
                // Lower bound later handed to settings.setFontSize for both displays.
                settings.minFontSize = (int)getResources().getDimension(R.dimen.edit1_font_min_size);

                deleteButton = findViewById(R.id.delbtn);

                // Maps the two rows of eight bit cells into one array: bin11..bin18 become indexes
                // 0..7 and bin21..bin28 indexes 8..15, and fillBinaryViews treats index 0 as the
                // lowest nibble.
                binaryViews = new TextView[16];
                binaryViews[0] = findViewById(R.id.bin11text);
                binaryViews[1] = findViewById(R.id.bin12text);
                binaryViews[2] = findViewById(R.id.bin13text);
                binaryViews[3] = findViewById(R.id.bin14text);
                binaryViews[4] = findViewById(R.id.bin15text);
                binaryViews[5] = findViewById(R.id.bin16text);
                binaryViews[6] = findViewById(R.id.bin17text);
                binaryViews[7] = findViewById(R.id.bin18text);
                binaryViews[8] = findViewById(R.id.bin21text);
                binaryViews[9] = findViewById(R.id.bin22text);
                binaryViews[10] = findViewById(R.id.bin23text);
                binaryViews[11] = findViewById(R.id.bin24text);
                binaryViews[12] = findViewById(R.id.bin25text);
                binaryViews[13] = findViewById(R.id.bin26text);
                binaryViews[14] = findViewById(R.id.bin27text);
                binaryViews[15] = findViewById(R.id.bin28text);

                // Every cell starts at 0000, so the bit display reads as zero before any value is
                // entered.
                clearBinaryViews();

                // A–F keys are held so changeNotation can enable them only for base 16.
                hexAButton = findViewById(R.id.eabtn);
                hexBButton = findViewById(R.id.ebbtn);
                hexCButton = findViewById(R.id.ecbtn);
                hexDButton = findViewById(R.id.edbtn);
                hexEButton = findViewById(R.id.eebtn);
                hexFButton = findViewById(R.id.efbtn);

                digit2Button = findViewById(R.id.num2btn);
                digit3Button = findViewById(R.id.num3btn);
                digit4Button = findViewById(R.id.num4btn);
                digit5Button = findViewById(R.id.num5btn);
                digit6Button = findViewById(R.id.num6btn);
                digit7Button = findViewById(R.id.num7btn);
                digit8Button = findViewById(R.id.num8btn);
                digit9Button = findViewById(R.id.num9btn);

                // Every key, the three dialog keys included, shares keyListener, so vibration and
                // click sound apply uniformly before dispatch.
                findViewById(R.id.num1btn).setOnClickListener(keyListener);
                findViewById(R.id.num2btn).setOnClickListener(keyListener);
                findViewById(R.id.num3btn).setOnClickListener(keyListener);
                findViewById(R.id.num4btn).setOnClickListener(keyListener);
                findViewById(R.id.num5btn).setOnClickListener(keyListener);
                findViewById(R.id.num6btn).setOnClickListener(keyListener);
                findViewById(R.id.num7btn).setOnClickListener(keyListener);
                findViewById(R.id.num8btn).setOnClickListener(keyListener);
                findViewById(R.id.num9btn).setOnClickListener(keyListener);
                findViewById(R.id.num0btn).setOnClickListener(keyListener);
                findViewById(R.id.num00btn).setOnClickListener(keyListener);

                findViewById(R.id.eabtn).setOnClickListener(keyListener);
                findViewById(R.id.ebbtn).setOnClickListener(keyListener);
                findViewById(R.id.ecbtn).setOnClickListener(keyListener);
                findViewById(R.id.edbtn).setOnClickListener(keyListener);
                findViewById(R.id.eebtn).setOnClickListener(keyListener);
                findViewById(R.id.efbtn).setOnClickListener(keyListener);

                findViewById(R.id.sbrackbtn).setOnClickListener(keyListener);
                findViewById(R.id.ebrackbtn).setOnClickListener(keyListener);

                findViewById(R.id.minusbtn).setOnClickListener(keyListener);
                findViewById(R.id.plusbtn).setOnClickListener(keyListener);
                findViewById(R.id.divbtn).setOnClickListener(keyListener);
                findViewById(R.id.mlpbtn).setOnClickListener(keyListener);

                findViewById(R.id.delbtn).setOnClickListener(keyListener);
                findViewById(R.id.cebtn).setOnClickListener(keyListener);
                findViewById(R.id.clearbtn).setOnClickListener(keyListener);

                findViewById(R.id.equalbtn).setOnClickListener(keyListener);

                findViewById(R.id.pmbtn).setOnClickListener(keyListener);

                findViewById(R.id.hexbtn).setOnClickListener(keyListener);
                findViewById(R.id.wordbtn).setOnClickListener(keyListener);

                findViewById(R.id.cpbtn).setOnClickListener(keyListener);

                findViewById(R.id.rolbtn).setOnClickListener(keyListener);
                findViewById(R.id.rorbtn).setOnClickListener(keyListener);

                findViewById(R.id.notbtn).setOnClickListener(keyListener);

                findViewById(R.id.orbtn).setOnClickListener(keyListener);
                findViewById(R.id.xorbtn).setOnClickListener(keyListener);
                findViewById(R.id.andbtn).setOnClickListener(keyListener);

                findViewById(R.id.lshbtn).setOnClickListener(keyListener);
                findViewById(R.id.rshbtn).setOnClickListener(keyListener);

                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

                // Defaults that loadState overwrites at the end of onCreate.
                notationIndex = 0;
                wordSizeIndex = 0;

                // Grouped integer pattern with a long optional fraction, stored on the shared
                // settings object.
                settings.decimalFormat = new DecimalFormat("#,##0.########################################");

                // With one stream, at most one click sound plays at a time.
                soundPool = new SoundPool.Builder().setMaxStreams(1).build();

                // Restores the saved radix and word-size indexes before the first onResume applies
                // them through changeNotation and setWordSize.
                loadState();
            }

            @Override
            public boolean onCreateOptionsMenu(Menu menu)
            {
                this.getMenuInflater().inflate(R.menu.calcmenu, menu);
                // Hides three entries of the shared calculator menu on this screen.
                menu.findItem(R.id.menuchg).setVisible(false);
                menu.findItem(R.id.menumemory).setVisible(false);
                menu.findItem(R.id.menuunit).setVisible(false);
                return true;
            }

            @Override
            public boolean onOptionsItemSelected(MenuItem item)
            {
                // OptionMenu gets the item and the current input text; the default Activity
                // handling runs only when it returns false.
                return new OptionMenu(this, inputEdit.getText().toString()).intiSelected(item)
                        || super.onOptionsItemSelected(item);
            }

            @Override
            public void onPause()
            {
                super.onPause();
                // Persists the two indexes whenever the screen leaves the foreground.
                saveState();
            }

            @Override
            public void onDestroy()
            {
                // Frees the loaded samples before the activity goes away.
                soundPool.release();
                super.onDestroy();
            }

            @Override
            public void onResume()
            {
                super.onResume();

                // Re-reads options on each resume so settings changed elsewhere apply here.
                settings.getOptions(this);

                // The system click sound is used only when soundIndex is 0; digit1Button's
                // sound-effects flag serves as a probe of the current state, and
                // settings.setSoundToggle is called only when it differs from chk_button_sound.
                if (digit1Button.isSoundEffectsEnabled() != settings.chk_button_sound && settings.soundIndex == 0)
                    settings.setSoundToggle(displayLayout2, settings.chk_button_sound);
                // With a custom sound selected, the system click is switched off so the two are
                // not heard together; the sample is played from keyListener instead.
                if (digit1Button.isSoundEffectsEnabled() && settings.soundIndex != 0)
                    settings.setSoundToggle(displayLayout2, false);
                
                // Loads a new sample only when the sound choice changed; an index of 0 leaves
                // clickSoundId as it was.
                if (lastSoundIndex != settings.soundIndex) {
                    if (settings.soundIndex == 1) {
                        clickSoundId = soundPool.load(this, R.raw.btn_sound_1, 1);
                    } else if (settings.soundIndex == 2) {
                        clickSoundId = soundPool.load(this, R.raw.btn_sound_2, 1);
                    }
                    lastSoundIndex = settings.soundIndex;
                }
                
                // Only records the value; keyListener reads settings.soundVolume directly on each
                // press.
                if (lastSoundVolume != settings.soundVolume) {
                    lastSoundVolume = settings.soundVolume;
                }

                // Font setup runs once per creation. Style 0 uses the default typeface at the base
                // sizes, while styles 1 and 2 load a digital typeface from assets and add 4 ×
                // density pixels to both text sizes and to minFontSize; doing this on every resume
                // would make the text grow each time.
                if (needsLayout)
                {
                    if (settings.fontStyle == 0)
                    {
                        expressionEdit.setTypeface(null);
                        inputEdit.setTypeface(null);
                        expressionEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit1TextSize);
                        inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit2TextSize);
                    }
                    else if (settings.fontStyle == 1)
                    {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "digital_font1.ttf");
                        expressionEdit.setTypeface(typeface);
                        inputEdit.setTypeface(typeface);
                        edit1TextSize = edit1TextSize + (4 * metrics.density);
                        edit2TextSize = edit2TextSize + (4 * metrics.density);
                        settings.minFontSize += (4 * metrics.density);
                        expressionEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit1TextSize);
                        inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit2TextSize);
                    }
                    else if (settings.fontStyle == 2)
                    {
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "digital_font1_ital.ttf");
                        expressionEdit.setTypeface(typeface);
                        inputEdit.setTypeface(typeface);
                        edit1TextSize = edit1TextSize + (4 * metrics.density);
                        edit2TextSize = edit2TextSize + (4 * metrics.density);
                        settings.minFontSize += (4 * metrics.density);
                        expressionEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit1TextSize);
                        inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit2TextSize);
                    }
                }

                // Keeps the display awake while this window is visible when the option is on.
                if (settings.chk_screen_on_keep) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                // The theme is reapplied only when the app's theme index differs from the one last
                // applied.
                themeMode = app.getThemeIndex();
                if (lastThemeState != app.getThemeIndex())
                {
                    applyTheme(displayLayout2, 1);
                    // A non-empty expression is recoloured with the new theme colours, and
                    // inputEdit is passed to settings.setSpann with them.
                    if (!expressionEdit.getText().toString().equals(""))
                    {
                        refreshExpression();
                        settings.setSpann(inputEdit, secondaryColor, digitDotColor);
                    }
                    lastThemeState = app.getThemeIndex();
                }

                // Passing -1 as the current base never matches an index, so the keypad is always
                // set up for notationIndex, and changeNotation returns before redrawing the value.
                changeNotation(notationIndex, -1);
                // Only non-default sizes are applied; with -1 as the old size, setWordSize shows
                // or hides cells without sign-extending and returns before redrawing.
                if (wordSizeIndex != 0) setWordSize(wordSizeIndex, -1);

                // Clearing the flag here means later resumes skip the font setup.
                needsLayout = false;
            }

            @Override
            public void onWindowFocusChanged(boolean hasWindowFocus)
            {
                // Runs only while needsLayout is still set. It records on settings the widths of
                // both displays less 20 pixels and settings.dpToPx(6), and reloads the saved
                // indexes.
                if (needsLayout)
                {
                    int padding = settings.dpToPx(6);
                    settings.expressionWidth = expressionEdit.getWidth()-20-padding;
                    settings.inputWidth = inputEdit.getWidth()-20-padding;

                    loadState();
                    needsLayout = false;
                }
            }

            /**
             * Sets the same margin on all four sides. The cast requires the view to sit inside a
             * LinearLayout; any other parent would throw ClassCastException.
             */
            private void setViewMargins(View view, int margin)
            {
                ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.setMargins(margin, margin, margin, margin);
                view.setLayoutParams(params);
            }

            /**
             * setStatusBarColor only takes effect when the window draws the system bar backgrounds
             * and the status bar is not translucent, hence the two flag changes before it.
             */
            private void setStatusBarColor(int color)
            {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(color);
            }
            /**
             * Styles the displays and keys for the current theme. With value 1 it chooses among
             * four looks, two black skins (themeMode equal to themeCount − 2 or − 3), a dark
             * accent skin and a light accent skin, then sets operator icons, tints and margins.
             * Any other value only sets the hint colour before the key walk. The key walk then
             * styles each tagged Button in layout's rows, and the colour fields used for spans are
             * set along the way.
             */
            private void applyTheme(LinearLayout layout, int value) {
        // A null layout leaves everything unchanged, including the colour fields.
        if (layout == null) return;

        expressionEdit.setHintTextColor(ContextCompat.getColor(this, R.color.user_black_6));

        if (value == 1) {
            ColorStateList iconColor, strokeColor;
            int radius, displayMargin;

            // darkSkin selects among the three dark looks; the first uses selector drawables, the
            // other two build backgrounds with settings.setButtonBackground.
            if (settings.darkSkin) {
                // First black skin: selector drawables, with a display margin (button_margine3)
                // that differs from the key margin (button_margine2).
                if (themeMode == (app.themeCount - 2)) {
                    buttonMargin = (int) getResources().getDimension(R.dimen.button_margine2);
                    displayMargin = (int) getResources().getDimension(R.dimen.button_margine3);

                    setStatusBarColor(ContextCompat.getColor(this, R.color.custom_black_color));
                    iconColor = AppCompatResources.getColorStateList(this, R.color.user_white_3);
                    primaryColor = ContextCompat.getColor(this, R.color.user_dfn_blue_bright);
                    secondaryColor = ContextCompat.getColor(this, R.color.user_dfn_blue_bright);
                    strokeColor = AppCompatResources.getColorStateList(this, R.color.user_white_3);

                    expressionEdit.setBackgroundColor(ContextCompat.getColor(this, R.color.clr_edt1_blk_skin_bck));
                    expressionEdit.setTextColor(ContextCompat.getColor(this, R.color.clr_edt1_blk_skin_fnt));
                    inputEdit.setBackgroundColor(ContextCompat.getColor(this, R.color.clr_edt2_blk_skin_bck));
                    binding.mainPanel.setBackgroundColor(ContextCompat.getColor(this, R.color.clr_main_pnl_blk_skin));
                    bracketColor = ContextCompat.getColor(this, R.color.clr_edt1_blk_skin_brack);

                    // Side margins are always baseMargin plus the theme margin, so switching
                    // themes replaces the previous margin rather than adding to it.
                    displayLayoutParams.setMargins(baseMargin + displayMargin, displayLayoutParams.topMargin, baseMargin + displayMargin, displayLayoutParams.bottomMargin);
                    displayLayout1.setLayoutParams(displayLayoutParams);

                    binding.clearbtn.setBackgroundResource(R.drawable.selector_clear_blk2_skin);
                    binding.clearbtn.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_blk_skin_fnt));
                    binding.cebtn.setBackgroundResource(R.drawable.selector_clear_blk2_skin);
                    binding.cebtn.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_blk_skin_fnt));
                    binding.delbtn.setBackgroundResource(R.drawable.selector_clear_blk2_skin);
                    binding.plusbtn.setBackgroundResource(R.drawable.selector_calc_blk2_skin);
                    binding.minusbtn.setBackgroundResource(R.drawable.selector_calc_blk2_skin);
                    binding.mlpbtn.setBackgroundResource(R.drawable.selector_calc_blk2_skin);
                    binding.divbtn.setBackgroundResource(R.drawable.selector_calc_blk2_skin);
                    binding.equalbtn.setBackgroundResource(R.drawable.selector_calc_blk2_skin);

                    binding.hexbtn.setBackgroundResource(R.drawable.selector_calc_blk2_skin);
                    binding.wordbtn.setBackgroundResource(R.drawable.selector_calc_blk2_skin);

                    binding.clearbtn.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_blk_skin_fnt));
                    binding.cebtn.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_blk_skin_fnt));
                    digitDotColor = ContextCompat.getColor(this, R.color.clr_edt2_blk_skin_dot_dgt);
                    dotColor = ContextCompat.getColor(this, R.color.clr_edt2_blk_skin_dot);

                    binding.equalbtn.setImageTintList(AppCompatResources.getColorStateList(this, R.color.user_white_3));
                    binding.hexbtn.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));
                    binding.wordbtn.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));
                } else if (themeMode == (app.themeCount - 3)) {
                    buttonMargin = (int) getResources().getDimension(R.dimen.button_margine1);
                    setStatusBarColor(ContextCompat.getColor(this, R.color.custom_black_color));
                    iconColor = AppCompatResources.getColorStateList(this, R.color.user_white_3);
                    primaryColor = ContextCompat.getColor(this, R.color.user_dfn_blue_bright);
                    secondaryColor = ContextCompat.getColor(this, R.color.user_dfn_blue_bright);
                    strokeColor = AppCompatResources.getColorStateList(this, R.color.user_white_3);

                    expressionEdit.setBackgroundColor(ContextCompat.getColor(this, R.color.clr_edt1_blk_skin_bck));
                    expressionEdit.setTextColor(ContextCompat.getColor(this, R.color.clr_edt1_blk_skin_fnt));
                    inputEdit.setBackgroundColor(ContextCompat.getColor(this, R.color.clr_edt2_blk_skin_bck));
                    binding.mainPanel.setBackgroundColor(ContextCompat.getColor(this, R.color.clr_main_pnl_blk_skin));
                    bracketColor = ContextCompat.getColor(this, R.color.clr_edt1_blk_skin_brack);

                    displayLayoutParams.setMargins(baseMargin + buttonMargin, displayLayoutParams.topMargin, baseMargin + buttonMargin, displayLayoutParams.bottomMargin);
                    displayLayout1.setLayoutParams(displayLayoutParams);

                    // white is the pressed colour and press the stroke colour passed with each
                    // key's fill to settings.setButtonBackground.
                    int white = ContextCompat.getColor(this, R.color.white);
                    int press = ContextCompat.getColor(this, R.color.clr_calc_blk_btn_stroke);
                    radius = 4;
                    float alphaPress = 0.5f;

                    settings.setButtonBackground(binding.plusbtn, ContextCompat.getColor(this, R.color.clr_calc_blk_skin_dft1), white, press, radius, alphaPress);
                    settings.setButtonBackground(binding.minusbtn, ContextCompat.getColor(this, R.color.clr_calc_blk_skin_dft1), white, press, radius, alphaPress);
                    settings.setButtonBackground(binding.mlpbtn, ContextCompat.getColor(this, R.color.clr_calc_blk_skin_dft1), white, press, radius, alphaPress);
                    settings.setButtonBackground(binding.divbtn, ContextCompat.getColor(this, R.color.clr_calc_blk_skin_dft1), white, press, radius, alphaPress);
                    settings.setButtonBackground(binding.equalbtn, ContextCompat.getColor(this, R.color.clr_calc_blk_skin_dft1), white, press, radius, alphaPress);

                    settings.setButtonBackground(binding.hexbtn, ContextCompat.getColor(this, R.color.clr_calc_blk_skin_dft1), white, press, radius, alphaPress);
                    settings.setButtonBackground(binding.wordbtn, ContextCompat.getColor(this, R.color.clr_calc_blk_skin_dft1), white, press, radius, alphaPress);


                    settings.setButtonBackground(binding.delbtn, ContextCompat.getColor(this, R.color.clr_clear_blk_skin_dft1), white, press, radius, alphaPress);
                    settings.setButtonBackground(binding.cebtn, ContextCompat.getColor(this, R.color.clr_clear_blk_skin_dft1), white, press, radius, alphaPress);
                    settings.setButtonBackground(binding.clearbtn, ContextCompat.getColor(this, R.color.clr_clear_blk_skin_dft1), white, press, radius, alphaPress);

                    binding.clearbtn.setTextColor(ContextCompat.getColor(this, R.color.user_white));
                    binding.cebtn.setTextColor(ContextCompat.getColor(this, R.color.user_white));
                    digitDotColor = ContextCompat.getColor(this, R.color.clr_edt2_blk_skin_dot_dgt);
                    dotColor = ContextCompat.getColor(this, R.color.clr_edt2_blk_skin_dot);

                    binding.equalbtn.setImageTintList(AppCompatResources.getColorStateList(this, R.color.user_white_3));
                    binding.hexbtn.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));
                    binding.wordbtn.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));
                } else {
                    buttonMargin = (int) getResources().getDimension(R.dimen.button_margine3);
                    setStatusBarColor(ContextCompat.getColor(this, app.themeAccent));
                    iconColor = AppCompatResources.getColorStateList(this, app.themeAccent);
                    primaryColor = ContextCompat.getColor(this, app.themeAccent);
                    secondaryColor = ContextCompat.getColor(this, app.themeAccent);
                    bracketColor = ContextCompat.getColor(this, app.themeAccent);
                    strokeColor = AppCompatResources.getColorStateList(this, app.themeAccent);

                    expressionEdit.setBackgroundColor(ContextCompat.getColor(this, R.color.user_black_10));
                    expressionEdit.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));

                    inputEdit.setBackgroundColor(ContextCompat.getColor(this, R.color.user_black_7));
                    inputEdit.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));
                    binding.mainPanel.setBackgroundColor(ContextCompat.getColor(this, R.color.user_black_8));

                    displayLayoutParams.setMargins(baseMargin + buttonMargin, displayLayoutParams.topMargin, baseMargin + buttonMargin, displayLayoutParams.bottomMargin);
                    displayLayout1.setLayoutParams(displayLayoutParams);

                    // p1 is the accent fill for the three highlighted keys; p2 is then reused as
                    // the dark fill of the remaining keys.
                    int p1 = ContextCompat.getColor(this, app.themeAccent);
                    int p2 = ContextCompat.getColor(this, R.color.user_white_5);
                    int stroke = ContextCompat.getColor(this, app.themeAccent);
                    radius = 4;
                    float alphaPress = 0.5f;

                    settings.setButtonBackground(binding.equalbtn, p1, p2, stroke, radius, alphaPress);
                    settings.setButtonBackground(binding.hexbtn, p1, p2, stroke, radius, alphaPress);
                    settings.setButtonBackground(binding.wordbtn, p1, p2, stroke, radius, alphaPress);

                    p2 = ContextCompat.getColor(this, R.color.user_black_7);
                    int press = ContextCompat.getColor(this, R.color.user_black_9);

                    settings.setButtonBackground(binding.plusbtn, p2, p1, press, radius, alphaPress);
                    settings.setButtonBackground(binding.minusbtn, p2, p1, press, radius, alphaPress);
                    settings.setButtonBackground(binding.mlpbtn, p2, p1, press, radius, alphaPress);
                    settings.setButtonBackground(binding.divbtn, p2, p1, press, radius, alphaPress);

                    settings.setButtonBackground(binding.delbtn, p2, p1, press, radius, alphaPress);
                    settings.setButtonBackground(binding.clearbtn, p2, p1, press, radius, alphaPress);
                    settings.setButtonBackground(binding.cebtn, p2, p1, press, radius, alphaPress);

                    binding.clearbtn.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));
                    binding.cebtn.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));
                    secondaryColor = ContextCompat.getColor(this, app.themeAccent);
                    digitDotColor = ContextCompat.getColor(this, app.themeAccent);
                    // The derived colour, not the raw accent, is what settings.setSpann receives
                    // as digitDotColor.
                    digitDotColor = settings.deriveColor(digitDotColor);
                    dotColor = ContextCompat.getColor(this, R.color.user_white_3);

                    binding.equalbtn.setImageTintList(AppCompatResources.getColorStateList(this, app.themeTint));
                    binding.hexbtn.setTextColor(ContextCompat.getColor(this, app.themeTint));
                    binding.wordbtn.setTextColor(ContextCompat.getColor(this, app.themeTint));
                }
            } else {
                // Light skin: the same pattern as the dark accent skin, on the common light
                // backgrounds with the dgt_btn_stroke stroke colour.
                buttonMargin = (int) getResources().getDimension(R.dimen.button_margine4);

                setStatusBarColor(ContextCompat.getColor(this, app.themeAccent));
                iconColor = AppCompatResources.getColorStateList(this, app.themeAccent);
                primaryColor = ContextCompat.getColor(this, app.themeAccent);
                secondaryColor = ContextCompat.getColor(this, app.themeAccent);
                bracketColor = ContextCompat.getColor(this, app.themeAccent);
                strokeColor = AppCompatResources.getColorStateList(this, app.themeAccent);

                expressionEdit.setBackgroundColor(ContextCompat.getColor(this, R.color.clr_edt1_common_skin_bck));
                expressionEdit.setTextColor(ContextCompat.getColor(this, R.color.clr_edt1_common_skin_fnt));

                inputEdit.setBackgroundColor(ContextCompat.getColor(this, R.color.clr_edt2_common_skin_bck));
                inputEdit.setTextColor(ContextCompat.getColor(this, R.color.clr_edt1_common_skin_fnt));
                binding.mainPanel.setBackgroundColor(ContextCompat.getColor(this, R.color.clr_main_pnl_common_skin));

                displayLayoutParams.setMargins(baseMargin + buttonMargin, displayLayoutParams.topMargin, baseMargin + buttonMargin, displayLayoutParams.bottomMargin);
                displayLayout1.setLayoutParams(displayLayoutParams);

                int p1 = ContextCompat.getColor(this, app.themeAccent);
                int p2 = ContextCompat.getColor(this, R.color.user_white_5);
                int stroke = ContextCompat.getColor(this, app.themeAccent);
                radius = 4;
                float alphaPress = 0.5f;

                settings.setButtonBackground(binding.equalbtn, p1, p2, stroke, radius, alphaPress);
                settings.setButtonBackground(binding.hexbtn, p1, p2, stroke, radius, alphaPress);
                settings.setButtonBackground(binding.wordbtn, p1, p2, stroke, radius, alphaPress);

                p2 = ContextCompat.getColor(this, R.color.bg_skin_dft);
                int press = ContextCompat.getColor(this, R.color.dgt_btn_stroke);

                settings.setButtonBackground(binding.plusbtn, p2, p1, press, radius, alphaPress);
                settings.setButtonBackground(binding.minusbtn, p2, p1, press, radius, alphaPress);
                settings.setButtonBackground(binding.mlpbtn, p2, p1, press, radius, alphaPress);
                settings.setButtonBackground(binding.divbtn, p2, p1, press, radius, alphaPress);

                settings.setButtonBackground(binding.delbtn, p2, p1, press, radius, alphaPress);
                settings.setButtonBackground(binding.clearbtn, p2, p1, press, radius, alphaPress);
                settings.setButtonBackground(binding.cebtn, p2, p1, press, radius, alphaPress);

                binding.clearbtn.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_common_skin_fnt));
                binding.cebtn.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_common_skin_fnt));
                secondaryColor = ContextCompat.getColor(this, app.themeAccent);
                digitDotColor = ContextCompat.getColor(this, app.themeAccent);
                digitDotColor = settings.deriveColor(digitDotColor);
                dotColor = ContextCompat.getColor(this, R.color.clr_edt2_common_skin_dot);

                binding.equalbtn.setImageTintList(AppCompatResources.getColorStateList(this, app.themeTint));
                binding.hexbtn.setTextColor(ContextCompat.getColor(this, app.themeTint));
                binding.wordbtn.setTextColor(ContextCompat.getColor(this, app.themeTint));
            }

            // Runs for every value-1 look: resets the operator icons, tints them with the theme's
            // icon and stroke colours, and gives the image keys the same margin as the other keys.
            binding.delbtn.setImageResource(R.drawable.ic_vector_left_clear);
                    binding.plusbtn.setImageResource(R.drawable.ic_vector_calc_plus);
                    binding.minusbtn.setImageResource(R.drawable.ic_vector_calc_minus);
                    binding.mlpbtn.setImageResource(R.drawable.ic_vector_calc_mul);
                    binding.divbtn.setImageResource(R.drawable.ic_vector_calc_div);
                    binding.equalbtn.setImageResource(R.drawable.ic_vector_calc_equal);

                    binding.plusbtn.setImageTintList(iconColor);
                    binding.minusbtn.setImageTintList(iconColor);
                    binding.mlpbtn.setImageTintList(iconColor);
                    binding.divbtn.setImageTintList(iconColor);
                    binding.delbtn.setImageTintList(strokeColor);

                    setViewMargins(binding.mlpbtn, buttonMargin);
                    setViewMargins(binding.divbtn, buttonMargin);
                    setViewMargins(binding.plusbtn, buttonMargin);
                    setViewMargins(binding.minusbtn, buttonMargin);
                    setViewMargins(binding.equalbtn, buttonMargin);

                    setViewMargins(deleteButton, buttonMargin);
                }

                // Walks each child of layout, each of which must be a LinearLayout row, and every
                // view in it; a null row ends the whole walk.
                for (int i = 0; i < layout.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) layout.getChildAt(i);
            if (row == null) return;

            for (int j = 0; j < row.getChildCount(); j++) {
                // ImageButtons are detected through their toString text and skipped along with
                // untagged views, because only tagged Buttons are cast and styled here.
                boolean isImageButton = row.getChildAt(j).toString().contains("ImageButton");
                if (isImageButton || row.getChildAt(j).getTag() == null) continue;

                Button button = (Button) row.getChildAt(j);
                // Every tagged Button gets the theme's key margin even when its tag is neither
                // DIGIT nor FUNCH.
                setViewMargins(button, buttonMargin);

                // DIGIT and FUNCH keys receive identical styling; in the first black skin a
                // selector drawable is set and continue skips the rest.
                if (button.getTag().toString().equals("DIGIT")) {
                    if (settings.darkSkin) {
                        if (themeMode == (app.themeCount - 2)) {
                            button.setBackgroundResource(R.drawable.selector_digit_blk2_skin);
                            button.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_blk_skin_fnt));
                            continue;
                        }

                        if (themeMode == (app.themeCount - 3)) {
                            // Second black skin keys: dark fill, white pressed colour and the
                            // black-skin stroke, matching the operator keys set above.
                            int p1 = ContextCompat.getColor(this, R.color.clr_dgt_blk_skin_dft1);
                            int p2 = ContextCompat.getColor(this, R.color.white);
                            int stroke = ContextCompat.getColor(this, R.color.clr_calc_blk_btn_stroke);
                            int radius = 4;
                            float alphaPress = 0.5f;

                            settings.setButtonBackground(button, p1, p2, stroke, radius, alphaPress);
                            button.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_blk_skin_fnt));
                        } else {
                            int p1 = ContextCompat.getColor(this, R.color.user_black_7);
                            int p2 = ContextCompat.getColor(this, R.color.clr_dgt_common_dark_skin_prs);
                            int stroke = ContextCompat.getColor(this, R.color.user_black_9);
                            int radius = 4;
                            float alphaPress = 0.5f;
                            settings.setButtonBackground(button, p1, p2, stroke, radius, alphaPress);
                            button.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));
                        }
                    } else {
                        int p1 = ContextCompat.getColor(this, R.color.clr_dgt_common_skin_dft);
                        int p2 = ContextCompat.getColor(this, R.color.clr_dgt_common_light_skin_prs);
                        int stroke = ContextCompat.getColor(this, R.color.dgt_btn_stroke);
                        int radius = 4;
                        float alphaPress = 0.5f;
                        settings.setButtonBackground(button, p1, p2, stroke, radius, alphaPress);
                        button.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_common_skin_fnt));
                    }
                } else if (button.getTag().toString().equals("FUNCH")) {
                    if (settings.darkSkin) {
                        if (themeMode == (app.themeCount - 2)) {
                            button.setBackgroundResource(R.drawable.selector_digit_blk2_skin);
                            button.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_blk_skin_fnt));
                            continue;
                        }

                        if (themeMode == (app.themeCount - 3)) {
                            int p1 = ContextCompat.getColor(this, R.color.clr_dgt_blk_skin_dft1);
                            int p2 = ContextCompat.getColor(this, R.color.white);
                            int stroke = ContextCompat.getColor(this, R.color.clr_calc_blk_btn_stroke);
                            int radius = 4;
                            float alphaPress = 0.5f;
                            settings.setButtonBackground(button, p1, p2, stroke, radius, alphaPress);
                            button.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_blk_skin_fnt));
                        } else {
                            int p1 = ContextCompat.getColor(this, R.color.user_black_7);
                            int p2 = ContextCompat.getColor(this, R.color.clr_dgt_common_dark_skin_prs);
                            int stroke = ContextCompat.getColor(this, R.color.user_black_9);
                            int radius = 4;
                            float alphaPress = 0.5f;
                            settings.setButtonBackground(button, p1, p2, stroke, radius, alphaPress);
                            button.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));
                        }
                    } else {
                        int p1 = ContextCompat.getColor(this, R.color.clr_dgt_common_skin_dft);
                        int p2 = ContextCompat.getColor(this, R.color.clr_dgt_common_light_skin_prs);
                        int stroke = ContextCompat.getColor(this, R.color.dgt_btn_stroke);
                        int radius = 4;
                        float alphaPress = 0.5f;
                        settings.setButtonBackground(button, p1, p2, stroke, radius, alphaPress);
                        button.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_common_skin_fnt));
                    }
                }
            }
        }
    }

            /**
             * Shared click handler: vibrates for list_touch_vibrate_strength milliseconds when
             * that is positive, plays the loaded sample when a custom sound is enabled, then sends
             * the radix, word-size and copy keys to their dialogs and every other key to
             * onKeyPressed.
             */
            private final View.OnClickListener keyListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (settings.list_touch_vibrate_strength > 0)
                    {
                        vibrator.vibrate(settings.list_touch_vibrate_strength);
                    }
                    if (settings.chk_button_sound && settings.soundIndex != 0) {
                        // Volume is the setting divided by 20 for both channels, so a setting of
                        // 10 plays at 0.5 on SoundPool's 0.0 to 1.0 scale.
                        soundPool.play(clickSoundId, settings.soundVolume/20f, settings.soundVolume/20f, 1, 0, 1.0f);
                    }
                    if (v.getId() == R.id.hexbtn)
                        showNotationDialog();
                    else if (v.getId() == R.id.wordbtn)
                        showWordSizeDialog();
                    else if (v.getId() == R.id.cpbtn)
                        showCopyDialog();
                    else
                        onKeyPressed(v);
                }
            };

            /**
             * Central key handler. It first derives lastOp, a one-character code for how the
             * expression ends, then branches on the key. Digit keys and ± change only inputEdit
             * and return early; operators, brackets and equals move the input into expressionEdit,
             * evaluate, and finish by recolouring the expression through refreshExpression.
             */
            private void onKeyPressed(View v)
            {
                Editable expr = expressionEdit.getText();
                Editable input = inputEdit.getText();
                char lastOp = ' ';
                int inputLen = inputEdit.length();
                int exprLen = expressionEdit.length();

                // The six image keys, which applyTheme treats as image views through
                // setImageResource, are never cast to Button; ImageButton is not a Button
                // subclass, so the cast would throw.
                if (v.getId() != R.id.delbtn && v.getId() != R.id.plusbtn &&
                        v.getId() != R.id.minusbtn && v.getId() != R.id.mlpbtn &&
                        v.getId() != R.id.divbtn && v.getId() != R.id.equalbtn)
                {
                    currentDigitButton = (Button) findViewById(v.getId());
                }
                // Maps the expression's ending to lastOp: a digit, A–F, ')' or '(' stands for
                // itself, Or gives 'O', Xor gives 'X', Lsh and Rsh give 'L' and 'R' (the character
                // two before the final 'h'), and And gives 'N'. An expression ending in 12Xor
                // therefore yields 'X'.
                if (exprLen > 0)
                {
                    lastOp = expressionEdit.getText().toString().charAt(exprLen - 1) ;
                    if (lastOp == 'r' && exprLen > 1)
                    {
                        if (expressionEdit.getText().toString().charAt(exprLen - 2) == 'O')
                            lastOp = 'O';
                        else if (expressionEdit.getText().toString().charAt(exprLen - 2) == 'o')
                            lastOp = 'X';
                    }
                    if (lastOp == 'h' && exprLen > 2)
                        lastOp = expressionEdit.getText().toString().charAt(exprLen - 3);
                    else if (lastOp == 'd' && exprLen > 1)
                        lastOp = 'N';
                } else {
                    lastOp = ' ';
                }

                // Deletion goes through settings.setCharDelete, then the rest is regrouped and the
                // cells are rebuilt from scratch without the overflow check. If the input becomes
                // empty, convertToBase returns at once and the cells stay at 0000.
                if (v.getId() == R.id.delbtn)
                {
                    if (inputLen > 0)
                    {
                        settings.setCharDelete(inputEdit.getText());
                        if (notationIndex == 1)
                        {
                            settings.setComma(inputEdit.getText(), inputEdit.length());
                        }
                        else
                        {
                            groupDigits(inputEdit, notationIndex);
                        }
                        clearBinaryViews();
                        convertToBase(inputEdit.getText().toString(), notationIndex, false);
                    }
                }
                else if (v.getId() == R.id.clearbtn)
                {
                    // Full reset of both displays, their text sizes, resultShown and the bit
                    // cells.
                    expressionEdit.setText("");
                    inputEdit.setText("");
                    expressionEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit1TextSize);
                    inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit2TextSize);
                    resultShown = false;
                    clearBinaryViews();
                }
                else if (v.getId() == R.id.cebtn)
                {
                    // Clears only the operand, so the expression stays as built.
                    inputEdit.setText("");
                    resultShown = false;
                    clearBinaryViews();
                }
                else if (v.getId() == R.id.pmbtn)
                {
                    // Toggles a leading minus, and in non-decimal radixes convertToBase rewrites
                    // it as the word's two's complement. In hex with an 8-bit word, 1 becomes -1
                    // and then FF; ± on FF gives -FF, whose 8-bit complement is 1. In decimal
                    // convertedValue stays empty, so the signed text is kept.
                    if (inputEdit.getText().toString().length() > 0)
                    {
                        if (inputEdit.getText().toString().charAt(0) == '-')
                        {
                            input.delete(0, 1);
                        }
                        else
                        {
                            input.insert(0, "-");
                        }
                        convertToBase(inputEdit.getText().toString(), notationIndex, false);
                        if (!TextUtils.isEmpty(convertedValue))
                        {
                            inputEdit.setText(convertedValue);
                        }
                        if (notationIndex == 1)
                            settings.setComma(inputEdit.getText(), inputEdit.length());
                        else
                            groupDigits(inputEdit, notationIndex);
                    }
                    // Returns before refreshExpression because the expression text is untouched.
                    return;
                }
                else if (v.getId() == R.id.rolbtn)
                {
                    // rotateBits works on the bit cells, not on inputEdit's text; 1 rotates left
                    // and 2 right.
                    rotateBits(1);
                }
                else if (v.getId() == R.id.rorbtn)
                {
                    rotateBits(2);
                }
                else if (v.getId() == R.id.notbtn)
                {
                    // Not( may only follow an operator, an opening bracket or an empty expression;
                    // after a digit, A–F or ')' the key is ignored. After a shown result the old
                    // expression is dropped first and lastOp reset so the check passes.
                    if (resultShown)
                    {
                        expressionEdit.setText("");
                        expressionEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit1TextSize);
                        resultShown = false;
                        lastOp = ' ';
                    }
                    if ((lastOp >= '0' && lastOp <= '9') || (lastOp >= 'A' && lastOp <= 'F') || lastOp == ')')
                    {
                        return;
                    }
                    expressionEdit.setText(String.format("%s%s(",expressionEdit.getText().toString(),"Not"));
                    settings.setFontSize(expressionEdit, edit1TextSize, settings.minFontSize);
                    bracketPending = true;
                }
                else if (v.getId() == R.id.sbrackbtn)
                {
                    // After a result, the old expression is dropped and the bracket starts a new
                    // one; otherwise a bracket straight after an operand or ')' is ignored.
                    if (resultShown)
                    {
                        expressionEdit.setText("");
                        expressionEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit1TextSize);
                        resultShown = false;
                    }
                    else if (lastOp == ')' || (lastOp >= '0' && lastOp <= '9') || (lastOp >= 'A' && lastOp <= 'F'))
                    {
                        return;
                    }
                    expressionEdit.setText(String.format("%s(",expressionEdit.getText().toString()));
                    bracketPending = true;
                }
                else if (v.getId() == R.id.ebrackbtn)
                {
                    // Ignored when settings.chkbracket reports 0 for the expression, when there is
                    // no operand, or when the operand is a lone minus. After an operand or ')'
                    // only the bracket is added, otherwise the typed operand goes in first; the
                    // expression is then evaluated and bracketPending marks the input as consumed.
                    if (settings.chkbracket(expressionEdit.getText()) == 0)
                    {
                        return;
                    }
                    if (inputEdit.getText().toString().equals(""))
                    {
                        return;
                    }
                    if (inputEdit.getText().toString().equals("-"))
                    {
                        return;
                    }
                    if (lastOp == ')' || (lastOp >= '0' && lastOp <= '9') || (lastOp >= 'A' && lastOp <= 'F'))
                    {
                        expressionEdit.setText(String.format("%s)",expressionEdit.getText().toString()));
                    }
                    else
                    {
                        expressionEdit.setText(String.format("%s%s)",expressionEdit.getText().toString(),inputEdit.getText().toString()));
                    }
                    evaluate(expressionEdit.getText().toString());
                    bracketPending = true;
                }
                else if (v.getId() == R.id.plusbtn || v.getId() == R.id.minusbtn
                        || v.getId() == R.id.mlpbtn || v.getId() == R.id.divbtn
                        || v.getId() == R.id.orbtn || v.getId() == R.id.xorbtn
                        || v.getId() == R.id.andbtn || v.getId() == R.id.lshbtn
                        || v.getId() == R.id.rshbtn)
                {
                    // Builds the operator token; the multi-letter names are what the lastOp scan
                    // decodes again on the next key.
                    String operator;

                    if (v.getId() == R.id.orbtn)
                    {
                        operator = "Or";
                    }
                    else if (v.getId() == R.id.xorbtn)
                    {
                        operator = "Xor";
                    }
                    else if (v.getId() == R.id.andbtn)
                    {
                        operator = "And";
                    }
                    else if (v.getId() == R.id.lshbtn)
                    {
                        operator = "Lsh";
                    }
                    else if (v.getId() == R.id.rshbtn)
                    {
                        operator = "Rsh";
                    }
                    else if (v.getId() == R.id.plusbtn)
                    {
                        operator = "+";
                    }
                    else if (v.getId() == R.id.minusbtn)
                    {
                        operator = "-";
                    }
                    else if (v.getId() == R.id.mlpbtn)
                    {
                        operator = "×";
                    }
                    else if (v.getId() == R.id.divbtn)
                    {
                        operator = "÷";
                    }
                    else
                    {
                        operator = currentDigitButton.getText().toString();
                    }

                    // A lone minus is not a number yet, so no operator may follow it.
                    if (inputEdit.getText().toString().equals("-"))
                    {
                        return;
                    }
                    // Takes the append path when a freshly typed operand is waiting
                    // (bracketPending false and input non-empty) or when the expression does not
                    // end in an operator; otherwise the new operator replaces the trailing one.
                    if ((!bracketPending && !TextUtils.isEmpty(inputEdit.getText().toString()))
                            || (lastOp != '+' && lastOp != '-' &&
                            lastOp != '×' && lastOp != '÷' &&
                            lastOp != 'O' && lastOp != 'X' &&
                            lastOp != 'L' && lastOp != 'R' &&
                            lastOp != 'N'))
                    {
                        // Appends unless the input was already consumed and the expression ends in
                        // an operand or ')'. An empty input stops here.
                        if (resultShown || !bracketPending || !((lastOp >= '0' && lastOp <= '9') || (lastOp >= 'A' && lastOp <= 'F') || lastOp == ')'))
                        {
                            if (inputLen == 0)
                            {
                                return;
                            }
                            // After equals, the previous result still in inputEdit becomes the
                            // first operand of a new expression.
                            if (resultShown)
                            {
                                expressionEdit.setText("");
                                resultShown = false;
                                lastOp = ' ';
                            }
                            // The operand is already in the expression, for example after ')', so
                            // only the operator is added.
                            if ((lastOp >= '0' && lastOp <= '9') || (lastOp >= 'A' && lastOp <= 'F') || lastOp == ')')
                            {
                                expressionEdit.setText(String.format("%s%s",expressionEdit.getText().toString(),operator));
                            }
                            else
                            {
                                // Otherwise the operand is copied in, and the expression is
                                // evaluated without the new operator, which evaluate then adds to
                                // the shown text. With 12+ shown, 34 typed and × pressed, 12+34 is
                                // evaluated and 12+34× is displayed.
                                expressionEdit.setText(String.format("%s%s",expressionEdit.getText().toString(),inputEdit.getText().toString()));
                                evaluate(expressionEdit.getText().toString() + operator);
                                bracketPending = true;
                            }
                        }
                        else
                        {
                            // Input already consumed and the expression ends in an operand or ')':
                            // the expression is evaluated as it stands and the operator appended
                            // through evaluate's value argument.
                            evaluate(expressionEdit.getText().toString() + operator);
                            resultShown = false;
                        }
                    }
                    else
                    {
                        // Replace the trailing operator with the new one
                        int len;
                        // Token lengths follow the lastOp codes: 'O' is Or (2), 'X', 'N', 'L' and
                        // 'R' are Xor, And, Lsh and Rsh (3), anything else 1. So 5And followed by
                        // Or becomes 5Or.
                        if (lastOp == 'O')
                        {
                            len = 2;
                        }
                        else if (lastOp == 'X' || lastOp == 'N' || lastOp == 'L' || lastOp == 'R')
                        {
                            len = 3;
                        }
                        else
                        {
                            len = 1;
                        }
                        expr.delete(exprLen - len, exprLen);
                        expressionEdit.setText(String.format("%s%s",expressionEdit.getText().toString(),operator));
                        settings.setFontSize(expressionEdit, edit1TextSize, settings.minFontSize);
                        resultShown = false;
                    }
                }
                else if (v.getId() == R.id.equalbtn)
                {
                    // Equals is ignored for a lone minus or an empty expression.
                    if (inputEdit.getText().toString().equals("-"))
                    {
                        return;
                    }
                    if (expressionEdit.getText().toString().equals(""))
                    {
                        return;
                    }
                    // When the expression ends in an operator or '(', the typed operand is
                    // appended; if nothing was typed, the dangling token is removed using the same
                    // lengths as the operator-replacement branch.
                    if ((lastOp == '+' || lastOp == '-') ||
                            (lastOp == '×' || lastOp == '÷') ||
                            (lastOp == 'O' || lastOp == 'X') ||
                            (lastOp == 'L' || lastOp == 'R') ||
                            (lastOp == 'N') || (lastOp == '('))
                    {
                        String operand = inputEdit.getText().toString();
                        if (inputLen != 0)
                        {
                            expressionEdit.setText(String.format("%s%s",expressionEdit.getText().toString(),operand));
                        }
                        else
                        {
                            int len;
                            if (lastOp == 'O')
                            {
                                len = 2;
                            }
                            else if (lastOp == 'X' || lastOp == 'N' || lastOp == 'L' || lastOp == 'R')
                            {
                                len = 3;
                            }
                            else
                            {
                                len = 1;
                            }
                            expr.delete(exprLen - len, exprLen);
                        }
                    }
                    // Whatever settings.setbracket returns for the text is appended before the
                    // full evaluation, and resultShown marks the value as final.
                    expressionEdit.setText(String.format("%s%s",expressionEdit.getText().toString(),settings.setbracket(expressionEdit.getText())));
                    evaluate(expressionEdit.getText().toString());
                    resultShown = true;
                }
                else
                {
                    // Digit, 00 and A–F keys. 0 and 00 are ignored while the input is exactly 0,
                    // so leading zeros cannot build up.
                    if (v.getId() == R.id.num0btn && inputEdit.getText().toString().equals("0"))
                    {
                        return;
                    }
                    else if (v.getId() == R.id.num00btn && inputEdit.getText().toString().equals("0"))
                    {
                        return;
                    }
                    // A digit after a result starts over with both displays empty.
                    if (resultShown)
                    {
                        expressionEdit.setText("");
                        inputEdit.setText("");
                        expressionEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit1TextSize);
                        inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit2TextSize);
                        resultShown = false;
                    }
                    else if (lastOp == ')')
                    {
                        // After ')', when settings.cntbracket reports 0 for the expression, both
                        // displays are cleared so the digit begins a new expression.
                        if (settings.cntbracket(expressionEdit.getText()) == 0)
                        {
                            expressionEdit.setText("");
                            inputEdit.setText("");
                            expressionEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit1TextSize);
                            inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit2TextSize);
                        }
                        else if (settings.cntbracket(expressionEdit.getText()) != 0 && expressionEdit.getText().toString().length() == 0)
                        {
                            inputEdit.setText("");
                            expressionEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit1TextSize);
                            inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit2TextSize);
                        }
                    }

                    // The input currently shows a consumed value, so this digit starts a fresh
                    // operand.
                    if (bracketPending)
                    {
                        inputEdit.setText("");
                        inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit2TextSize);
                        bracketPending = false;
                    }
                    String value;
                    // 00 on an empty input yields a single 0; a digit typed over an input of 0
                    // replaces it, so 0 then 7 gives 7 rather than 07; otherwise the key's label
                    // is appended.
                    if (TextUtils.isEmpty(inputEdit.getText().toString()) && v.getId() == R.id.num00btn)
                    {
                        value = inputEdit.getText().toString() + "0";
                    }
                    else if (inputEdit.getText().toString().equals("0"))
                    {
                        value = currentDigitButton.getText().toString();
                    }
                    else
                    {
                        value = inputEdit.getText().toString() + currentDigitButton.getText().toString();
                    }

                    // Decimal limit check: the candidate without group separators must not exceed
                    // maxValues for the word. With an 8-bit word and 12 shown, typing 8 gives 128,
                    // 127 − 128 is negative, and the key is ignored. Accepted text goes to
                    // settings.setComma and its bits are written by convertToBase.
                    if (notationIndex == 1)
                    {
                        BigInteger b1 = new BigInteger(value.replace(settings.groupSeparator, ""));
                        BigInteger b2 = new BigInteger(maxValues[wordSizeIndex]);
                        String bTxt = b2.subtract(b1).toString();
                        if (!TextUtils.isEmpty(bTxt) && bTxt.charAt(0) == '-')
                        {
                            return;
                        }
                        inputEdit.setText(value);
                        settings.setComma(inputEdit.getText(), inputEdit.length());
                        convertToBase(inputEdit.getText().toString(), notationIndex, true);
                    }
                    else
                    {
                        // Other radixes: convertToBase with the overflow check returns false when
                        // the magnitude needs more bits than the word, and the text is then left
                        // unchanged. In hex with an 8-bit word, FF followed by F needs 12 bits and
                        // is refused.
                        if (convertToBase(value, notationIndex, true))
                        {
                            inputEdit.setText(value);
                            groupDigits(inputEdit, notationIndex);
                        }
                        // Inputs longer than 37 characters, grouping spaces included, are passed
                        // to settings.setFontSize with the minimum size.
                        if (inputEdit.length() > 37)
                        {
                            settings.setFontSize(inputEdit, edit2TextSize, settings.minFontSize);
                        }
                    }
                    return;
                }
                // Recolours the expression after every key that did not return early.
                refreshExpression();
            }

            /**
             * Regroups txtBox's text with spaces from the right, in groups of 4 for index 0, 2 and
             * 9 (bases 16, 9 and 2) and groups of 3 for bases 8 to 3; binary 10110011 becomes 1011
             * 0011. For index 1 the offset stays 0, and since the counter is at least 1 after its
             * increment, no space is inserted and the call only strips spaces.
             */
            private void groupDigits(EditText txtBox, int index)
            {
                int offset = 0;
                if (index == 0 || index == 2 || index == 9)
                {
                    offset = 4;
                }
                else if (index >= 3 && index <= 8)
                {
                    offset = 3;
                }
                // Existing spaces are removed first so regrouping does not compound.
                txtBox.setText(txtBox.getText().toString().replace(" ",""));

                Editable str = txtBox.getText();
                int len = str.length();
                // A value of at most offset characters needs no separator, such as four hex
                // digits.
                if (len < offset + 1)
                {
                    return;
                }
                int counter = 0;
                boolean nextChar = true;
                int i = len - 1;

                // Walks leftwards from the last character and inserts a space before the current
                // one each time offset characters have been counted. Inserting at i shifts only
                // characters already visited, so the index stays valid. Hex 1A2B3 gives 1 A2B3,
                // and the i != 0 check keeps a space from leading the text.
                while (nextChar)
                {
                    counter++;
                    if (counter == offset)
                    {
                        if (i != 0)
                        {
                            str.insert(i, " ");
                            counter = 0;
                        }
                    }
                    i--;
                    if (i < 0)
                    {
                        nextChar = false;
                    }
                }
            }

            /**
             * Colours the expression through settings.setCalcSpann, with the theme's primary and
             * bracket colours when chk_base_color is set and with the two user-picked dialog
             * colours otherwise.
             */
            private void refreshExpression()
            {
                if (settings.chk_base_color)
                {
                    settings.setCalcSpann(expressionEdit, primaryColor, bracketColor);
                }
                else
                {
                    settings.setCalcSpann(expressionEdit, settings.dialog_color_piker1, settings.dialog_color_piker2);
                }
            }

            /**
             * Parses value in the radix of index, fits it to the current word, writes the bits to
             * the cells and leaves any rewritten text in convertedValue. It returns false, with
             * cells and convertedValue untouched, for empty input, a lone minus, or, with
             * checkOverflow, a magnitude wider than the word. Characters invalid for the radix
             * make the BigInteger constructor throw NumberFormatException.
             */
            private Boolean convertToBase(String value, int index, boolean checkOverflow)
            {
                Boolean isConverted = false;
                if (TextUtils.isEmpty(value))
                {
                    return false;
                }
                String binary;
                StringBuilder invertValue = new StringBuilder();
                // Grouping spaces and group separators are display-only and are removed before
                // parsing.
                value = value.replace(" ","");
                value = value.replace(settings.groupSeparator, "");

                boolean isNegative = false;
                // The sign is applied later through the two's complement, so only the magnitude is
                // parsed.
                if (value.charAt(0) == '-')
                {
                    isNegative = true;
                    value = value.substring(1);
                    if (TextUtils.isEmpty(value))
                    {
                        return false;
                    }
                }

                BigInteger bigVal = new BigInteger(value, radixValues[index]);
                // Binary digits of the magnitude without leading zeros; its length is the number
                // of bits the value needs.
                binary = bigVal.toString(2);

                // Used for typed digits: a keystroke that would need more bits than the word is
                // refused rather than wrapped.
                if (checkOverflow)
                {
                    if (binary.length() > bitWidths[wordSizeIndex])
                    {
                        return false;
                    }
                }
                convertedValue = "";

                // Too wide for the word: only the low bits are kept, which wraps the value modulo
                // 2^width. A positive wrapped value is written back in the radix, so hex 1FF in an
                // 8-bit word becomes FF.
                if (binary.length() > bitWidths[wordSizeIndex])
                {
                    binary = binary.substring(binary.length() - bitWidths[wordSizeIndex]);
                    if (!isNegative)
                    {
                        convertedValue = new BigInteger(binary, 2).toString(radixValues[index]).toUpperCase(Locale.getDefault());
                    }
                }
                else
                {
                    // Narrower values are zero-padded to the word width so that each visible cell
                    // receives four characters.
                    binary = settings.padLeft(binary, bitWidths[wordSizeIndex], "0");
                }
                // Two's complement of the magnitude: invert every bit of the word-wide string and
                // add 1. For 5 in 8 bits, 00000101 inverts to 11111010, adding 1 gives 11111011,
                // shown as FB in hex; in decimal convertedValue is not set, so the signed text
                // stays.
                if (isNegative)
                {
                    for (int i = 0; i < binary.length(); i++)
                    {
                        if (binary.charAt(i) == '1')
                        {
                            invertValue.append("0");
                        }
                        else
                        {
                            invertValue.append("1");
                        }
                    }
                    BigInteger val = new BigInteger(invertValue.toString(), 2);
                    BigInteger val2 = new BigInteger("1", 2);
                    val = val.add(val2);

                    binary = val.toString(2);
                    binary = settings.padLeft(binary, bitWidths[wordSizeIndex], "0");
                    if (index != 1)
                    {
                        convertedValue = (val.toString(radixValues[index])).toUpperCase(Locale.getDefault());
                    }
                }
                // Reached for every accepted value, wrapped or not, so the cells match the last
                // converted number.
                fillBinaryViews(binary);
                isConverted = true;
                return isConverted;
            }

            /**
             * Writes a value into inputEdit in the current radix, where value is a bit string or
             * null to read the visible cells. calculated also clears the expression, as radix and
             * word changes request, so the old expression does not stay beside a converted value.
             * Grouping and font sizing follow the same rules as typed input.
             */
            private void displayValue(String value, boolean calculated)
            {
                if (calculated)
                {
                    expressionEdit.setText("");
                    expressionEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit1TextSize);
                }
                inputEdit.setText("");
                inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit2TextSize);
                String decValue = toDecimalString(value);
                inputEdit.setText(decValue);
                if (notationIndex == 1)
                    settings.setComma(inputEdit.getText(), inputEdit.length());
                else
                    groupDigits(inputEdit, notationIndex);
                settings.setFontSize(inputEdit, edit2TextSize, settings.minFontSize);
            }

            /**
             * Rotates the visible bits by one position: 1 moves the top bit to the bottom (left
             * rotate), any other value moves the bottom bit to the top. Bits come from the cells,
             * most significant first, so the rotation spans exactly the word width. In 8 bits,
             * 10000001 rotates left to 00000011 and right to 11000000; the result goes to the
             * cells and to inputEdit, leaving the expression alone.
             */
            private void rotateBits(int rotate)
            {
                StringBuilder binaryBits = new StringBuilder();
                // Counting down from cell 15 puts the most significant visible nibble first.
                for (int i = 0; i < 16; i++)
                {
                    if (binaryViews[15 - i].getVisibility() == View.VISIBLE)
                    {
                        binaryBits.append(binaryViews[15 - i].getText().toString());
                    }
                }
                char[] valueArr = binaryBits.toString().toCharArray();
                char temp;
                if (rotate == 1)
                {
                    temp = valueArr[0];
                    System.arraycopy(valueArr, 1, valueArr, 0, valueArr.length - 1);
                    // bitWidths[wordSizeIndex] − 1 is the last index because the array holds
                    // exactly the visible bits.
                    valueArr[bitWidths[wordSizeIndex] - 1] = temp;
                }
                else
                {
                    temp = valueArr[bitWidths[wordSizeIndex] - 1];
                    System.arraycopy(valueArr, 0, valueArr, 1, valueArr.length - 1);
                    valueArr[0] = temp;
                }
                binaryBits = new StringBuilder(String.valueOf(valueArr));
                fillBinaryViews(binaryBits.toString());

                displayValue(binaryBits.toString(), false);
            }

            /**
             * Splits a bit string into nibbles from the left and stores them from cell
             * binary.length() / 4 − 1 down to cell 0, so the last four bits land in cell 0. For
             * 00101101, cell 1 gets 0010 and cell 0 gets 1101, and each 1 is coloured red with its
             * own span. The length is expected to be a multiple of 4.
             */
            private void fillBinaryViews(String binary)
            {
                int startPos = 0;
                int endPos = binary.length() / 4;
                while (endPos > 0)
                {
                    binaryViews[endPos - 1].setText(binary.substring(startPos, startPos + 4));
                    if (binaryViews[endPos - 1].getText().toString().indexOf('1') != -1)
                    {
                        Spannable word = (Spannable) binaryViews[endPos - 1].getText();
                        for (int i = 0; i < binaryViews[endPos - 1].getText().toString().length(); i++)
                        {
                            if (word.toString().charAt(i) == '1')
                            {
                                word.setSpan(new ForegroundColorSpan(Color.RED), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    startPos += 4;
                    endPos -= 1;
                }
            }

            /**
             * Resets all sixteen cells, hidden ones included, to 0000, which also drops their red
             * spans.
             */
            private void clearBinaryViews()
            {
                for (TextView binaryView : binaryViews)
                {
                    binaryView.setText(String.format("%s", "0000"));
                }
            }

            /**
             * Switches keypad and display to the radix at index: relabels the radix key,
             * re-enables digits 2–9, enables A–F only for base 16 and otherwise disables and greys
             * every digit not valid in the radix. It stores index, then, unless the input is empty
             * or curBase is -1, redraws the value from the cells through displayValue, clearing
             * the expression. Hex FF in an 8-bit word becomes 377 in base 8 and -1 in decimal.
             */
            private void changeNotation(int index, int curBase)
            {
                // Calling with the current index does nothing; onResume passes -1 to force the
                // setup.
                if (index == curBase)
                {
                    return;
                }
                hexModeButton.setText(String.format("%s %s", radixValues[index], getString(R.string.notation)));
                digit2Button.setEnabled(true);
                digit3Button.setEnabled(true);
                digit4Button.setEnabled(true);
                digit5Button.setEnabled(true);
                digit6Button.setEnabled(true);
                digit7Button.setEnabled(true);
                digit8Button.setEnabled(true);
                digit9Button.setEnabled(true);

                // Grey text for the disabled digit keys, one shade on dark skins and another on
                // light ones.
                int color = 0;
                if (settings.darkSkin) {
                    color = getResources().getColor(R.color.user_black_3);
                } else {
                    color = getResources().getColor(R.color.user_black_6);
                }

                if (settings.darkSkin) {
                    hexAButton.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));
                    hexBButton.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));
                    hexCButton.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));
                    hexDButton.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));
                    hexEButton.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));
                    hexFButton.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));

                    digit2Button.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));
                    digit3Button.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));
                    digit4Button.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));
                    digit5Button.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));
                    digit6Button.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));
                    digit7Button.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));
                    digit8Button.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));
                    digit9Button.setTextColor(ContextCompat.getColor(this, R.color.user_white_3));
                } else {
                    hexAButton.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_common_skin_fnt));
                    hexBButton.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_common_skin_fnt));
                    hexCButton.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_common_skin_fnt));
                    hexDButton.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_common_skin_fnt));
                    hexEButton.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_common_skin_fnt));
                    hexFButton.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_common_skin_fnt));

                    digit2Button.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_common_skin_fnt));
                    digit3Button.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_common_skin_fnt));
                    digit4Button.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_common_skin_fnt));
                    digit5Button.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_common_skin_fnt));
                    digit6Button.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_common_skin_fnt));
                    digit7Button.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_common_skin_fnt));
                    digit8Button.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_common_skin_fnt));
                    digit9Button.setTextColor(ContextCompat.getColor(this, R.color.clr_dgt_common_skin_fnt));
                }
                if (index == 0)
                {
                    hexAButton.setEnabled(true);
                    hexBButton.setEnabled(true);
                    hexCButton.setEnabled(true);
                    hexDButton.setEnabled(true);
                    hexEButton.setEnabled(true);
                    hexFButton.setEnabled(true);
                }
                else
                {
                    hexAButton.setEnabled(false);
                    hexBButton.setEnabled(false);
                    hexCButton.setEnabled(false);
                    hexDButton.setEnabled(false);
                    hexEButton.setEnabled(false);
                    hexFButton.setEnabled(false);
                    // Case n is base 11 − n, so digits from 11 − n upward are disabled: case 2
                    // (base 9) disables 9 and case 9 (base 2) disables 2 through 9. Decimal, index
                    // 1, has no case and disables none.
                    switch (index)
                    {
                        case 2:
                            digit9Button.setEnabled(false);
                            digit9Button.setTextColor(color);
                            break;
                        case 3:
                            digit8Button.setEnabled(false);
                            digit9Button.setEnabled(false);
                            digit8Button.setTextColor(color);
                            digit9Button.setTextColor(color);
                            break;
                        case 4:
                            digit7Button.setEnabled(false);
                            digit8Button.setEnabled(false);
                            digit9Button.setEnabled(false);
                            digit7Button.setTextColor(color);
                            digit8Button.setTextColor(color);
                            digit9Button.setTextColor(color);
                            break;
                        case 5:
                            digit6Button.setEnabled(false);
                            digit7Button.setEnabled(false);
                            digit8Button.setEnabled(false);
                            digit9Button.setEnabled(false);
                            digit6Button.setTextColor(color);
                            digit7Button.setTextColor(color);
                            digit8Button.setTextColor(color);
                            digit9Button.setTextColor(color);
                            break;
                        case 6:
                            digit5Button.setEnabled(false);
                            digit6Button.setEnabled(false);
                            digit7Button.setEnabled(false);
                            digit8Button.setEnabled(false);
                            digit9Button.setEnabled(false);
                            digit5Button.setTextColor(color);
                            digit6Button.setTextColor(color);
                            digit7Button.setTextColor(color);
                            digit8Button.setTextColor(color);
                            digit9Button.setTextColor(color);
                            break;
                        case 7:
                            digit4Button.setEnabled(false);
                            digit5Button.setEnabled(false);
                            digit6Button.setEnabled(false);
                            digit7Button.setEnabled(false);
                            digit8Button.setEnabled(false);
                            digit9Button.setEnabled(false);
                            digit4Button.setTextColor(color);
                            digit5Button.setTextColor(color);
                            digit6Button.setTextColor(color);
                            digit7Button.setTextColor(color);
                            digit8Button.setTextColor(color);
                            digit9Button.setTextColor(color);
                            break;
                        case 8:
                            digit3Button.setEnabled(false);
                            digit4Button.setEnabled(false);
                            digit5Button.setEnabled(false);
                            digit6Button.setEnabled(false);
                            digit7Button.setEnabled(false);
                            digit8Button.setEnabled(false);
                            digit9Button.setEnabled(false);
                            digit3Button.setTextColor(color);
                            digit4Button.setTextColor(color);
                            digit5Button.setTextColor(color);
                            digit6Button.setTextColor(color);
                            digit7Button.setTextColor(color);
                            digit8Button.setTextColor(color);
                            digit9Button.setTextColor(color);
                            break;
                        case 9:
                            digit2Button.setEnabled(false);
                            digit3Button.setEnabled(false);
                            digit4Button.setEnabled(false);
                            digit5Button.setEnabled(false);
                            digit6Button.setEnabled(false);
                            digit7Button.setEnabled(false);
                            digit8Button.setEnabled(false);
                            digit9Button.setEnabled(false);
                            digit2Button.setTextColor(color);
                            digit3Button.setTextColor(color);
                            digit4Button.setTextColor(color);
                            digit5Button.setTextColor(color);
                            digit6Button.setTextColor(color);
                            digit7Button.setTextColor(color);
                            digit8Button.setTextColor(color);
                            digit9Button.setTextColor(color);
                            break;
                    }
                    hexAButton.setTextColor(ContextCompat.getColor(this, R.color.user_black_6));
                    hexBButton.setTextColor(ContextCompat.getColor(this, R.color.user_black_6));
                    hexCButton.setTextColor(ContextCompat.getColor(this, R.color.user_black_6));
                    hexDButton.setTextColor(ContextCompat.getColor(this, R.color.user_black_6));
                    hexEButton.setTextColor(ContextCompat.getColor(this, R.color.user_black_6));
                    hexFButton.setTextColor(ContextCompat.getColor(this, R.color.user_black_6));
                }
                // Set before displayValue so toDecimalString formats in the new radix.
                notationIndex = index;

                // Nothing to redraw for an empty input, and the -1 call from onResume keeps the
                // restored text as it is.
                if (TextUtils.isEmpty(inputEdit.getText().toString()))
                {
                    return;
                }
                else if (curBase == -1)
                {
                    return;
                }
                displayValue(null, true);
            }

            /**
             * Changes the word to the width for value (0 = 64, 1 = 32, 2 = 16, 3 = 8 bits) by
             * showing and hiding cells, then, unless curWordSize is -1, redraws the input from the
             * cells and clears the expression. Narrowing hides and zeroes the upper cells, which
             * truncates the value to its low bits. Widening sign-extends: when the old top bit is
             * 1, newly shown cells are filled with 1111.
             */
            private void setWordSize(int value, int curWordSize)
            {
                StringBuilder binaryBits = new StringBuilder();
                String curValue = "0000";
                // A smaller index is a wider word, so this detects widening; the sign bit is the
                // first visible bit, read most significant first.
                if (value < curWordSize)
                {
                    for (int i = 0; i < 16; i++)
                    {
                        if (binaryViews[15 - i].getVisibility() == View.VISIBLE)
                        {
                            binaryBits.append(binaryViews[15 - i].getText().toString());
                        }
                    }
                    // A byte 11111011 (-5) widened to 16 bits becomes 1111111111111011, still -5
                    // in decimal and FFFB in hex.
                    if (binaryBits.charAt(0) == '1')
                    {
                        curValue = "1111";
                    }
                }
                // Only cells that are currently invisible are touched, so cells already shown keep
                // their bits.
                if (value == 0)
                {
                    for (int i = 0; i < 16; i++)
                    {
                        if (binaryViews[i].getVisibility() == View.INVISIBLE)
                        {
                            binaryViews[i].setVisibility(View.VISIBLE);
                            binaryViews[i].setText(curValue);
                            if (curValue.equals("1111"))
                            {
                                Spannable word = (Spannable) binaryViews[i].getText();
                                word.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    wordModeButton.setText(String.format("%s", "Qwd"));
                    wordSizeIndex = 0;
                }
                else if (value == 1)
                {
                    for (int i = 0; i < 8; i++)
                    {
                        if (binaryViews[i].getVisibility() == View.INVISIBLE)
                        {
                            binaryViews[i].setVisibility(View.VISIBLE);
                            binaryViews[i].setText(curValue);
                            if (curValue.equals("1111"))
                            {
                                Spannable word = (Spannable) binaryViews[i].getText();
                                word.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    // Cells 8–15 are hidden and reset to 0000, which drops the upper 32 bits of
                    // the value.
                    for (int i = 8; i < 16; i++)
                    {
                        if (binaryViews[i].getVisibility() == View.VISIBLE)
                        {
                            binaryViews[i].setVisibility(View.INVISIBLE);
                            binaryViews[i].setText(String.format("%s", "0000"));
                        }
                    }
                    wordModeButton.setText(String.format("%s", "Dwd"));
                    wordSizeIndex = 1;
                }
                else if (value == 2)
                {
                    for (int i = 0; i < 4; i++)
                    {
                        if (binaryViews[i].getVisibility() == View.INVISIBLE)
                        {
                            binaryViews[i].setVisibility(View.VISIBLE);
                            binaryViews[i].setText(curValue);
                            if (curValue.equals("1111"))
                            {
                                Spannable word = (Spannable) binaryViews[i].getText();
                                word.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    for (int i = 4; i < 16; i++)
                    {
                        if (binaryViews[i].getVisibility() == View.VISIBLE)
                        {
                            binaryViews[i].setVisibility(View.INVISIBLE);
                            binaryViews[i].setText(String.format("%s", "0000"));
                        }
                    }
                    wordModeButton.setText(String.format("%s", "Word"));
                    wordSizeIndex = 2;
                }
                else if (value == 3)
                {
                    for (int i = 0; i < 2; i++)
                    {
                        if (binaryViews[i].getVisibility() == View.INVISIBLE)
                        {
                            binaryViews[i].setVisibility(View.VISIBLE);
                            binaryViews[i].setText(curValue);
                            if (curValue.equals("1111"))
                            {
                                Spannable word = (Spannable) binaryViews[i].getText();
                                word.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    for (int i = 2; i < 16; i++)
                    {
                        if (binaryViews[i].getVisibility() == View.VISIBLE)
                        {
                            binaryViews[i].setVisibility(View.INVISIBLE);
                            binaryViews[i].setText(String.format("%s", "0000"));
                        }
                    }
                    wordModeButton.setText(String.format("%s", "Byte"));
                    wordSizeIndex = 3;
                }
                // onResume passes -1, so restoring a saved size only adjusts the cells.
                if (curWordSize == -1)
                {
                    return;
                }
                displayValue(null, true);
            }
            /**
             * Stores the two indexes in the PROGRAM_CALC preferences; apply writes them in the
             * background without blocking onPause.
             */
            private void saveState() {
                SharedPreferences prefs = getSharedPreferences("PROGRAM_CALC", MODE_PRIVATE);
                SharedPreferences.Editor state = prefs.edit();
                state.putInt("HEX_ITEM_INDEX", notationIndex);
                state.putInt("WORD_ITEM_INDEX", wordSizeIndex);
                state.apply();
            }
            /**
             * Evaluates the expression currently in expressionEdit, not the value argument; value
             * is only the text shown in expressionEdit afterwards, which lets callers append an
             * operator that is not yet evaluated. An empty value does nothing. The result is cut
             * at the decimal separator, wrapped to the word through convertToBase and placed in
             * inputEdit. Evaluator errors show a toast and put value back with an empty input.
             */
            private void evaluate(String value)
            {
                if (value.length()==0)
                {
                    return;
                }
                // Grouping spaces copied in from inputEdit are removed before the text is passed
                // to settings.setBlank.
                expressionEdit.setText(expressionEdit.getText().toString().replace(" ",""));
                String expression = settings.setBlank(expressionEdit.getText());
                try
                {
                    // The evaluator is told the radix on each call, since it can change between
                    // evaluations.
                    converter.calculation_method = notationIndex + 1;
                    converter.calculation_jinsu_value = radixValues[notationIndex];
                    String result = converter.calculation(expression.replace(settings.groupSeparator, ""));
                    if (!TextUtils.isEmpty(result))
                    {
                        // Results are shown as integers: anything after a decimal separator at
                        // position 1 or later is cut, so with '.' as separator 7.5 becomes 7. A
                        // separator at position 0 is left in place.
                        int point = result.indexOf(settings.decimalSeparator);
                        if (point!=-1 && point!=0)
                        {
                            result = result.substring(0, point);
                        }
                        expressionEdit.setText("");
                        inputEdit.setText("");
                        expressionEdit.setText(value);
                        // Writes the wrapped bits to the cells and sets convertedValue; when it
                        // stays empty, the raw result is already the text to show.
                        convertToBase(result.toUpperCase(Locale.getDefault()), notationIndex, false);
                        if (TextUtils.isEmpty(convertedValue))
                        {
                            inputEdit.setText(result.toUpperCase(Locale.getDefault()));
                        }
                        else
                        {
                            inputEdit.setText(convertedValue.toUpperCase(Locale.getDefault()));
                        }
                        // In decimal the text is rebuilt from the cells and then passed through
                        // settings.setQuot; 200 in an 8-bit word is stored as 11001000 and shown
                        // as -56.
                        if (notationIndex == 1)
                        {
                            inputEdit.setText(toDecimalString(null)); // the bits' signed value: wrapped to the word size
                            inputEdit.setText(settings.setQuot(inputEdit, "10" ,MathContext.DECIMAL128));
                        }
                        else
                        {
                            groupDigits(inputEdit, notationIndex);
                        }
                    }
                    else
                    {
                        inputEdit.setText("");
                        inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit2TextSize);
                    }
                }
                catch (Exception ex)
                {
                    // Any exception from the evaluator or the conversions lands here; the user
                    // sees its message and the unevaluated text stays in the expression.
                    Toast.makeText(Programmer_Calculator.this, getString(R.string.operation_not_expression) + " : " + ex.getMessage(), Toast.LENGTH_LONG).show();
                    expressionEdit.setText("");
                    inputEdit.setText("");
                    expressionEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit1TextSize);
                    inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit2TextSize);
                    expressionEdit.setText(value);
                }
                catch (OutOfMemoryError oex)
                {
                    // OutOfMemoryError is not an Exception, so it needs its own handler; it is
                    // treated the same way.
                    Toast.makeText(Programmer_Calculator.this, getString(R.string.amount_exceeding_the_limit) + " : " + oex.getMessage(), Toast.LENGTH_LONG).show();
                    expressionEdit.setText("");
                    inputEdit.setText("");
                    expressionEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit1TextSize);
                    inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, edit2TextSize);
                    expressionEdit.setText(value);
                }
                finally
                {
                    // Runs on every path, so the input colouring and both font sizes are refreshed
                    // even after an error.
                    settings.setSpann(inputEdit, secondaryColor, digitDotColor);
                    settings.setFontSize(inputEdit, edit2TextSize, settings.minFontSize);
                    settings.setFontSize(expressionEdit, edit1TextSize, settings.minFontSize);
                }
            }
            /**
             * Reads the indexes saved by saveState, defaulting to 0 (base 16, 64 bits); it only
             * sets the fields, and changeNotation and setWordSize in onResume apply them.
             */
            private void loadState() {
                SharedPreferences prfs = getSharedPreferences("PROGRAM_CALC", MODE_PRIVATE);
                notationIndex = prfs.getInt("HEX_ITEM_INDEX", 0);
                wordSizeIndex = prfs.getInt("WORD_ITEM_INDEX", 0);
            }
            /**
             * Offers three copy choices: the visible bits as space-separated nibbles, the
             * expression and result joined by '=', or both with a [binary] line between them. The
             * dark dialog style needs both darkSkin and app.nightMode, and the window background
             * is black for the two black skins and the app accent otherwise.
             */
            private void showCopyDialog()
            {
                CharSequence[] items_1 = {getResources().getString(R.string.cp_1), getResources().getString(R.string.cp_2), getResources().getString(R.string.cp_3)};
                ArrayAdapter<CharSequence> mAdapter = new ArrayAdapter<CharSequence>(this, R.layout.custom_dialog_item, items_1);
                AlertDialog.Builder menuDlgExpression;
                if (settings.darkSkin && app.nightMode)
                {
                    menuDlgExpression = new AlertDialog.Builder(this, R.style.MyAlertDialogStyleDark);
                }
                else
                {
                    menuDlgExpression = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                }
                menuDlgExpression.setTitle(getString(R.string.dialog_title_select))
                    .setAdapter(mAdapter, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which)
                            {
                                case 0:
                                    // joinBits leaves a trailing space after the last nibble, and
                                    // that text is copied as is.
                                    String value = joinBits(" ");
                                    if (!TextUtils.isEmpty(value))
                                    {
                                        settings.copyToClipboard(getApplicationContext(), value);
                                    }
                                    break;
                                case 1:
                                    value = expressionEdit.getText().toString() + "=" + inputEdit.getText().toString();
                                    if (!TextUtils.isEmpty(value))
                                    {
                                        settings.copyToClipboard(getApplicationContext(), value);
                                    }
                                    break;
                                case 2:
                                    value = expressionEdit.getText().toString() + "=" + inputEdit.getText().toString();
                                    value += "\n"+"[binary]"+"\n";
                                    value += joinBits(" ");
                                    settings.copyToClipboard(getApplicationContext(), value);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                AlertDialog menuDlg;

                if (settings.darkSkin && (themeMode==(app.themeCount-2) || themeMode == (app.themeCount-3)))
                {
                    menuDlg=menuDlgExpression.show();
                    Objects.requireNonNull(menuDlg.getWindow()).setBackgroundDrawableResource(R.color.custom_black_color);
                }
                else
                {
                    menuDlg=menuDlgExpression.show();
                    Objects.requireNonNull(menuDlg.getWindow()).setBackgroundDrawableResource(app.themeAccent);
                }
            }

            /**
             * Lists the ten radixes in radixValues order, so the chosen position is the new
             * notationIndex. A different choice calls changeNotation with the old index, which
             * redraws the value; the evaluator's calculation_method is updated whether or not the
             * radix changed.
             */
            private void showNotationDialog()
            {
                CharSequence[] items = {
                        getResources().getString(R.string.notation_16), getResources().getString(R.string.notation_10),
                    getResources().getString(R.string.notation_9), getResources().getString(R.string.notation_8),
                    getResources().getString(R.string.notation_7), getResources().getString(R.string.notation_6),
                    getResources().getString(R.string.notation_5), getResources().getString(R.string.notation_4),
                    getResources().getString(R.string.notation_3), getResources().getString(R.string.notation_2)};

                AlertDialog.Builder menuDlgExpression;
                if (settings.darkSkin && app.nightMode) {
                    menuDlgExpression = new AlertDialog.Builder(this, R.style.MyAlertDialogStyleDark);
                } else {
                    menuDlgExpression = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                }
                menuDlgExpression.setTitle(getResources().getString(R.string.select_expression))
                        .setItems(items, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (notationIndex != which)
                                {
                                    changeNotation(which, notationIndex);
                                }
                                converter.calculation_method = notationIndex + 1;
                            }
                        });
                AlertDialog menuDlg;
                if (settings.darkSkin && (themeMode==(app.themeCount-2) || themeMode == (app.themeCount-3)))
                {
                    menuDlg=menuDlgExpression.show();
                    Objects.requireNonNull(menuDlg.getWindow()).setBackgroundDrawableResource(R.color.custom_black_color);
                }
                else
                {
                    menuDlg=menuDlgExpression.show();
                    Objects.requireNonNull(menuDlg.getWindow()).setBackgroundDrawableResource(app.themeAccent);
                }
            }

            /**
             * Lists the four word sizes in bitWidths order; choosing a different one calls
             * setWordSize with the old index, so the value is truncated or sign-extended and
             * redrawn.
             */
            private void showWordSizeDialog()
            {
                CharSequence[] items = {
                        getResources().getString(R.string.uqword), getResources().getString(R.string.udword),
                        getResources().getString(R.string.uword), getResources().getString(R.string.ubyte)};

                AlertDialog.Builder menuDlgExpression;
                if (settings.darkSkin && app.nightMode) {
                    menuDlgExpression = new AlertDialog.Builder(this, R.style.MyAlertDialogStyleDark);
                } else {
                    menuDlgExpression = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                }
                menuDlgExpression.setTitle(getResources().getString(R.string.select_expression))
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if (wordSizeIndex != which)
                            {
                                setWordSize(which, wordSizeIndex);
                            }
                        }
                    });
                AlertDialog menuDlg;
                if (settings.darkSkin && (themeMode==(app.themeCount-2) || themeMode == (app.themeCount-3)))
                {
                    menuDlg=menuDlgExpression.show();
                    Objects.requireNonNull(menuDlg.getWindow()).setBackgroundDrawableResource(R.color.custom_black_color);
                }
                else
                {
                    menuDlg=menuDlgExpression.show();
                    Objects.requireNonNull(menuDlg.getWindow()).setBackgroundDrawableResource(app.themeAccent);
                }
            }

            /**
             * Formats a bit string in the current radix, whatever the name suggests; a null or
             * empty value reads the visible cells, most significant first. Only in decimal is the
             * top bit a sign: 11111011 becomes -(00000100 + 1) = -5, while hex shows FB. Other
             * radixes print the bits as an unsigned number in upper case.
             */
            private String toDecimalString(String value)
            {
                String decValue;
                StringBuilder binary = new StringBuilder();
                StringBuilder binary2 = new StringBuilder();
                String nts;

                if (TextUtils.isEmpty(value))
                {
                    for (int i = 0; i < 16; i++)
                    {
                        if (binaryViews[15 - i].getVisibility() == View.VISIBLE)
                            binary.append(binaryViews[15 - i].getText().toString());
                    }
                }
                else
                {
                    binary = new StringBuilder(value);
                }
                char bin;
                if (notationIndex == 1)
                {
                    if (binary.charAt(0) == '1')
                        {
                        for (int i = 0; i < binary.length(); i++)
                        {
                            bin = binary.charAt(i);
                            if (bin == '1')
                            {
                                binary2.append("0");
                            }
                            else
                            {
                                binary2.append("1");
                            }
                        }
                        BigInteger val = new BigInteger(binary2.toString(), 2);
                        BigInteger val2 = new BigInteger("1", 2);
                        val = val.add(val2);
                        decValue = val.toString(radixValues[notationIndex]);
                        nts = "-";
                        decValue = nts + decValue;
                    }
                    else
                    {
                        BigInteger bigVal = new BigInteger(binary.toString(), 2);
                        decValue = bigVal.toString(radixValues[notationIndex]).toUpperCase(Locale.getDefault());
                    }
                }
                else
                {
                    BigInteger bigVal = new BigInteger(binary.toString(), 2);
                    decValue = bigVal.toString(radixValues[notationIndex]).toUpperCase(Locale.getDefault());
                }
                return decValue;
            }

            /**
             * Concatenates the visible nibbles, most significant first, each followed by
             * separator, so an 8-bit word joined with a space gives 1111 1011 with a trailing
             * space.
             */
            private String joinBits(String separator)
            {
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < 16; i++)
                {
                    if (binaryViews[15 - i].getVisibility() == View.VISIBLE)
                    {
                        {
                            result.append(binaryViews[15 -i].getText().toString());
                            result.append(separator);
                        }
                    }
                }
                return result.toString();
            }
        }
