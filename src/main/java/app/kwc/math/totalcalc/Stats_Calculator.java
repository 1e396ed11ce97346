/*
 * Runs a statistics calculator screen on Android. Numbers typed on the keypad build up in an input
 * field, and the add button moves each one into a list shown in a ListView. The stats buttons turn
 * that list into an expression string held in calcImsiBuf, which calcProc evaluates with
 * CalcFuncBig and writes back into the input field. Every click goes through setEditText. State
 * shared across clicks includes the fmebtn tag ("10" or "20", which picks the format mode passed
 * to setQuot), the input_cls_flag reset flag, and the static TotalCalculator.aMemoryList that
 * backs the memory buttons.
 */
package app.kwc.math.totalcalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Stats_Calculator extends Activity {

    /**
     * Holds the most recent entry built by the add button or by setMemoryLoad before it is
     * appended to arItem.
     */
    MyItem mi;
    ListView InputList;
    /**
     * Backing list shared by reference with MyAdapter, so every add, remove or clear must be
     * followed by notifyDataSetChanged for the ListView to match.
     */
    ArrayList<MyItem> arItem;
    MyListAdapter MyAdapter;

    private ComUtil comutil;
    private CalcFuncBig calcfuncbig;
    private TableLayout tl;
    /**
     * calcbtn is set to the button just clicked (except the two mean buttons), and the digit and
     * dot branches append its label text to the input.
     */
    private Button calcbtn, expbtn, fmebtn, sdnbtn, sdnmonebtn, onebtn;

    private TextView calcMemory, cntEdit;
    private EditText calcInputEdit;
    /**
     * Editable taken from the input field at the start of each click, so insert, replace and
     * delete calls on it change the field in place.
     */
    private Editable calcInputStr;

    // Adview
    private AdViewLinear avl;

    //crreate var
    Boolean act_create_flag  = true;

    // settting layout size float
    private float DEFAULT_TEXT_SIZE_INPUT = 24;
    private DisplayMetrics metrics;
    /**
     * input_cls_flag is set after a result, a format toggle or an add, so the next keypad press
     * clears the field and starts a new number.
     */
    boolean equal_btn_flag = false, input_cls_flag = false;

    /**
     * Expression string built by the stats and memory-recall branches and evaluated by calcProc,
     * with commas removed first.
     */
    private String calcImsiBuf = "";

    int digitStPos = 0, currentPos = 0;
    int tl_height;

    // set textview for space size when rowing
    boolean SET_SIZE_ROWING = true;

    /**
     * Text-only clipboard service used by the copy and paste choices in popClipfunc.
     */
    private ClipboardManager clipboard;

    // memory
    private String calcMemoryBuf = "";

    /**
     * Inflates the layout, binds the widgets, attaches an adapter over an empty arItem, and sends
     * every keypad button to the one shared click listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_calculator);

        //set the created flag
        act_create_flag = true;

        avl = (AdViewLinear) findViewById(R.id.avl);

        comutil = new ComUtil();

        calcfuncbig = new CalcFuncBig();
        // Grouping separators with up to sixteen optional fraction digits, so 1234.5 is formatted
        // as "1,234.5" and 7 as "7".
        comutil.decimalFormat = new DecimalFormat("#,##0.################");

        sdnbtn = (Button) findViewById(R.id.sdnbtn);
        sdnmonebtn = (Button) findViewById(R.id.sdnmonebtn);
        calcInputEdit = (EditText) findViewById(R.id.calcInputEdit);
        calcMemory = (TextView) findViewById(R.id.calcMemory);
        calcMemory.setText("");
        cntEdit = (TextView) findViewById(R.id.cntEdit);
        fmebtn = (Button) findViewById(R.id.fmebtn);
        expbtn = (Button) findViewById(R.id.expbtn);
        onebtn = (Button) findViewById(R.id.num1btn);
        // Both tags start as "10". The fmebtn branch compares its tag with == against the literal
        // "10", so the tag must only ever be set from these string literals.
        fmebtn.setTag("10");
        expbtn.setTag("10");

        setBtnPros();

        tl = (TableLayout) findViewById(R.id.stats_table);

        //add array list and adapter
        arItem = new ArrayList<MyItem>();
        // The adapter keeps the same arItem instance, not a copy, which is why the branches below
        // can edit arItem directly.
        MyAdapter = new MyListAdapter(this, R.layout.stats_list, arItem);
        //find list view
        InputList = (ListView) findViewById(R.id.InputList);
        InputList.setAdapter(MyAdapter);
        //set divider size
        InputList.setDivider(new ColorDrawable(0xff696969));
        InputList.setDividerHeight(2);

        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        //set button event
        findViewById(R.id.num1btn).setOnClickListener(mClickListener);
        findViewById(R.id.num2btn).setOnClickListener(mClickListener);
        findViewById(R.id.num3btn).setOnClickListener(mClickListener);
        findViewById(R.id.num4btn).setOnClickListener(mClickListener);
        findViewById(R.id.num5btn).setOnClickListener(mClickListener);
        findViewById(R.id.num6btn).setOnClickListener(mClickListener);
        findViewById(R.id.num7btn).setOnClickListener(mClickListener);
        findViewById(R.id.num8btn).setOnClickListener(mClickListener);
        findViewById(R.id.num9btn).setOnClickListener(mClickListener);
        findViewById(R.id.num0btn).setOnClickListener(mClickListener);
        findViewById(R.id.num00btn).setOnClickListener(mClickListener);
        findViewById(R.id.delbtn).setOnClickListener(mClickListener);
        findViewById(R.id.cadbtn).setOnClickListener(mClickListener);
        findViewById(R.id.clearbtn).setOnClickListener(mClickListener);
        findViewById(R.id.dotbtn).setOnClickListener(mClickListener);
        findViewById(R.id.mrbtn).setOnClickListener(mClickListener);
        findViewById(R.id.msbtn).setOnClickListener(mClickListener);
        findViewById(R.id.mlbtn).setOnClickListener(mClickListener);

        findViewById(R.id.mplusbtn).setOnClickListener(mClickListener);
        findViewById(R.id.mminusbtn).setOnClickListener(mClickListener);
        findViewById(R.id.pmbtn).setOnClickListener(mClickListener);
        findViewById(R.id.expbtn).setOnClickListener(mClickListener);
        findViewById(R.id.fmebtn).setOnClickListener(mClickListener);

        findViewById(R.id.sdnbtn).setOnClickListener(mClickListener);
        findViewById(R.id.sdnmonebtn).setOnClickListener(mClickListener);

        findViewById(R.id.sgxbtn).setOnClickListener(mClickListener);
        findViewById(R.id.sgsquarebtn).setOnClickListener(mClickListener);

        findViewById(R.id.bxbtn).setOnClickListener(mClickListener);
        findViewById(R.id.bxsquarebtn).setOnClickListener(mClickListener);

        findViewById(R.id.addbtn).setOnClickListener(mClickListener);

        // A long press on the input field opens the copy and paste dialog instead of the system
        // text menu.
        findViewById(R.id.calcInputEdit).setOnLongClickListener(mOnLongClickListener);

        // set dip
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * Hides the menuchg item on this screen and turns off the size check that runs on focus
     * change.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.calcmenu, menu);
        menu.findItem(R.id.menuchg).setVisible(false);
        SET_SIZE_ROWING = false;
        return true;
    }

    /**
     * OptionMenu handles the item with the current input text first; when it returns false, the
     * platform default handling decides the result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean tmp = new OptionMenu(this, calcInputEdit.getText().toString()).intiSelected(item);

        if (!tmp) {
            tmp = super.onOptionsItemSelected(item);
        }

        return tmp;
    }

    /**
     * Opens the clipboard dialog and consumes the long press so no other handler runs.
     */
    View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            popClipfunc();
            SET_SIZE_ROWING = false;
            return true;
        }
    };

    /**
     * Sends every keypad click to setEditText, which dispatches on the view id.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setEditText(v);
        }
    };

    /**
     * Central keypad dispatcher. It vibrates when the configured strength is above zero, then runs
     * exactly one branch chosen by the clicked view id.
     */
    public void setEditText(View v) {

        if (comutil.list_touch_vibrate_strength > 0) {
            Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibe.vibrate(comutil.list_touch_vibrate_strength);
        }

        //get string for text edit
        calcInputStr = calcInputEdit.getText();

        //find button
        if (v.getId() != R.id.bxbtn && v.getId() != R.id.bxsquarebtn) {
            calcbtn = (Button) findViewById(v.getId());
        }

        //get string length
        int calcInputlen = calcInputEdit.length();

        // Deletes one character and then regroups the commas for the new length. An empty field is
        // left alone.
        if (v.getId() == R.id.delbtn) {

            if (calcInputlen > 0) {
                comutil.setCharDelete(calcInputEdit.getText());
                comutil.setComma(calcInputEdit.getText(), calcInputEdit.length());
            }
        } else if (v.getId() == R.id.clearbtn) {

            calcInputEdit.setText("");
            calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);

        } else if (v.getId() == R.id.cadbtn) {

            // Removes every list entry and clears the input. The count label then reads 0 from the
            // adapter.
            arItem.clear();
            cntEdit.setText("개수=" + String.valueOf(MyAdapter.getCount()));
            MyAdapter.notifyDataSetChanged();
            calcInputEdit.setText("");
            calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);

        } else if (v.getId() == R.id.mlbtn) {

            // With stored memory, asks for confirmation before setMemoryLoad replaces the whole
            // list. With an empty memory it only shows a toast.
            if (TotalCalculator.aMemoryList.size() <= 0) {

                Toast.makeText(this,
                        getString(R.string.no_memory),
                        Toast.LENGTH_LONG).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.information))
                        .setMessage(getString(R.string.memory_load_yes_no))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                setMemoryLoad();
                            }
                        })
                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .show();

            }

        } else if (v.getId() == R.id.msbtn) {

            // Replaces all memory with the single current input string. Empty input is ignored.
            if (!calcInputEdit.getText().toString().equals("")) {

                TotalCalculator.aMemoryList.clear();
                TotalCalculator.aMemoryList.add(calcInputEdit.getText().toString());

                if (TotalCalculator.aMemoryList.size() > 0) {

                    calcMemory.setText("M(" + String.valueOf(TotalCalculator.aMemoryList.size()) + ")");

                } else {

                    calcMemory.setText("");

                }

            }

        } else if (v.getId() == R.id.mrbtn) {

            // Concatenates the stored entries in order into one expression, so ["5", "+3", "-2"]
            // becomes "5+3-2". It shows that text, passes it through setBlank into calcImsiBuf,
            // and evaluates it.
            if (TotalCalculator.aMemoryList.size() > 0) {
                calcMemoryBuf = "";
                for (int i = 0; i < TotalCalculator.aMemoryList.size(); i++) {
                    calcMemoryBuf += TotalCalculator.aMemoryList.get(i).toString();
                }

                calcInputEdit.setText(calcMemoryBuf);

                calcImsiBuf = comutil.setBlank(calcInputEdit.getText());

                calcProc();

                return;
            }

        } else if (v.getId() == R.id.mplusbtn) {

            if (!calcInputEdit.getText().toString().equals("")) {

                // Stores the value with an explicit sign so memory recall can join the entries
                // into a sum: "12" is stored as "+12", and "-4" is kept as "-4".
                if (calcInputEdit.getText().toString().charAt(0) == '-' ) {

                    TotalCalculator.aMemoryList.add(calcInputEdit.getText().toString());
                } else {
                    TotalCalculator.aMemoryList.add("+" + calcInputEdit.getText().toString());
                }

                if (TotalCalculator.aMemoryList.size() > 0) {

                    calcMemory.setText("M(" + String.valueOf(TotalCalculator.aMemoryList.size()) + ")");

                } else {

                    calcMemory.setText("");

                }

            }

        } else if (v.getId() == R.id.mminusbtn) {

            if (!calcInputEdit.getText().toString().equals("")) {

                // Stores the negated value: "-4" becomes "+4" by dropping the minus sign, and "12"
                // becomes "-12".
                if (calcInputEdit.getText().toString().charAt(0) == '-' ) {
                    TotalCalculator.aMemoryList.add("+" + calcInputEdit.getText().toString().substring(1));
                } else {
                    TotalCalculator.aMemoryList.add("-" + calcInputEdit.getText().toString());
                }

                if (TotalCalculator.aMemoryList.size() > 0) {

                    calcMemory.setText("M(" + String.valueOf(TotalCalculator.aMemoryList.size()) + ")");

                } else {

                    calcMemory.setText("");

                }

            }

        } else if (v.getId() == R.id.expbtn) {

            // Any pending reset clears the field first. An exponent marker is then appended only
            // when no "E" is present yet.
            if (equal_btn_flag) {

                calcInputEdit.setText("");
                calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);

                equal_btn_flag = false;
            }

            if (input_cls_flag) {

                calcInputEdit.setText("");
                calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);

                input_cls_flag = false;
            }

            if (calcInputEdit.getText().toString().indexOf("E") <= -1) {
                // Traces: empty input gives "0E+0", "12" gives "12E+0", and "-7" has its minus
                // removed and put back in front, giving "-7E+0". A lone "-" becomes "0E-0".
                if (calcInputEdit.getText().toString().length() == 0) {
                    calcInputEdit.setText("0E+0");
                } else if (calcInputEdit.getText().toString().charAt(0) == '-') {
                    calcInputStr.delete(0, 1);
                    if (calcInputEdit.getText().toString().length() == 0) {
                        calcInputEdit.setText("0E-0");
                    } else {
                        calcInputEdit.setText("-" + calcInputEdit.getText().toString() + "E+0");
                    }

                } else {
                    calcInputEdit.setText(calcInputEdit.getText().toString() + "E+0");
                }
            }

        } else if (v.getId() == R.id.fmebtn) {

            // Toggles between tags "10" and "20" and restyles the button to match. The current
            // input is then reformatted by setQuot under the new mode with 16-digit DECIMAL64
            // precision.
            if (fmebtn.getTag() == "10") {
                fmebtn.setTextColor(getResources().getColor(R.color.inv_color4));
                fmebtn.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
                fmebtn.setTag("20");
            } else {
                fmebtn.setTextColor(getResources().getColor(R.color.inv_color3));
                fmebtn.setTypeface(Typeface.SERIF, Typeface.BOLD);
                fmebtn.setTag("10");
            }

            calcInputEdit.setText(comutil.setQuot(calcInputEdit, fmebtn.getTag().toString(), MathContext.DECIMAL64));

            input_cls_flag = true;

        } else if (v.getId() == R.id.addbtn) {

            // An empty field or a lone minus sign is stored as "0" so every list entry is a
            // number.
            if (calcInputEdit.getText().toString().equals("") || calcInputEdit.getText().toString().equals("-")) {
                calcInputEdit.setText("0");
            }

            // In mode "20" the entry is stored as formatted by setQuot. Otherwise the raw text is
            // stored, commas included, and the commas are stripped only when an expression is
            // evaluated.
            if (fmebtn.getTag().toString().equals("20")) {

                mi = new MyItem(comutil.setQuot(calcInputEdit, "20", MathContext.DECIMAL64));

            } else {
                mi = new MyItem(calcInputEdit.getText().toString());
            }

            arItem.add(mi);

            cntEdit.setText("개수=" + String.valueOf(MyAdapter.getCount()));
            MyAdapter.notifyDataSetChanged();

            input_cls_flag = true;

        } else if (v.getId() == R.id.bxbtn) {
            //산술평균

            if (!MyAdapter.isEmpty()) {

                calcImsiBuf = "";

                for (int i = 0; i < MyAdapter.getCount(); i++) {

                    calcImsiBuf += MyAdapter.getItem(i).toString();
                    if ((MyAdapter.getCount() - 1) != i) {
                        calcImsiBuf += " + ";
                    }
                }

                calcImsiBuf = " ( " + calcImsiBuf + " )  / " + String.valueOf(MyAdapter.getCount());

                calcProc();

                return;

            } else {
                Toast.makeText(this, getString(R.string.data_input_add_use), Toast.LENGTH_LONG).show();
            }

        } else if (v.getId() == R.id.bxsquarebtn) {
            //2승평균

            if (!MyAdapter.isEmpty()) {

                calcImsiBuf = "";

                for (int i = 0; i < MyAdapter.getCount(); i++) {

                    calcImsiBuf += "sqr ( " + MyAdapter.getItem(i).toString() + " )";
                    if ((MyAdapter.getCount() - 1) != i) {
                        calcImsiBuf += " + ";
                    }
                }

                calcImsiBuf = " ( " + calcImsiBuf + " )  / " + String.valueOf(MyAdapter.getCount());

                calcProc();

                return;

            } else {
                Toast.makeText(this, getString(R.string.data_input_add_use), Toast.LENGTH_LONG).show();
            }

        } else if (v.getId() == R.id.sgxbtn) {
            //합계

            if (!MyAdapter.isEmpty()) {

                calcImsiBuf = "";

                for (int i = 0; i < MyAdapter.getCount(); i++) {

                    calcImsiBuf += MyAdapter.getItem(i).toString();
                    if ((MyAdapter.getCount() - 1) != i) {
                        calcImsiBuf += " + ";
                    }
                }

                calcProc();

                return;

            } else {
                Toast.makeText(this, getString(R.string.data_input_add_use), Toast.LENGTH_LONG).show();
            }

        } else if (v.getId() == R.id.sgsquarebtn) {
            //제곱합

            if (!MyAdapter.isEmpty()) {

                calcImsiBuf = "";

                for (int i = 0; i < MyAdapter.getCount(); i++) {

                    calcImsiBuf += "sqr ( " + MyAdapter.getItem(i).toString() + " )";
                    if ((MyAdapter.getCount() - 1) != i) {
                        calcImsiBuf += " + ";
                    }
                }

                calcProc();

                return;

            } else {
                Toast.makeText(this, getString(R.string.data_input_add_use), Toast.LENGTH_LONG).show();
            }

        } else if (v.getId() == R.id.sdnbtn || v.getId() == R.id.sdnmonebtn) {

            if (MyAdapter.isEmpty()) {
                Toast.makeText(this, getString(R.string.data_input_add_use), Toast.LENGTH_LONG).show();
                return;

            } else if (MyAdapter.getCount() < 2) {
                Toast.makeText(this, getString(R.string.two_data_input), Toast.LENGTH_LONG).show();
                return;

            } else {

                //산술평균
                calcImsiBuf = "";

                for (int i = 0; i < MyAdapter.getCount(); i++) {

                    calcImsiBuf += MyAdapter.getItem(i).toString();
                    if ((MyAdapter.getCount() - 1) != i) {
                        calcImsiBuf += " + ";
                    }
                }

                calcImsiBuf = " ( " + calcImsiBuf + " )  / " + String.valueOf(MyAdapter.getCount());

                // The mean is evaluated here directly rather than through calcProc, so that it can
                // be parsed into a BigDecimal. Any failure shows a toast and returns with the
                // input unchanged.
                BigDecimal avg = null;

                try {
                    String calceffect = calcfuncbig.calculation(
                            calcImsiBuf.replace(",", "")
                    );

                    avg = new BigDecimal(calceffect);

                } catch (Exception e) {
                    Log.e("calcfunc", "연산식 오류", e);
                    Toast.makeText(
                            this,
                            getString(R.string.operation_error) + " : " + e.getMessage(),
                            Toast.LENGTH_LONG
                    ).show();
                    return;

                }

                BigDecimal diff = new BigDecimal("0");
                BigDecimal diff_sqr = new BigDecimal("0");
                BigDecimal sum = new BigDecimal("0");

                // Adds up the squared deviations from the mean using exact BigDecimal arithmetic.
                // For 2, 4, 6 the mean is 4, the deviations are -2, 0 and 2, and the sum is 8.
                for (int i = 0; i < MyAdapter.getCount(); i++) {

                    diff = new BigDecimal(MyAdapter.getItem(i).toString().replace(",", "")).subtract(avg);

                    diff_sqr = diff.multiply(diff);

                    sum = sum.add(diff_sqr);
                }

                // sdnbtn divides by n and sdnmonebtn by n - 1. For the sum 8 with n = 3, this
                // gives sqrt(8 / 3) and sqrt(8 / 2) = 2 respectively.
                if (v.getId() == R.id.sdnbtn) {

                    calcImsiBuf = "sqrt ( " + sum.toString() + " / ( " + String.valueOf(MyAdapter.getCount()) + " - 0 ) ) ";

                } else {

                    calcImsiBuf = "sqrt ( " + sum.toString() + " / ( " + String.valueOf(MyAdapter.getCount()) + " - 1 ) ) ";
                }

                calcProc();

                return;
            }

        } else if ((v.getId() == R.id.num0btn && calcInputEdit.getText().toString().equals("0"))
                || (v.getId() == R.id.num00btn && calcInputEdit.getText().toString().equals("0"))) {
            // no further zeros after a single leading zero

        } else {

            // This branch covers the digit keys, the dot and the sign toggle.
            if (input_cls_flag) {

                calcInputEdit.setText("");
                calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);

                input_cls_flag = false;
            }

            // Caps input at 21 characters, counting the inserted commas, unless equal_btn_flag is
            // set.
            if (calcInputEdit.length() >= 21 && !equal_btn_flag) {

                return;

            } else {

                if (v.getId() == R.id.dotbtn) {

                    // dotCheck decides whether a decimal point may be added. On an empty field the
                    // dot is prefixed with "0", giving "0.".
                    boolean dotFlag = comutil.dotCheck(calcInputEdit);

                    if (dotFlag == true) {

                        if (calcInputEdit.getText().toString().length() == 0) {
                            calcInputEdit.setText("0" + calcbtn.getText().toString());
                        } else {
                            calcInputEdit.setText(calcInputEdit.getText().toString() + calcbtn.getText().toString());
                        }
                    }

                } else if (v.getId() == R.id.pmbtn) {

                    String pstr = calcInputEdit.getText().toString();
                    int epos = pstr.toString().indexOf("E");

                    if (epos > -1) {

                        // The Editable is fetched again because the setText call above can replace
                        // the field's buffer.
                        calcInputStr = calcInputEdit.getText();
                        // Flips only the exponent sign, and only when a character follows it:
                        // "3E+5" becomes "3E-5". A trailing "3E+" is left unchanged.
                        if (pstr.length() > epos + 2 && pstr.charAt(epos + 1) == '+') {
                            calcInputStr.replace(epos + 1, epos + 2, "-");

                        } else if (pstr.length() > epos + 2 && pstr.charAt(epos + 1) == '-') {
                            calcInputStr.replace(epos + 1, epos + 2, "+");
                        }

                    } else {

                        // Without an exponent the key toggles a leading minus sign. On an empty
                        // field it inserts a lone "-" for the digits that follow.
                        if (calcInputEdit.getText().toString().length() == 0) {

                            calcInputEdit.setText("-");

                        } else if (calcInputEdit.getText().toString().charAt(0) == '-') {

                            calcInputStr.delete(0, 1);

                        } else {

                            calcInputStr.insert(0, "-");

                        }
                    }

                } else {
                    // Appends the key's label and regroups the commas, so typing 1, 2, 3, 4 shows
                    // "1,234".
                    calcInputEdit.setText(calcInputEdit.getText().toString() + calcbtn.getText().toString());
                    comutil.setComma(calcInputEdit.getText(), calcInputEdit.length());
                }

            }
        }
    }

    /**
     * Replaces the list with one entry per memory string, in stored order, then clears the input
     * and refreshes the count and the ListView.
     */
    public void setMemoryLoad() {
        arItem.clear();

        for (int i = 0; i < TotalCalculator.aMemoryList.size(); i++) {

            // In mode "20", setQuot formats from the input field's text, so each entry is written
            // into the field first. The field is used as scratch space here, which is why it is
            // cleared after the loop.
            if (fmebtn.getTag().toString().equals("20")) {
                calcInputEdit.setText(TotalCalculator.aMemoryList.get(i).toString());

                mi = new MyItem(comutil.setQuot(calcInputEdit, "20", MathContext.DECIMAL64));

            } else {
                // The leading "+" added by M+ or M- is removed, so "+12" is listed as "12" and
                // "-4" stays "-4".
                if (TotalCalculator.aMemoryList.get(i).toString().charAt(0) == '+' ) {
                    mi = new MyItem(TotalCalculator.aMemoryList.get(i).toString().substring(1));
                } else {
                    mi = new MyItem(TotalCalculator.aMemoryList.get(i).toString());
                }
            }

            arItem.add(mi);
        }

        calcInputEdit.setText("");
        cntEdit.setText("개수=" + String.valueOf(MyAdapter.getCount()));
        MyAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the input, evaluates calcImsiBuf with commas removed, and shows the result
     * reformatted for the current fmebtn mode. A null result or an exception only shows a toast.
     */
    public void calcProc() {

        try {
            calcInputEdit.setText("");
            calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);

            String calceffect = calcfuncbig.calculation(
                    calcImsiBuf.replace(",", "")
            );

            if (calceffect == null) {

                Toast.makeText(this, getString(R.string.operation_error), Toast.LENGTH_SHORT).show();
                return;

            } else {
                calcInputEdit.setText(calceffect);
            }

            // After the raw result is placed in the field, setQuot reformats it from there.
            // input_cls_flag then makes the next keypad press start a new number.
            calcInputEdit.setText(comutil.setQuot(calcInputEdit, fmebtn.getTag().toString(), MathContext.DECIMAL64));
            input_cls_flag = true;

        } catch (Exception e) {
            Log.e("calcfunc", "연산식 오류", e);
            Toast.makeText(
                    this,
                    getString(R.string.operation_error) + " : " + e.getMessage(),
                    Toast.LENGTH_SHORT
            ).show();

        } finally {
            // Runs even after an error, so the field's coloring and fitted font size are always
            // reapplied.
            comutil.setSpann(calcInputEdit, Color.YELLOW, this
                    .getResources().getColor(R.color.dotcolor));
            comutil.setFontSize(calcInputEdit, DEFAULT_TEXT_SIZE_INPUT, 10);

        }
    }

    /**
     * Labels the two standard deviation buttons as sigma with the subscripts n and n-1 through
     * HTML small and sub tags.
     */
    public void setBtnPros() {
        sdnbtn.setText(Html.fromHtml("\u03c3<small><sub>n</sub></small>"));
        sdnmonebtn.setText(Html.fromHtml("\u03c3<small><sub>n-1</sub></small>"));
    }

    /**
     * Dialog choice 0 copies the input text to the clipboard, and choice 1 pastes clipboard text
     * into the field without reformatting it. The choices are matched by position in
     * R.array.clipboard_stats.
     */
    public void popClipfunc() {
        //copy to Cilpboard
        AlertDialog.Builder aDialog = new AlertDialog.Builder(this);
        aDialog.setTitle(getString(R.string.text_copy)).setItems(
                R.array.clipboard_stats,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:

                                String pclip = calcInputEdit.getText().toString();

                                if ( pclip != null ) {
                                    clipboard.setText(pclip);
                                }

                                break;
                            case 1:

                                CharSequence clipText = clipboard.getText();
                                if (clipText != null) {
                                    calcInputEdit.setText(clipText.toString());
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
        ).show();
    }

    /**
     * Reloads the options each time the screen resumes. Sound effects are reapplied to the table
     * only when the stored setting differs from num1btn's current state, and the memory label is
     * rebuilt from the current list size.
     */
    @Override
    public void onResume(){

        super.onResume();

        comutil.getOptions(this);

        if (onebtn.isSoundEffectsEnabled() != comutil.chk_button_sound) {
            comutil.setSoundEffects(tl,comutil.chk_button_sound);
        }


        // 화면꺼짐 예약어
        if (comutil.chk_screen_on_keep) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (TotalCalculator.aMemoryList.size() > 0) {

            calcMemory.setText("M(" + String.valueOf(TotalCalculator.aMemoryList.size()) + ")");

        } else {

            calcMemory.setText("");

        }

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

    }

    @Override
    public void onPause(){

        super.onPause();
    }

    /**
     * Releases the ad view before the activity is torn down.
     */
    @Override
    public void onDestroy(){

        avl.Destroy();

        super.onDestroy();
    }

    /**
     * Runs the density check only when focus is gained and SET_SIZE_ROWING is still set. The table
     * height is recorded on every focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && SET_SIZE_ROWING) {

            DensityDpiChk();
        }

        tl_height = tl.getHeight();
        Log.d("table height", String.valueOf(tl_height));

    } // end onWindowFocusChanged()


    protected void DensityDpiChk() {

    } //end DensityDpiChk()


    /**
     * Scales heights by density. At medium density, heights and the text size are divided by 1.2,
     * so 120 px becomes 100 and 24 sp becomes 20. At high density with more than 800 px of height,
     * the list is doubled and the other heights grow by 1.2 (the ad container by 1.1), so 24 sp
     * becomes 28.8. DEFAULT_TEXT_SIZE_INPUT is overwritten, so repeated calls compound.
     */
    protected void setEtcSize(int density, int heightPixels) {

        if (density == DisplayMetrics.DENSITY_MEDIUM) {

            ViewGroup.LayoutParams params = InputList.getLayoutParams();
            params.height = (int) (params.height / 1.2);
            InputList.setLayoutParams(params);

            params = calcInputEdit.getLayoutParams();
            params.height = (int) (params.height / 1.2);
            calcInputEdit.setLayoutParams(params);

            params = cntEdit.getLayoutParams();
            params.height = (int) (params.height / 1.2);
            cntEdit.setLayoutParams(params);

            params = calcMemory.getLayoutParams();
            params.height = (int) (params.height / 1.2);
            calcMemory.setLayoutParams(params);

            DEFAULT_TEXT_SIZE_INPUT = (float) (DEFAULT_TEXT_SIZE_INPUT / 1.2);
            calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);

        } else if (density == DisplayMetrics.DENSITY_HIGH) {

            if (heightPixels > 800) {

                ViewGroup.LayoutParams params = InputList.getLayoutParams();
                params.height = params.height * 2;
                InputList.setLayoutParams(params);

                params = calcInputEdit.getLayoutParams();
                params.height = (int) (params.height * 1.2);
                calcInputEdit.setLayoutParams(params);

                params = cntEdit.getLayoutParams();
                params.height = (int) (params.height * 1.2);
                cntEdit.setLayoutParams(params);

                params = calcMemory.getLayoutParams();
                params.height = (int) (params.height * 1.2);
                calcMemory.setLayoutParams(params);

                LinearLayout adm = (LinearLayout) findViewById(R.id.adm);
                LinearLayout.LayoutParams apParams = (LinearLayout.LayoutParams) adm.getLayoutParams();
                apParams.height = (int) (apParams.height * 1.1);
                adm.setLayoutParams(apParams);

                DEFAULT_TEXT_SIZE_INPUT = (float) (DEFAULT_TEXT_SIZE_INPUT * 1.2);
                calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);
            }
        }
    }

    /**
     * A unit conversion result replaces the input only when it is non-empty, and it is reformatted
     * with setQuot. A memory selection is placed as returned. Both set input_cls_flag so the next
     * key starts fresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        /***
         *
         REQUEST_CODE_UNIT_CONVERT = 3;
         REQUEST_CODE_MEMORY_SELECT_ACTIVITY = 4;

         ***/
        if (requestCode == comutil.REQUEST_CODE_UNIT_CONVERT) {

            if (resultCode == RESULT_OK) {

                String tStr = data.getStringExtra("CALL_UNIT_CONVERT_OUT");

                if (!TextUtils.isEmpty(tStr)) {

                    calcInputEdit.setText("");
                    calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);

                    calcInputEdit.setText(tStr);

                    calcInputEdit.setText(comutil.setQuot(calcInputEdit, fmebtn.getTag().toString(), MathContext.DECIMAL64));

                    comutil.setSpann(calcInputEdit, Color.YELLOW,
                            this.getResources().getColor(R.color.dotcolor));
                    comutil.setFontSize(calcInputEdit, DEFAULT_TEXT_SIZE_INPUT, 10);

                    input_cls_flag = true;
                }
            }

        } else  if ( requestCode == comutil.REQUEST_CODE_MEMORY_SELECT_ACTIVITY ) {

            if ( resultCode == RESULT_OK ) {

                String tStr = data.getStringExtra("MEMORY_OUT");

                calcInputEdit.setText("");
                calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);
                calcInputEdit.setText(tStr);

                comutil.setSpann(calcInputEdit, Color.YELLOW,
                        this.getResources().getColor(R.color.dotcolor));
                comutil.setFontSize(calcInputEdit, DEFAULT_TEXT_SIZE_INPUT, 10);

                input_cls_flag = true;
            }
        }
    }


    /**
     * Resizes every button in the table to a sixth of the table height less padding: 10 px at
     * medium density, 22 px otherwise. A 622 px table gives (622 - 22) / 6 = 100 px per button.
     * The width is copied from num1btn.
     */
    protected void setButtonSize(int density) {

        ImageButton bt;
        Button btm;
        int btn_height = onebtn.getLayoutParams().height;
        int btn_width = onebtn.getLayoutParams().width;
        Log.d("button width", String.valueOf(btn_width));
        Log.d("button height", String.valueOf(btn_height));

        if (tl != null) {

            tl_height = tl.getHeight();
            Log.d("table height", String.valueOf(tl_height));
            Log.d("table height2", String.valueOf(tl.getMeasuredHeight()));

            if (density == DisplayMetrics.DENSITY_MEDIUM) {

                btn_height = (tl_height - 10) / 6;

            } else {

                btn_height = (tl_height - 22) / 6;

            }

            for (int i = 0; i < tl.getChildCount(); i++) {

                TableRow tr = (TableRow) tl.getChildAt(i);

                if (tr == null) {
                    break;

                } else {

                    for (int j = 0; j < tr.getChildCount(); j++) {
                        // The child type is detected from its toString text. ImageButton is tested
                        // first because its name also contains "Button". The index must be above
                        // zero because the string starts with the package name.
                        String str = tr.getChildAt(j).toString();
                        if (str.indexOf("ImageButton", 0) > 0) {
                            bt = (ImageButton) tr.getChildAt(j);
                            ViewGroup.LayoutParams params = bt.getLayoutParams();
                            params.width = btn_width;
                            params.height = btn_height;
                            bt.setLayoutParams(params);
                        } else if (str.indexOf("Button", 0) > 0) {
                            btm = (Button) tr.getChildAt(j);
                            ViewGroup.LayoutParams params = btm.getLayoutParams();
                            params.width = btn_width;
                            params.height = btn_height;
                            btm.setLayoutParams(params);
                        }
                    }
                }
            }
        }
    }

    /**
     * One list entry, holding the number exactly as it is displayed and used in expressions.
     */
    class MyItem {

        String Name;

        MyItem(String aName) {
            Name = aName;
        }
    }

    /**
     * Adapter over the activity's arItem list. getItem returns the entry's text rather than the
     * MyItem, and the stats branches join that text into expressions.
     */
    class MyListAdapter extends BaseAdapter {

        LayoutInflater Inflater;
        ArrayList<MyItem> arSrc;
        int layout;

        public MyListAdapter(Context context, int alayout, ArrayList<MyItem> aarSrc) {
            Inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            arSrc = aarSrc;
            layout = alayout;
        }

        @Override
        public int getCount() {
            return arSrc.size();
        }

        @Override
        public Object getItem(int position) {
            return arSrc.get(position).Name;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row view when one is given and fills in the entry text and a one-based
         * row number.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final int pos = position; //리스트뷰 포지션 값 읽기

            if (convertView == null) {
                convertView = Inflater.inflate(layout, parent, false);
            }

            TextView stats_list_txt = (TextView) convertView.findViewById(R.id.stats_list_txt);
            stats_list_txt.setText(arSrc.get(position).Name);

            TextView stats_rownum_txt = (TextView) convertView.findViewById(R.id.stats_rownum_txt);
            stats_rownum_txt.setText(String.valueOf(pos + 1));

            ImageButton stats_list_btn = (ImageButton) convertView.findViewById(R.id.stats_list_btn);
            // The delete button removes the position captured when the row was bound. The refresh
            // that follows rebinds the rows, so the remaining buttons pick up their shifted
            // positions.
            stats_list_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    arItem.remove(pos);

                    cntEdit.setText("개수=" + String.valueOf(MyAdapter.getCount()));
                    MyAdapter.notifyDataSetChanged();

                }
            });

            return convertView;
        }

    }

}
