/*
 * Helper methods for a calculator display that edit and decorate expression text held in Android
 * Editable, EditText and TextView objects. They space operators apart, split the last term off for
 * deletion or function wrapping, balance and count parentheses, add digit grouping, colour
 * operators, and pick plain or scientific number formats. All of them share the operator tables
 * oprator_a and oprator_s, the exponentSign flag and the two number formats; decimalFormat is not
 * assigned in this class, so it must be set before setQuot, setComma or setCalcComma run. A '-'
 * counts as a negative sign when it starts the text or follows an operator character or a space,
 * and a sign right after 'E' is treated as part of an exponent.
 */
package app.kwc.math.totalcalc;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ComUtil {
    // 기호
    String[] oprator_a = {"-", "+", "×", "÷", "(", ")", "/", "^", "yroot", "Mod", "nPr", "nCr", "%"};
    /**
     * Always searched with indexOf(char), so each single character counts on its own, including
     * the letters of the word operators; it tells a negative sign apart from a subtraction by
     * looking at the character before '-'.
     */
    String oprator_s = "-+×÷(/^yrootModnCrnPr%";
    boolean exponentSign = true; // setBlank: an operator after 'E' belongs to the exponent
    /**
     * Transition and request codes; REQUEST_CODE_UNIT_CONVERT shares the value 3 with
     * CALCULATOR_MENU_TRAN, and REQUEST_CODE_MEMORY_SELECT_ACTIVITY shares 4 with MEMORY_TRAN.
     */
    final int HISTORY_TRAN = 1;
    final int RESULT_TRAN = 2;
    final int CALCULATOR_MENU_TRAN = 3;
    final int MEMORY_TRAN = 4;
    final int REQUEST_CODE_UNIT_CONVERT = 3;
    final int REQUEST_CODE_MEMORY_SELECT_ACTIVITY = 4;
    // 숫자형식
    android.icu.text.DecimalFormat decimalFormat_quot = new android.icu.text.DecimalFormat("0.#############################E+0");
    /**
     * Plain-number format used by setQuot, setComma and setCalcComma; its pattern decides whether
     * digits get grouped.
     */
    DecimalFormat decimalFormat;
    // 설정
    Boolean chk_screen_on_keep;
    boolean chk_button_sound;
    int list_touch_vibrate_strength;
    int list_history_write_size;
    int list_func_input_method;
    int list_slide_button_auto_close;
    boolean chk_shake_clear;
    boolean chk_base_color;
    int dialog_color_piker1;
    int dialog_color_piker2;
    // 메모리
    ArrayList<String> aMemoryList = new ArrayList<String>();
    // 함수 -------------------------------------------------------------------------------------
    public String mathmakeout(String mathknd, String pOut, String pInput, int oldlen, boolean math_flag){
        // Builds text for a function key: with math_flag false it wraps the new input pInput,
        // otherwise it wraps pOut from oldlen to its end. Example with math_flag true: pOut
        // "2+30", oldlen 2, mathknd "sin" gives "2+sin(30)". oldlen must not be larger than pOut's
        // length.
        String result;
        int newlen = pOut.length();
        if(math_flag==false){	
            // oldlen 0 means nothing comes before the term, so the result is just the function
            // around the input.
            if(oldlen==0){
                result = mathknd + "(" + pInput + ")";
            }else if(pOut.charAt(newlen-1)=='+'||pOut.charAt(newlen-1)=='-'||pOut.charAt(newlen-1)=='×'||pOut.charAt(newlen-1)=='÷'||pOut.charAt(newlen-1)=='%'||
                    pOut.charAt(newlen-1)=='^'||pOut.charAt(newlen-1)=='t'||pOut.charAt(newlen-1)=='d'||pOut.charAt(newlen-1)=='('){
                // The last character must be an operator, '(' or the final letter of "yroot" ('t')
                // or "Mod" ('d') for the function to start a new term; then the first oldlen
                // characters are kept.
                result = pOut.substring(0,oldlen)+mathknd+"("+pInput+")";
            }else{
                // An empty result tells the caller that no function can be placed after a number.
                result = "";
            }
        }else{
            if(oldlen==0){
                result = mathknd + "(" + pOut + ")";
            }else{
                result = pOut.substring(0, oldlen) + mathknd + "(" + pOut.substring(oldlen, newlen) + ")";
            }
        }        
        return result;
    }
    public Boolean dotCheck(EditText edittext){
        // Returns true only when the text has neither '.' nor 'E', so a decimal point is refused
        // both after an existing one and after an exponent.
        int op_pos = edittext.getText().toString().indexOf('.',0);
        int op_pos2 = edittext.getText().toString().indexOf('E',0);
        return (op_pos == -1 && op_pos2 == -1)?true:false;
    }
    public int dotCount(EditText edittext){
        // Counts every '.' in the whole text, not only in the last number.
        int len = edittext.getText().toString().length();
        int cnt = 0;
        if(len>0){
            for(int i=0;i<len;i++){
                if(edittext.getText().toString().charAt(i)=='.'){
                    cnt++;
                }
            }
            return cnt;
        }else{
            return 0;
        }
    }
    public int dotZeroCnt(String zStr){
        int cnt = 0;
        int len;
        // Trailing zeros are counted only for a fraction written without 'E': "1.2300" gives 2,
        // while "100" gives 0 because it has no '.'.
        if(zStr.indexOf(".")!=-1&&zStr.indexOf("E")<=-1){
            len = zStr.length();
            for(int i=len-1;i>=0&&zStr.charAt(i)=='0';i--){
                cnt++;
            }
        }
        return cnt;
    } 
    public String setQuot(EditText edittext,String tag,MathContext mc){
        String pstr = edittext.getText().toString();
        String rst = null;
        int clen;
        if(pstr.equals("")){
            rst = "";
        }else{
            // Commas are removed and the value is rounded to mc before formatting; this parse sits
            // outside the try, so text that is not a number throws to the caller.
            BigDecimal tmp_dig = new BigDecimal(pstr.replace(",", ""),mc);
            try{
                if(tag=="20"){
                    rst = decimalFormat_quot.format(tmp_dig);
                }else{
                    // clen is the digit limit, 34 for DECIMAL128 and 16 otherwise.
                    clen = (mc == MathContext.DECIMAL128)?34:16;
                    // scale minus zlen is the number of significant fraction digits once trailing
                    // zeros are ignored.
                    int zlen = dotZeroCnt(tmp_dig.toPlainString());
                    // Scientific form is used for a long fraction with more than two leading
                    // zeros, or a whole number longer than clen. Example with DECIMAL64:
                    // 0.00000000000000000123 has scale 20 and precision 3, so 20>16 and 17>2.
                    // Likewise "12345678901234567" rounds to 1.234567890123457E+16 with scale -1,
                    // and its plain form has 17 digits, which is more than 16.
                    if((tmp_dig.scale()-zlen)>clen&&(tmp_dig.scale()-zlen-tmp_dig.precision())>2||((tmp_dig.scale()-zlen)<=0&&tmp_dig.toPlainString().replace(".", "").length()>clen)){ // .00001 or 1000000000000000
                        rst = decimalFormat_quot.format(tmp_dig);
                        Log.d("quot", rst);
                    }else{
                        rst = decimalFormat.format(tmp_dig);
                    }
                }
            }catch(Exception e){
                Log.e("setQuot","금액오류",e);
            }catch(OutOfMemoryError e){
                Log.e("setQuot","OutofMemory",e);
            }
        }
        return rst;
    }
    public String quotInputCheck(Editable editable){
        String pstr = editable.toString();
        int pos;
        String s;
        if(pstr.equals("")){
            s =  "INPUT_OK";
        }else{
            // Assumes a sign follows 'E', as in "1.5E+12", so the first exponent digit sits at
            // pos+2; at least one digit must follow the sign or charAt throws.
            pos = pstr.toString().indexOf("E");
            if(pos>-1){
                if(pstr.toString().charAt(pos+2)=='0'){ // 지수가 0으로 시작하면 지수 삭제
                    editable.delete(pos+2, pos+3);
                }
                // pstr is the text before any deletion, so the digit count uses the old length.
                // For "1E+123" it is 6-3=3, which gives "COMMA_NO", and four or more digits give
                // "INPUT_NO".
                s = (pstr.length()-(pos+2)) >= 4 ? "INPUT_NO" : "COMMA_NO"; // 지수가 4자리 이상이면 INPUT_NO
            }else{
                s = "INPUT_OK";
            }
        }
        return s;        
    }
    public void setCharDelete(Editable editable){ // 뒤의 한글자 삭제
        String pstr = editable.toString();
        int pos;
        if(!pstr.equals("")){
            pos = pstr.toString().indexOf("E");
            // A one-digit exponent is handled specially: "1.5E+3" becomes "1.5E+0", and a second
            // delete removes "E+0" and leaves "1.5".
            if(pos>-1&&(pstr.length()-(pos+2))==1){
                if(pstr.toString().charAt(pos + 2) == '0'){ // 지수가 0이면 지수 삭제
                    editable.delete(pos, pos + 3);
                }else{
                    editable.replace(pos+2, pos+3, "0");
                }
            }else{
                // Every other case, including text with a longer exponent, just drops the last
                // character; empty text is left alone.
                editable.delete(pstr.length() - 1, pstr.length());
            }
        }
    }
    public String setBlank(Editable editable){  // 스페이스 넣기 (양수음수구별)
        int op_pos = 0;
        int op_wpos;
        int i;
        char back_char;
        // Each operator is handled in the order of oprator_a; '-' comes first, so its neighbour is
        // still an unspaced operator character. "3×-2" keeps "-2" as a negative sign because '×'
        // is in oprator_s, then '×' is spaced, giving "3 × -2".
        for(i=0;i<oprator_a.length;i++){
            op_pos = 0;
            op_wpos = 0;
            while (op_pos != -1) {
                op_pos = editable.toString().indexOf(oprator_a[i], op_wpos);
                if (op_pos != -1) {
                    // With exponentSign set, a sign straight after 'E' stays attached to the
                    // exponent, and the search moves past it.
                    if (exponentSign && op_pos > 0 && editable.toString().charAt(op_pos - 1) == 'E') {
                        op_wpos = op_pos + oprator_a[i].length() + 1;
                    } else {
                        back_char = ' ';
                        if (op_pos > 0) {
                            back_char = editable.toString().charAt(op_pos - 1);
                        }
                        // A leading '-', or one after an operator character or a space, is a
                        // negative sign and gets no spaces.
                        if (oprator_a[i] == "-" && (op_pos == 0 || oprator_s.indexOf(back_char) > -1 || back_char == ' ')) {
                            op_wpos = op_pos + oprator_a[i].length() + 1;
                        } else {
                            editable.insert(op_pos, " "); 
                            editable.insert(op_pos + oprator_a[i].length() + 1, " ");
                            // Two spaces were inserted, so the next search starts after the
                            // operator and its trailing space.
                            op_wpos = op_pos + oprator_a[i].length() + 2;
                        }
                    }
                }
            }
        }
        return editable.toString();
    }
    public String setSbrack(Editable editable) { // Edittext 에 수식있으면 처음위치에 "(" 삽입, 기호 계산단위별 괄호 삽입
        int i;
        int calccnt = 0;
        int op_pos = 0;
        int op_wpos;
        int llen;
        char lchr;
        // Counts every operator occurrence, brackets and negative signs included, across all
        // entries of oprator_a.
        for(i=0;i<oprator_a.length;i++){
            op_pos = 0;
            op_wpos = 0;
            while (op_pos != -1) {
                op_pos = editable.toString().indexOf(oprator_a[i], op_wpos);
                if (op_pos != -1) {
                    calccnt++;
                    op_wpos = op_pos + oprator_a[i].length() + 2;
                }
            }
        }
        // With at most one operator there is nothing to group, so the text is returned as is.
        if(calccnt<=1){
            return editable.toString();
        }else{
            lchr = editable.toString().charAt(editable.length()-1);
            // The trailing operator stays outside the new bracket: 5 characters for "yroot" (ends
            // in 't'), 3 for "Mod" or "nPr"/"nCr" (end in 'd' or 'r'), otherwise 1. "2+3×" becomes
            // "(2+3)×", and "2+3yroot" becomes "(2+3)yroot".
            llen = (lchr=='t')?5:((lchr=='d'||lchr=='r')?3:1);
            // ")" goes in first so that the index taken from the end is not shifted by the "("
            // inserted at position 0.
            editable.insert(editable.length()-llen, ")");   
            editable.insert(0, "(");            
            return editable.toString();
        }
    }
    public boolean setBrackDataDel(Editable editable){ // Edittext 에 수식있으면 마지막부분 1개 삭제
        int insertpos = -1;
        int calccnt;
        int sbrack = 0;
        int ebrack = 0;
        boolean rst = false;
        String calc_buf = editable.toString();
        calccnt = calc_buf.length();
        if(calccnt>=1){
            // Scans backward for the start of the last term while ')' and '(' are matched (ebrack
            // equals sbrack): after an unmatched '(', after a single-character operator, after
            // "nPr", "nCr", "Mod" or "yroot", or at index 0. "2+(3×4)" stops at '+' and deletes
            // back to "2+".
            for(int i=calccnt-1;i>=0;i--){
                if(calc_buf.charAt(i)==')'){
                    ebrack++;
                }else if(calc_buf.charAt(i)=='('){
                    // A '(' with no matching ')' after it opens the last term; a matched one only
                    // balances the count.
                    if(ebrack==sbrack){
                        insertpos = i+1;
                        break;
                    }else{
                        sbrack++;
                    }
                }else if((calc_buf.charAt(i)=='-'||calc_buf.charAt(i)=='+'||calc_buf.charAt(i)=='×'||calc_buf.charAt(i)=='÷'||calc_buf.charAt(i)=='^'||calc_buf.charAt(i)=='%')&&ebrack==sbrack){
                    insertpos = i+1;
                    break;
                }else if(calc_buf.charAt(i)=='r'&&ebrack==sbrack&&(i-1>=0)){
                    if(calc_buf.charAt(i-1)=='P'||calc_buf.charAt(i-1)=='C'){
                        insertpos = i+1;
                        break;
                    }
                }else if(calc_buf.charAt(i)=='d'&&ebrack==sbrack&&(i-1>=0)){
                    if(calc_buf.charAt(i-1)=='o'){
                        insertpos = i+1;
                        break;
                    }
                }else if(calc_buf.charAt(i)=='t'&&ebrack==sbrack&&(i-4>=0)){
                    if(calc_buf.charAt(i-4)=='y'){
                        insertpos = i+1;
                        break;
                    }
                }
                if(i==0&&ebrack==sbrack){
                    insertpos = i;
                    break;
                }
            }
            Log.d("math insert",String.valueOf(insertpos));
            // If the text ends in an operator, insertpos equals the length, so nothing is deleted
            // but true is still returned. If the brackets never balance, insertpos stays -1 and
            // the result is false.
            if(insertpos>=0){
                editable.delete(insertpos, calccnt);
                rst  = true;
            }
            return rst;
        }else{
            return rst;
        }
    }
    public boolean setBrackMath(Editable editable,String math_func){ // Edittext 에 수식있으면 마지막 항에 함수 삽입
        int insertpos = -1;
        int calccnt;
        int sbrack = 0;
        int ebrack = 0;
        boolean rst = false;
        String calc_buf = editable.toString();
        calccnt = calc_buf.length();
        if(calccnt>=1){
            // Same backward scan as setBrackDataDel for finding where the last term starts.
            for(int i=calccnt-1;i>=0;i--){
                if(calc_buf.charAt(i)==')'){
                    ebrack++;
                }else if(calc_buf.charAt(i)=='('){
                    if(ebrack==sbrack){
                        insertpos = i+1;
                        break;
                    }else{
                        sbrack++;
                    }
                }else if((calc_buf.charAt(i)=='-'||calc_buf.charAt(i)=='+'||calc_buf.charAt(i)=='×'||calc_buf.charAt(i)=='÷'||calc_buf.charAt(i)=='^'||calc_buf.charAt(i)=='%')&&ebrack==sbrack){
                    insertpos = i+1;
                    break;
                }else if(calc_buf.charAt(i)=='r'&&ebrack==sbrack&&(i-1>=0)){
                    if(calc_buf.charAt(i-1)=='P'||calc_buf.charAt(i-1)=='C'){
                        insertpos = i+1;
                        break;
                    }
                }else if(calc_buf.charAt(i)=='d'&&ebrack==sbrack&&(i-1>=0)){
                    if(calc_buf.charAt(i-1)=='o'){
                        insertpos = i+1;
                        break;
                    }
                }else if(calc_buf.charAt(i)=='t'&&ebrack==sbrack&&(i-4>=0)){
                    if(calc_buf.charAt(i-4)=='y'){
                        insertpos = i+1;
                        break;
                    }
                }
                if(i==0&&ebrack==sbrack){
                    insertpos = i;
                    break;
                }
            }
            Log.d("math insert",String.valueOf(insertpos));
            // insertpos equal to the length means the text ends in an operator or '(', so no term
            // exists and false is returned.
            if(insertpos>=0&&insertpos<calccnt){ // 끝이 기호나 "(" 이면 함수 넣을 항 없음
                if(calc_buf.charAt(insertpos)=='('){
                    // The term is already bracketed, so the name goes before it: "2+(3)" with
                    // "sin" gives "2+sin(3)".
                    editable.insert(insertpos, math_func); // 괄호 앞에 함수 넣기
                }else{
                    // The closing bracket goes in at the old end first, because inserting the name
                    // first would shift that position; "2+30" becomes "2+sin(30)".
                    editable.insert(calccnt, ")");
                    editable.insert(insertpos,math_func+"(");
                }
                Log.d("math insert",editable.toString());
                rst = true;
            }
            return rst;
        }else{
            return rst; 
        }
    }
    public String setbracket(Editable editable){ // 닫히지 않은 괄호 수만큼 ")" 반환
        int i;
        int sbrack = 0;
        int ebrack = 0;
        String Result = "";
        for (i = 0; i < editable.length(); i++) {
            if (editable.toString().charAt(i) == '(') {
                sbrack++;
            } else if (editable.toString().charAt(i) == ')') {
                ebrack++;
            }
        }
        // Returns one ")" per unclosed "(": "((2+3" gives "))". Extra ')' give an empty string.
        for(i=0;i<(sbrack-ebrack);i++){
            Result += ")";
        }
        return Result;
    }
    public int chkbracket(Editable editable){ // 열린 괄호 수 - 닫힌 괄호 수 반환
            int i;
            int sbrack = 0;
            int ebrack = 0;
            // Counts brackets wherever they are, so ")(" gives 0; the result is negative when ')'
            // outnumber '('.
            for (i = 0; i < editable.length(); i++) {
                if (editable.toString().charAt(i) == '(') {
                    sbrack++;
                } else if (editable.toString().charAt(i) == ')') {
                    ebrack++;
                }
            }
            return sbrack-ebrack;
    }
    public int cntbracket(Editable editable){ // 열린 괄호 수 - 닫힌 괄호 수 반환
            int i;
            int sbrack = 0;
            int ebrack = 0;
            // Computes the same value as chkbracket.
            for (i = 0; i < editable.length(); i++) {
                if (editable.toString().charAt(i) == '(') {
                    sbrack++;
                } else if (editable.toString().charAt(i) == ')') {
                    ebrack++;
                }
            }
            return sbrack-ebrack;
    }
    public int getAmountLen(String pAmount) {
        return pAmount.length();
    }    
    public void setCalcSpann(EditText edittext, int pColor,int gColor) { // Edittext 기호 색넣기, 괄호 색넣기
        // Spans go straight onto the EditText's own Editable, so they stay attached to its text.
        Spannable espan = edittext.getText();
        int op_pos = 0, op_wpos;
        int len = espan.length();
        char back_char;
        if (len > 0) {
            for (int i = 0; i < oprator_a.length; i++) {
                op_pos = 0;
                op_wpos = 0;
                while (op_pos != -1) {
                    op_pos = espan.toString().indexOf(oprator_a[i], op_wpos);
                    if (op_pos != -1) {
                        // A sign right after 'E' is an exponent sign and stays uncoloured.
                        if (op_pos > 0&&espan.toString().charAt(op_pos - 1) == 'E') {
                            // 지수 부호는 건너뜀
                        }else if (oprator_a[i] == "(" || oprator_a[i] == ")") { // 괄호 색상넣기
                            espan.setSpan(new ForegroundColorSpan(gColor), op_pos, op_pos + oprator_a[i].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            espan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), op_pos, op_pos + oprator_a[i].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else {
                            back_char = ' ';
                            if (op_pos > 0) {
                                back_char = espan.toString().charAt(op_pos - 1);
                            }
                            // Negative signs are recognised by the same rule as in setBlank and
                            // get red with no bold.
                            if (oprator_a[i] == "-" && (op_pos == 0 || oprator_s.indexOf(back_char) > -1||back_char == ' ')) { // 음수 색상넣기
                                espan.setSpan(new ForegroundColorSpan(Color.RED), op_pos,op_pos + oprator_a[i].length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else { // 기호 색상넣기
                                espan.setSpan(new ForegroundColorSpan(pColor), op_pos,op_pos + oprator_a[i].length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                espan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), op_pos, op_pos + oprator_a[i].length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    // Moves past the match so it is not found again; when op_pos is -1 this value
                    // is unused because the loop ends.
                    op_wpos = op_pos + oprator_a[i].length();
                }
            }
        }
    }
    public void setCalcSpann2(TextView stext, int pColor,int gColor) { // 또다른 TextView 기호 색넣기, 괄호 색넣기
        // The TextView must hold Spannable text, or this cast throws ClassCastException.
        Spannable espan = (Spannable)stext.getText();
        int op_pos = 0, op_wpos;
        int len = espan.length();
        char back_char;
        if (len > 0) {
            for (int i = 0; i < oprator_a.length; i++) {
                op_pos = 0;
                op_wpos = 0;
                while (op_pos != -1) {
                    op_pos = espan.toString().indexOf(oprator_a[i], op_wpos);
                    if (op_pos != -1) {
                        if (op_pos > 0&&espan.toString().charAt(op_pos - 1) == 'E') {
                            // 지수 부호는 건너뜀
                        }else if (oprator_a[i] == "(" || oprator_a[i] == ")") { // 괄호 색상넣기
                            espan.setSpan(new ForegroundColorSpan(gColor), op_pos, op_pos + oprator_a[i].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            espan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), op_pos, op_pos + oprator_a[i].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else {
                            back_char = ' ';
                            if (op_pos > 0) {
                                back_char = espan.toString().charAt(op_pos - 1);
                            }
                            if (oprator_a[i] == "-" && (op_pos == 0 || oprator_s.indexOf(back_char) > -1||back_char == ' ')) { // 음수 색상넣기
                                espan.setSpan(new ForegroundColorSpan(Color.RED), op_pos,op_pos + oprator_a[i].length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else { // 기호 색상넣기
                                espan.setSpan(new ForegroundColorSpan(pColor), op_pos,op_pos + oprator_a[i].length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                espan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), op_pos, op_pos + oprator_a[i].length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    op_wpos = op_pos + oprator_a[i].length();
                }
            }
        }
    }
    public boolean setComma(Editable editable, int StartPos) { // 숫자 콤마 삽입
        /*
         * Edittext에서 입력된 자리의 수자 콤마넣기 ex) '3999999999' 을 구해서
         * 왼쪽에서 부터 콤마넣기 소숫점구별
         */
        int index = StartPos - 1;    // 입력시작 역순인덱스
        int digitCnt = 0;        // 숫자 개수
        String DigitImsiBuf;        // 숫자부분
        Boolean Flag = true;        // 반복 플래그
        boolean dotFlag = false;
        boolean Result = true;
        // StartPos is the cursor position after input; at 0 nothing is scanned and true is
        // returned.
        if (StartPos != 0) {
            // 콤마구분 및 문자구분
            while (Flag) {
                if ((editable.charAt(index) >= '0') && (editable.charAt(index) <= '9')) {
                    // 숫자수 세기
                    digitCnt++;
                    if (index == 0)
                        Flag = false;
                    else
                        index--;

                } else if (editable.charAt(index) == ',') {
                    if (index == 0)
                        Flag = false;
                    else
                        index--;
                } else if (editable.charAt(index) == '.') {
                    dotFlag = true;
                    Flag = false;
                } else {
                    Flag = false;
                    // A non-digit ends the number, so index steps forward onto its first digit.
                    index++;
                }
            } // while
            // 콤마 붙이는 부분
            if (digitCnt != 0 && dotFlag == false) {
                DigitImsiBuf = editable.subSequence(index, StartPos).toString();
                editable.delete(index, StartPos);
                DigitImsiBuf = decimalFormat.format(new BigDecimal(DigitImsiBuf.replace(",", "")));
                editable.insert(index, DigitImsiBuf);
            } else {
                Result = false;
            }
        }
        return Result;
    }    
    public String setCalcComma(String pCalcStr) { // 숫자 콤마 삽입
        int wpos = 0;
        // Commas are removed first, so existing grouping is rebuilt from scratch.
        String CalcImsiBuf = pCalcStr.replace(",", "");
        String RstBuf = "";
        String DigitImsiBuf;
        Boolean wFlag = true;
        Boolean expFlag = false;
        int digitCnt = 0;
        if(CalcImsiBuf.length()==0){
            return "";
        }
        while (wFlag) {  
            // A run of digits and '.' ends at any other character or at the end of the text, and
            // is then flushed into RstBuf.
            if((wpos>=CalcImsiBuf.length())||((CalcImsiBuf.charAt(wpos) < '0'||CalcImsiBuf.charAt(wpos) > '9')&&CalcImsiBuf.charAt(wpos)!='.')){
                if(digitCnt>0){
                    // A run is regrouped unless an 'E' came before it; then it is copied as is.
                    // "1.5E+12" formats "1.5", copies "E" and "+", and keeps "12" raw because the
                    // '+' does not clear expFlag.
                    if(!expFlag){
                        DigitImsiBuf = CalcImsiBuf.substring(wpos-digitCnt,wpos); // 숫자부분
                        digitCnt = 0;
                        if(DigitImsiBuf.length()>0){
                            RstBuf += decimalFormat.format(new BigDecimal(DigitImsiBuf.replace(",", "")));
                        }
                    }else{
                        DigitImsiBuf = CalcImsiBuf.substring(wpos-digitCnt,wpos); // 지수부분
                        RstBuf += DigitImsiBuf;
                        digitCnt = 0;
                        expFlag = false;
                    }
                }
                if(wpos>=CalcImsiBuf.length()){
                    wFlag = false;
                }else{
                    RstBuf += CalcImsiBuf.charAt(wpos);
                    if(CalcImsiBuf.charAt(wpos)=='E'){ // 지수이면 지수여부와 함께 콤마삽입 취소
                        expFlag = true;
                    }
                }
            }else{
                digitCnt++;
            }
            wpos++;
        } // while
        return RstBuf;
    }
    public void setSpann(EditText edittext, int pColor,int dColor) {// Edittext 소숫점 구별용도 색 삽입
        Spannable espan = edittext.getText();
        // Only the first '.' splits the colours: the integer part gets pColor, the point white,
        // and the fraction dColor.
        int dotpos = espan.toString().indexOf(".");

        if (dotpos != -1) {
            espan.setSpan(new ForegroundColorSpan(pColor), 0, dotpos,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            espan.setSpan(new ForegroundColorSpan(Color.WHITE), dotpos,dotpos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            espan.setSpan(new ForegroundColorSpan(dColor), dotpos + 1,espan.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            espan.setSpan(new ForegroundColorSpan(pColor), 0, edittext.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    public void getOptions(Context context) { // 설정값 받을용도
        try {            
            // 화면 터치시 진동 세기
            list_touch_vibrate_strength = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("list_touch_vibrate_strength", "20"));
            list_history_write_size = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("list_history_write_size", "20"));
            list_func_input_method = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("list_func_input_method", "0"));
            list_slide_button_auto_close = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("list_slide_button_auto_close", "6"));
            chk_screen_on_keep = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("chk_screen_on_keep", false); // 화면끄기 켜기 방지
            chk_button_sound = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("chk_button_sound", true); // 버튼 사운드 여부
            chk_shake_clear = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("chk_shake_clear", false); // 쉐이킹시 작업 지우기 여부
            chk_base_color = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("chk_base_color", false); // 입력창 색상 사용지정
            dialog_color_piker1 = PreferenceManager.getDefaultSharedPreferences(context).getInt("dialog_color_piker1", Color.GREEN);
            dialog_color_piker2 = PreferenceManager.getDefaultSharedPreferences(context).getInt("dialog_color_piker2", Color.MAGENTA);

        } catch (Exception e) {
            Log.e("option", "preference error", e);
        }
    }
    public void setSoundEffects(TableLayout tl,boolean onoff){ // 버튼 사운드 적용
        TableRow tr;
        Button bt;
        ImageButton ibt;
        String str;
        if(tl!=null){   
            for(int i=0;i<tl.getChildCount();i++){
                tr = (TableRow)tl.getChildAt(i);
                if(tr==null){
                    // The first null row stops the whole pass, so later rows keep their sound
                    // setting.
                    return;
                }
                for(int j=0;j<tr.getChildCount();j++){
                    // The widget type is read from the default toString, which starts with the
                    // package-qualified class name, so the match index is above 0. ImageButton is
                    // tested first because "Button" is also found inside "ImageButton".
                    str = tr.getChildAt(j).toString();
                    if(str.indexOf("ImageButton",0)>0){
                        ibt = (ImageButton)tr.getChildAt(j);
                        ibt.setSoundEffectsEnabled(onoff);
                    }else if(str.indexOf("Button",0)>0){
                        bt = (Button)tr.getChildAt(j);
                        bt.setSoundEffectsEnabled(onoff);
                    }
                }          
            }
        }
    }
    public void setFontSize(EditText edittext, float default_text_size,int min_text_size){
        // Text width is estimated as character count times half the text size in pixels, against
        // the view width less 30 pixels. Before layout getWidth is 0, so the text shrinks to the
        // smallest allowed size.
        int w = edittext.getWidth() - 30;
        int p = (int)(edittext.getTextSize()/2);
        int l = 0;
        float fontSize;
        if(w<(edittext.length()*p)){
            do{
                // Steps down 2 sp at a time from default_text_size: with a default of 40 and a
                // minimum of 20 it tries 38, 36 and so on, stopping before any size below 20.
                l = l + 2;
                fontSize = default_text_size-l;
                if(fontSize<min_text_size){
                    break;
                }else{
                    edittext.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                }
                // getTextSize reports pixels, so the estimate is taken again after each sp change.
                p = (int)(edittext.getTextSize()/2);
            }while(w<(edittext.length()*p));
        }
    }
}
