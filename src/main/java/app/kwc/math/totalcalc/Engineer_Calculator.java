/*
 * Runs an engineering calculator screen: calcEdit holds the expression being built and
 * calcInputEdit holds the number being typed or the latest result. Every click and long click ends
 * in setEditText, which picks an action from the view id and a tag string ("10" normal, "20"
 * inverse or edit mode, "30" memory or alternate, "99" long-pressed percent), then usually passes
 * the expression to calcProc for evaluation by CalcFuncBig and formatting by setQuot. State
 * between clicks lives in several flags, the aUndoList snapshots and the shared TotalCalculator
 * history and memory lists. History is saved through NotesDbAdapter, and a Handler hides the slide
 * panel on a timer.
 */
package app.kwc.math.totalcalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Activity that owns both display fields, all keypad buttons, the slide panel with history, memory
 * and edit controls, and the database cursor used to browse saved history. Button tags are plain
 * strings that change with the inverse toggle, and setEditText reads them on each click, so any
 * new button must keep its label and tag in step.
 */
public class Engineer_Calculator extends Activity {
	/**
	 * Vibrator used at the start of every click, for comutil.list_touch_vibrate_strength
	 * milliseconds when that setting is above zero.
	 */
	Vibrator vibe;
	private NotesDbAdapter dbAdapter;
	/**
	 * True right after the history cursor has been moved to its last row; the first left or right
	 * history press then shows that row without moving the cursor and clears the flag.
	 */
	Boolean HistoryLastFlag;
	/**
	 * Set when a history entry has been loaded into the fields and cleared by clear, = and
	 * operators, so clearing or closing the screen does not record a loaded entry in history a
	 * second time.
	 */
	Boolean HistoryDataFlag;
	private DisplayMetrics metrics;
	/**
	 * Suffix appended to sin, cos and tan names, indexed by calcfuncbig.math_func_kind - 1: kind 1
	 * gives "d", 2 gives "r", 3 gives "g", so cos in the second unit becomes "cosr" and its
	 * inverse "acosr".
	 */
	String[] mkind = {"d", "r", "g"};

	/**
	 * Default sizes in sp that every field reset uses; setEtcSize multiplies both by 1.2, after
	 * which all later resets use the larger values.
	 */
	private float DEFAULT_TEXT_SIZE_OUTPUT = 24;	//기본출력값 폰트크기
	private float DEFAULT_TEXT_SIZE_INPUT = 28;	//기본입력값 폰트크기
    private EditText calcEdit;
    private EditText calcInputEdit;
    /**
     * Live Editable handles on the two fields, refreshed at the top of setEditText; insert, delete
     * and replace calls on them change the on-screen text directly.
     */
    private Editable calcStr;
    private Editable calcInputStr;
    private Button calcbtn;
    /**
     * True once = (or history recall in result-only mode) has produced a final result; the next
     * digit, function or bracket then starts a new expression instead of extending the old one.
     */
    boolean equal_btn_flag = false;
    /**
     * When true, the next digit press empties calcInputEdit before appending, so a shown result is
     * replaced rather than extended; operators also use it to tell whether a new operand was
     * typed.
     */
    boolean input_cls_flag = false;
    /**
     * Set after a percent amount is appended to the expression; the next digit restores the
     * expression saved just before it, so the percent can be retyped.
     */
    boolean persent_flag = false;
    /**
     * Last character of the expression, used to tell whether it ends in an operand or an operator;
     * a trailing 'r' is replaced by the character before it, so "6nCr" gives 'C' and "6nPr" gives
     * 'P', while "Mod" ends in 'd' and "yroot" in 't'.
     */
    private char LastOutputChar;
    private ImageButton slidebtn;
    /**
     * Expression text produced by comutil.setBlank from a field, with commas removed before it is
     * passed to calcfuncbig.calculation.
     */
    private String calcImsiBuf = "";
    /**
     * Concatenation of all memory entries for MR, for example "+5" and "-2" giving "+5-2",
     * evaluated by calcProc2.
     */
    private String calcMemoryBuf = "";
    /**
     * Raw, unformatted value from the last successful calcProc, used as the base amount for
     * percent; reset to "0" on start and on clear, so a percent before any calculation yields 0.
     */
    private String calc_Result = "";
    private ClipboardManager clipboard;		//클립보드복사
    /**
     * Operator text chosen last ("+", "^", "yroot", "Mod", "nCr", a button label, or "×" for ppm);
     * a repeated = reapplies it when it is one of + - × ÷.
     */
    private String CurrCalcStr = "";
    /**
     * Operand that goes with CurrCalcStr for a repeated =, for example "3" after 2+3=, so pressing
     * = again evaluates 5+3.
     */
    private String LastCalcDigitStr = "";
	private TableLayout tl;
	int tl_height;
    //함수 클래스 인식하기
    private CalcFuncBig calcfuncbig;
    //공통 클래스 인식하기
    private ComUtil comutil;
	int digitStPos = 0;
    int currentlen = 0;
    /**
     * Stack of whole expression strings pushed before most changes to calcEdit; undo pops the top
     * entry and the percent path reads it to restore the expression before the percent.
     */
    ArrayList<String> aUndoList = new ArrayList<String>();
	private Button onebtn;
	private Button ansbtn;
	private Button Intbtn;
	private Button degreesbtn;
	private Button persentbtn;
	private Button dmsbtn;
	private Button pibtn;
	private Button tennsquarebtn;
	private Button yrootxbtn;
	private Button trootxbtn;
	private Button xysquarebtn;
	private Button xsquarebtn;
	private Button x3squarebtn;
	private Button equalbtn;
	private Button divbtn;
	private Button mlpbtn;
	private Button plusbtn;
	private Button minusbtn;
	private Button ppmbtn;
	private Button lnbtn;
	private Button logbtn;
	private Button sinhbtn;
	private Button coshbtn;
	private Button tanhbtn;
	private Button sinbtn;
	private Button cosbtn;
	private Button tanbtn;
	private Button fmebtn;
	private Button modbtn;
	private Button factbtn;
	private Button expbtn;
	private Button Invbtn;

    private Button ceditbtn;
    private Button cleftbtn;
    private Button crightbtn;
    private Button cdelbtn;
    /**
     * Expression text captured when edit mode starts; leaving edit mode recalculates only when the
     * text has changed from this snapshot.
     */
    private String bf_edit_str;
    private TextView etcinfo_txt;
    private TextView hstinfo_txt;
    private TextView meminfo_txt;
    /**
     * Percent help text shown in a dialog when percent is tapped with no input or without a
     * preceding operator; chosen by device language in onCreate.
     */
    private String perstr;
    
    /**
     * When true, gaining window focus calls DensityDpiChk; the options menu and long presses set
     * it false so returning from them does not run it again.
     */
    boolean SET_SIZE_ROWING = true;
    
    /**
     * Cursor over every saved history row, kept open for the life of the activity and reopened
     * after each history flush; its position is what the history arrows step through.
     */
    Cursor rCursor=null;
    /**
     * Seconds counted by mHandler since the slide panel was opened or last used; reset to 0 by
     * history, undo and ans presses so the panel stays open while in use.
     */
    private int slide_time_cnt=0;
    private LinearLayout calc_layout;
    
    /**
     * Timer loop for auto-closing the slide panel, driven by message 0 posted with a one-second
     * delay. Each message adds one second; once the count reaches
     * comutil.list_slide_button_auto_close while the panel is visible, the panel slides out and
     * pending ticks are removed, otherwise another tick is posted. With a setting of 5, the panel
     * closes five seconds after its last reset. A setting of 0 lets the loop end without posting
     * again.
     */
    Handler mHandler = new Handler() {
    	public void handleMessage(Message msg) {
    		if(comutil.list_slide_button_auto_close>0){
    			slide_time_cnt++;
    			Log.d("time event", "1초_1");
    			Log.d("time event", String.valueOf(slide_time_cnt));
    			if(slide_time_cnt>=comutil.list_slide_button_auto_close && calc_layout.getVisibility()==View.VISIBLE ) {
    				setLayoutAnim_slidetopfromdown(calc_layout);
	            	calc_layout.setVisibility(View.INVISIBLE);
	            	if(mHandler.hasMessages(0)){
						mHandler.removeMessages(0);
					}
    			}else{
    				mHandler.sendEmptyMessageDelayed(0, 1000); // 1초지연
    			}
    		}
    	}
    };

    /** Called when the activity is first created. */
    @SuppressWarnings("unused")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, since every view field is
        // looked up from it.
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.engineer_calculator);
        //함수클래스 새객체생성
        calcfuncbig = new CalcFuncBig();
        //공통클래스 새객체생성
        comutil = new ComUtil();
        //구문 스크롤 숨기기
        HorizontalScrollView HScroll = (HorizontalScrollView) findViewById(R.id.HScroll);
        // Hides the scrollbar of the horizontal scroller around the expression so long expressions
        // scroll without a visible bar.
        HScroll.setHorizontalScrollBarEnabled(false);
        
      //단말의 언어셋이 한글이면
    	if(getResources().getConfiguration().locale.getLanguage().equals("ko")){
    		// Korean help text, chosen only when the device language code is "ko"; any other
    		// language gets the English text.
    		perstr = "※퍼센트 사용방법(Click)\n☞10,000의 10% 계산하여 더하는 경우:\n1)10,000입력→(+)선택→10입력→(%)선택\n  º연산식  : 10,000 + 1,000\n  º결과식  : 1,000\n2)(=)선택\n  º연산식  : 10,000 + 1,000\n  º결과식  : 11,000\n\n※퍼센트 사용방법(Long Click)\n☞10,000의 10% 계산하는 경우:\n10,000입력→(%)Long Click → 10입력\n  º연산식  : 10,000 % 10\n  º결과식  : 1,000";    		
    	}else{
    		perstr = "※How to Use Percent(Click)\n☞By calculating 10% of 10,000, plus if:\n\n1)(10,000)Input→(+)Selection→  (10)Input→(%)Selection\n  ºExpression : 10,000 + 1,000\n  ºResult : 1,000\n\n2)(=)Selection\n  ºExpression : 10,000 + 1,000\n  ºResult : 11,000\n\n※※How to Use Percent(Long Click)\n☞When calculating 10% of 10,000:\n10,000Input→(%)Long Click → 10Input\n  ºExpression  : 10,000 % 10\n  ºResult  : 1,000"; 	
    	}
        //출력값넣기
        calcEdit=(EditText) findViewById(R.id.calcEdit);
        //입력넣기
        calcInputEdit = (EditText)findViewById(R.id.calcInputEdit);
        onebtn = (Button) findViewById(R.id.num1btn);
        slidebtn = (ImageButton) findViewById(R.id.slidebtn);

        //슬라이드버튼 기타설명 텍스트
        etcinfo_txt = (TextView) findViewById(R.id.etcinfo_txt);
        hstinfo_txt = (TextView) findViewById(R.id.hstinfo_txt);
        meminfo_txt = (TextView) findViewById(R.id.meminfo_txt);
	    //앤스버튼
        ansbtn = (Button) findViewById(R.id.ansbtn);
		// Ans tag "10" means history recall fills both expression and result; "20" fills only the
		// result. setHistoryData reads this tag.
		ansbtn.setTag("10");
		// Starts the percent base at zero until a calculation runs.
		calc_Result = "0";
	    //인버스버튼
		Intbtn = (Button) findViewById(R.id.intbtn);
		Invbtn = (Button) findViewById(R.id.invbtn);
		sinhbtn = (Button) findViewById(R.id.sinhbtn);
		sinbtn = (Button) findViewById(R.id.sinbtn);
		dmsbtn = (Button) findViewById(R.id.dmsbtn);
		coshbtn = (Button) findViewById(R.id.coshbtn);
		cosbtn = (Button) findViewById(R.id.cosbtn);
		pibtn = (Button) findViewById(R.id.pibtn);
		tanhbtn = (Button) findViewById(R.id.tanhbtn);
		tanbtn = (Button) findViewById(R.id.tanbtn);
		lnbtn = (Button) findViewById(R.id.lnbtn);
        ppmbtn = (Button) findViewById(R.id.ppmbtn);
		
		x3squarebtn = (Button) findViewById(R.id.x3squarebtn);
		xsquarebtn = (Button) findViewById(R.id.xsquarebtn);
		xysquarebtn = (Button) findViewById(R.id.xysquarebtn);
		yrootxbtn = (Button) findViewById(R.id.yrootxbtn);
		trootxbtn = (Button) findViewById(R.id.trootxbtn);
		tennsquarebtn = (Button) findViewById(R.id.tennsquarebtn);
		plusbtn = (Button) findViewById(R.id.plusbtn);
		minusbtn = (Button) findViewById(R.id.minusbtn);
		equalbtn = (Button) findViewById(R.id.equalbtn);
		mlpbtn = (Button) findViewById(R.id.mlpbtn);
		divbtn = (Button) findViewById(R.id.divbtn);
		fmebtn = (Button) findViewById(R.id.fmebtn);
		degreesbtn = (Button) findViewById(R.id.degreesbtn);
		modbtn = (Button) findViewById(R.id.modbtn);
		logbtn = (Button) findViewById(R.id.logbtn);
		factbtn = (Button) findViewById(R.id.factbtn);
		expbtn = (Button) findViewById(R.id.expbtn);
		ceditbtn = (Button) findViewById(R.id.ceditbtn);
		cleftbtn = (Button) findViewById(R.id.cleftbtn);
		crightbtn = (Button) findViewById(R.id.crightbtn);
		cdelbtn = (Button) findViewById(R.id.cdelbtn);
		persentbtn = (Button) findViewById(R.id.persentbtn);
		// A tap passes this "10" tag and takes the help-and-percent branch; a long press passes
		// "99" instead and is handled with the binary operators.
		persentbtn.setTag("10");
		
		// Edit tag "10" marks normal entry; setEditMode(0, "10") then greys and disables the
		// cursor buttons, and an input type of TYPE_NULL keeps the expression field from taking
		// keyboard text.
		ceditbtn.setTag("10");
		bf_edit_str = "";
		calcEdit.setInputType(InputType.TYPE_NULL);
		setEditMode(0, "10");
		
		// Starting the inverse tag at "20" makes the setinvBtnPros call below flip it to "10", so
		// the screen opens with the normal labels and tags on every switchable button.
		Invbtn.setTag("20");
		fmebtn.setTag("10");
		//2번째 버튼라인 재 실행
		setinvBtnPros();
		//버튼 라벨 설정
		setBtnPros();
	    //기본 각도단위 DEG
		calcfuncbig.math_func_kind = 1;
		SET_SIZE_ROWING = true;
		// Shared result format: comma grouping with a long run of optional fraction digits, so
		// whole numbers show no decimal point and trailing zeros are dropped.
		comutil.decimalFormat = new DecimalFormat("#,##0.########################################");
        tl = (TableLayout) findViewById(R.id.engineer_table);
        // Uses the older text ClipboardManager, whose setText is what popClipfunc calls.
        clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        
        //버튼에 onclick 이벤트 설정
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
        findViewById(R.id.minusbtn).setOnClickListener(mClickListener);
        findViewById(R.id.plusbtn).setOnClickListener(mClickListener);
        findViewById(R.id.divbtn).setOnClickListener(mClickListener);
        findViewById(R.id.mlpbtn).setOnClickListener(mClickListener);
        findViewById(R.id.delbtn).setOnClickListener(mClickListener);
        findViewById(R.id.cebtn).setOnClickListener(mClickListener);
        findViewById(R.id.clearbtn).setOnClickListener(mClickListener);
        findViewById(R.id.equalbtn).setOnClickListener(mClickListener);
        findViewById(R.id.dotbtn).setOnClickListener(mClickListener);
        findViewById(R.id.onexbtn).setOnClickListener(mClickListener);
        findViewById(R.id.pmbtn).setOnClickListener(mClickListener);
        findViewById(R.id.rootbtn).setOnClickListener(mClickListener);
        findViewById(R.id.sbrackbtn).setOnClickListener(mClickListener);
        findViewById(R.id.ebrackbtn).setOnClickListener(mClickListener);
        findViewById(R.id.pibtn).setOnClickListener(mClickListener);
        findViewById(R.id.trootxbtn).setOnClickListener(mClickListener);
        findViewById(R.id.ppmbtn).setOnClickListener(mClickListener);
        findViewById(R.id.yrootxbtn).setOnClickListener(mClickListener);
        findViewById(R.id.modbtn).setOnClickListener(mClickListener);
        findViewById(R.id.sinhbtn).setOnClickListener(mClickListener);
        findViewById(R.id.sinbtn).setOnClickListener(mClickListener);
        findViewById(R.id.coshbtn).setOnClickListener(mClickListener);
        findViewById(R.id.cosbtn).setOnClickListener(mClickListener);
        findViewById(R.id.tanhbtn).setOnClickListener(mClickListener);
        findViewById(R.id.tanbtn).setOnClickListener(mClickListener);
        findViewById(R.id.logbtn).setOnClickListener(mClickListener);
        findViewById(R.id.lnbtn).setOnClickListener(mClickListener);
        findViewById(R.id.expbtn).setOnClickListener(mClickListener);
        findViewById(R.id.dmsbtn).setOnClickListener(mClickListener);
        findViewById(R.id.intbtn).setOnClickListener(mClickListener);
        findViewById(R.id.xsquarebtn).setOnClickListener(mClickListener);
        findViewById(R.id.xysquarebtn).setOnClickListener(mClickListener);
        findViewById(R.id.x3squarebtn).setOnClickListener(mClickListener);
        findViewById(R.id.tennsquarebtn).setOnClickListener(mClickListener);
        findViewById(R.id.persentbtn).setOnClickListener(mClickListener);
        findViewById(R.id.invbtn).setOnClickListener(mClickListener);
        findViewById(R.id.fmebtn).setOnClickListener(mClickListener);
        findViewById(R.id.factbtn).setOnClickListener(mClickListener);
        findViewById(R.id.degreesbtn).setOnClickListener(mClickListener);
        findViewById(R.id.slidebtn).setOnClickListener(mClickListener);
        
        findViewById(R.id.undobtn).setOnClickListener(mClickListener);
        findViewById(R.id.hleftbtn).setOnClickListener(mClickListener);
        findViewById(R.id.hrightbtn).setOnClickListener(mClickListener);
        findViewById(R.id.ansbtn).setOnClickListener(mClickListener);
        findViewById(R.id.ceditbtn).setOnClickListener(mClickListener);
        findViewById(R.id.cleftbtn).setOnClickListener(mClickListener);
        findViewById(R.id.crightbtn).setOnClickListener(mClickListener);
        findViewById(R.id.cdelbtn).setOnClickListener(mClickListener);
        
        //버튼에 롱 클릭 설정
        findViewById(R.id.calcEdit).setOnLongClickListener(mOnLongClickListener);
        findViewById(R.id.calcInputEdit).setOnLongClickListener(mOnLongClickListener);
        
        findViewById(R.id.sinbtn).setOnLongClickListener(mOnLongClickListener);
        findViewById(R.id.sinhbtn).setOnLongClickListener(mOnLongClickListener);
        findViewById(R.id.cosbtn).setOnLongClickListener(mOnLongClickListener);
        findViewById(R.id.coshbtn).setOnLongClickListener(mOnLongClickListener);
        findViewById(R.id.tanbtn).setOnLongClickListener(mOnLongClickListener);
        findViewById(R.id.tanhbtn).setOnLongClickListener(mOnLongClickListener);
        findViewById(R.id.lnbtn).setOnLongClickListener(mOnLongClickListener);
        findViewById(R.id.intbtn).setOnLongClickListener(mOnLongClickListener);
        findViewById(R.id.dmsbtn).setOnLongClickListener(mOnLongClickListener);
        findViewById(R.id.pibtn).setOnLongClickListener(mOnLongClickListener);
        findViewById(R.id.fmebtn).setOnLongClickListener(mOnLongClickListener);
        findViewById(R.id.expbtn).setOnLongClickListener(mOnLongClickListener);
        findViewById(R.id.modbtn).setOnLongClickListener(mOnLongClickListener);
        findViewById(R.id.logbtn).setOnLongClickListener(mOnLongClickListener);
        findViewById(R.id.factbtn).setOnLongClickListener(mOnLongClickListener);
        findViewById(R.id.ppmbtn).setOnLongClickListener(mOnLongClickListener);
        findViewById(R.id.xysquarebtn).setOnLongClickListener(mOnLongClickListener);
        findViewById(R.id.yrootxbtn).setOnLongClickListener(mOnLongClickListener);
        findViewById(R.id.tennsquarebtn).setOnLongClickListener(mOnLongClickListener);
        findViewById(R.id.persentbtn).setOnLongClickListener(mOnLongClickListener);
        
        
      //초기값 불러오기 입력값 불러오기
		String unit_out_value = getIntent().getStringExtra("CALL_CALC_DATA_OUT");
		if(!TextUtils.isEmpty(unit_out_value))calcInputEdit.setText(unit_out_value);
        
        //슬라이드메뉴
		calc_layout = (LinearLayout) findViewById(R.id.calc_layout);
		// Slide panel starts hidden; the slide button shows it with an animation.
		calc_layout.setVisibility(View.INVISIBLE);
		
		// The adapter must be opened before fetching; the cursor stays open until onDestroy. It is
		// put on the newest row with HistoryLastFlag set so the first history press shows that
		// row.
		dbAdapter = new NotesDbAdapter(this);
		dbAdapter.open();
		rCursor=dbAdapter.fetchAllNotes();
		rCursor.moveToLast();
		HistoryLastFlag = true;
		
		vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		
		HistoryDataFlag = false;
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == comutil.HISTORY_TRAN) {
            if(resultCode==RESULT_OK){
            	//문자열 가져오기
            	String tStr = data.getStringExtra("TRAN_OUT");
            	setHistoryData(tStr);	//결과값 셋팅하기
            }
            //커서를 마지막 기록으로 이동
            rCursor.close();
            rCursor = dbAdapter.fetchAllNotes();
			if (rCursor.getCount() > 0) {
				rCursor.moveToLast();
				HistoryLastFlag = true;
			}
        	
        }else if(requestCode == comutil.REQUEST_CODE_MEMORY_SELECT_ACTIVITY){
        	if(resultCode==RESULT_OK){
        		//리설트 불러오기
        		String tStr = data.getStringExtra("MEMORY_OUT");
                // After a finished calculation the old expression is cleared so the recalled
                // memory value begins a new one.
                if(equal_btn_flag){
        			calcEdit.setText("");
					calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_OUTPUT);
		        }
        		calcInputEdit.setText("");
				calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);
				// The raw value is set first because comutil.setQuot reads the number from the
				// field itself; its formatted return then replaces it.
				calcInputEdit.setText(tStr);
				calcInputEdit.setText(comutil.setQuot(calcInputEdit, "10", MathContext.DECIMAL128));
				comutil.setSpann(calcInputEdit, Color.YELLOW, getResources().getColor(R.color.dotcolor));//컬러설정
				comutil.setFontSize(calcInputEdit, DEFAULT_TEXT_SIZE_INPUT, 10);
				// False here, so digits typed next append to the recalled memory value.
				input_cls_flag = false;
        	}
        }else if(requestCode == comutil.REQUEST_CODE_UNIT_CONVERT){
        	if(resultCode==RESULT_OK){
        		//리설트 불러오기
        		String tStr = data.getStringExtra("CALL_UNIT_CONVERT_OUT");
        		if(!TextUtils.isEmpty(tStr)){
					calcEdit.setText("");
					calcInputEdit.setText("");
					calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_OUTPUT);
					calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);
					calcInputEdit.setText(tStr);	//결과를 입력란에 보여주기
					// Formats according to the current F-E tag, so in exponent mode ("20") the
					// converted value appears in scientific form.
					calcInputEdit.setText(setQuot(calcInputEdit, fmebtn.getTag().toString(), MathContext.DECIMAL128));
					comutil.setSpann(calcInputEdit, Color.YELLOW, getResources().getColor(R.color.dotcolor));//컬러셋팅
					comutil.setFontSize(calcInputEdit, DEFAULT_TEXT_SIZE_INPUT, 10);
					comutil.setFontSize(calcEdit, DEFAULT_TEXT_SIZE_OUTPUT, 10);
					// True here, so the next digit replaces the converted value instead of
					// appending to it.
					input_cls_flag = true;
        		}
        	}
        }
    }
    
    @Override 
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean pResult = false;
        /* 키 이벤트를 가로채기 위해 작성 */
        switch(keyCode) {
        case KeyEvent.KEYCODE_BACK:
			if(calc_layout.getVisibility()==View.VISIBLE ) {
				setLayoutAnim_slidetopfromdown(calc_layout);
		    	calc_layout.setVisibility(View.INVISIBLE);
				if(mHandler.hasMessages(0)){
					mHandler.removeMessages(0);
				}
				pResult = true;
				break;
			}
		// With the panel hidden, control falls from the BACK case into this default because no
		// break is reached, so the normal Back handling runs.
		default:
			pResult = super.onKeyUp(keyCode, event);
			break;
        }
        return pResult;
    }
    
	//패널을 왼쪽에서 밀어 넣기
	public static void setLayoutAnim_slidedownfromtop(ViewGroup panel) {
	    AnimationSet set = new AnimationSet(true);
	 
	    Animation animation = new AlphaAnimation(0.0f, 1.0f);	//페이드 인
	    animation.setDuration(700);	//0.7초동안
	    set.addAnimation(animation);
	 
	    //왼쪽에서 제자리로 이동
	    animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, 
	                                       Animation.RELATIVE_TO_SELF, 0.0f, 
	                                       Animation.RELATIVE_TO_SELF, 0.0f,
	                                       Animation.RELATIVE_TO_SELF, 0.0f);
	    animation.setDuration(700);	//0.7
	    set.addAnimation(animation);
	 
	    panel.startAnimation(set);
	}
	//패널을 왼쪽으로 밀어 내기
	public static void setLayoutAnim_slidetopfromdown(ViewGroup panel) {
	    AnimationSet set = new AnimationSet(true);
	 
	    Animation animation = new AlphaAnimation(2.0f, 0.0f);	//페이드 아웃
	    animation.setDuration(700);	//0.7초동안
	    set.addAnimation(animation);
	 
	    //제자리에서 왼쪽으로 이동
	    animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, 
	                                       Animation.RELATIVE_TO_SELF, -1.0f, 
	                                       Animation.RELATIVE_TO_SELF, 0.0f,
	                                       Animation.RELATIVE_TO_SELF, 0.0f);
	    animation.setDuration(700);
	    set.addAnimation(animation);
	 
	    panel.startAnimation(set);
	}   
    
	//메뉴아이템 처리
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.calcmenu, menu);		//xml메뉴를 읽어서 메뉴를 생성.
        menu.findItem(R.id.menuchg).setVisible(false);		//메뉴 숨기기
        SET_SIZE_ROWING = false;
        return true;
    }
	
	//메뉴 아이템 선택시
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean tmp = false;
	    //메뉴 공통클래스 선언
	    OptionMenu optionmenu = new OptionMenu(this, calcInputEdit.getText().toString());
		tmp = optionmenu.intiSelected(item);
		if(!tmp){
			tmp = super.onOptionsItemSelected(item);
		}
	    return tmp;
	}
	
  //롱클릭 이벤트
  View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
	  // Routes long presses: expression opens the history screen (request HISTORY_TRAN), input
	  // opens the copy dialog, trig, ln, Int, dms and pi use tag "20" for their inverse, the
	  // memory-capable and power buttons use "30", and percent uses "99". Returning true consumes
	  // the press so the normal click does not also fire.
	  public boolean onLongClick(View v) {
		  //상단 출력값 클릭시
	      if (v.getId() == R.id.calcEdit) {
	    	  Intent intent = new Intent(Engineer_Calculator.this, HistoryAct.class);
	    	  startActivityForResult(intent, comutil.HISTORY_TRAN);	//기록화면 요청코드(1)
	    	  SET_SIZE_ROWING = false;
	      }else if(v.getId() == R.id.calcInputEdit){
	    	  SET_SIZE_ROWING = false;
	    	  popClipfunc();
	      }else if(v.getId() == R.id.sinbtn || v.getId() == R.id.sinhbtn ||
	    		  v.getId() == R.id.cosbtn || v.getId() == R.id.coshbtn ||
	    		  v.getId() == R.id.tanbtn || v.getId() == R.id.tanhbtn ||
	    		  v.getId() == R.id.lnbtn	||	v.getId() == R.id.intbtn ||
	    		  v.getId() == R.id.dmsbtn || v.getId() == R.id.pibtn){
	    	  setEditText(v, "20");
	      }else if(v.getId() == R.id.fmebtn || v.getId() == R.id.expbtn || 
	    		  v.getId() == R.id.modbtn || v.getId() == R.id.logbtn ||
	    		  v.getId() == R.id.factbtn || v.getId() == R.id.ppmbtn ||
	    		  v.getId() == R.id.xysquarebtn || v.getId() == R.id.yrootxbtn ||
	    		  v.getId() == R.id.tennsquarebtn){
	    	  setEditText(v, "30");
	      }else if(v.getId() == R.id.persentbtn){
	    	  setEditText(v, "99");
	      }
	      return true;
	  }
  };
	
    View.OnClickListener mClickListener = new View.OnClickListener() {
        // Handles every short click: vibrates if set, toggles the slide panel for the slide
        // button, and for all other views passes the view's own current tag to setEditText.
        public void onClick(View v) {
        	if(comutil.list_touch_vibrate_strength>0)vibe.vibrate(comutil.list_touch_vibrate_strength);	//진동설정
        	
    		if (v.getId() == R.id.slidebtn) {
    			if (calc_layout.getVisibility() ==  View.INVISIBLE ) {
                    calc_layout.setVisibility(View.VISIBLE);
                    setLayoutAnim_slidedownfromtop(calc_layout);
                    slide_time_cnt = 0;
                    // The auto-close timer is started only outside edit mode, so the panel stays
                    // open while the expression is being edited.
                    if(comutil.list_slide_button_auto_close>0 && ceditbtn.getTag() == "10")mHandler.sendEmptyMessageDelayed(0, 1000); // 1초지연
                } else {
                    setLayoutAnim_slidetopfromdown(calc_layout);
                    calc_layout.setVisibility(View.INVISIBLE);
                    if(mHandler.hasMessages(0)){
    					mHandler.removeMessages(0);
    				}
                }
            }else{
            	// The tag is whatever setinvBtnPros last set, so the same button runs its normal,
            	// inverse or memory action depending on the inverse state.
            	setEditText(v, v.getTag());
            }
        }
    };

	/**
	 * Core input handler: one branch per button id, each editing calcEdit and calcInputEdit,
	 * pushing undo snapshots and calling calcProc when a value should be shown. In edit mode (edit
	 * tag "20") most branches just insert their text at the cursor and return. Branches that fall
	 * through reach the end, which clears persent_flag for non-percent buttons and recolors the
	 * expression; the many early returns skip that.
	 */
	public void setEditText(View v, Object vTag) {
        String title = null;
        calcStr = calcEdit.getText();
        calcInputStr = calcInputEdit.getText();
        // calcbtn supplies the label text inserted for digits and used as the operator for plain
        // arithmetic keys.
        if(v.getId()!=R.id.slidebtn)calcbtn = (Button) findViewById(v.getId());
        
        int llen = 0;	//지울 연산자 길이
        int calcInputlen = calcInputEdit.length();
		int calclen = calcEdit.length();
		// Works out LastOutputChar: for "12+" it is '+', for "12nCr" the trailing 'r' is skipped
		// and 'C' is used, and an empty expression gives a space.
		if(calclen>0){
	        LastOutputChar = calcEdit.getText().toString().charAt(calclen - 1);
	        if(LastOutputChar=='r' && calclen>1){
	        	LastOutputChar = calcEdit.getText().toString().charAt(calclen-2);	//마지막이 r이면 그 앞 문자로 판단
	        }
		}else{
			LastOutputChar = ' ';
		}
        // Delete: in edit mode it removes the character before the cursor in the expression;
        // otherwise it removes the last input character and regroups the commas.
        if(v.getId() == R.id.delbtn){
        	if(ceditbtn.getTag() == "20" && calclen>0){
        		int curIndex = calcEdit.getSelectionStart();	//현재커서위치
            	if (curIndex == 0){
            		return;
            	}else{
            		calcStr.delete(curIndex-1, curIndex);
            	}
            	return;
        	} else if (calcInputlen > 0) {
				comutil.setCharDelete(calcInputEdit.getText());
				comutil.setComma(calcInputEdit.getText(), calcInputEdit.length());
			}
		} else if (v.getId() == R.id.clearbtn) {
			if(ceditbtn.getTag() == "20"){
				setEditMode(0, "10");
				if(calc_layout.getVisibility()==View.VISIBLE ){
					slide_time_cnt = 0;
        			if(comutil.list_slide_button_auto_close>0)mHandler.sendEmptyMessageDelayed(0, 1000); // 1초지연
				}
			}else{
				// Outside edit mode an unfinished but complete expression is kept in history
				// before clearing: it must end in a digit, or in ')' with balanced brackets, and
				// must not be a finished or recalled result. For "3+4" showing 7, "3+4=7" is
				// added.
				int pos = calcEdit.getText().toString().length();
				if (comutil.list_history_write_size > 0 && !equal_btn_flag && !HistoryDataFlag 
						&& !TextUtils.isEmpty(calcEdit.getText().toString()) && !TextUtils.isEmpty(calcInputEdit.getText().toString()) &&
						(calcEdit.getText().toString().charAt(pos - 1) >= '0' && calcEdit.getText().toString().charAt(pos - 1) <= '9' ||
						calcEdit.getText().toString().charAt(pos - 1) == ')' && comutil.chkbracket(calcEdit.getText()) == 0)) {
					TotalCalculator.aResultList.add(calcEdit.getText().toString() + "=" + calcInputEdit.getText().toString());
				}
			}
			calcEdit.setText("");
			calcInputEdit.setText("");
			calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_OUTPUT);
			calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);
			calc_Result = "0";
			equal_btn_flag = false;
			currentlen = 0;
			HistoryDataFlag = false;
		} else if (v.getId() == R.id.cebtn) {
            calcInputEdit.setText("");
			calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);
            equal_btn_flag = false;
        } else if (v.getId() == R.id.invbtn) {
			setinvBtnPros();
        } else if (v.getId() == R.id.degreesbtn) {
				setdegreesBtnPros();
        } else if (v.getId() == R.id.ppmbtn) {
        	if(ceditbtn.getTag() == "20"){
        		return;	//바로 리턴
        	}
        	if(vTag.equals("30")){
        		//새창 호출
        		Intent intent = new Intent(this, CalcMemory.class);
        		intent.putExtra("CALC_RESULT", calcInputEdit.getText().toString());
        		startActivityForResult(intent, comutil.REQUEST_CODE_MEMORY_SELECT_ACTIVITY);
        		return;
        	}
        	// Because && binds tighter than ||, this returns when the input is empty, or when the
        	// expression is non-empty and does not end in an operator or '(', so ppm always starts
        	// a new operand.
        	if(calcInputEdit.getText().toString().equals("") || !TextUtils.isEmpty(calcEdit.getText().toString()) && 
        			LastOutputChar!='+' && LastOutputChar!='-' && 
        			LastOutputChar!='×' && LastOutputChar!='÷' && LastOutputChar!='^' &&
					LastOutputChar!= 't' && LastOutputChar!= 'd' && LastOutputChar!='(' && LastOutputChar!='%'){
        		return;
        	}
        	if(equal_btn_flag){
        		calcEdit.setText("");
        		calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_OUTPUT);
        		equal_btn_flag = false;
        		LastOutputChar = ' ';
        	}
        	if(!calcEdit.getText().toString().equals("")){
        		aUndoList.add(calcEdit.getText().toString());		//전체 연산식 넣기.
        	}
        	// Saving × and 0.000001 as the last operation makes a following repeated = multiply by
        	// 0.000001 again.
        	LastCalcDigitStr = "0.000001";
        	CurrCalcStr = "×";
        	//ppm: 입력값에 0.000001을 곱한다
        	calcEdit.setText(calcEdit.getText() + calcInputEdit.getText().toString() + "×" + "0.000001"); 
        	calcProc(calcEdit.getText().toString().replace(" ", ""));
        	input_cls_flag = true;
        } else if (
        		v.getId() == R.id.rootbtn ||
        		v.getId() == R.id.sinhbtn ||
        		v.getId() == R.id.sinbtn ||
        		v.getId() == R.id.coshbtn ||
        		v.getId() == R.id.cosbtn ||
        		v.getId() == R.id.tanhbtn ||
        		v.getId() == R.id.tanbtn ||
        		v.getId() == R.id.factbtn || 
        		v.getId() == R.id.xsquarebtn ||
        		v.getId() == R.id.x3squarebtn ||
        		v.getId() == R.id.tennsquarebtn ||
        		v.getId() == R.id.logbtn ||
        		v.getId() == R.id.onexbtn ||
        		v.getId() == R.id.trootxbtn ||
        		v.getId() == R.id.intbtn ||
        		v.getId() == R.id.lnbtn ||
        		v.getId() == R.id.dmsbtn) {
        	//M+ : 메모리에 더하기
        	if(v.getId() == R.id.logbtn && vTag.equals("30")){
        		// M+ stores the input with an explicit sign: "-3" is stored as "-3", "5" as "+5",
        		// so concatenating all entries forms a sum for MR.
        		if(!calcInputEdit.getText().toString().equals("") && !calcInputEdit.getText().toString().equals("-")){
        			if(calcInputEdit.getText().toString().charAt(0) == '-'){
        				TotalCalculator.aMemoryList.add(calcInputEdit.getText().toString());
        			}else{
        				TotalCalculator.aMemoryList.add("+" + calcInputEdit.getText().toString());
        			}
        			if(TotalCalculator.aMemoryList.size()>0){
        				meminfo_txt.setText("M(" + String.valueOf(TotalCalculator.aMemoryList.size())+")");
        				return;
        			}
        			meminfo_txt.setText("");
        		}
        		return;
        	}
        	//M- : 메모리에서 빼기
        	if(v.getId() == R.id.factbtn && vTag.equals("30")){
        		// M- stores the negated input: "-3" becomes "+3" and "5" becomes "-5".
        		if(!calcInputEdit.getText().toString().equals("") && !calcInputEdit.getText().toString().equals("-")){
        			if(calcInputEdit.getText().toString().charAt(0) == '-'){
        				TotalCalculator.aMemoryList.add("+" + calcInputEdit.getText().toString().substring(1));
        			}else{
        				TotalCalculator.aMemoryList.add("-" + calcInputEdit.getText().toString());
        			}
        			if(TotalCalculator.aMemoryList.size()>0){
        				meminfo_txt.setText("M(" + String.valueOf(TotalCalculator.aMemoryList.size())+")");
        				return;
        			}
        			meminfo_txt.setText("");
        		}
        		return;
        	}
        	//e 값표시
        	if(v.getId() == R.id.tennsquarebtn && vTag.equals("30")){
        		if(ceditbtn.getTag() != "20"){
        			calcInputEdit.setText("");
        			calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);
        			calcInputEdit.setText(Double.toString(Math.E));
        			comutil.setFontSize(calcInputEdit, DEFAULT_TEXT_SIZE_INPUT, 10);
        			comutil.setSpann(calcInputEdit, Color.YELLOW, getResources().getColor(R.color.dotcolor));//컬러셋팅
        			input_cls_flag = false;
        		}
        		return;
        	}
        	// In the apply-to-input style (method 0) outside edit mode, a function needs a number
        	// to act on, so an empty input or a bare minus sign is ignored.
        	if(comutil.list_func_input_method == 0 && ceditbtn.getTag() == "10" &&
        			(calcInputEdit.getText().toString().equals("") || calcInputEdit.getText().toString().equals("-"))){
        		return;
        	}
        	Button btn = (Button) findViewById(v.getId());
        	//함수 이름 정하기
        	if(v.getId() == R.id.rootbtn){
        		title = "sqrt";
        	}else if(v.getId() == R.id.xsquarebtn){
        		title = "sqr";
        	}else if(v.getId() == R.id.x3squarebtn){
        		title = "cube";
        	}else if(v.getId() == R.id.tennsquarebtn){
        		title = "powten";
        	}else if(v.getId() == R.id.onexbtn){
        		title = "reciproc";
        	}else if(v.getId() == R.id.trootxbtn){
        		title = "cuberoot";
        	}else if(v.getId() == R.id.factbtn){
        		title = "fact";
        	}else if(v.getId() == R.id.sinbtn){
        		if(vTag == "20"){
        			title = "asin";
        		}else if(vTag == "10"){
        			title = "sin";
        		}
        		title = title + mkind[calcfuncbig.math_func_kind - 1];	//각도단위 붙이기
        	}else if(v.getId() == R.id.cosbtn){
        		if(vTag == "20"){
        			title = "acos";
        		}else if(vTag == "10"){
        			title = "cos";
        		}
        		title = title + mkind[calcfuncbig.math_func_kind - 1];
        	}else if(v.getId() == R.id.tanbtn){
        		if(vTag == "20"){
        			title = "atan";
        		}else if(vTag == "10"){
        			title = "tan";
        		}
        		title = title + mkind[calcfuncbig.math_func_kind - 1];
        	}else if(v.getId() == R.id.sinhbtn && vTag == "20"){
        		title = "asinh";
        	}else if(v.getId() == R.id.coshbtn && vTag == "20"){
        		title = "acosh";
        	}else if(v.getId() == R.id.tanhbtn && vTag == "20"){
        		title = "atanh";
        	}else if(v.getId() == R.id.lnbtn && vTag == "20"){
        		title = "powe";
        	}else if(v.getId() == R.id.dmsbtn && vTag == "20"){
        		title = "deg";
        	}else if(v.getId() == R.id.intbtn && vTag == "20"){
        		title = "frac";
        	}else{
        		title = btn.getText().toString();
        	}
        	// In edit mode the function name and an opening bracket are inserted at the cursor,
        	// leaving the argument to be typed.
        	if(ceditbtn.getTag() == "20"){
        		int curIndex = calcEdit.getSelectionStart();	//현재커서위치
        		calcStr.insert(curIndex, title + "(");
        		return;	//바로 리턴
        	}
        	// Method 0 applies the function to the current value at once: with input 9, sqrt
        	// appends "sqrt(9)" and evaluates it to 3. If the expression ends in ')',
        	// comutil.setBrackMath wraps the closing bracket group instead, and a false return
        	// abandons the press.
        	if(comutil.list_func_input_method == 0){
        		if(equal_btn_flag){
        			calcEdit.setText("");
        			calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_OUTPUT);
        			currentlen = 0;
        			equal_btn_flag = false;
        			LastOutputChar = ' ';
        		}
        		if(!calcEdit.getText().toString().equals("")){
        			aUndoList.add(calcEdit.getText().toString());		//전체 연산식 넣기.
        		}
        		int mlen = calcEdit.getText().toString().length();
        		if(mlen > 0 && calcEdit.getText().toString().charAt(mlen - 1) == ')'){
        			//괄호식 전체에 함수 적용
        			if(!comutil.setBrackMath(calcEdit.getText(), title)){
        				return;
        			}
        		}else{
        			calcEdit.setText(calcEdit.getText().toString() + title + "(" +
        					setQuot(calcInputEdit, fmebtn.getTag().toString(), MathContext.DECIMAL128) + ")");
        		}
        		input_cls_flag = true;
        		calcProc(calcEdit.getText().toString().replace(" ", ""));
        	}else{
        		if(equal_btn_flag){
        			calcEdit.setText("");
        			calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_OUTPUT);
        			equal_btn_flag = false;
        			LastOutputChar = ' ';
        		}
        		if( (LastOutputChar >= '0' && LastOutputChar <= '9') || LastOutputChar == ')' ){
        			return;
        		}
        		if(!calcEdit.getText().toString().equals("")){
        			aUndoList.add(calcEdit.getText().toString());		//전체 연산식 넣기.
        		}
        		calcEdit.setText(calcEdit.getText().toString() + title + "(");
        		comutil.setFontSize(calcEdit, DEFAULT_TEXT_SIZE_INPUT, 10);
        		input_cls_flag = true;
        	}
        } else if (v.getId() == R.id.persentbtn && vTag=="10") {
        	//alertdialog 보여주기
        	if(ceditbtn.getTag() == "20"){
        		return;	//바로 리턴
        	}
        	if (calcInputEdit.getText().toString().equals("")) {
        		new AlertDialog.Builder(this).setTitle(getString(R.string.information))
				.setMessage(perstr)
				.setNegativeButton(getString(R.string.confirmation), null)
				.show();
        		return;
        	}
        	
        	if (calcInputEdit.getText().toString().equals("-")) {
        		return;
        	}
        	
        	if(LastOutputChar!='+' && LastOutputChar!='-' && 
  	          LastOutputChar!='×' && LastOutputChar!='÷' &&
  	          LastOutputChar!='^' &&
  	          LastOutputChar!= 't' &&
  	          LastOutputChar!= 'd' && LastOutputChar!='%'){
        		new AlertDialog.Builder(this).setTitle("안내").setMessage(perstr)
				.setNegativeButton(getString(R.string.confirmation), null).show();
        		return;
        	}else {
        		if (calcInputEdit.getText().toString().equals("")) {
        			calcInputEdit.setText("0");
        			return;
        		}
        	}

        	if(equal_btn_flag){
        		calcEdit.setText("");
				calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_OUTPUT);
            	equal_btn_flag = false;
            	LastOutputChar = ' ';
            }
        	if(!calcEdit.getText().toString().equals("")){
				aUndoList.add(calcEdit.getText().toString());		//전체 연산식 넣기.
        	}
        	DecimalFormat df = comutil.decimalFormat;
        	BigDecimal a1 = new BigDecimal(calcInputEdit.getText().toString().replace(",", ""));
        	BigDecimal a2 = new BigDecimal("100");
        	// DECIMAL128 bounds the division to 34 significant digits, so inputs such as 1/3
        	// percent do not raise a non-terminating decimal exception.
        	a1 = a1.divide(a2, MathContext.DECIMAL128);
        	a2 = new BigDecimal(calc_Result);
        	a2 = a2.multiply(a1);
        	LastCalcDigitStr = df.format(a2);
        	calcEdit.setText(calcEdit.getText() + df.format(a2));
        	calcInputEdit.setText(df.format(a2));
        	comutil.setFontSize(calcInputEdit, DEFAULT_TEXT_SIZE_INPUT, 10);
			comutil.setFontSize(calcEdit, DEFAULT_TEXT_SIZE_OUTPUT, 10);
            input_cls_flag = true;
            // Marks that the tail of the expression is a percent amount; the next digit restores
            // the last undo snapshot to remove it.
            persent_flag = true;
        } else if (v.getId() == R.id.expbtn) {
        	if(ceditbtn.getTag() == "20" || fmebtn.getTag() == "20"){	//f-e 확인
        		return;	//바로 리턴
        	}
        	if(vTag.equals("30")){
        		//메모리영역 전체 삭제
        		CurrCalcStr = "";
        		LastCalcDigitStr = "";
        		TotalCalculator.aMemoryList.clear();
		        meminfo_txt.setText("");
        	}else{
        		if(equal_btn_flag){
        			if(!calcEdit.getText().toString().equals("")){
        				aUndoList.add(calcEdit.getText().toString());		//전체 연산식 넣기.
            		}
    				calcEdit.setText("");
    				calcInputEdit.setText("");
    				calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_OUTPUT);
    				calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);
            		equal_btn_flag = false;
            		persent_flag = false;
        			LastOutputChar = ' ';
            	}
    	        if(input_cls_flag){
    	        	calcInputEdit.setText("");
    				calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);
    	        	input_cls_flag = false;
    	        }
    	        // Starts an exponent once per number: empty input becomes "0E+0", "12" becomes
    	        // "12E+0", "-12" becomes "-12E+0" and a lone "-" becomes "0E-0"; input already
    	        // containing E is left alone.
    	        if(calcInputEdit.getText().toString().indexOf("E")>-1){
    	        	return;
    	        }
    	        if(calcInputEdit.getText().toString().length() == 0){
    	        	calcInputEdit.setText("0E+0");
    	        }else if(calcInputEdit.getText().toString().charAt(0) == '-'){
    	        	calcInputStr.delete(0, 1);	//- 제거하기...
    	        	if(calcInputEdit.getText().toString().length() == 0){
    	        		calcInputEdit.setText("0E-0");
    	        	}else{
    	        		calcInputEdit.setText("-" + calcInputEdit.getText().toString() + "E+0");
    	        	}
    	        }else{
    	        	calcInputEdit.setText(calcInputEdit.getText().toString() + "E+0");
    	        }
        	}
        }else if (v.getId() == R.id.pibtn) {
        	if(ceditbtn.getTag() == "20")return;	//바로 리턴
        	
        	calcInputEdit.setText("");
        	calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);
        	if(vTag.equals("10")){	//파이 값표시
        		calcInputEdit.setText(Double.toString(Math.PI));
        	}else{
        		calcInputEdit.setText(Double.toString(2 * Math.PI));
        	}
			comutil.setFontSize(calcInputEdit, DEFAULT_TEXT_SIZE_INPUT, 10);
        	comutil.setSpann(calcInputEdit, Color.YELLOW, getResources().getColor(R.color.dotcolor));//컬러셋팅
        	input_cls_flag = false;
        }else if (v.getId() == R.id.fmebtn) {
        	if(ceditbtn.getTag() == "20")return;	//바로 리턴
        	
        	if(vTag.equals("30")){
        		if(TotalCalculator.aMemoryList.size()<=0)return;
				calcMemoryBuf = "";
				for(int i=0;i<TotalCalculator.aMemoryList.size();i++){
					calcMemoryBuf += TotalCalculator.aMemoryList.get(i).toString();
				}
        		//계산하자
        		calcProc2(calcMemoryBuf);	//계산과 출력값 넣기
	        	input_cls_flag = false;
        	}else if(!calcInputEdit.getText().toString().equals("-")){
	        	if(fmebtn.getTag() == "10"){
					fmebtn.setTextColor(getResources().getColor(R.color.inv_color2));
		 			//글자 스타일 수정
					fmebtn.setTypeface(null, Typeface.BOLD_ITALIC);
					fmebtn.setTag("20");
					// Switching to "20" reformats the input through setQuot, which uses the
					// exponent format for that tag.
					calcInputEdit.setText(setQuot(calcInputEdit, fmebtn.getTag().toString(), MathContext.DECIMAL128));
	        	}else{
					fmebtn.setTextColor(getResources().getColor(R.color.inv_color1));
					//글자 스타일 수정
					fmebtn.setTypeface(null, Typeface.BOLD);
					fmebtn.setTag("10");
					//입력값만 수정한다.
					if(!calcInputEdit.getText().toString().equals("")){
						// Switching back to plain applies the same size rule as setQuot:
						// scientific form remains only when the number has too many digits to show
						// plainly.
						BigDecimal tmp_dig1 = new BigDecimal(calcInputEdit.getText().toString().replace(",", ""), MathContext.DECIMAL128);
						String fmerst;
						int zlen = comutil.dotZeroCnt(tmp_dig1.toPlainString());
						if(tmp_dig1.scale()-zlen>34 && tmp_dig1.scale()-zlen-tmp_dig1.precision()>2 ||
								tmp_dig1.scale()-zlen<=0 && tmp_dig1.toPlainString().replace(".", "").length()>34 ){
							fmerst = comutil.decimalFormat_quot.format(tmp_dig1);
						}else{
							fmerst = comutil.decimalFormat.format(tmp_dig1);
						}
						calcInputEdit.setText(fmerst);	//모두 출력
					}
	        	}
	        	calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);
	        	comutil.setFontSize(calcInputEdit, DEFAULT_TEXT_SIZE_INPUT, 10);
	        	comutil.setSpann(calcInputEdit, Color.YELLOW, getResources().getColor(R.color.dotcolor));//컬러셋팅
	        	input_cls_flag = true;
        	}
        }else if (v.getId() == R.id.sbrackbtn) {
        	if(ceditbtn.getTag() == "20"){
        		int curIndex = calcEdit.getSelectionStart();	//현재커서위치
        		calcStr.insert(curIndex, "(");
        		return;	//바로 리턴
        	}
        	
            if(equal_btn_flag){
            	calcEdit.setText("");
				calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_OUTPUT);
            	equal_btn_flag = false;
            	LastOutputChar = ' ';
            }else if( (LastOutputChar == ')') || 
            		(LastOutputChar >= '0' && LastOutputChar <= '9') ){
            	return;	//바로 리턴
            }
            if(!calcEdit.getText().toString().equals("")){
				aUndoList.add(calcEdit.getText().toString());		//전체 연산식 넣기.
        	}
            calcEdit.setText(calcEdit.getText().toString() + "(");
            input_cls_flag = true;
        }else if (v.getId() == R.id.ebrackbtn) {
        	if(ceditbtn.getTag() == "20"){
        		int curIndex = calcEdit.getSelectionStart();	//현재커서위치
        		calcStr.insert(curIndex, ")");
        		return;	//바로 리턴
        	}
        	
            if(comutil.cntbracket(calcEdit.getText()) == 0 ||
            		calcInputEdit.getText().toString().equals("") || 
            		calcInputEdit.getText().toString().equals("-")){
                return;	//바로 리턴
            }
            if(!calcEdit.getText().toString().equals("")){
				aUndoList.add(calcEdit.getText().toString());		//전체 연산식 넣기.
        	}
            if ( (LastOutputChar == ')') || 
            		(LastOutputChar >= '0' && LastOutputChar <= '9') ){
            	calcEdit.setText(calcEdit.getText().toString() + ")");
            }else{
                calcEdit.setText(calcEdit.getText().toString() + setQuot(calcInputEdit, fmebtn.getTag().toString(), MathContext.DECIMAL128) + ")");
            }
            calcProc(calcEdit.getText().toString().replace(" ", ""));
            input_cls_flag = true;
            CurrCalcStr = "";
            LastCalcDigitStr = "";
        } else if (v.getId() == R.id.ceditbtn) {	//c편집버튼 클릭
        	if(calclen == 0){
        		Toast.makeText(this, getString(R.string.operation_not_expression), Toast.LENGTH_SHORT).show();
        		return;
        	}
        	
        	if(v.getTag() == "10"){
        		setEditMode(calclen, "20");
        		if(mHandler.hasMessages(0)){
					mHandler.removeMessages(0);
				}
    		}else{
    			setEditMode(0, "10");
				slide_time_cnt = 0;
				if (comutil.list_slide_button_auto_close > 0)
					mHandler.sendEmptyMessageDelayed(0, 1000); // 1초지연
    		}
        } else if (v.getId() == R.id.cleftbtn) {	//커서 왼쪽이동
        	if(ceditbtn.getTag() == "10")return;	//편집값이 아닐때 
        	int curIndex = calcEdit.getSelectionStart();	//현재커서위치 
            if((curIndex-1)>=0){
			    calcEdit.setSelection(curIndex-1);
			    calcEdit.requestFocus();
            }else{
			    calcEdit.setSelection(0);
			    calcEdit.requestFocus();
			}
        }else if (v.getId() == R.id.crightbtn) {	//커서 오른쪽이동
        	if(ceditbtn.getTag() == "10")return;	//편집값이 아닐때 
        	int curIndex = calcEdit.getSelectionStart();	//현재커서위치 
			if((curIndex+1)<=calclen){
			    calcEdit.setSelection(curIndex+1);
			    calcEdit.requestFocus();
			}else{
			    calcEdit.setSelection(calclen);
			    calcEdit.requestFocus();
			}
        }else if (v.getId() == R.id.cdelbtn) {	//커서 왼쪽 한문자 삭제
        	if(ceditbtn.getTag() == "10" || calclen == 0)return;	//편집값이 아닐때 
        	int curIndex = calcEdit.getSelectionStart();	//현재커서위치
        	Log.d("cursor pos", String.valueOf(curIndex));
        	if(curIndex==0){
        		return;
        	}else{
        		calcStr.delete(curIndex-1, curIndex); 
        	}
        }
        else if (v.getId() == R.id.ansbtn) {
        	slide_time_cnt = 0;
			if(ansbtn.getTag()=="10"){
	        	ansbtn.setTextColor(getResources().getColor(R.color.yellow));
	        	ansbtn.setTag("20");
			}else{
				ansbtn.setTextColor(getResources().getColor(R.color.white));
				ansbtn.setTag("10");
			}
        	if(rCursor.getCount()<=0){
        		return;
        	}
        	String tStr = rCursor.getString(rCursor.getColumnIndex("history"));
        	setHistoryData(tStr);
        }
        else if (v.getId() == R.id.hleftbtn) {
        	slide_time_cnt = 0;
			if (TotalCalculator.aResultList.size() > 0) {
				try{
					dbAdapter.createAllNote(TotalCalculator.aResultList, comutil.list_history_write_size);
				    //커서를 마지막 기록으로 이동
					rCursor.close();
					rCursor = dbAdapter.fetchAllNotes();
					if(rCursor.getCount()>0) {
						rCursor.moveToLast();
				    	HistoryLastFlag = true;
				    }
				}catch (SQLException e){
					Log.e("history fail", e.toString());
				}
			}
	        if(rCursor.getCount()<=0){
	        	Toast.makeText(this, getString(R.string.no_history), Toast.LENGTH_SHORT).show();
	        	return;
	        }
	        if(rCursor.isFirst() && !HistoryLastFlag){	//현재커서가 첫번째 일때, 리턴처리함.
        		return;
        	}
	        if(HistoryLastFlag){
	        	String tStr = rCursor.getString(rCursor.getColumnIndex("history"));
	        	setHistoryData(tStr);
	        	HistoryLastFlag = false;
	        	return;
	        }
	        if(rCursor.moveToPrevious()){	//이전 데이터가 있으면
	        	String tStr = rCursor.getString(rCursor.getColumnIndex("history"));
	        	setHistoryData(tStr);
	        }
        }
        else if (v.getId() == R.id.hrightbtn) {
        	slide_time_cnt = 0;
        	if (TotalCalculator.aResultList.size() > 0) {
				try{
					dbAdapter.createAllNote(TotalCalculator.aResultList, comutil.list_history_write_size);
				    //커서를 마지막 기록으로 이동
					rCursor.close();
					rCursor = dbAdapter.fetchAllNotes();
				    if(rCursor.getCount()>0){
				    	rCursor.moveToLast();
				    	HistoryLastFlag = true;
				    }
				}catch (SQLException e){
					Log.e("history fail", e.toString());
				}
			}
	        if(rCursor.getCount()<=0){
	        	Toast.makeText(this, getString(R.string.no_history), Toast.LENGTH_SHORT).show();
	        	return;
	        }
	        if(rCursor.isLast() && !HistoryLastFlag){	//현재커서가 마지막	일때, 리턴처리함.
        		return;
        	}
	        if(HistoryLastFlag){
	        	String tStr = rCursor.getString(rCursor.getColumnIndex("history"));
	        	setHistoryData(tStr);
	        	HistoryLastFlag = false;
	        	return;
	        }
	        if(rCursor.moveToNext()){	//다음 데이터가 있으면
	        	String tStr = rCursor.getString(rCursor.getColumnIndex("history"));
	        	setHistoryData(tStr);
	        }
        }
        else if (v.getId() == R.id.undobtn) {
        	slide_time_cnt = 0;
        	if(aUndoList.size() <=0) {	//배열에 값이 0이면
        		return;
        	}
    		//마지막(현재배열값에서 -1 번째)
        	int apos = aUndoList.size()-1;
    		boolean calcfalg;
    		calcfalg = true;

    		String aData = aUndoList.get(apos);		//배열복사
    		int cPos = aData.length()-1;

        	if(aData.toString().charAt(cPos) == '-' ||
    	        		aData.toString().charAt(cPos) == '+' ||
    					aData.toString().charAt(cPos) == '×' ||
    					aData.toString().charAt(cPos) == '÷' ||
    					aData.toString().charAt(cPos) == '^' ||
						aData.toString().charAt(cPos) == '%'){
    			aData = aData.substring(0, cPos);	//마지막 키 삭제
    		}else if(aData.toString().charAt(cPos) == 't'){	//yroot 삭제
    			aData = aData.substring(0, cPos-4);
    		}else if(aData.toString().charAt(cPos) == 'd' || aData.toString().charAt(cPos) == 'r'){	//Mod, nCr, nPr 삭제
    			aData = aData.substring(0, cPos-2);
    		}else if(aData.toString().charAt(cPos) == '(' || aData.toString().charAt(cPos) == ' '){
    			calcfalg = false;
    		}
        	calcEdit.setText("");
			calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_OUTPUT);
    		calcEdit.setText(aData);

        	if(calcfalg){
        		// calcProc evaluates the trimmed text now in calcEdit but writes this untrimmed
        		// snapshot back as the displayed expression, so the display keeps the operator
        		// while the input shows the value before it.
        		calcProc(aUndoList.get(apos));
        	}else{
				calcInputEdit.setText("");
    			comutil.setFontSize(calcEdit, DEFAULT_TEXT_SIZE_OUTPUT, 10);
				comutil.setFontSize(calcInputEdit, DEFAULT_TEXT_SIZE_INPUT, 10);
    		}
        	//삭제작업
			aUndoList.remove(apos);
        	equal_btn_flag = false;
        	input_cls_flag = true;
        }
        else if (v.getId() == R.id.plusbtn ||
		     v.getId() == R.id.minusbtn ||
		     v.getId() == R.id.mlpbtn ||
		     v.getId() == R.id.divbtn ||
		     v.getId() == R.id.xysquarebtn ||
		     v.getId() == R.id.yrootxbtn ||
		     v.getId() == R.id.modbtn ||
		     (v.getId() == R.id.persentbtn && vTag=="99")){
        	HistoryDataFlag = false;
        	if(v.getId() == R.id.modbtn && vTag.equals("30")){
        		if(!calcInputEdit.getText().toString().equals("")){
            		TotalCalculator.aMemoryList.clear();
        			TotalCalculator.aMemoryList.add(calcInputEdit.getText().toString());
		        	if(TotalCalculator.aMemoryList.size()>0){
				        meminfo_txt.setText("M(" + String.valueOf(TotalCalculator.aMemoryList.size())+")");
			        }else{
			        	meminfo_txt.setText("");
			        }
        		}
        		return;	//그냥 리턴
        	}else if(v.getId() == R.id.xysquarebtn && vTag.equals("10")){
        		CurrCalcStr = "^";
        	}else if(v.getId() == R.id.yrootxbtn && vTag.equals("10")){
        		CurrCalcStr = "yroot";
        	}else if(v.getId() == R.id.modbtn){
        		CurrCalcStr = "Mod";
        	}else if(v.getId() == R.id.xysquarebtn && vTag.equals("30")){
        		CurrCalcStr = "nCr";
        	}else if(v.getId() == R.id.yrootxbtn && vTag.equals("30")){
        		CurrCalcStr = "nPr";
        	}else{
        		CurrCalcStr = calcbtn.getText().toString();
        	}
        	
        	// In edit mode the operator text is inserted at the cursor with no evaluation.
        	if(ceditbtn.getTag() == "20"){
        		int curIndex = calcEdit.getSelectionStart();	//현재커서위치
        		calcStr.insert(curIndex, CurrCalcStr);
        		return;	//바로 리턴
        	}
        	
        	if(calcInputEdit.getText().toString().equals("-")){
        		return;	//바로 리턴
        	}
        	if(!calcEdit.getText().toString().equals("")){
				aUndoList.add(calcEdit.getText().toString());		//전체 연산식 넣기.
        	}
        	
        	// With no new operand typed and the expression already ending in an operator, the old
        	// operator is replaced: "5+" then × gives "5×", and "5yroot" then + removes 5
        	// characters to give "5+". llen is the length of the operator being removed.
        	if( (input_cls_flag || TextUtils.isEmpty(calcInputEdit.getText().toString())) && 
	        	  (LastOutputChar=='+' || LastOutputChar=='-' ||
		          LastOutputChar=='×' || LastOutputChar=='÷' || 
		          LastOutputChar=='^' ||
		          LastOutputChar== 't' ||
		          LastOutputChar== 'd' ||
		          LastOutputChar=='C' ||
		          LastOutputChar=='P' || LastOutputChar=='%')){
	            //마지막 연산자를 새 연산자로 바꾸기
	            if(LastOutputChar== 't'){
	            	llen = 5;
	            }else if(LastOutputChar=='C' || LastOutputChar=='P' || LastOutputChar=='d'){
	            	llen = 3;	//Mod, nCr, nPr
	            }else{
	            	llen = 1;
	            }
	            calcStr.delete(calclen-llen, calclen);	//삭제하고, 연산식을 전달.
				calcEdit.setText(calcEdit.getText().toString() + CurrCalcStr);
				comutil.setFontSize(calcEdit, DEFAULT_TEXT_SIZE_OUTPUT, 10);
	        	equal_btn_flag = false;
	        }else if(!equal_btn_flag && input_cls_flag && 
	        		  ((LastOutputChar >= '0' && LastOutputChar <= '9') || LastOutputChar == ')')){
	        	calcProc(calcEdit.getText().toString().replace(" ", "") + CurrCalcStr);
	        	equal_btn_flag = false;
        	}else if(calcInputlen == 0){
        		return;
        	}else{
	        	// Normal case: append the input (raw when it holds an exponent, otherwise
	        	// formatted) and evaluate. calcProc computes the value of the text before the
	        	// operator, shows it as the running result, then displays the expression with the
	        	// operator on the end.
	        	if(equal_btn_flag){
	    			calcEdit.setText("");
					calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_OUTPUT);
	        		equal_btn_flag = false;
	        		LastOutputChar = ' ';
	            }
	        	if( (LastOutputChar >= '0' && LastOutputChar <= '9') || 
	            		LastOutputChar == ')'){
	        		calcEdit.setText(calcEdit.getText().toString() + CurrCalcStr);
	        	}else{
		        	//구분자 추가하기
		            if(calcInputEdit.getText().toString().indexOf("E+")>-1 || 
		            		calcInputEdit.getText().toString().indexOf("E-")>-1){
		            	calcEdit.setText(calcEdit.getText().toString() + calcInputEdit.getText().toString());
		            }else{
			        	calcEdit.setText(calcEdit.getText().toString() + 
			        			setQuot(calcInputEdit, fmebtn.getTag().toString(),
			        					MathContext.DECIMAL128));
		            }
			        calcProc(calcEdit.getText().toString().replace(" ", "") + CurrCalcStr);
			        input_cls_flag = true;
	        	}
        	}
        }
        else if (v.getId() == R.id.equalbtn) {
			HistoryDataFlag = false;
            if(ceditbtn.getTag() == "20"){
    			calcEdit.setText(comutil.setCalcComma(calcEdit.getText().toString()));
            	calcProc(calcEdit.getText().toString().replace(" ", ""));
            	setCalcSpann();
            	setEditMode(99, "10");
            	if(calc_layout.getVisibility()==View.VISIBLE ){
            		slide_time_cnt = 0;
            		if(comutil.list_slide_button_auto_close>0)mHandler.sendEmptyMessageDelayed(0, 1000); // 1초지연
            	}
            	if (comutil.list_history_write_size > 0 && !TextUtils.isEmpty(calcInputEdit.getText().toString())) {
					TotalCalculator.aResultList.add(calcEdit.getText().toString()
							+ "=" + calcInputEdit.getText().toString());
				}
            	equal_btn_flag = true;
            	return;
            }
            if(calcInputEdit.getText().toString().equals("-")){
            	return;
            }
            // Pressing = again repeats the last + - × or ÷ on the result: after 2+3=5 the
            // expression becomes "5+3" and shows 8.
            if(equal_btn_flag){
            	//마지막 연산을 결과값에 다시 적용
            	if(CurrCalcStr.equals("+") || 
            			CurrCalcStr.equals("-") || 
            			CurrCalcStr.equals("×") ||
            			CurrCalcStr.equals("÷")){
            		if(!calcEdit.getText().toString().equals("")){
        				aUndoList.add(calcEdit.getText().toString());		//전체 연산식 넣기.
                	}
            		calcEdit.setText(setQuot(calcInputEdit, fmebtn.getTag().toString(), MathContext.DECIMAL128) + 
            				CurrCalcStr + LastCalcDigitStr);
                }
            }else{
            	if (calcEdit.getText().toString().equals("")) {
					return;
				}
	              //마지막 연산자 뒤에 입력값 붙이거나 연산자 제거하기
	            if(LastOutputChar=='+' || LastOutputChar=='-' || 
	              LastOutputChar=='÷' || LastOutputChar=='×' ||
	              LastOutputChar=='^' ||
	              LastOutputChar== 't' ||
	              LastOutputChar== 'd' ||
	              LastOutputChar=='C' ||
	              LastOutputChar=='P' ||
	              LastOutputChar=='(' || LastOutputChar=='%'){
	              	LastCalcDigitStr = setQuot(calcInputEdit, fmebtn.getTag().toString(), MathContext.DECIMAL128);
					if(!calcEdit.getText().toString().equals("")){
						aUndoList.add(calcEdit.getText().toString());		//전체 연산식 넣기.
	              	}
					if(calcInputlen != 0){
						if(calcInputEdit.getText().toString().indexOf("E+")>-1 || 
			            		calcInputEdit.getText().toString().indexOf("E-")>-1){
			            	calcEdit.setText(calcEdit.getText().toString() + calcInputEdit.getText().toString());
			            }else{
			            	calcEdit.setText(calcEdit.getText().toString() + LastCalcDigitStr);
			            }
					}else{
		            	if(LastOutputChar== 't'){
							llen = 5;
			            }else if(LastOutputChar=='d' || LastOutputChar=='C' || LastOutputChar=='P'){
			            	llen = 3;
			            }else{
			            	llen = 1;
			            }
			            calcStr.delete(calclen-llen, calclen);		//삭제하고, 연산식을 전달.
					}
	            }
            }
            // Appends the text comutil.setbracket returns for the current expression before
            // evaluating it, so a calculation with unclosed brackets can still be completed.
            calcEdit.setText(calcEdit.getText().toString() +
                             comutil.setbracket(calcEdit.getText()));
            calcProc(calcEdit.getText().toString().replace(" ", ""));	//계산식에 따른 계산수행
            equal_btn_flag = true;
            //기록 추가
            if (comutil.list_history_write_size > 0 && !TextUtils.isEmpty(calcInputEdit.getText().toString())) {
				TotalCalculator.aResultList.add(calcEdit.getText().toString()
						+ "=" + calcInputEdit.getText().toString());
			}
        }
        else{
        	//숫자, 소수점, 부호 입력
        	if(ceditbtn.getTag() == "20"){
        		int curIndex = calcEdit.getSelectionStart();	//현재커서위치
        		calcStr.insert(curIndex, calcbtn.getText().toString());
        		return;	//바로 리턴
        	}
        	// A lone "0" input ignores further 0 and 00 presses, so no leading zeros build up.
        	if(v.getId() == R.id.num0btn && calcInputEdit.getText().toString().equals("0") ||
        			v.getId() == R.id.num00btn && calcInputEdit.getText().toString().equals("0")){
        		return;
        	}
        	if(equal_btn_flag){
        		if(!calcEdit.getText().toString().equals("")){
        			aUndoList.add(calcEdit.getText().toString());		//전체 연산식 넣기.
        		}
        		calcEdit.setText("");
        		calcInputEdit.setText("");
        		calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_OUTPUT);
        		calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);
        		equal_btn_flag = false;
        		persent_flag = false;
        		LastOutputChar = ' ';
        	}else if(persent_flag){
        		//퍼센트 계산 이전 연산식으로 되돌리기
        		if(aUndoList.size() <= 0){
        			return;
        		}
        		int apos = aUndoList.size()-1;
        		calcEdit.setText(aUndoList.get(apos));
        		persent_flag = false;
        		setCalcSpann();
        	}else if(LastOutputChar == ')'){
        		if(!calcEdit.getText().toString().equals("")){
        			aUndoList.add(calcEdit.getText().toString());		//전체 연산식 넣기.
        		}
        		if(comutil.chkbracket(calcEdit.getText()) == 0){
        			if(comutil.list_history_write_size > 0 &&
        					!TextUtils.isEmpty(calcEdit.getText().toString()) &&
        					!TextUtils.isEmpty(calcInputEdit.getText().toString())){
        				TotalCalculator.aResultList.add(calcEdit.getText().toString()
        						+ "=" + calcInputEdit.getText().toString());
        			}
        			calcEdit.setText("");
        			calcInputEdit.setText("");
        			calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_OUTPUT);
        			calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);
        		}else if(comutil.setBrackDataDel(calcEdit.getText()) && calcEdit.getText().toString().length() == 0){
        			calcInputEdit.setText("");
        			calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_OUTPUT);
        			calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);
        		}
        	}
        	if(input_cls_flag){
        		calcInputEdit.setText("");
        		calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);
        		input_cls_flag = false;
        	}
        	// Input is capped at 32 characters, including the commas setComma inserts.
        	if(calcInputEdit.length() >= 32 && !input_cls_flag){
        		return;	//입력 길이 제한
        	}
        	// Decimal point, added only when comutil.dotCheck allows it: an empty input becomes
        	// "0.", and a lone minus becomes "-0.".
        	if (v.getId() == R.id.dotbtn) {
        		if(comutil.dotCheck(calcInputEdit)){
        			if(calcInputEdit.getText().toString().length() == 0){	//.=0.으로 처리합니다.
        				calcInputEdit.setText("0.");
        			}else if(calcInputEdit.getText().toString().length() == 1 &&
        					calcInputEdit.getText().toString().charAt(0) == '-'){	//마이너스 부호
        				calcInputEdit.setText(calcInputEdit.getText().toString() + "0.");
        			}else{
        				calcInputEdit.setText(calcInputEdit.getText().toString() + ".");
        			}
        		}
        		return;
        	}
        	// Sign key. In an exponent number it flips the exponent's sign, "2E+5" to "2E-5", but
        	// only when a digit follows the sign. Otherwise it toggles a leading minus, and an
        	// empty input becomes "-".
        	if (v.getId() == R.id.pmbtn) {
        		String pstr = calcInputEdit.getText().toString();
        		int epos = pstr.toString().indexOf("E");
        		if(epos>-1){
        			calcInputStr = calcInputEdit.getText();
        			//지수표현값에 대한 처리
        			if(pstr.length()>(epos+2) && pstr.charAt(epos+1) == '+'){
        				calcInputStr.replace(epos+1, epos+2, "-");
        			}else if(pstr.length()>(epos+2) && pstr.charAt(epos+1) == '-'){
        				calcInputStr.replace(epos+1, epos+2, "+");
        			}
        			return;
        		}
        		//입력이 없으면 - 부호만 넣기
        		if(calcInputEdit.getText().toString().length() == 0){
        			calcInputEdit.setText("-");
        		}else if(calcInputEdit.getText().toString().charAt(0) == '-'){//- 제거하기
        			calcInputStr.delete(0, 1);
        		}else{
        			calcInputStr.insert(0, "-");
        		}
        		return;
        	}
            // comutil.quotInputCheck decides whether a digit may be added: "INPUT_NO" rejects it,
            // "INPUT_OK" appends and regroups, and "COMMA_NO" appends without regrouping.
            String Result = comutil.quotInputCheck(calcInputEdit.getText());
            if(!Result.equals("INPUT_NO")){
            	if(Result.equals("INPUT_OK") || Result.equals("COMMA_NO")){
            		calcInputEdit.setText(calcInputEdit.getText().toString() + calcbtn.getText().toString());
            	}
            	if(!Result.equals("COMMA_NO"))
            		comutil.setComma(calcInputEdit.getText(), calcInputEdit.length());
            }
            return;
        }
        
        
	    // Any button reaching this point except percent ends the percent state; the many early
	    // returns above skip it.
	    if(v.getId() != R.id.persentbtn)persent_flag = false;  
        setCalcSpann();
    }

	/**
	 * Switches the expression field between read-only ("10") and cursor editing ("20"), enabling
	 * the cursor buttons and showing "EDIT" only while editing. Leaving with any len other than 99
	 * also acts as a commit: if the text changed since editing began, it is regrouped, evaluated
	 * and recorded, and the result counts as finished.
	 */
	public void setEditMode(int len, String sTag){
		if(sTag.equals("10")){
			ceditbtn.setTextColor(getResources().getColor(R.color.white));
        	ceditbtn.setTag("10");
        	calcEdit.setFocusable(false);
        	calcEdit.setFocusableInTouchMode(false);
		    calcEdit.requestFocus();
		    //버튼비활동
		    cleftbtn.setEnabled(false);
		    crightbtn.setEnabled(false);
			cdelbtn.setEnabled(false);
		    //버튼 글씨색상변경
		    cleftbtn.setTextColor(getResources().getColor(R.color.dimgray));
		    crightbtn.setTextColor(getResources().getColor(R.color.dimgray));
		    cdelbtn.setTextColor(getResources().getColor(R.color.dimgray));
		    
		    etcinfo_txt.setText("");
		    //입력완료역활도 합니다.
		    if (len != 99 && !TextUtils.isEmpty(calcEdit.getText().toString()) && !TextUtils.isEmpty(bf_edit_str) && 
		    		!bf_edit_str.equals(calcEdit.getText().toString())) {
		    	calcEdit.setText(comutil.setCalcComma(calcEdit.getText().toString()));
		    	calcProc(calcEdit.getText().toString().replace(" ", ""));
		    	setCalcSpann();
		    	if (comutil.list_history_write_size > 0 && !TextUtils.isEmpty(calcInputEdit.getText().toString())) {
					TotalCalculator.aResultList.add(calcEdit.getText().toString()
							+ "=" + calcInputEdit.getText().toString());
				}
		    	equal_btn_flag = true;
			}
		}else{
			ceditbtn.setTextColor(getResources().getColor(R.color.yellow));
    		ceditbtn.setTag("20");
    		calcEdit.setFocusable(true);
    		calcEdit.setFocusableInTouchMode(true);
		    // len is the cursor position; the edit button passes the expression length, so editing
		    // starts at the end.
		    calcEdit.setSelection(len);
		    //편집시작
		    calcEdit.requestFocus();
		    //버튼활동
		    cleftbtn.setEnabled(true);
		    crightbtn.setEnabled(true);
			cdelbtn.setEnabled(true);
		    //버튼 글씨색상변경
		    cleftbtn.setTextColor(getResources().getColor(R.color.white));
		    crightbtn.setTextColor(getResources().getColor(R.color.white));
		    cdelbtn.setTextColor(getResources().getColor(R.color.white));
	        
			equal_btn_flag = false;
		    
            // Set so that leaving edit mode and typing a digit replaces the shown result.
            input_cls_flag = true;
            etcinfo_txt.setText("EDIT");
            bf_edit_str = calcEdit.getText().toString();
		}
	}
	
    //연산식 색상 적용
    public void setCalcSpann(){
        if(comutil.chk_base_color){
        	comutil.setCalcSpann(calcEdit, Color.GREEN, Color.MAGENTA);	//기본 색상
		}else{
	        comutil.setCalcSpann(calcEdit, comutil.dialog_color_piker1, comutil.dialog_color_piker2);	//설정 색상
		}
    }
    
  //계산함수 호출
    public void calcProc(String pcalc){
    	//출력값없으면 처리안함.
    	String calceffect = null;
		if (pcalc.length() == 0)return;
		calcImsiBuf = comutil.setBlank(calcEdit.getText());
	      try{
	    	calceffect = calcfuncbig.calculation(calcImsiBuf.replace(",", ""));
	    	if("FACT_LEN_ERROR".equals(calceffect)){
	    		Toast.makeText(this, getString(R.string.fact_input_error), Toast.LENGTH_LONG).show();
	    		return;
	    	}else if(calceffect == null){
	    		Toast.makeText(this, getString(R.string.operation_error), Toast.LENGTH_LONG).show();
	    		return;
			} 
    		calcEdit.setText("");
    		calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_OUTPUT);
    		calcInputEdit.setText("");
			calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);
	        calcInputEdit.setText(calceffect);	//결과를 입력란에 보여주기
	        // setQuot reads the field, so the raw result is set first and then replaced with its
	        // formatted form.
	        calcInputEdit.setText(setQuot(calcInputEdit, fmebtn.getTag().toString(), MathContext.DECIMAL128));
	        calcEdit.setText(pcalc);
	        // Stored unformatted, without commas, so the percent branch can parse it directly as a
	        // BigDecimal.
	        calc_Result = calceffect;
	      }catch(Exception e){
	    	Log.e("calcProc", "연산식 오류", e);
	    	Toast.makeText(this, getString(R.string.operation_error) + " : " + e.getMessage(), Toast.LENGTH_LONG).show();
	        calcEdit.setText("");
	        calcInputEdit.setText("");
	        calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_OUTPUT);
			calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);
	        calcEdit.setText(pcalc);
	        persent_flag = false;
	      }catch(OutOfMemoryError e){	//입력값이 클때... 오버메모리처리합니다.
		      	Log.e("calcProc", "OutOfMemory", e); 
		    	Toast.makeText(this, getString(R.string.amount_exceeding_the_limit) + " : " + e.toString(), Toast.LENGTH_LONG).show();
		    	 calcEdit.setText("");
		         calcInputEdit.setText("");
		         calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_OUTPUT);
				 calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);
		         calcEdit.setText(pcalc);
		         persent_flag = false;
		         return;
		  } finally {
			   comutil.setSpann(calcInputEdit, Color.YELLOW, getResources().getColor(R.color.dotcolor));//컬러셋팅
			   comutil.setFontSize(calcInputEdit, DEFAULT_TEXT_SIZE_INPUT, 10);
			   comutil.setFontSize(calcEdit, DEFAULT_TEXT_SIZE_OUTPUT, 10);
	      }
	  }
    
  //계산함수 호출(변환)
    public void calcProc2(String pcalc){
    	String calceffect = null;
		if (pcalc.length() == 0)return;
		calcInputEdit.setText(pcalc);
		calcImsiBuf = comutil.setBlank(calcInputEdit.getText());
	      try{
	    	calceffect = calcfuncbig.calculation(calcImsiBuf.replace(",", ""));
	    	if(calceffect == null){
	    		Toast.makeText(this, getString(R.string.operation_error), Toast.LENGTH_LONG).show();
	    		return;
	    	} 
            calcInputEdit.setText("");
			calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);
	        calcInputEdit.setText(calceffect);	//결과를 입력란에 보여주기
	        calcInputEdit.setText(setQuot(calcInputEdit, fmebtn.getTag().toString(), MathContext.DECIMAL128));
	      }catch(Exception e){
	    	Log.e("calcProc", "연산식 오류", e);
	    	Toast.makeText(this, getString(R.string.operation_error) + " : " + e.getMessage(), Toast.LENGTH_LONG).show();
	        calcInputEdit.setText("");
			calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);
	        persent_flag = false;
	      }catch(OutOfMemoryError e){	//입력값이 클때... 오버메모리처리합니다.
		      	Log.e("calcProc", "OutOfMemory", e);
		    	Toast.makeText(this, getString(R.string.amount_exceeding_the_limit) + " : " + e.toString(), Toast.LENGTH_LONG).show();
		    	 calcInputEdit.setText("");
		    	 calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);
		         calcEdit.setText(pcalc);
		         persent_flag = false;
		         return;
		  } finally {//컬러셋팅
		       comutil.setSpann(calcInputEdit, Color.YELLOW, getResources().getColor(R.color.dotcolor));
			   comutil.setFontSize(calcInputEdit, DEFAULT_TEXT_SIZE_INPUT, 10);
	      }
	  }
    /**
     * 기록 문자열(식=결과)을 화면에 셋팅한다.
     * 앤스버튼이 켜져 있으면 결과값만 셋팅한다.
     * */
    private void setHistoryData(String tStr){
    	// Splits at the first '=': "2+3=5" gives expression "2+3" and input "5". Entries without
    	// '=' are ignored. In result-only mode only the 5 is shown and the state counts as
    	// finished, so a digit starts fresh; otherwise input_cls_flag lets an operator continue
    	// from 5.
    	int pos = tStr.indexOf("=");
    	if(pos>-1){
    		calcEdit.setText("");
    		calcInputEdit.setText("");
    		calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_OUTPUT);
    		calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);
    		if(ansbtn.getTag()=="10"){
    			calcEdit.setText(tStr.substring(0, pos));
        		calcInputEdit.setText(tStr.substring(pos+1, tStr.length()));
        		equal_btn_flag = false;
                input_cls_flag = true;
            }else{
        		calcInputEdit.setText(tStr.substring(pos+1, tStr.length()));
        		equal_btn_flag = true;
            }
    		HistoryDataFlag = true;
    		comutil.setSpann(calcInputEdit, Color.YELLOW, getResources().getColor(R.color.dotcolor));//컬러셋팅
    		comutil.setFontSize(calcInputEdit, DEFAULT_TEXT_SIZE_INPUT, 10);
    		comutil.setFontSize(calcEdit, DEFAULT_TEXT_SIZE_OUTPUT, 10);
    	}
    }
    
    /**
     * Returns the field's number formatted for display: "" for an empty field, and the exponent
     * format for tag "20". Otherwise, with zlen from comutil.dotZeroCnt, the exponent format is
     * used when scale - zlen is over 34 and scale - zlen - precision is over 2, or when scale -
     * zlen is at most 0 and the digits without the point number over 34. Everything else gets the
     * grouped plain format.
     */
    public String setQuot(EditText edittext, String tag, MathContext mc){
        String pstr = edittext.getText().toString();
    	String rst = null;
    	BigDecimal tmp_dig;
        if(pstr.equals("")){
        	rst = "";
			return rst;
        }
    	// Parsing is outside the try, so non-numeric text throws to the caller; DECIMAL128 rounds
    	// to 34 significant digits. If formatting itself fails, null is returned.
    	tmp_dig = new BigDecimal(pstr.replace(",", ""), mc);
        try{
            if(tag == "20"){	//지수형태
            	rst = comutil.decimalFormat_quot.format(tmp_dig);
            }else{
		        DecimalFormat df = comutil.decimalFormat;
		        int zlen = comutil.dotZeroCnt(tmp_dig.toPlainString());
				if((tmp_dig.scale()-zlen)>34&&
						tmp_dig.scale()-zlen-tmp_dig.precision()>2 ||
						(tmp_dig.scale()-zlen)<=0&&
						tmp_dig.toPlainString().replace(".", "").length()>34 ){
					rst = comutil.decimalFormat_quot.format(tmp_dig);
					Log.d("quot", rst);
				}else{	//일반 소수점형태
					rst = df.format(tmp_dig);
				}
            }
        }catch(Exception e){
            Log.e("setQuot", "금액오류", e);
        }catch(OutOfMemoryError e){	//입력값이 클때... 오버메모리처리합니다.
	      	Log.e("setQuot", "OutofMemory", e);
	    	Toast.makeText(this, getString(R.string.amount_exceeding_the_limit) + " : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
        return rst;
    }
    
    //각도단위 전환 DEG→RAD→GRAD
    public void setdegreesBtnPros(){
		if(degreesbtn.getText().toString().equals("DEG")){
			degreesbtn.setText("RAD");
			calcfuncbig.math_func_kind = 2;
		}else if(degreesbtn.getText().toString().equals("RAD")){
			degreesbtn.setText("GRAD");
			calcfuncbig.math_func_kind = 3;
		}else if(degreesbtn.getText().toString().equals("GRAD")){
			degreesbtn.setText("DEG");
			calcfuncbig.math_func_kind = 1;
		}
    }
    
    /**
     * Gives the power, root and arithmetic keys HTML labels with superscripts and larger bold
     * symbols.
     */
    public void setBtnPros(){
	  x3squarebtn.setText(Html.fromHtml("X<small><sup>3</sup></small>"));
	  xsquarebtn.setText(Html.fromHtml("X<small><sup>2</sup></small>"));
	  xysquarebtn.setText(Html.fromHtml("X<small><sup>y</sup></small>"));
	  yrootxbtn.setText(Html.fromHtml("<small><sup>y</sup></small>√X"));
	  trootxbtn.setText(Html.fromHtml("<small><sup>3</sup></small>√X"));
	  tennsquarebtn.setText(Html.fromHtml("10<small><sup>x</sup></small>"));
	  divbtn.setText(Html.fromHtml("<b><big>÷</big></b>"));
	  mlpbtn.setText(Html.fromHtml("<b><big>×</big></b>"));
	  plusbtn.setText(Html.fromHtml("<b><big>+</big></b>"));
	  minusbtn.setText(Html.fromHtml("<b><big>-</big></b>"));
	  equalbtn.setText(Html.fromHtml("<b><big>=</big></b>"));
  }
    
    /**
     * Toggles the inverse layer. Tag "10" becomes "20": Int, ln, the trig keys, dms and pi get
     * inverse labels and tag "20", while F-E, Exp, Mod, log, n!, ppm, x^y, yroot and 10^x become
     * MR, MC, MS, M+, M-, MM, nCr, nPr and e with tag "30". Tag "20" restores every label, color,
     * style and tag "10". setEditText acts on these tags.
     */
    public void setinvBtnPros(){
    	if(Invbtn.getTag() =="10"){
			Invbtn.setTag("20");
			Intbtn.setTag("20");
			Intbtn.setText("Frac");
			Intbtn.setTextColor(getResources().getColor(R.color.inv_color2));
			//글자 스타일 수정
			Intbtn.setTypeface(null, Typeface.BOLD_ITALIC);
			//새로운값 배치
			lnbtn.setText(Html.fromHtml("e<small><sup>x</sup></small>"));
			lnbtn.setTextColor(getResources().getColor(R.color.inv_color2));
			//폰트 스타일 수정
			lnbtn.setTypeface(null, Typeface.BOLD_ITALIC);
			lnbtn.setTag("20");
			//2번째 버튼라인 함수값 치환처리
			//sinh(sinh^-1)
			sinhbtn.setText(Html.fromHtml("sinh<small><sup>-1</sup></small>"));
			sinhbtn.setTextColor(getResources().getColor(R.color.inv_color2));
			//폰트 스타일 수정
			sinhbtn.setTypeface(null, Typeface.BOLD_ITALIC);
			sinhbtn.setTag("20");
			//sin(sin^-1)
			sinbtn.setText(Html.fromHtml("sin<small><sup>-1</sup></small>"));
			sinbtn.setTextColor(getResources().getColor(R.color.inv_color2));
			//폰트 스타일 수정
			sinbtn.setTypeface(null, Typeface.BOLD_ITALIC);
			sinbtn.setTag("20");
			//dms(deg)
			dmsbtn.setText("deg");
			dmsbtn.setTextColor(getResources().getColor(R.color.inv_color2));
			//스타일수정
			dmsbtn.setTypeface(null, Typeface.BOLD_ITALIC);
			dmsbtn.setTag("20");
			//cosh(cosh^-1)
			coshbtn.setText(Html.fromHtml("cosh<small><sup>-1</sup></small>"));
			coshbtn.setTextColor(getResources().getColor(R.color.inv_color2));
			//글자 스타일 수정
			coshbtn.setTypeface(null, Typeface.BOLD_ITALIC);
			coshbtn.setTag("20");
			//cos(cos^-1)
			cosbtn.setText(Html.fromHtml("cos<small><sup>-1</sup></small>"));
			cosbtn.setTextColor(getResources().getColor(R.color.inv_color2));
			//폰트 스타일 수정
			cosbtn.setTypeface(null, Typeface.BOLD_ITALIC);
			cosbtn.setTag("20");
			//2π
			pibtn.setText(Html.fromHtml("2π"));
			pibtn.setTextColor(getResources().getColor(R.color.inv_color2));
			//스타일수정
			pibtn.setTypeface(null, Typeface.BOLD_ITALIC);
			pibtn.setTag("20");
			//tanh(tanh^-1)
			tanhbtn.setText(Html.fromHtml("tanh<small><sup>-1</sup></small>"));
			tanhbtn.setTextColor(getResources().getColor(R.color.inv_color2));
			//폰트 스타일 수정
			tanhbtn.setTypeface(null, Typeface.BOLD_ITALIC);
			tanhbtn.setTag("20");
			//tan(tan^-1)
			tanbtn.setText(Html.fromHtml("tan<small><sup>-1</sup></small>"));
			tanbtn.setTextColor(getResources().getColor(R.color.inv_color2));
			//글자 스타일 수정
			tanbtn.setTypeface(null, Typeface.BOLD_ITALIC);
			tanbtn.setTag("20");
	    	//m 기능버튼
	    	fmebtn.setText("MR");
	    	fmebtn.setTextColor(getResources().getColor(R.color.inv_color2));
	    	//글자 스타일 수정
	    	fmebtn.setTypeface(null, Typeface.BOLD_ITALIC);
	    	// Replacing the F-E tag here turns the F-E exponent display mode off, and leaving
	    	// inverse sets it back to "10", not to its earlier state.
	    	fmebtn.setTag("30");
	    	expbtn.setText("MC");
	    	expbtn.setTextColor(getResources().getColor(R.color.inv_color2));
	    	expbtn.setTypeface(null, Typeface.BOLD_ITALIC);
	    	expbtn.setTag("30");
	    	modbtn.setText("MS");
	    	modbtn.setTextColor(getResources().getColor(R.color.inv_color2));
	    	modbtn.setTypeface(null, Typeface.BOLD_ITALIC);
	    	modbtn.setTag("30");
	    	logbtn.setText("M+");
	    	logbtn.setTextColor(getResources().getColor(R.color.inv_color2));
	    	logbtn.setTypeface(null, Typeface.BOLD_ITALIC);
	    	logbtn.setTag("30");
	    	factbtn.setText("M-");
	    	factbtn.setTextColor(getResources().getColor(R.color.inv_color2));
	    	factbtn.setTypeface(null, Typeface.BOLD_ITALIC);
	    	factbtn.setTag("30");
	    	ppmbtn.setText("MM");
	    	ppmbtn.setTextColor(getResources().getColor(R.color.inv_color2));
	    	ppmbtn.setTypeface(null, Typeface.BOLD_ITALIC);
	    	ppmbtn.setTag("30");
	    	xysquarebtn.setText("nCr");
	    	xysquarebtn.setTextColor(getResources().getColor(R.color.inv_color2));
	    	xysquarebtn.setTypeface(null, Typeface.BOLD_ITALIC);
	    	xysquarebtn.setTag("30");
	    	yrootxbtn.setText("nPr");
	    	yrootxbtn.setTextColor(getResources().getColor(R.color.inv_color2));
	    	yrootxbtn.setTypeface(null, Typeface.BOLD_ITALIC);
	    	yrootxbtn.setTag("30");
	    	tennsquarebtn.setText("e");
	    	tennsquarebtn.setTextColor(getResources().getColor(R.color.inv_color2));
			//글자 스타일 수정
			tennsquarebtn.setTypeface(null, Typeface.BOLD_ITALIC);
			tennsquarebtn.setTag("30");
        }else if(Invbtn.getTag() =="20"){
			Invbtn.setTag("10");
			Intbtn.setTag("10");
			Intbtn.setText("Int");
			Intbtn.setTextColor(getResources().getColor(R.color.inv_color1));
			//글자 스타일 수정
			Intbtn.setTypeface(null, Typeface.BOLD);
			//새로운값 배치
			//자연로그
			lnbtn.setText("ln");
			lnbtn.setTextColor(getResources().getColor(R.color.inv_color1));
			//폰트 스타일 수정
			lnbtn.setTypeface(null, Typeface.BOLD);
			lnbtn.setTag("10");
			//2번째 버튼라인 함수값 치환처리
			//sinh(sinh^-1)
			sinhbtn.setText("sinh");
			sinhbtn.setTextColor(getResources().getColor(R.color.inv_color1));
			//폰트 스타일 수정
			sinhbtn.setTypeface(null, Typeface.BOLD);
			sinhbtn.setTag("10");
			//sin(sin^-1)
			sinbtn.setText("sin");
			sinbtn.setTextColor(getResources().getColor(R.color.inv_color1));
			//폰트 스타일 수정
			sinbtn.setTypeface(null, Typeface.BOLD);
			sinbtn.setTag("10");
			//dms(deg)
			dmsbtn.setText("dms");
			dmsbtn.setTextColor(getResources().getColor(R.color.inv_color1));
			//스타일수정
			dmsbtn.setTypeface(null, Typeface.BOLD);
			dmsbtn.setTag("10");
			//cosh(cosh^-1)
			coshbtn.setText("cosh");
			coshbtn.setTextColor(getResources().getColor(R.color.inv_color1));
			//폰트 스타일 수정
			coshbtn.setTypeface(null, Typeface.BOLD);
			coshbtn.setTag("10");
			//cos(cos^-1)
			cosbtn.setText("cos");
			cosbtn.setTextColor(getResources().getColor(R.color.inv_color1));
			//글자 스타일 수정
			cosbtn.setTypeface(null, Typeface.BOLD);
			cosbtn.setTag("10");
			//pi
			pibtn.setText("π");
			pibtn.setTextColor(getResources().getColor(R.color.inv_color1));
			//폰트 스타일 수정
			pibtn.setTypeface(null, Typeface.BOLD);
			pibtn.setTag("10");
			//tanh(tanh^-1)
			tanhbtn.setText("tanh");
			tanhbtn.setTextColor(getResources().getColor(R.color.inv_color1));
			//폰트 스타일 수정
			tanhbtn.setTypeface(null, Typeface.BOLD);
			tanhbtn.setTag("10");
			//tan(tan^-1)
			tanbtn.setText("tan");
			tanbtn.setTextColor(getResources().getColor(R.color.inv_color1));
			//글자 스타일 수정
			tanbtn.setTypeface(null, Typeface.BOLD);
			tanbtn.setTag("10");
	    	//m 기능버튼
	    	fmebtn.setText("F-E");
	    	fmebtn.setTextColor(getResources().getColor(R.color.inv_color1));
	    	//글자 스타일 수정
	    	fmebtn.setTypeface(null, Typeface.BOLD);
	    	fmebtn.setTag("10");
	    	expbtn.setText("Exp");
	    	expbtn.setTextColor(getResources().getColor(R.color.inv_color1));
	    	expbtn.setTypeface(null, Typeface.BOLD);
	    	expbtn.setTag("10");
	    	modbtn.setText("Mod");
	    	modbtn.setTextColor(getResources().getColor(R.color.inv_color1));
	    	modbtn.setTypeface(null, Typeface.BOLD);
	    	modbtn.setTag("10");
	    	logbtn.setText("log");
	    	logbtn.setTextColor(getResources().getColor(R.color.inv_color1));
	    	logbtn.setTypeface(null, Typeface.BOLD);
	    	logbtn.setTag("10");
	    	factbtn.setText("n!");
	    	factbtn.setTextColor(getResources().getColor(R.color.inv_color1));
	    	factbtn.setTypeface(null, Typeface.BOLD);
	    	factbtn.setTag("10");
	    	ppmbtn.setText("ppm");
	    	ppmbtn.setTextColor(getResources().getColor(R.color.inv_color1));
	    	ppmbtn.setTypeface(null, Typeface.BOLD);
	    	ppmbtn.setTag("10");
	    	xysquarebtn.setText(Html.fromHtml("X<small><sup>y</sup></small>"));
	    	xysquarebtn.setTextColor(getResources().getColor(R.color.inv_color1));
	    	xysquarebtn.setTypeface(null, Typeface.BOLD);
	    	xysquarebtn.setTag("10");
	    	yrootxbtn.setText(Html.fromHtml("<small><sup>y</sup></small>√X"));
	    	yrootxbtn.setTextColor(getResources().getColor(R.color.inv_color1));
	    	yrootxbtn.setTypeface(null, Typeface.BOLD);
	    	yrootxbtn.setTag("10");
	    	tennsquarebtn.setText(Html.fromHtml("10<small><sup>x</sup></small>"));
	    	tennsquarebtn.setTextColor(getResources().getColor(R.color.inv_color1));
			//글자 스타일 수정
	    	tennsquarebtn.setTypeface(null, Typeface.BOLD);
			tennsquarebtn.setTag("10");
        }
    }
    
    /**
     * Offers three copy choices whose positions in R.array.clipboard_items2 select what is copied:
     * 0 copies "expression=result", 1 the expression alone, 2 the result alone.
     */
    public void popClipfunc(){

    	//클립보드관리
    	new AlertDialog.Builder(this)
    	.setTitle("텍스트 복사")
    	.setItems(R.array.clipboard_items2, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//선택한 아이템에 따라서 분리
    	    	switch (which) {
    	    	case 0://  식=결과
    	    		String pclip = calcEdit.getText().toString() + "="
    				+ calcInputEdit.getText().toString();
    				if (pclip != null) {
    					clipboard.setText(pclip);
    				}
    				break;
    	    	case 1: //  식만
					String pclip2 = calcEdit.getText().toString();
    				if (pclip2 != null) {
    		            clipboard.setText(pclip2);
    				}
    				break;
    	    	case 2: //  결과
					String pclip3 = calcInputEdit.getText().toString();
    				if (pclip3 != null) {
    		            clipboard.setText(pclip3);
    				}
    				break;
    	    	}
			}
		}).show();
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    	// Options are reloaded on every resume so changes made in the settings screen apply when
    	// returning.
    	comutil.getOptions(this);	//환경설정 불러오기
		// The first digit button serves as a sample: only when its click-sound state differs from
		// the setting are all buttons in the table and the slide button updated.
		if(onebtn.isSoundEffectsEnabled() != comutil.chk_button_sound){	//클릭사운드변경
			comutil.setSoundEffects(tl, comutil.chk_button_sound);
			slidebtn.setSoundEffectsEnabled(comutil.chk_button_sound);
		}
		// Keep-screen-on is added when the option is set; nothing here removes the flag.
		if(comutil.chk_screen_on_keep){
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
        }
		//메모리갯수 표시하기
		if(TotalCalculator.aMemoryList.size()>0){
	        meminfo_txt.setText("M(" + String.valueOf(TotalCalculator.aMemoryList.size())+")");
        }else{
        	meminfo_txt.setText("");
        }
		//이전기록정보
		if(comutil.list_history_write_size>0){
			hstinfo_txt.setText("H(ON)");
        }else{
        	hstinfo_txt.setText("H(OFF)");
        }
		//디스플레이 옵션 멤버변수에 할당하기
        metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }
    
    @Override   //다른 화면으로 이동할때 슬라이드메뉴 닫기
	public void onPause() {
		super.onPause();
		if(calc_layout.getVisibility()==View.VISIBLE && ceditbtn.getTag() == "10"){
			calc_layout.setVisibility(View.INVISIBLE);
			if(mHandler.hasMessages(0)){
				mHandler.removeMessages(0);
			}
		}
    }
    
    @Override
    public void onStop(){
    	super.onStop();
    }
    
    @Override
	public void onDestroy() {
    	rCursor.close();
		int pos = calcEdit.getText().toString().length();
		if(comutil.list_history_write_size>0 && !equal_btn_flag && !HistoryDataFlag && !TextUtils.isEmpty(calcEdit.getText().toString()) && !TextUtils.isEmpty(calcInputEdit.getText().toString()) &&
				(calcEdit.getText().toString().charAt(pos-1) >= '0' && calcEdit.getText().toString().charAt(pos-1) <= '9' ||
						calcEdit.getText().toString().charAt(pos-1) == ')' && comutil.chkbracket(calcEdit.getText()) == 0)){
			TotalCalculator.aResultList.add(calcEdit.getText().toString() + "=" +
					calcInputEdit.getText().toString());
		}
			if(TotalCalculator.aResultList.size()>0){
				try{
					dbAdapter.createAllNote(TotalCalculator.aResultList, comutil.list_history_write_size);
				}catch (SQLException e){
					Log.e("history fail", e.toString());
				}
			}
		dbAdapter.close();
		
		super.onDestroy();
    }
    
    //버튼크기 조절하기
  	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
  		super.onWindowFocusChanged(hasFocus);
  		
    	if(hasFocus) {
    		if(SET_SIZE_ROWING) DensityDpiChk();
		}
    	tl_height = tl.getHeight();
    	
    	Log.d("table height", String.valueOf(tl_height));
  	}
  	
    
	protected void DensityDpiChk(){
    }
	
	/**
	 * Enlarges both display fields and the slide button by 20% and raises the default font sizes
	 * to match, 24 to 28.8 and 28 to 33.6 sp. The current sizes are multiplied, so each call
	 * compounds.
	 */
	protected void setEtcSize(int density, int heightPixels){
		ViewGroup.LayoutParams params = calcEdit.getLayoutParams();
		params.height = (int) (params.height*1.2);
		calcEdit.setLayoutParams(params);
		
		params = calcInputEdit.getLayoutParams();
		params.height = (int) (params.height*1.2);
		calcInputEdit.setLayoutParams(params);
		
		params = slidebtn.getLayoutParams();
        params.width = (int) (params.width*1.2);
        params.height = (int) (params.height*1.2);
        slidebtn.setLayoutParams(params);
        
        DEFAULT_TEXT_SIZE_OUTPUT = (float) (DEFAULT_TEXT_SIZE_OUTPUT*1.2);
        DEFAULT_TEXT_SIZE_INPUT = (float) (DEFAULT_TEXT_SIZE_INPUT*1.2);
        calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_OUTPUT);	//입력창 폰트크기 예외처리
        calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_INPUT);	//입력창 폰트크기 예외처리
	}
    
    /**
     * Resizes every keypad button to one fifth of the table height less 20 pixels, 520 giving 100,
     * and to the width of the first digit button. Children are typed by their toString text;
     * "ImageButton" is tested first because it also contains "Button". A null row ends the whole
     * pass.
     */
    protected void setButtonSize(int density){
        int btn_height = onebtn.getLayoutParams().height;
		int btn_width = onebtn.getLayoutParams().width;
		Log.d("button width", String.valueOf(btn_width));
		Log.d("button height", String.valueOf(btn_height));
		
		if (tl != null) {
			tl_height = tl.getHeight();

			Log.d("table height", String.valueOf(tl_height));
			Log.d("table height2", String.valueOf(tl.getMeasuredHeight()));
			
			btn_height = (tl_height - 20) / 5;
			for (int i = 0; i < tl.getChildCount(); i++) {
				TableRow tr = (TableRow) tl.getChildAt(i);
				if (tr == null)
					return;
				for (int j = 0; j < tr.getChildCount(); j++) {
					String str = tr.getChildAt(j).toString();
					if (str.indexOf("ImageButton", 0) > 0) {
						ImageButton bt = (ImageButton) tr.getChildAt(j);
						ViewGroup.LayoutParams params = bt.getLayoutParams();
						params.width = btn_width;
						params.height = btn_height;
						bt.setLayoutParams(params);
					} else if (str.indexOf("Button", 0) > 0) {
						Button bt = (Button) tr.getChildAt(j);
						ViewGroup.LayoutParams params = bt.getLayoutParams();
						params.width = btn_width;
						params.height = btn_height;
						bt.setLayoutParams(params);
					}
				}
			}
		}
    }
}
