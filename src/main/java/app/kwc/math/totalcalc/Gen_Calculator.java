/*
 * Runs a scientific calculator screen: button presses build an expression string in calcEdit,
 * while the number being typed or the latest result sits in calcInputEdit. Nearly every click goes
 * through mClickListener to setEditText, which branches on the view id and on shared flags
 * (equal_btn_flag, input_cls_flag, persent_flag and the edit-mode tag on ceditbtn). Finished text
 * goes to calcProc, which evaluates it with CalcFuncBig and writes the formatted result back.
 * Eight buttons can be reassigned through preferences and btnChangePros, and history rows come
 * from NotesDbAdapter through a cursor. Memory entries and pending history live in
 * TotalCalculator's static lists, alongside a ViewFlipper, a sliding panel driven by a one-second
 * Handler timer, and undo snapshots.
 */
package app.kwc.math.totalcalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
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
import android.widget.ViewFlipper;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Gen_Calculator extends Activity implements OnTouchListener{
	/**
	 * Base text sizes in sp for calcEdit (output) and calcInputEdit (input). Both lines are reset
	 * to these after every clear, and setEtcSize scales them by 1.1.
	 */
	private float DEFAULT_TEXT_SIZE_OUTPUT;
	private float DEFAULT_TEXT_SIZE_INPUT;
    /**
     * Set once an expression has been evaluated by =, by leaving edit mode, or by loading a
     * history result. While set, the next digit, function or bracket starts a new expression, and
     * a second = repeats the last operator.
     */
    boolean equal_btn_flag=false;
	/**
	 * When true, calcInputEdit still shows a computed or loaded value, so the next digit clears it
	 * before being appended instead of extending it.
	 */
	boolean input_cls_flag=false;
	/**
	 * Marks that the last key appended a percent term to calcEdit. A following digit restores the
	 * expression saved in aUndoList before that term.
	 */
	boolean persent_flag=false;
	int temp = 0;
	private ComUtil comutil;
	private CalcFuncBig calcfuncbig;
	private EditText calcEdit;
	private EditText calcInputEdit;
	private Editable calcStr;
    private Editable calcInputStr;
	private Button	cleftbtn,crightbtn,cdelbtn,ceditbtn;
	private Button	onebtn;
	private Button  Invbtn,Intbtn,dmsbtn,degreesbtn,changeBtn,persentbtn;
	private Button  lnbtn,sinhbtn,sinbtn,coshbtn,cosbtn,tanhbtn,tanbtn,ansbtn;
	private Button  fmebtn,trootxbtn,yrootxbtn,xsquarebtn,x3squarebtn,xysquarebtn,tennsquarebtn;
    private Button	calcbtn;
    private TableLayout tl,tl2;
    int tl_height;
    private ImageButton slidebtn;
    private TextView etcinfo_txt,meminfo_txt,degreesinfo_txt,hstinfo_txt;
    private LinearLayout calc_layout;
	/**
	 * Last meaningful character of calcEdit, recomputed at the start of each setEditText. A
	 * trailing 'r' is skipped so nCr and nPr read as 'C' and 'P', while yroot reads as 't' and Mod
	 * as 'd'; the operator tests below rely on these letters.
	 */
	private char LastOutputChar;
	Cursor rCursor = null;
	private NotesDbAdapter dbAdapter;
	private int curr_port_land;
	/**
	 * Snapshot of calcEdit taken on entering edit mode. Leaving edit mode recomputes only if the
	 * text now differs from it.
	 */
	private String bf_edit_str;
	private String perstr;
	/**
	 * Suffixes appended to sin, cos and tan names, indexed by calcfuncbig.math_func_kind - 1. Kind
	 * 1 gives "d", 2 gives "r" and 3 gives "g", matching the DEG, RAD, GRAD cycle in
	 * setdegreesBtnPros.
	 */
	String[] mkind = {"d","r","g"};
	/**
	 * Request code for CalcBtnChangeAct. Its result is applied to whichever button changeBtn
	 * points at when the result arrives.
	 */
	final int CHANGE_BTN = 0;
	/**
	 * Function codes for the reassignable buttons. Each code is stored as the button's tag string
	 * and under the button id in the BtnChgPref preferences, then dispatched by btnChangePros and
	 * labelled by setCalcBtnChange.
	 */
	public final int USER_DEFINED_S_BRACKET = 1;
	public final int USER_DEFINED_E_BRACKET = 2;
	public final int USER_DEFINED_X_MOD = 3;
	public final int USER_DEFINED_SQR = 4;
	public final int USER_DEFINED_CUBE = 5;
	public final int USER_DEFINED_XY_SQR = 6;
	public final int USER_DEFINED_YROOT = 7;
	public final int USER_DEFINED_CUBEROOT = 8;
	public final int USER_DEFINED_POWTEN = 9;
	public final int USER_DEFINED_SQRT = 10;
	public final int USER_DEFINED_RECIPROC = 11;
	public final int USER_DEFINED_PERSENT = 12;
	public final int USER_DEFINED_PLUSMINUS = 13;
	public final int USER_DEFINED_MEMORY_PLUS = 14;
	public final int USER_DEFINED_MEMORY_MINUS = 15;
	public final int USER_DEFINED_MEMORY_CLEAR = 16;
	public final int USER_DEFINED_MEMORY_RESULT = 17;
	public final int USER_DEFINED_MEMORY_SAVE = 18;
	public final int USER_DEFINED_MEMORYADMIN = 19;
	Boolean act_create_flag = true,HistoryDataFlag,HistoryLastFlag;
	private DisplayMetrics metrics;
	private MathContext mc;
	private AdViewLinear avl;
    private String call_value;
    private int slide_time_cnt = 0;
    /**
     * Stack of calcEdit texts captured before most edits. undobtn pops the newest entry, and the
     * digit path after a percent key reads the newest entry to drop the percent term.
     */
    ArrayList<String> aUndoList = new ArrayList<String>();
    Vibrator vibe;
	/**
	 * ViewFlipper
	 */
		ViewFlipper viewFlipper;
		Animation animFlipInNext;
		Animation animFlipOutNext;
		Animation animFlipInPrevious;
		Animation animFlipOutPrevious;	
	/**
	 * Gates DensityDpiChk on focus gain. Menus and long clicks clear it, so regaining focus
	 * afterwards does not run the size check again.
	 */
	boolean SET_SIZE_ROWING = true; 
	private ClipboardManager clipboard;
	private String CurrCalcStr ="";	//현재 입력한 연산자
	private String LastCalcDigitStr =""; // 연산자 처리를 위한 마지막 값
	/**
	 * Working copy of the text handed to CalcFuncBig, filled by calcProc and calcProc2.
	 */
	private String calcImsiBuf = "";
	/**
	 * Concatenation of the signed memory entries, built by the memory-recall action.
	 */
	private String calcMemoryBuf = "";
	/**
	 * Unformatted string of the last successful calcProc result. The percent key multiplies it,
	 * and clear resets it to "0".
	 */
	private String calc_Result="";
	/**
	 * calcInputlen and calclen are the two text lengths captured at the start of setEditText, so
	 * later branches see the lengths from before the key changed anything. llen is the number of
	 * trailing characters that form an operator to be deleted.
	 */
	int digitStPos = 0,currentlen = 0,calcInputlen = 0,calclen = 0,llen = 0;

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gen_calculator);
        act_create_flag = true;
        avl = (AdViewLinear)findViewById(R.id.avl);

		/**************** 해상도 처리 ************************/
        metrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        comutil = new ComUtil();
        
        calcfuncbig= new CalcFuncBig();
        HorizontalScrollView HScroll = (HorizontalScrollView) findViewById(R.id.HScroll);
        HScroll.setHorizontalScrollBarEnabled(false);
        // Picks the percent help text by locale: language code "ko" gets the Korean text and any
        // other locale the English text. Both walk through the same 10,000 and 10% example, shown
        // when % is pressed without a usable operator.
        if(getResources().getConfiguration().locale.getLanguage().equals("ko")){
        		perstr = "※퍼센트 사용방법(Click)\n"
        			   + "☞10,000의 10% 계산하여 더하는 경우:\n"
        			   + "1)10,000입력→(+)선택→10입력→(%)선택\n"
                       + "  º연산식  : 10,000 + 1,000\n"
                       + "  º결과식  : 1,000\n"
                       + "2)(=)선택\n"
                       + "  º연산식  : 10,000 + 1,000\n"
                       + "  º결과식  : 11,000\n\n"        	
        		       + "※퍼센트 사용방법(Long Click)\n"
        			   + "☞10,000의 10% 계산하는 경우:\n"
        			   + "10,000입력→(%)Long Click → 10입력\n"
                       + "  º연산식  : 10,000 % 10\n"
                       + "  º결과식  : 1,000";	
        		}else{
        			perstr = "※How to Use Percent(Click)\n"
        				   + "☞By calculating 10% of 10,000, plus if:\n\n"        				   
                           + "1)(10,000)Input→(+)Selection→ "
                           + " (10)Input→(%)Selection\n"
                           + "  ºExpression : 10,000 + 1,000\n"
                           + "  ºResult : 1,000\n\n"
                           + "2)(=)Selection\n"
                           + "  ºExpression : 10,000 + 1,000\n"
                           + "  ºResult : 11,000\n\n"
                           + "※※How to Use Percent(Long Click)\n"
           				   + "☞When calculating 10% of 10,000:\n"
                           + "10,000Input→(%)Long Click → "
                           + "10Input\n"
                           + "  ºExpression  : 10,000 % 10\n"
                           + "  ºResult  : 1,000";
        		}
        
        // Groups thousands with commas and keeps up to 20 fraction digits without trailing zeros,
        // so 1234.5 formats as 1,234.5. The same instance formats percent results and the plain
        // case in setQuot.
        comutil.decimalFormat = new DecimalFormat("#,##0.####################");
        // Starts at 1, which selects the 17-character input limit in setEditText. A value of 2
        // allows 30 characters and switches the height formulas in setButtonSize.
        curr_port_land = 1;
        // DECIMAL64 keeps 16 significant digits, so setQuot rounds parsed values to that precision
        // before choosing a format.
        mc = MathContext.DECIMAL64;
		DEFAULT_TEXT_SIZE_OUTPUT = (float) 24.0;
		DEFAULT_TEXT_SIZE_INPUT = (float) 28.0;
    	SET_SIZE_ROWING = true;
        /**************** 해상도 처리 end ************************/        
        calcEdit = (EditText)findViewById(R.id.calcEdit);
        calcInputEdit = (EditText)findViewById(R.id.calcInputEdit);
        onebtn = (Button)findViewById(R.id.num1btn);
        slidebtn = (ImageButton)findViewById(R.id.slidebtn);
        etcinfo_txt = (TextView)findViewById(R.id.etcinfo_txt);
        meminfo_txt = (TextView)findViewById(R.id.meminfo_txt);
        degreesinfo_txt = (TextView)findViewById(R.id.degreesinfo_txt);
        hstinfo_txt = (TextView)findViewById(R.id.hstinfo_txt);
        Invbtn = (Button)findViewById(R.id.invbtn);
        lnbtn = (Button)findViewById(R.id.lnbtn);
        Intbtn = (Button)findViewById(R.id.intbtn);
        dmsbtn = (Button)findViewById(R.id.dmsbtn);
        sinhbtn = (Button)findViewById(R.id.sinhbtn);
        sinbtn = (Button)findViewById(R.id.sinbtn);
        coshbtn = (Button)findViewById(R.id.coshbtn);
        cosbtn = (Button)findViewById(R.id.cosbtn);
        tanhbtn = (Button)findViewById(R.id.tanhbtn);
        tanbtn = (Button)findViewById(R.id.tanbtn);
        fmebtn =  (Button)findViewById(R.id.fmebtn);
        trootxbtn = (Button)findViewById(R.id.trootxbtn);
        yrootxbtn = (Button)findViewById(R.id.yrootxbtn);
        xsquarebtn	 = (Button)findViewById(R.id.xsquarebtn);
        x3squarebtn	 = (Button)findViewById(R.id.x3squarebtn);
        xysquarebtn	 = (Button)findViewById(R.id.xysquarebtn);
        tennsquarebtn	 = (Button)findViewById(R.id.tennsquarebtn);
        degreesbtn = (Button)findViewById(R.id.degreesbtn);
        ceditbtn = (Button) findViewById(R.id.ceditbtn);
        cleftbtn = (Button) findViewById(R.id.cleftbtn);
        crightbtn = (Button) findViewById(R.id.crightbtn);
        cdelbtn = (Button) findViewById(R.id.cdelbtn);
        persentbtn = (Button)findViewById(R.id.persentbtn);
        // Tags hold the literal strings "10" or "20" and are compared with ==, so they must always
        // be set from these literals for the checks to match. On ceditbtn, "10" means normal input
        // and "20" means edit mode.
        ceditbtn.setTag("10");
        persentbtn.setTag("10");
        bf_edit_str = "";
        // TYPE_NULL keeps the soft keyboard from opening for the expression line; all text arrives
        // through the on-screen buttons.
        calcEdit.setInputType(InputType.TYPE_NULL);
        // Enters normal mode first. bf_edit_str is still empty here, so setEditMode skips its
        // recompute step.
        setEditMode(0,"10");
        // Restores the saved function of each reassignable button from preferences. This also sets
        // their tags before any click reads them.
        getCalcBtnChange();
        // Invbtn is tagged "20" so that setinvBtnPros, called just below, flips every function key
        // to the normal "10" labels and tags.
        Invbtn.setTag("20");
        fmebtn.setTag("10");
        setinvBtnPros();
        setBtnPros();
        calc_Result = "0";
        ansbtn = (Button)findViewById(R.id.ansbtn);
        ansbtn.setTag("10");
        tl = (TableLayout)findViewById(R.id.gen_table); 
        tl2 = (TableLayout)findViewById(R.id.gen_table2);
        clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        // Nearly all keys share mClickListener, which passes the key's own tag to setEditText as
        // vTag.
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
        findViewById(R.id.mrbtn).setOnClickListener(mClickListener);
        findViewById(R.id.msbtn).setOnClickListener(mClickListener);
        findViewById(R.id.mcbtn).setOnClickListener(mClickListener);
        findViewById(R.id.mplusbtn).setOnClickListener(mClickListener);
        findViewById(R.id.mminusbtn).setOnClickListener(mClickListener);
        findViewById(R.id.pmbtn).setOnClickListener(mClickListener);
        
        findViewById(R.id.rootbtn).setOnClickListener(mClickListener);
        
        findViewById(R.id.persentbtn).setOnClickListener(mClickListener);
        findViewById(R.id.lnbtn).setOnClickListener(mClickListener);
        findViewById(R.id.sinhbtn).setOnClickListener(mClickListener);
        findViewById(R.id.sinbtn).setOnClickListener(mClickListener);
        findViewById(R.id.intbtn).setOnClickListener(mClickListener);
        findViewById(R.id.coshbtn).setOnClickListener(mClickListener);
        findViewById(R.id.cosbtn).setOnClickListener(mClickListener);
        findViewById(R.id.dmsbtn).setOnClickListener(mClickListener);
        findViewById(R.id.tanhbtn).setOnClickListener(mClickListener);
        findViewById(R.id.tanbtn).setOnClickListener(mClickListener);        
        findViewById(R.id.pibtn).setOnClickListener(mClickListener);
        findViewById(R.id.ebtn).setOnClickListener(mClickListener);
        findViewById(R.id.ppmbtn).setOnClickListener(mClickListener);
        
        findViewById(R.id.nprbtn).setOnClickListener(mClickListener);
        findViewById(R.id.ncrbtn).setOnClickListener(mClickListener);
        
        findViewById(R.id.fmebtn).setOnClickListener(mClickListener);
        findViewById(R.id.expbtn).setOnClickListener(mClickListener);
	    findViewById(R.id.invbtn).setOnClickListener(mClickListener);
	    findViewById(R.id.degreesbtn).setOnClickListener(mClickListener);
	    findViewById(R.id.root2btn).setOnClickListener(mClickListener);
	    findViewById(R.id.trootxbtn).setOnClickListener(mClickListener);
	    findViewById(R.id.yrootxbtn).setOnClickListener(mClickListener);
	    findViewById(R.id.logbtn).setOnClickListener(mClickListener);
	    findViewById(R.id.modbtn).setOnClickListener(mClickListener);
	    findViewById(R.id.xsquarebtn).setOnClickListener(mClickListener);
	    findViewById(R.id.x3squarebtn).setOnClickListener(mClickListener);
	    findViewById(R.id.xysquarebtn).setOnClickListener(mClickListener);
	    findViewById(R.id.tennsquarebtn).setOnClickListener(mClickListener);
	    
	    findViewById(R.id.factbtn).setOnClickListener(mClickListener);
	    findViewById(R.id.ncrbtn).setOnClickListener(mClickListener);
	    findViewById(R.id.nprbtn).setOnClickListener(mClickListener);
	    
	    findViewById(R.id.nextbtn).setOnClickListener(mClickListener);
	    findViewById(R.id.previousbtn).setOnClickListener(mClickListener);	    
	    findViewById(R.id.slidebtn).setOnClickListener(mClickListener);
	    findViewById(R.id.undobtn).setOnClickListener(mClickListener);
	    findViewById(R.id.hleftbtn).setOnClickListener(mClickListener);
	    findViewById(R.id.hrightbtn).setOnClickListener(mClickListener);
	    findViewById(R.id.ansbtn).setOnClickListener(mClickListener);
	    findViewById(R.id.ceditbtn).setOnClickListener(mClickListener);
	    findViewById(R.id.cleftbtn).setOnClickListener(mClickListener);
	    findViewById(R.id.crightbtn).setOnClickListener(mClickListener);
	    findViewById(R.id.cdelbtn).setOnClickListener(mClickListener);
	    // Long clicks on the two display lines open history and the copy dialog. On the eight
	    // reassignable buttons they open the reassignment screen, and on function keys and % they
	    // trigger the alternate variant.
	    findViewById(R.id.calcEdit).setOnLongClickListener(mOnLongClickListener);
	    findViewById(R.id.calcInputEdit).setOnLongClickListener(mOnLongClickListener);
	    findViewById(R.id.mcbtn).setOnLongClickListener(mOnLongClickListener);
	    findViewById(R.id.mrbtn).setOnLongClickListener(mOnLongClickListener);
	    findViewById(R.id.msbtn).setOnLongClickListener(mOnLongClickListener);
	    findViewById(R.id.mplusbtn).setOnLongClickListener(mOnLongClickListener);
	    findViewById(R.id.mminusbtn).setOnLongClickListener(mOnLongClickListener);
	    findViewById(R.id.pmbtn).setOnLongClickListener(mOnLongClickListener);
	    findViewById(R.id.rootbtn).setOnLongClickListener(mOnLongClickListener);
	    
	    findViewById(R.id.onexbtn).setOnLongClickListener(mOnLongClickListener);
	    
	    findViewById(R.id.sinbtn).setOnLongClickListener(mOnLongClickListener);
	    findViewById(R.id.sinhbtn).setOnLongClickListener(mOnLongClickListener);
	    findViewById(R.id.cosbtn).setOnLongClickListener(mOnLongClickListener);
	    findViewById(R.id.coshbtn).setOnLongClickListener(mOnLongClickListener);
	    findViewById(R.id.tanbtn).setOnLongClickListener(mOnLongClickListener);
	    findViewById(R.id.tanhbtn).setOnLongClickListener(mOnLongClickListener);
	    findViewById(R.id.lnbtn).setOnLongClickListener(mOnLongClickListener);
	    findViewById(R.id.intbtn).setOnLongClickListener(mOnLongClickListener);
	    findViewById(R.id.dmsbtn).setOnLongClickListener(mOnLongClickListener);
	    
	    findViewById(R.id.persentbtn).setOnLongClickListener(mOnLongClickListener);
	   
	    // Flipper
	    
	    viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		animFlipInNext		= AnimationUtils.loadAnimation(this, R.anim.flipinnext);
		animFlipOutNext		= AnimationUtils.loadAnimation(this, R.anim.flipoutnext);
		animFlipInPrevious	= AnimationUtils.loadAnimation(this, R.anim.flipinprevious);
		animFlipOutPrevious	= AnimationUtils.loadAnimation(this, R.anim.flipoutprevious);
		// Kind 1 matches the DEG label set just below; setdegreesBtnPros advances both together.
		calcfuncbig.math_func_kind =1;
		degreesinfo_txt.setText("DEG");
		setBtnPros();
		// Non-empty when another screen started this one to get a value. The back key then returns
		// calcInputEdit's text as CALL_CALC_OUT.
		call_value = getIntent().getStringExtra("CALL_CALC_IN");		
		calc_layout = (LinearLayout)findViewById(R.id.calc_layout);
		// The sliding panel starts hidden; slidebtn toggles it.
		calc_layout.setVisibility(View.INVISIBLE);
	    dbAdapter = new NotesDbAdapter(this);
    	dbAdapter.open();
    	// The history cursor is parked on the newest row with HistoryLastFlag set, so the first
    	// history step shows that row before moving.
    	rCursor = dbAdapter.fetchAllNotes();    	
    	rCursor.moveToLast();
    	HistoryLastFlag = true; 
		vibe = (Vibrator)getSystemService(VIBRATOR_SERVICE);   	
    	HistoryDataFlag = false;
		} 
  //touch event 
    float StartX;
    /**
     * Detects horizontal swipes on the buttons that setBtnTouch registered: the x position is
     * stored on touch-down and compared on touch-up. A move of more than 80 pixels to the right
     * shows the previous flipper page, and more than 80 to the left shows the next; for example,
     * down at 300 and up at 200 is 100 to the left and shows the next page. Returning false lets
     * the button's click still fire.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			StartX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float EndX = event.getX();
			if ( (EndX - StartX) > 80) {
				viewFlipper.setInAnimation(animFlipInPrevious);
			    viewFlipper.setOutAnimation(animFlipOutPrevious);
				viewFlipper.showPrevious();
				// Moving back a page while inverse mode is active switches the function keys back
				// to their normal variant.
				if(Invbtn.getTag()=="20"){
					setinvBtnPros();
				}
				Log.d("Prev", "downXValue = " + StartX);
				Log.d("Prev", "currentX = " + EndX);
			}
			if ((StartX - EndX) > 80) {
				viewFlipper.setInAnimation(animFlipInNext);
			    viewFlipper.setOutAnimation(animFlipOutNext);
				viewFlipper.showNext();
				Log.d("Next", "downXValue = " + StartX);
				Log.d("Next", "currentX = " + EndX);
			}
			break;
		}
		return false;
	}       
    
    /**
     * Handles four request codes: a reassignment from CalcBtnChangeAct, a chosen history row, a
     * memory value and a unit conversion result.
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data) { 
		if ( requestCode == CHANGE_BTN ) {
			if ( resultCode == Activity.RESULT_OK ) {
				// ACT_OUT carries the new function code as a string. It is applied to changeBtn,
				// which the long-click handler set to the button being reassigned, so changeBtn
				// must stay on that button until this result arrives.
				int bTag = Integer.valueOf(data.getStringExtra("ACT_OUT"));
				setCalcBtnChange(bTag);
			}
        }else if( requestCode == comutil.HISTORY_TRAN ){ // history
	    	  if(resultCode==Activity.RESULT_OK){
  	    		  // The returned TRAN_OUT row is loaded the same way as by the ans key, honouring
  	    		  // ansbtn's tag.
  	    		  String tStr = data.getStringExtra("TRAN_OUT");
  	    		  setHistoryData(tStr);
	    	  }
		      // The cursor is closed and fetched again whatever the result code, then parked on
		      // the newest row when any rows exist.
		      rCursor.close();
		      rCursor = dbAdapter.fetchAllNotes();
			  if(rCursor.getCount()>0){
	  		    	rCursor.moveToLast();
	  		    	HistoryLastFlag = true;
			  }    		  
	      }else if( requestCode == comutil.REQUEST_CODE_MEMORY_SELECT_ACTIVITY ){ // memory
	    	  if(resultCode== Activity.RESULT_OK){
  	    		  String tStr = data.getStringExtra("MEMORY_OUT");
  		  		  // After =, the old expression is discarded so the recalled value starts a fresh
  		  		  // one. Otherwise the expression stays and only the input line is replaced.
  		  		  if(equal_btn_flag){
  		  			calcEdit.setText("");
  		  			calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_OUTPUT);
	  		  	  }
	 		  	  calcInputEdit.setText("");
	 		  	  calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_INPUT);
	 		  	  calcInputEdit.setText(tStr);
	 		  	  // Uses comutil's setQuot with the fixed tag "10", not this class's setQuot with
	 		  	  // the current fmebtn tag.
	 		  	  calcInputEdit.setText(comutil.setQuot(calcInputEdit,"10",mc));
	 		  	  comutil.setSpann(calcInputEdit,Color.YELLOW,getResources().getColor(R.color.dotcolor));
	 		  	  comutil.setFontSize(calcInputEdit,DEFAULT_TEXT_SIZE_INPUT,10);
  	    		  // With input_cls_flag false, following digits extend the recalled value.
  	    		  input_cls_flag = false;
	 		  }
	      }else if( requestCode == comutil.REQUEST_CODE_UNIT_CONVERT ){ // unit convert
	    		if ( resultCode == Activity.RESULT_OK ) {
		    		String tStr = data.getStringExtra("CALL_UNIT_CONVERT_OUT");
		    		// An empty conversion result leaves both lines untouched.
		    		if(TextUtils.isEmpty(tStr)){
		    			return;
		    		}	
		    		calcEdit.setText("");
		    		calcInputEdit.setText("");
		    		calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_OUTPUT);
		    		calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_INPUT);
		            // The value is written raw first because setQuot reads the text back from
		            // calcInputEdit in order to format it.
		            calcInputEdit.setText(tStr);
		            calcInputEdit.setText(setQuot(calcInputEdit,fmebtn.getTag().toString(),mc)); 
		            comutil.setSpann(calcInputEdit,Color.YELLOW,getResources().getColor(R.color.dotcolor));
		            comutil.setFontSize(calcInputEdit,DEFAULT_TEXT_SIZE_INPUT,10);
		            comutil.setFontSize(calcEdit,DEFAULT_TEXT_SIZE_OUTPUT,10);
		            // Marks the converted value as a result, so the next digit replaces it.
		            input_cls_flag = true;
  	    		}
	      }
    } 
    
    /**
     * Long-press routing. It always returns true so no click event follows, and it clears
     * SET_SIZE_ROWING before returning.
     */
    OnLongClickListener mOnLongClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			if(v.getId() == R.id.calcEdit){				
				Intent intent_his = new Intent(Gen_Calculator.this,HistoryAct.class);
				startActivityForResult(intent_his,comutil.HISTORY_TRAN);							
			}else if(v.getId() == R.id.calcInputEdit){
				popClipfunc();
			}else if(v.getId() == R.id.mcbtn || v.getId() == R.id.mrbtn || 
					 v.getId() == R.id.msbtn || v.getId() == R.id.mplusbtn || 
					 v.getId() == R.id.mminusbtn || v.getId() == R.id.pmbtn || 
					 v.getId() == R.id.rootbtn || v.getId() == R.id.onexbtn){
					// changeBtn records which button is being reassigned; onActivityResult later
					// relabels it with the returned code.
					changeBtn = (Button)findViewById(v.getId());
					Intent intent = new Intent(Gen_Calculator.this,CalcBtnChangeAct.class);
					intent.putExtra("ACT_IN", String.valueOf(v.getId()));
			        startActivityForResult(intent, CHANGE_BTN);
			}else if(v.getId() == R.id.sinbtn	|| v.getId() == R.id.sinhbtn ||	v.getId() == R.id.cosbtn || 
					 v.getId() == R.id.coshbtn	|| v.getId() == R.id.tanbtn || v.getId() == R.id.tanhbtn 
					 || v.getId() == R.id.lnbtn	|| v.getId() == R.id.intbtn	|| v.getId() == R.id.dmsbtn)
			{
				// Passing "20" selects the inverse variant for this press only, without toggling
				// Invbtn, so sin gives asin and ln gives powe.
				setEditText(v,"20");
			}else if(v.getId() == R.id.persentbtn){
				// "99" sends % through the binary-operator branch of setEditText, so 10,000 % 10
				// is entered as an expression instead of a percent of the running result.
				setEditText(v,"99");				
			}
			SET_SIZE_ROWING = false; 
			return true;
		}
	}; 	
	
	/**
	 * Shared click handler. It vibrates when the configured strength is positive, passes every
	 * button except slidebtn to setEditText, and toggles the sliding panel for slidebtn.
	 */
	OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        	if(comutil.list_touch_vibrate_strength > 0){
        		vibe.vibrate(comutil.list_touch_vibrate_strength);
        	}
        	if(v.getId() != R.id.slidebtn){
        		setEditText(v , v.getTag());
        	}else{
        		// The panel's visibility is the toggle state: INVISIBLE means closed.
        		if(calc_layout.getVisibility() == View.INVISIBLE){ 
        			calc_layout.setVisibility(View.VISIBLE);
    		    	setLayoutAnim_slidedownfromtop(calc_layout);
    		    	slide_time_cnt = 0;
    		    	// The auto-close timer starts only when that option is positive and the
    		    	// calculator is not in edit mode; each tick is handled by mHandler.
    		    	if(comutil.list_slide_button_auto_close > 0 && ceditbtn.getTag()=="10"){
    		    		mHandler.sendEmptyMessageDelayed(0,1000);
    		    	}
        		}else{
        			setLayoutAnim_slidetopfromdown(calc_layout);
            		calc_layout.setVisibility(View.INVISIBLE);
            		// Hiding the panel cancels any pending tick, so the counter does not keep
            		// running while the panel is hidden.
            		if(mHandler.hasMessages(0)){
            		    mHandler.removeMessages(0);
            		}
        		}
        	}
        }
	}; 

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.calcmenu, menu);
    	// Opening the menu clears SET_SIZE_ROWING, so the focus change when the menu closes does
    	// not run DensityDpiChk again.
    	SET_SIZE_ROWING = false;
    	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// OptionMenu handles the item first. Only when it returns true are the button-reassignment
    	// menu ids handled here; otherwise the framework default runs.
    	boolean tmp = new OptionMenu(this, calcInputEdit.getText().toString()).intiSelected(item);
    	if(tmp){
    		// menu_chg_init restores the default button assignments. menu_chg_on adds the
    		// long-click hint drawables and explains them in a dialog, and menu_chg_off removes
    		// them.
    		if(item.getItemId() == R.id.menu_chg_init){
    			setChgBtnInit();
    		}else if(item.getItemId() == R.id.menu_chg_on){
    			setBtnImageExpress(1);
    			new AlertDialog.Builder(this)
    				.setTitle(getString(R.string.information)).setMessage(getString(R.string.button_change_infomation))
    				.setNegativeButton(getString(R.string.confirmation),null).show();
    		}else if(item.getItemId() == R.id.menu_chg_off){
    			setBtnImageExpress(2);
    		}
    	}else{
    		tmp = super.onOptionsItemSelected(item);
    	}
    	return tmp;
    }

    /**
     * Central key handler: it snapshots both display lines and their lengths, derives
     * LastOutputChar, then branches on the view id. In normal mode keys build the expression and
     * evaluate it through calcProc; in edit mode most keys insert text at the calcEdit cursor and
     * return early. vTag is the key's tag or a long-click override, and it selects normal or
     * inverse function names. Branches that change calcEdit usually push its previous text to
     * aUndoList first.
     */
    public void setEditText(View v , Object vTag){
   	    String title = null;
   	    // The next and previous keys only flip pages and read no display state.
   	    if(v.getId()==R.id.nextbtn){
			viewFlipper.setInAnimation(animFlipInNext);
		    viewFlipper.setOutAnimation(animFlipOutNext);
			viewFlipper.showNext();
   	    }else if(v.getId()==R.id.previousbtn){
   	    	FlipperPrev();
   	    }else{
			// calcStr and calcInputStr are the live Editables, so delete and insert on them change
			// the displayed text directly.
			calcStr = calcEdit.getText();
			calcInputStr = calcInputEdit.getText();
			if(v.getId() != R.id.slidebtn){
				// calcbtn keeps the pressed button so later branches can read its label as the
				// digit or operator to append.
				calcbtn = (Button)findViewById(v.getId());
			}
			calcInputlen = calcInputEdit.length();
			calclen = calcEdit.length();
			if(calclen > 0){
				// A trailing 'r' belongs to nCr or nPr, so the character before it is used; for
				// "5nCr" LastOutputChar becomes 'C'. An empty expression gets a space, which
				// matches no operator or digit test below.
				LastOutputChar = calcEdit.getText().toString().charAt(calclen-1);
				if (LastOutputChar == 'r' && calclen>1){
					LastOutputChar = calcEdit.getText().toString().charAt(calclen-2);
				}
			}else{
				LastOutputChar=' ';
			}
			if(v.getId() == R.id.delbtn){
				// In edit mode the delete key removes the character before the cursor in calcEdit
				// and leaves the input line alone. At cursor 0 it does nothing.
				if(ceditbtn.getTag()=="20" && calclen > 0){
					int curIndex = calcEdit.getSelectionStart();
					if(curIndex != 0){
						calcStr.delete(curIndex-1,curIndex);
					}
					return;
				}
				if (calcInputlen>0){
			    	comutil.setCharDelete(calcInputEdit.getText());
			    	comutil.setComma(calcInputEdit.getText(),calcInputEdit.length());	
				}
			}else if(v.getId() == R.id.clearbtn){				
				// Clear in edit mode first leaves edit mode, which may recompute the expression,
				// and restarts the panel timer. Both lines are still cleared afterwards.
				if(ceditbtn.getTag()=="20"){
					setEditMode(0,"10");
					if(calc_layout.getVisibility() == View.VISIBLE){
				    	slide_time_cnt = 0;
						if(comutil.list_slide_button_auto_close > 0){
			    		    mHandler.sendEmptyMessageDelayed(0,1000);
			    		}
					}
				}else{
					int pos = calcEdit.getText().toString().length();
					// Before clearing, an unfinished expression is queued for history when all of
					// these hold: history is on, and the expression was neither evaluated nor
					// loaded from history. Both lines must also have text, and calcEdit must end
					// with a digit (char codes 48 to 57) or with ')' (41) while comutil.chkbracket
					// reports 0.
					if( (comutil.list_history_write_size > 0) && (!equal_btn_flag) && (!HistoryDataFlag) && 
						(!TextUtils.isEmpty(calcEdit.getText().toString())) && (!TextUtils.isEmpty(calcInputEdit.getText().toString())) && 
						((calcEdit.getText().toString().charAt(pos-1) >= 48 && calcEdit.getText().toString().charAt(pos-1) <= 57) || 
						 (calcEdit.getText().toString().charAt(pos-1) == 41 && comutil.chkbracket(calcEdit.getText())==0))){						 
						TotalCalculator.aResultList.add(calcEdit.getText().toString()+"="+calcInputEdit.getText().toString());
					}	
				}
				// Both lines and the state flags are reset so the next key starts a fresh
				// expression.
				calcEdit.setText("");
				calcInputEdit.setText("");
				calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_OUTPUT);
		   		calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_INPUT);
				// calc_Result goes back to "0", the base that the percent key multiplies.
				calc_Result = "0";
				equal_btn_flag=false;
				currentlen = 0;
				LastOutputChar=' ';
				HistoryDataFlag = false;
			}else if (v.getId() == R.id.invbtn){
				// Inv and the angle key change only button state; the expression is not touched.
				setinvBtnPros();
			}else if (v.getId() == R.id.degreesbtn){
				setdegreesBtnPros();			
			}else if (v.getId() == R.id.cebtn){
		    	// CE clears only the input line and equal_btn_flag, keeping the expression.
		    	calcInputEdit.setText("");
		    	calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_INPUT);
				equal_btn_flag = false;
			}else if (v.getId() == R.id.persentbtn && vTag=="10"){
					if(ceditbtn.getTag()=="20"){
						return;
					}else if(calcInputEdit.getText().toString().equals("")){			
			  		new AlertDialog.Builder(Gen_Calculator.this)
			        	.setTitle(getString(R.string.information)).setMessage(perstr)
			        	.setNegativeButton(getString(R.string.confirmation),null).show();
			        	return;
					}else if (calcInputEdit.getText().toString().equals("-")){
		            	return;					
					}else if(!(LastOutputChar == '+' || LastOutputChar == '-' || 
			   			   LastOutputChar == '×' || LastOutputChar == '÷' ||
			   			   LastOutputChar == '^' || LastOutputChar == 't'||
			   			   LastOutputChar == 'd' || LastOutputChar == '%')){
			  				
			  		new AlertDialog.Builder(Gen_Calculator.this)
			        	.setTitle(getString(R.string.information)).setMessage(perstr)
			        	.setNegativeButton(getString(R.string.confirmation),null).show();
			        	return;
			       }else{
						if(calcInputEdit.getText().toString().equals("")){
							calcInputEdit.setText("0");
							return;
						}
						
						if(equal_btn_flag){
							calcEdit.setText("");
							calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_OUTPUT);
							equal_btn_flag = false;
							LastOutputChar=' ';
						}
						// The expression before the percent term is saved, both for undo and for
						// the digit path that drops the term again.
						if(!calcEdit.getText().toString().equals("")){
							aUndoList.add(calcEdit.getText().toString());
						}
						// Computes a percent of the running value: the input is divided by 100
						// with DECIMAL128 and multiplied by calc_Result. For 10,000 then + then 10
						// then %, a1 is 0.1 and calc_Result is 10000, so a2 is 1000; calcEdit
						// becomes 10,000+1,000 and the input shows 1,000.
						BigDecimal a1 = new BigDecimal(calcInputEdit.getText().toString().replace(",", ""));
						BigDecimal a2 = new BigDecimal("100");
						a1=a1.divide(a2,MathContext.DECIMAL128);
						a2=new BigDecimal(calc_Result).multiply(a1);
						// LastCalcDigitStr holds the percent value, so after the first = gives
						// 11,000, pressing = again adds 1,000 once more.
						LastCalcDigitStr = comutil.decimalFormat.format(a2);
			        	calcEdit.setText(calcEdit.getText()+comutil.decimalFormat.format(a2));
						calcInputEdit.setText(comutil.decimalFormat.format(a2));
						comutil.setFontSize(calcInputEdit,DEFAULT_TEXT_SIZE_INPUT,10);
						comutil.setFontSize(calcEdit,DEFAULT_TEXT_SIZE_OUTPUT,10);
						// input_cls_flag and persent_flag make the next digit drop the percent
						// term: calcEdit is restored from aUndoList and the input is cleared.
						input_cls_flag = true;
						persent_flag = true;
		        }
			}else if (v.getId() == R.id.ppmbtn){
				if(ceditbtn.getTag()=="20"){
					return;
				}else if(calcInputEdit.getText().toString().equals("")){			
					return;
			    }else if(!TextUtils.isEmpty(calcEdit.getText().toString()) && !(LastOutputChar == '+' || LastOutputChar == '-' || 
						   LastOutputChar == '×' || LastOutputChar == '÷' ||
			   			   LastOutputChar == '^' || LastOutputChar == 't'||
			   			   LastOutputChar == 'd' || LastOutputChar == '(' || LastOutputChar == '%')){
			    	return;
			   	}else{
						if(equal_btn_flag){
							calcEdit.setText("");
							calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_OUTPUT);
							equal_btn_flag = false;
							LastOutputChar=' ';
						}
						if(!calcEdit.getText().toString().equals("")){
							aUndoList.add(calcEdit.getText().toString());
						}
						// Setting CurrCalcStr and LastCalcDigitStr lets a later repeated = apply
						// the ×0.000001 step again.
						LastCalcDigitStr = "0.000001";
						CurrCalcStr = "×";
			        	calcEdit.setText(calcEdit.getText()+calcInputEdit.getText().toString()+"×0.000001");
			        	calcProc(calcEdit.getText().toString().replace(" ", ""));
						input_cls_flag = true;
						FlipperPrev();
		        } 					
			}else if (v.getId() == R.id.ebtn){
				if(ceditbtn.getTag()=="20"){
					return;
				}		
		    	calcInputEdit.setText("");
		    	calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_INPUT);
				calcInputEdit.setText(Double.toString(Math.E));
				comutil.setFontSize(calcInputEdit,DEFAULT_TEXT_SIZE_INPUT,10);
				comutil.setSpann(calcInputEdit,Color.YELLOW,getResources().getColor(R.color.dotcolor));
				input_cls_flag = false;
				FlipperPrev();
			}else if (v.getId() == R.id.pibtn){
				if(ceditbtn.getTag()=="20"){
					return;
				}
		    	calcInputEdit.setText("");
		    	calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_INPUT);
				calcInputEdit.setText(Double.toString(Math.PI));
				comutil.setFontSize(calcInputEdit,DEFAULT_TEXT_SIZE_INPUT,10);
				comutil.setSpann(calcInputEdit,Color.YELLOW,getResources().getColor(R.color.dotcolor));
				input_cls_flag = false;				
				FlipperPrev();
			}else if (v.getId() == R.id.fmebtn){
				if(ceditbtn.getTag()=="20" || calcInputEdit.getText().toString().equals("-")){
					return;
				}
				if(fmebtn.getTag()=="10"){
					fmebtn.setTextColor(getResources().getColor(R.color.inv_color2));
					fmebtn.setTypeface(null, Typeface.BOLD_ITALIC);
					fmebtn.setTag("20");
					calcInputEdit.setText(setQuot(calcInputEdit,fmebtn.getTag().toString(),mc));
				}else{
					fmebtn.setTextColor(getResources().getColor(R.color.inv_color1));
					fmebtn.setTypeface(null, Typeface.BOLD);
					fmebtn.setTag("10");
					
					if(!calcInputEdit.getText().toString().equals("")){
						String fmerst;
						// The value is reparsed with DECIMAL128 and the tests mirror setQuot, with
						// 34 in place of 16 to match DECIMAL128's 34-digit precision.
						BigDecimal tmp_dig1 = new BigDecimal(calcInputEdit.getText().toString().replace(",", ""),MathContext.DECIMAL128);
						int zlen = comutil.dotZeroCnt(tmp_dig1.toPlainString());
						if((tmp_dig1.scale()-zlen > 34 && tmp_dig1.scale()-zlen-tmp_dig1.precision()>2)||
						   (tmp_dig1.scale()-zlen <= 0 && tmp_dig1.toPlainString().replace(".", "").length() > 34)){
							fmerst = comutil.decimalFormat_quot.format(tmp_dig1);
						}else{
					        fmerst = comutil.decimalFormat.format(tmp_dig1);
						}
						calcInputEdit.setText(fmerst);
					}
		        }
				calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_INPUT);
				comutil.setFontSize(calcInputEdit,DEFAULT_TEXT_SIZE_INPUT,10);
				comutil.setSpann(calcInputEdit,Color.YELLOW,getResources().getColor(R.color.dotcolor));
				// input_cls_flag true makes the next digit replace the reformatted value.
				input_cls_flag = true;
			}else if (v.getId() == R.id.expbtn){
				if(ceditbtn.getTag()=="20"){
					return;
				}
				if(equal_btn_flag){
					if(!calcEdit.getText().toString().equals("")){
						aUndoList.add(calcEdit.getText().toString());
					}
					calcEdit.setText("");
					calcInputEdit.setText("");
					calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_OUTPUT);
			   		calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_INPUT);
					equal_btn_flag = false;
					persent_flag = false;
					LastOutputChar=' ';
				}				
				// A shown result is cleared so the exponent starts a new number.
				if(input_cls_flag){
			    	calcInputEdit.setText("");
			    	calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_INPUT);
					input_cls_flag = false;
				}
				if (calcInputEdit.getText().toString().indexOf("E") > -1){
					return;
				}else if (calcInputEdit.getText().toString().length()== 0){
					calcInputEdit.setText("0E+0");
				}else if (calcInputEdit.getText().toString().charAt(0) == '-'){
					// The sign is removed first so the length check can tell a bare '-' from a
					// negative number.
					calcInputStr.delete(0,1);
					if (calcInputEdit.getText().toString().length()==0){
						calcInputEdit.setText("0E-0");
					}else{
						calcInputEdit.setText("-"+calcInputEdit.getText().toString()+"E+0");
					}
				}else{
					calcInputEdit.setText(calcInputEdit.getText().toString()+"E+0");
				} 
				FlipperPrev();
			} else if (v.getId() == R.id.root2btn || v.getId() == R.id.sinhbtn || v.getId() == R.id.sinbtn 	|| 
					   v.getId() == R.id.coshbtn  || v.getId() == R.id.cosbtn  || v.getId() == R.id.tanhbtn 	|| 
					   v.getId() == R.id.tanbtn   || v.getId() == R.id.factbtn || v.getId() == R.id.xsquarebtn 	|| 
					   v.getId() == R.id.x3squarebtn || v.getId() == R.id.tennsquarebtn || v.getId() == R.id.logbtn || 
					   v.getId() == R.id.trootxbtn || v.getId() == R.id.lnbtn	 || v.getId() == R.id.intbtn 	 ||
					   v.getId() == R.id.dmsbtn
					 ){
	  			if(comutil.list_func_input_method == 0){
					// In immediate mode a function needs a number in the input line; an empty
					// input or a lone '-' is ignored.
					if (ceditbtn.getTag()=="10" && (calcInputEdit.getText().toString().equals("") || calcInputEdit.getText().toString().equals("-"))){
						return;
					}
				}

				//vTag = 10 기본 , vTag = 20 Inv사용 
	  			Button btn = (Button)findViewById(v.getId());
				// The title is the function name written into the expression. Keys not matched
				// below use their own label text.
				if(v.getId() == R.id.root2btn){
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
					if(vTag=="20"){
						title = "asin";
					}else if(vTag=="10"){
						title = "sin";
					}
					// The angle-mode suffix is appended, so sin in RAD mode becomes sinr and asin
					// in GRAD mode becomes asing.
					title += mkind[calcfuncbig.math_func_kind - 1];
				}else if(v.getId() == R.id.cosbtn){
					if(vTag=="20"){
						title = "acos";
					}else if(vTag=="10"){
					 	title = "cos";
					}
					title += mkind[calcfuncbig.math_func_kind - 1];
				}else if(v.getId() == R.id.tanbtn){
					if(vTag=="20"){
						title = "atan";
					}else if(vTag=="10"){
					 	title = "tan";
					}
					title += mkind[calcfuncbig.math_func_kind - 1];
	            }else if(v.getId() == R.id.sinhbtn && vTag =="20"){
	                title = "asinh";
				}else if(v.getId() == R.id.coshbtn && vTag =="20"){
					title = "acosh";
				}else if(v.getId() == R.id.tanhbtn && vTag =="20"){
					title = "atanh";
				}else if(v.getId() == R.id.lnbtn && vTag=="20"){
					title = "powe";
				}else if(v.getId() == R.id.dmsbtn && vTag=="20"){
					title = "deg";
				}else if(v.getId() == R.id.intbtn && vTag=="20"){
					title = "frac";
				}else{
					title = btn.getText().toString();
				}

	    		// In edit mode the name and '(' are inserted at the cursor, and nothing is
	    		// evaluated.
	    		if(ceditbtn.getTag()=="20"){
					int curIndex = calcEdit.getSelectionStart();
					calcStr.insert(curIndex, title+"(");
					FlipperPrev();
					return;
				}else{
					if(comutil.list_func_input_method == 0){
						if(equal_btn_flag){
							calcEdit.setText("");
							calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_OUTPUT);
							currentlen = 0;
							equal_btn_flag = false;
							LastOutputChar=' ';
						}
				
						if(!calcEdit.getText().toString().equals("")){
							aUndoList.add(calcEdit.getText().toString());
						}
						int mlen = calcEdit.getText().toString().length();
						// When the expression ends with ')', comutil.setBrackMath receives the
						// title, and a false return abandons the key. Otherwise the formatted
						// input is wrapped, so 2 with the cube key gives cube(2).
						if ((mlen >0) && calcEdit.getText().toString().charAt(mlen-1) == ')' ){
							if(!comutil.setBrackMath(calcEdit.getText(),title)){
								return;
							}
						}else{
							calcEdit.setText(calcEdit.getText().toString()+title+"("+setQuot(calcInputEdit,fmebtn.getTag().toString(),mc)+")");
						}
						input_cls_flag = true;
	    			    // calcProc evaluates the text in calcEdit, so the result appears in the
	    			    // input line while the wrapped call stays in calcEdit.
	    			    calcProc(calcEdit.getText().toString().replace(" ", ""));
					}else{
						if(equal_btn_flag){
							calcEdit.setText("");
							calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_OUTPUT);
							equal_btn_flag = false;
							LastOutputChar=' ';
						}
						// Deferred mode refuses a function right after a digit or ')', because
						// name( must start a new operand.
						if((LastOutputChar >= '0' && LastOutputChar <= '9') || LastOutputChar ==')'){
							return;
						}
						if(!calcEdit.getText().toString().equals("")){
							aUndoList.add(calcEdit.getText().toString());
						}
						// The call is left open until a ')' is added.
						calcEdit.setText(calcEdit.getText().toString()+title+"(");
						comutil.setFontSize(calcEdit,DEFAULT_TEXT_SIZE_INPUT,10);
						input_cls_flag = true;
					}
	    		    FlipperPrev();
				}
			}else if(v.getId() == R.id.mcbtn || v.getId() == R.id.mrbtn || v.getId() == R.id.msbtn || 
					 v.getId() == R.id.mplusbtn || v.getId() == R.id.mminusbtn || v.getId() == R.id.rootbtn || 
					 v.getId() == R.id.onexbtn){
				// Reassignable buttons dispatch on their stored tag code rather than their id, so
				// the same button can act as a bracket, memory key or function.
				int ctag = Integer.valueOf(v.getTag().toString());
				btnChangePros(ctag,v.getId());
			}else if(v.getId() == R.id.ceditbtn){
				// Edit mode needs an expression. Entering it puts the cursor at the end (calclen)
				// and stops the auto-close timer; leaving it restarts the timer.
				if(calclen == 0){
					Toast.makeText(Gen_Calculator.this,getString(R.string.operation_not_expression), Toast.LENGTH_SHORT).show();
					return;
				}
				// The key's own tag holds the mode, so the toggle reads v.getTag().
				if(v.getTag()=="10"){
					setEditMode(calclen,"20");
					if(mHandler.hasMessages(0)){
					    mHandler.removeMessages(0);
					}
				}else{
					setEditMode(0,"10");
					slide_time_cnt = 0;
					if(comutil.list_slide_button_auto_close > 0){
		    		    mHandler.sendEmptyMessageDelayed(0,1000);
		    		}
				}
			}else if(v.getId() == R.id.cleftbtn){
				// Cursor moves work only in edit mode and are clamped to the range 0 to calclen.
				if(ceditbtn.getTag()=="10"){
					return;
				}
				int curIndex = calcEdit.getSelectionStart();
				if(curIndex-1 >= 0){
					calcEdit.setSelection(curIndex-1);
					calcEdit.requestFocus();
				}else{
					calcEdit.setSelection(0);
					calcEdit.requestFocus();
				}
			}else if(v.getId() == R.id.crightbtn){
				if(ceditbtn.getTag()=="10"){
					return;
				}
				int curIndex = calcEdit.getSelectionStart();
				if(curIndex+1 <= calclen){
					calcEdit.setSelection(curIndex+1);
					calcEdit.requestFocus();
				}else{
					calcEdit.setSelection(calclen);
					calcEdit.requestFocus();
				}
			}else if(v.getId() == R.id.cdelbtn){
				// Deleting at the cursor works only in edit mode, with text present and the cursor
				// past position 0.
				if(ceditbtn.getTag()=="10" || calclen == 0){
					return;
				}
				int curIndex = calcEdit.getSelectionStart();
				Log.d("cursor pos",String.valueOf(curIndex));
				if(curIndex == 0){
					return;
				}
				calcStr.delete(curIndex-1,curIndex);
			}else if(v.getId() == R.id.ansbtn){
				// Each press flips the load mode and then loads the row under the cursor. Tag "10"
				// restores expression and result; "20" loads only the result as a finished value
				// (see setHistoryData).
				slide_time_cnt = 0;
				if(ansbtn.getTag()=="10"){
					ansbtn.setTextColor(getResources().getColor(R.color.yellow));
					ansbtn.setTag("20");
				}else{
					ansbtn.setTextColor(getResources().getColor(R.color.white));
					ansbtn.setTag("10");
				}
				// The tag flips even when there is no history, so the next press loads in the
				// other mode.
				if(rCursor.getCount() <= 0){
					return;
				}
				// The row under the cursor is read without moving it.
				String tStr = rCursor.getString(rCursor.getColumnIndex("history"));
				setHistoryData(tStr);
			}else if(v.getId() == R.id.hleftbtn){
				// Queued history entries are written to the database first and the cursor is
				// reopened at the newest row, so browsing includes them. A SQLException is only
				// logged.
				slide_time_cnt = 0;
				if(TotalCalculator.aResultList.size() > 0){
					try{
						dbAdapter.createAllNote(TotalCalculator.aResultList,comutil.list_history_write_size);
						rCursor.close();
						rCursor = dbAdapter.fetchAllNotes();
						if(rCursor.getCount()>0){
							rCursor.moveToLast();
							HistoryLastFlag = true;
						}
					}catch(SQLException e){
						Log.e("history fail", e.toString());
					}
				}
				if(rCursor.getCount() <= 0){
					Toast.makeText(Gen_Calculator.this,getString(R.string.no_history), Toast.LENGTH_SHORT).show();
					return;
				}
				// With HistoryLastFlag set, the cursor's row has not been shown yet, so the first
				// step back shows the newest row without moving. After that, each press moves one
				// row older and stops at the first row.
				if(rCursor.isFirst() && !HistoryLastFlag){
					return;
				}
				if(HistoryLastFlag){
					String tStr = rCursor.getString(rCursor.getColumnIndex("history"));
					setHistoryData(tStr);
					HistoryLastFlag = false;
					return;
				}
				if(rCursor.moveToPrevious()){
					String tStr = rCursor.getString(rCursor.getColumnIndex("history"));
					setHistoryData(tStr);
				}
			}else if(v.getId() == R.id.hrightbtn){
				slide_time_cnt = 0;
				if(TotalCalculator.aResultList.size() > 0){
					try{
						dbAdapter.createAllNote(TotalCalculator.aResultList,comutil.list_history_write_size);
						rCursor.close();
						rCursor = dbAdapter.fetchAllNotes();
						if(rCursor.getCount()>0){
							rCursor.moveToLast();
							HistoryLastFlag = true;
						}
					}catch(SQLException e){
						Log.e("history fail", e.toString());
					}
				}
				if(rCursor.getCount() <= 0){
					Toast.makeText(Gen_Calculator.this,getString(R.string.no_history), Toast.LENGTH_SHORT).show();
					return;
				}
				// Steps toward newer rows and stops once the cursor is on the newest row.
				if(rCursor.isLast()){
					return;
				}
				if(HistoryLastFlag){
					String tStr = rCursor.getString(rCursor.getColumnIndex("history"));
					setHistoryData(tStr);
					HistoryLastFlag = false;
					return;
				}
				if(rCursor.moveToNext()){
					String tStr = rCursor.getString(rCursor.getColumnIndex("history"));
					setHistoryData(tStr);
				}
			}else if(v.getId() == R.id.undobtn){
				// Pops the newest snapshot. A trailing operator is cut before display: one
				// character for + - × ÷ % ^, five for yroot (ends in 't'), three for Mod, nCr or
				// nPr (ends in 'd' or 'r'). For example, "12yroot" is shown as "12".
				slide_time_cnt = 0;
				boolean calcfalg = true;
				if(aUndoList.size() <= 0){
					return;
				}
				int apos = aUndoList.size()-1;
				String aData = aUndoList.get(apos);
				int cPos = aData.length()-1;
				// strip a trailing operator before restoring the expression
				if(aData.charAt(cPos) == '-' || aData.charAt(cPos) == '+' || aData.charAt(cPos) == '×' ||
				   aData.charAt(cPos) == '%' || aData.charAt(cPos) == '÷' || aData.charAt(cPos) == '^'){
					aData = aData.substring(0,cPos);
				}else if(aData.charAt(cPos) == 't'){
					aData = aData.substring(0,cPos-4);
				}else if(aData.charAt(cPos) == 'd' || aData.charAt(cPos) == 'r'){
					aData = aData.substring(0,cPos-2);
				}else if(aData.charAt(cPos) == '(' || aData.charAt(cPos) == ' '){
					// A snapshot ending in '(' or a space is shown as it is, with the input
					// cleared and no evaluation.
					calcfalg = false;
				}
				calcEdit.setText("");
				calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_OUTPUT);
				calcEdit.setText(aData);
				if(calcfalg){
					// calcProc computes from the trimmed text now in calcEdit but then writes the
					// full snapshot back. So the value 12 is shown while calcEdit reads "12yroot"
					// again, ready for the next operand.
					calcProc(aUndoList.get(apos));
				}else{
					calcInputEdit.setText("");
					comutil.setFontSize(calcEdit,DEFAULT_TEXT_SIZE_OUTPUT,10);
					comutil.setFontSize(calcInputEdit,DEFAULT_TEXT_SIZE_INPUT,10);
				}
				// The snapshot is removed only after it has been shown. Clearing equal_btn_flag
				// and setting input_cls_flag lets the next digit start the pending operand.
				aUndoList.remove(apos);
				equal_btn_flag = false;
				input_cls_flag = true;
			}else if(v.getId() == R.id.equalbtn){
				HistoryDataFlag = false;
				// = in edit mode reformats the edited expression with commas, evaluates it and
				// leaves edit mode with the marker length 99, so setEditMode does not evaluate a
				// second time. It also restarts the panel timer and queues the pair for history.
				if(ceditbtn.getTag()=="20"){
					calcEdit.setText(comutil.setCalcComma(calcEdit.getText().toString()));
					calcProc(calcEdit.getText().toString().replace(" ", ""));
					setCalcSpann();
					setEditMode(99,"10");
					if(calc_layout.getVisibility() == View.VISIBLE){
						slide_time_cnt = 0;
						if(comutil.list_slide_button_auto_close > 0){
			    		    mHandler.sendEmptyMessageDelayed(0,1000);
			    		}
					}
					if(comutil.list_history_write_size > 0 && !TextUtils.isEmpty(calcInputEdit.getText().toString())){
						TotalCalculator.aResultList.add(calcEdit.getText().toString()+"="+calcInputEdit.getText().toString());
					}
					equal_btn_flag = true;
					return;
				}
				// A lone minus cannot be evaluated, so = ignores it.
				if(calcInputEdit.getText().toString().equals("-")){
					return;
				}
				// A repeated = rebuilds the expression from the shown result, the last operator
				// and its operand: after 5+3 gives 8, = builds 8+3 and shows 11. Only + - × ÷
				// repeat; for other operators the old expression is evaluated again as it stands.
				if(equal_btn_flag){
					// repeat the last operation on the current result
					if(CurrCalcStr.equals("+") || CurrCalcStr.equals("-") || CurrCalcStr.equals("×") || CurrCalcStr.equals("÷")){
						if(!calcEdit.getText().toString().equals("")){
							aUndoList.add(calcEdit.getText().toString());
						}
						calcEdit.setText(calcInputEdit.getText().toString()+CurrCalcStr+LastCalcDigitStr);
					}
				}else{
					if(calcEdit.getText().toString().equals("")){
						return;
					}
					// With an operator or '(' at the end, the input becomes the last operand and
					// is appended. With an empty input the dangling part is cut instead: 5
					// characters after yroot, 3 after Mod, nCr or nPr, otherwise 1. So "5×" with
					// no input evaluates "5".
					if(LastOutputChar == '+' || LastOutputChar == '-' || LastOutputChar == '÷' ||
					   LastOutputChar == '×' || LastOutputChar == '^' || LastOutputChar == 't' ||
					   LastOutputChar == 'C' || LastOutputChar == 'P' || LastOutputChar == 'd' ||
					   LastOutputChar == '(' || LastOutputChar == '%'){
						LastCalcDigitStr = calcInputEdit.getText().toString();
						if(!calcEdit.getText().toString().equals("")){
							aUndoList.add(calcEdit.getText().toString());
						}
						if(calcInputlen != 0){
							calcEdit.setText(calcEdit.getText().toString()+LastCalcDigitStr);
						}else{
							if(LastOutputChar == 't'){
								llen = 5;
							}else if(LastOutputChar == 'd' || LastOutputChar == 'C' || LastOutputChar == 'P'){
								llen = 3;
							}else{
								llen = 1;
							}
							calcStr.delete(calclen-llen,calclen);
						}
					}
				}
				// Whatever comutil.setbracket returns for the text is appended before evaluation.
				// The finished expression=result pair is queued for history when history is on.
				calcEdit.setText(calcEdit.getText().toString()+comutil.setbracket(calcEdit.getText()));
				calcProc(calcEdit.getText().toString().replace(" ", ""));
				// equal_btn_flag makes the next digit start over and the next = repeat the last
				// operation.
				equal_btn_flag = true;
				if(comutil.list_history_write_size > 0 && !TextUtils.isEmpty(calcInputEdit.getText().toString())){
					TotalCalculator.aResultList.add(calcEdit.getText().toString()+"="+calcInputEdit.getText().toString());
				}
			}else if(v.getId() == R.id.plusbtn || v.getId() == R.id.minusbtn || v.getId() == R.id.mlpbtn ||
					 v.getId() == R.id.divbtn || v.getId() == R.id.xysquarebtn || v.getId() == R.id.yrootxbtn ||
					 v.getId() == R.id.modbtn || v.getId() == R.id.ncrbtn || v.getId() == R.id.nprbtn ||
					 (v.getId() == R.id.persentbtn && vTag == "99")){
				HistoryDataFlag = false;
				if(v.getId() == R.id.xysquarebtn){
					CurrCalcStr = "^";
				}else if(v.getId() == R.id.yrootxbtn){
					CurrCalcStr = "yroot";
				}else if(v.getId() == R.id.modbtn){
					CurrCalcStr = "Mod";
				}else if(v.getId() == R.id.ncrbtn){
					CurrCalcStr = "nCr";
				}else if(v.getId() == R.id.nprbtn){
					CurrCalcStr = "nPr";
				}else{
					CurrCalcStr = calcbtn.getText().toString();
				}
				// In edit mode the operator is inserted at the cursor, and the second-page
				// operators also flip back to the first page.
				if(ceditbtn.getTag()=="20"){
					int curIndex = calcEdit.getSelectionStart();
					calcStr.insert(curIndex, CurrCalcStr);
					if(v.getId() == R.id.xysquarebtn || v.getId() == R.id.yrootxbtn || v.getId() == R.id.modbtn ||
					   v.getId() == R.id.ncrbtn || v.getId() == R.id.nprbtn){
						FlipperPrev();
					}
					return;
				}
				if(calcInputEdit.getText().toString().equals("-")){
					return;
				}
				if(!calcEdit.getText().toString().equals("")){
					aUndoList.add(calcEdit.getText().toString());
				}
				// With no fresh input and an operator already at the end, the old operator is
				// swapped for the new one: "5+" then × gives "5×", and "5yroot" first loses five
				// characters.
				if((input_cls_flag || TextUtils.isEmpty(calcInputEdit.getText().toString())) && (LastOutputChar == '+' || LastOutputChar == '-' || 
					   LastOutputChar == '×' || LastOutputChar == '÷' ||
		   			   LastOutputChar == '^' || LastOutputChar == 't' ||
		   			   LastOutputChar == 'd' || LastOutputChar == 'C' ||
		   			   LastOutputChar == 'P' || LastOutputChar == '%')){
					// replace the trailing operator with the new one
					if(LastOutputChar == 't'){
						llen = 5;
					}else if(LastOutputChar == 'd' || LastOutputChar == 'C' || LastOutputChar == 'P'){
						llen = 3;
					}else{
						llen = 1;
					}
					calcStr.delete(calclen-llen,calclen);
					calcEdit.setText(calcEdit.getText().toString()+CurrCalcStr);
					equal_btn_flag=false;
				}else if(!equal_btn_flag && input_cls_flag && ((LastOutputChar >= '0' && LastOutputChar <= '9') || LastOutputChar ==')')){
					calcProc(calcEdit.getText().toString().replace(" ", "")+CurrCalcStr);
					equal_btn_flag=false;
				}else{
					// Otherwise the input value is appended. After =, the old expression is
					// dropped so the result starts a new one, and calcProc shows the running
					// value: input 5 then + gives "5+" with 5 shown.
					if(calcInputlen == 0){
						return;
					}
					if(equal_btn_flag){
						calcEdit.setText("");
						calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_OUTPUT);
						equal_btn_flag = false;
						LastOutputChar=' ';
					}
					if((LastOutputChar >= '0' && LastOutputChar <= '9') || LastOutputChar ==')'){
						calcEdit.setText(calcEdit.getText().toString()+CurrCalcStr);
					}else{
						calcEdit.setText(calcEdit.getText().toString()+setQuot(calcInputEdit,fmebtn.getTag().toString(),mc));
						calcProc(calcEdit.getText().toString().replace(" ", "")+CurrCalcStr);
						input_cls_flag = true;
					}
				}
				// Second-page operators flip back to the first page so the next operand can be
				// typed.
				if(v.getId() == R.id.xysquarebtn || v.getId() == R.id.yrootxbtn || v.getId() == R.id.modbtn ||
				   v.getId() == R.id.ncrbtn || v.getId() == R.id.nprbtn){
					FlipperPrev();
				}
			}else{
				// Digits, 00, the dot and ±. In edit mode the key label is inserted at the cursor.
				if(ceditbtn.getTag()=="20"){
					int curIndex = calcEdit.getSelectionStart();
					calcStr.insert(curIndex, calcbtn.getText().toString());
					return;
				}
				// A lone 0 in the input is not extended by 0 or 00.
				if((v.getId() == R.id.num0btn && calcInputEdit.getText().toString().equals("0")) ||
				   (v.getId() == R.id.num00btn && calcInputEdit.getText().toString().equals("0"))){
					return;
				}
				// pmbtn acts as ± only when its tag is USER_DEFINED_PLUSMINUS; any other assigned
				// code runs through btnChangePros.
				if(v.getId() == R.id.pmbtn && Integer.valueOf(v.getTag().toString()).intValue() != USER_DEFINED_PLUSMINUS){
					btnChangePros(Integer.valueOf(v.getTag().toString()),v.getId());
					persent_flag = false;
					setCalcSpann();
					return;
				}
				// Typing after = starts over, saving the old expression for undo.
				if(equal_btn_flag){
					if(!calcEdit.getText().toString().equals("")){
						aUndoList.add(calcEdit.getText().toString());
					}
					calcEdit.setText("");
					calcInputEdit.setText("");
					calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_OUTPUT);
			   		calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_INPUT);
					equal_btn_flag = false;
					persent_flag = false;
				}else if(persent_flag){
					if(aUndoList.size() <= 0){
						return;
					}
					int apos = aUndoList.size()-1;
					calcEdit.setText(aUndoList.get(apos));
					persent_flag = false;
					setCalcSpann();
				}else if(LastOutputChar == ')'){
					if(!calcEdit.getText().toString().equals("")){
						aUndoList.add(calcEdit.getText().toString());
					}
					if(comutil.chkbracket(calcEdit.getText()) == 0){
						if(comutil.list_history_write_size > 0 && !TextUtils.isEmpty(calcEdit.getText().toString()) &&
						   !TextUtils.isEmpty(calcInputEdit.getText().toString())){
							TotalCalculator.aResultList.add(calcEdit.getText().toString()+"="+calcInputEdit.getText().toString());
						}
						calcEdit.setText("");
						calcInputEdit.setText("");
						calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_OUTPUT);
				   		calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_INPUT);
					}else if(comutil.setBrackDataDel(calcEdit.getText()) && calcEdit.getText().toString().length() == 0){
						calcInputEdit.setText("");
						calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_OUTPUT);
				   		calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_INPUT);
					}
				}
				// A shown result is cleared before the first typed digit.
				if(input_cls_flag){
			    	calcInputEdit.setText("");
			    	calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_INPUT);
					input_cls_flag = false;
				}
				// input length limit per orientation
				if(((curr_port_land == 1 && calcInputEdit.length() >= 17) ||
				    (curr_port_land == 2 && calcInputEdit.length() >= 30)) && !equal_btn_flag){
					return;
				}
				// The dot is added only when comutil.dotCheck allows it. On an empty input it
				// becomes "0.", and after a lone minus "-0.".
				if(v.getId() == R.id.dotbtn){
					if(comutil.dotCheck(calcInputEdit)){
						if(calcInputEdit.getText().toString().length() == 0){
							calcInputEdit.setText("0.");
							return;
						}
						if(calcInputEdit.getText().toString().length() == 1 && calcInputEdit.getText().toString().charAt(0) == '-'){
							calcInputEdit.setText(calcInputEdit.getText().toString()+"0.");
							return;
						}
						calcInputEdit.setText(calcInputEdit.getText().toString()+".");
					}
					return;
				}
				// If there is an E with at least one character after its sign, ± flips the
				// exponent sign, so 1.5E+3 becomes 1.5E-3. Otherwise it toggles a leading minus,
				// and on an empty input it starts the number with '-'.
				if(v.getId() == R.id.pmbtn){
					if(ceditbtn.getTag() != "20"){
						String pstr = calcInputEdit.getText().toString();
						int epos = pstr.indexOf("E");
						if(epos > -1){
							// toggle the exponent sign
							calcInputStr = calcInputEdit.getText();
							if(pstr.length() > epos+2 && pstr.charAt(epos+1) == '+'){
								calcInputStr.replace(epos+1,epos+2,"-");
								return;
							}
							if(pstr.length() > epos+2 && pstr.charAt(epos+1) == '-'){
								calcInputStr.replace(epos+1,epos+2,"+");
							}
							return;
						}
						if(calcInputEdit.getText().toString().length() == 0){
							calcInputEdit.setText("-");
							return;
						}
						if(calcInputEdit.getText().toString().charAt(0) == '-'){
							calcInputStr.delete(0,1);
							return;
						}
						calcInputStr.insert(0,"-");
					}
					return;
				}
				// comutil.quotInputCheck decides the digit's fate: INPUT_NO rejects it, INPUT_OK
				// and COMMA_NO append it, and only INPUT_OK goes on to have comutil.setComma
				// regroup the input.
				String Result = comutil.quotInputCheck(calcInputEdit.getText());
				if(Result.equals("INPUT_NO")){
					return;
				}
				if((Result.equals("INPUT_OK") || Result.equals("COMMA_NO")) && !calcbtn.getText().toString().equals(".")){
					calcInputEdit.setText(calcInputEdit.getText().toString()+calcbtn.getText().toString());
				}
				if(Result.equals("COMMA_NO")){
					return;
				}
				comutil.setComma(calcInputEdit.getText(),calcInputEdit.length());
			}
			// Every key that reaches this point except % clears persent_flag, and calcEdit is
			// recoloured.
			if(v.getId() != R.id.persentbtn){
				persent_flag = false;
			}
		    setCalcSpann();
    } 
  }      

    /**
     * Loads a history entry of the form expression=result; entries without '=' are ignored. With
     * ansbtn tag "10" both parts are shown and the result is marked for replacement by new digits.
     * With "20" only the result is loaded and equal_btn_flag is set, so an operator continues from
     * it while a digit starts over. HistoryDataFlag keeps clear and onDestroy from queueing the
     * loaded entry again.
     */
    private void setHistoryData(String tStr){
		int pos = tStr.indexOf("=");
        if (pos>-1){
   		  	  calcEdit.setText("");
   		  	  calcInputEdit.setText("");
   		  	  calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_OUTPUT);
    		  calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_INPUT);
        	if(ansbtn.getTag()=="10"){
        		  calcEdit.setText(tStr.substring(0,pos));
        		  calcInputEdit.setText(tStr.substring(pos+1,tStr.length()));
        		  calcInputEdit.setText(setQuot(calcInputEdit,fmebtn.getTag().toString(),mc));
        		  equal_btn_flag = false;
        		  input_cls_flag = true;
        	}else{
        		  calcInputEdit.setText(tStr.substring(pos+1,tStr.length()));
	   		  	  calcInputEdit.setText(setQuot(calcInputEdit,fmebtn.getTag().toString(),mc));
	   		  	  equal_btn_flag = true;
        	}
        	HistoryDataFlag = true;
        	comutil.setSpann(calcInputEdit,Color.YELLOW,getResources().getColor(R.color.dotcolor));
	        comutil.setFontSize(calcInputEdit,DEFAULT_TEXT_SIZE_INPUT,10);
	        comutil.setFontSize(calcEdit,DEFAULT_TEXT_SIZE_OUTPUT,10);
        }
    }    

    
	/**
	 * Runs the function assigned to a reassignable button. ctag is one of the USER_DEFINED codes,
	 * and viewId is the pressed button, whose label is used when a code has no fixed name.
	 * USER_DEFINED_PERSENT and USER_DEFINED_PLUSMINUS have no branch here, so they do nothing.
	 */
	public void btnChangePros(int ctag,int viewId){
		if(ctag == USER_DEFINED_S_BRACKET){  //생략기능 (
	    	if(ceditbtn.getTag()=="20"){
				int curIndex = calcEdit.getSelectionStart();
				calcStr.insert(curIndex, "(");
	    	}else{ 
				// '(' after = starts a fresh expression. Otherwise it is refused right after a
				// digit or ')', where it would follow an operand.
				if(equal_btn_flag){
					calcEdit.setText("");
					calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_OUTPUT);
					equal_btn_flag = false;
					LastOutputChar=' ';
				}else if(LastOutputChar == ')' || (LastOutputChar >= '0' && LastOutputChar <= '9')){
                    return;
                }
				if(!calcEdit.getText().toString().equals("")){
					aUndoList.add(calcEdit.getText().toString());
				}
	    		calcEdit.setText(calcEdit.getText().toString()+"(");
				input_cls_flag = true;
	    	}
		}else if(ctag == USER_DEFINED_E_BRACKET){ //생략기능 )
	    	if(ceditbtn.getTag()=="20"){
				int curIndex = calcEdit.getSelectionStart();
				calcStr.insert(curIndex, ")");
	    	}else{			
	    		// ')' is accepted only while comutil.cntbracket reports a nonzero count and the
	    		// input holds a number. The input value is appended first unless calcEdit already
	    		// ends with an operand. Clearing CurrCalcStr and LastCalcDigitStr stops a later
	    		// repeated = from replaying an older operation.
	    		if(comutil.cntbracket(calcEdit.getText()) != 0){
	    			if(calcInputEdit.getText().toString().equals("") || calcInputEdit.getText().toString().equals("-")){
	    				return;
	    			}
	    			if(!calcEdit.getText().toString().equals("")){
	    				aUndoList.add(calcEdit.getText().toString());
	    			}
	    			if(LastOutputChar == ')' || (LastOutputChar >= '0' && LastOutputChar <= '9')){
	    				calcEdit.setText(calcEdit.getText().toString()+")");
	    			}else{
	    				calcEdit.setText(calcEdit.getText().toString()+setQuot(calcInputEdit,fmebtn.getTag().toString(),mc)+")");
	    			}
	    			calcProc(calcEdit.getText().toString().replace(" ", ""));
	    			input_cls_flag = true;
	    			CurrCalcStr = "";
	    			LastCalcDigitStr = "";
	    		}
	    	}
		}else if(ctag == USER_DEFINED_MEMORYADMIN){
			// Opens the memory screen with the current input; the chosen value returns through
			// onActivityResult.
			Intent intent = new Intent(Gen_Calculator.this,CalcMemory.class);
			intent.putExtra("CALC_RESULT",calcInputEdit.getText().toString());
			startActivityForResult(intent,comutil.REQUEST_CODE_MEMORY_SELECT_ACTIVITY);
		}else if(ctag == USER_DEFINED_MEMORY_MINUS){
			// Memory entries are stored as signed strings: M- of 4 stores -4, M- of -4 stores +4,
			// and M+ keeps a leading minus or prefixes +. The label shows the count, such as M(2).
			if(!calcInputEdit.getText().toString().equals("") && !calcInputEdit.getText().toString().equals("-")){
				if(calcInputEdit.getText().toString().charAt(0) == '-'){
					TotalCalculator.aMemoryList.add("+"+calcInputEdit.getText().toString().substring(1));
				}else{
					TotalCalculator.aMemoryList.add("-"+calcInputEdit.getText().toString());
				}
                if(TotalCalculator.aMemoryList.size() > 0){ 
                	meminfo_txt.setText("M("+String.valueOf(TotalCalculator.aMemoryList.size())+")");
                }else{ 
                	meminfo_txt.setText("");
                }
			}
		}else if(ctag == USER_DEFINED_MEMORY_PLUS){
			if(!calcInputEdit.getText().toString().equals("") && !calcInputEdit.getText().toString().equals("-")){
				if(calcInputEdit.getText().toString().charAt(0) == '-' ){
					TotalCalculator.aMemoryList.add(calcInputEdit.getText().toString());
				}else{
					TotalCalculator.aMemoryList.add("+"+calcInputEdit.getText().toString());
				}
				if(TotalCalculator.aMemoryList.size() > 0){ 
					meminfo_txt.setText("M("+String.valueOf(TotalCalculator.aMemoryList.size())+")");
	            }else{ 
	            	meminfo_txt.setText("");
	            }
			}
		}else if(ctag == USER_DEFINED_MEMORY_CLEAR){
			CurrCalcStr = "";
			LastCalcDigitStr = "";
			// MC also clears the repeat-= state along with all entries.
			TotalCalculator.aMemoryList.clear();
			meminfo_txt.setText("");				
		}else if(ctag == USER_DEFINED_MEMORY_RESULT){
			// MR joins the entries into one sum expression, so +5 and -3 give +5-3, and evaluates
			// it into the input line with calcProc2. input_cls_flag false leaves the recalled sum
			// open for further digits.
			if(TotalCalculator.aMemoryList.size()>0){
				calcMemoryBuf="";
				for(int i = 0; i < TotalCalculator.aMemoryList.size();i++){							
					calcMemoryBuf+=TotalCalculator.aMemoryList.get(i).toString();
				}
				calcProc2(calcMemoryBuf);
				input_cls_flag = false;
			}
		}else if(ctag == USER_DEFINED_MEMORY_SAVE){
			// MS replaces all entries with the input text as it stands, without a sign prefix, so
			// a following M+ of 2 makes the recalled sum value+2.
			if(!calcInputEdit.getText().toString().equals("")){
				TotalCalculator.aMemoryList.clear();
				TotalCalculator.aMemoryList.add(calcInputEdit.getText().toString());
                if(TotalCalculator.aMemoryList.size() > 0){ 
                	meminfo_txt.setText("M("+String.valueOf(TotalCalculator.aMemoryList.size())+")");
                }else{ 
                	meminfo_txt.setText("");
                }
			}
 		}else if(ctag == USER_DEFINED_X_MOD || ctag == USER_DEFINED_XY_SQR|| ctag == USER_DEFINED_YROOT){
	         if(ctag == USER_DEFINED_XY_SQR){
	        	 CurrCalcStr = "^";
	         }else if(ctag == USER_DEFINED_YROOT){
	             CurrCalcStr = "yroot";
	        }else if(ctag == USER_DEFINED_X_MOD){
	         	CurrCalcStr = "Mod";
	         }else{
	        	CurrCalcStr = calcbtn.getText().toString();
	         }
	         if(ceditbtn.getTag()=="20"){
	        	int curIndex = calcEdit.getSelectionStart();
	        	calcStr.insert(curIndex, CurrCalcStr);
	         }else{             
	        	if(calcInputEdit.getText().toString().equals("-")){
	         		return;
	        	}
	        	if((input_cls_flag || TextUtils.isEmpty(calcInputEdit.getText().toString())) && (LastOutputChar == '+' || LastOutputChar == '-' || 
						   LastOutputChar == '×' || LastOutputChar == '÷' ||
			   			   LastOutputChar == '^' || LastOutputChar == 't'||
			   			   LastOutputChar == 'd' || LastOutputChar == '%' )){
		        	if(LastOutputChar == 't'){
		        		llen = 5;
		        	}else if(LastOutputChar == 'd'){
		        		llen = 3;
		        	}else{
		        		llen = 1;
		        	}		        				        				        
		        	calcStr.delete(calclen-llen,calclen);
		        	calcEdit.setText(calcEdit.getText().toString()+CurrCalcStr);
		        	equal_btn_flag=false;
	        	 }else if(!equal_btn_flag && input_cls_flag && ((LastOutputChar >= '0' && LastOutputChar <= '9') || LastOutputChar ==')')){
	        		calcEdit.setText(calcEdit.getText().toString());
	     	        calcProc(calcEdit.getText().toString().replace(" ", "")+CurrCalcStr);
	                equal_btn_flag=false;
	        	 }else{		
					if(calcInputlen != 0){	
						if(equal_btn_flag){
							calcEdit.setText("");
							calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_OUTPUT);
							equal_btn_flag = false;
							LastOutputChar=' ';
						}
					
						if((LastOutputChar >= '0' && LastOutputChar <= '9') || LastOutputChar ==')'){
							calcEdit.setText(calcEdit.getText().toString()+CurrCalcStr);
						}else{							
							if(!calcEdit.getText().toString().equals("")){
								aUndoList.add(calcEdit.getText().toString());
							}
						    calcEdit.setText(calcEdit.getText().toString()+setQuot(calcInputEdit,fmebtn.getTag().toString(),mc));
						    calcProc(calcEdit.getText().toString().replace(" ", "")+CurrCalcStr);
							input_cls_flag = true;
						}
					}
				}
	        }
		 }else if(ctag == USER_DEFINED_SQR || ctag == USER_DEFINED_CUBE || ctag == USER_DEFINED_CUBEROOT || ctag == USER_DEFINED_POWTEN || ctag==USER_DEFINED_SQRT || ctag==USER_DEFINED_RECIPROC){
			
			 // Unary functions on reassigned buttons mirror the main function branch. The name is
			 // inserted at the cursor in edit mode, applied at once to the input when
			 // list_func_input_method is 0, and appended as name( otherwise.
			 if(ceditbtn.getTag() == "20"){
		    	Button btn = (Button)findViewById(viewId);
		    	int curIndex = calcEdit.getSelectionStart();
		    	String title;
		    	if(ctag == USER_DEFINED_SQRT){
		    		title = "sqrt";
		    	}else if (ctag == USER_DEFINED_SQR){
		    		title = "sqr";
		    	}else if (ctag == USER_DEFINED_CUBE){
		    		title = "cube";
		    	}else if (ctag == USER_DEFINED_POWTEN){
		    		title = "powten";
			     }else if(ctag == USER_DEFINED_RECIPROC){
			 		title = "reciproc";
				 }else if (ctag == USER_DEFINED_CUBEROOT){
			    	title = "cuberoot";
			     }else{
			        title = btn.getText().toString();
				 }
			 calcStr.insert(curIndex, title+"(");
			 
	    	}else if(comutil.list_func_input_method == 0){		
				if(calcInputEdit.getText().toString().equals("") || calcInputEdit.getText().toString().equals("-")){
					return;
				}
		    	Button btn = (Button)findViewById(viewId);
		    	String title;
		    	if(ctag == USER_DEFINED_SQRT){
		    		title = "sqrt";
		    	}else if (ctag == USER_DEFINED_SQR){
		    		title = "sqr";
		    	}else if (ctag == USER_DEFINED_CUBE){
		    		title = "cube";
		    	}else if (ctag == USER_DEFINED_POWTEN){
		    		title = "powten";
			     }else if(ctag == USER_DEFINED_RECIPROC){
			 		title = "reciproc";
				 }else if (ctag == USER_DEFINED_CUBEROOT){
			    	title = "cuberoot";
			     }else{
			        title = btn.getText().toString();
				 }
				if(equal_btn_flag){
					calcEdit.setText("");
					calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_OUTPUT);
					currentlen = 0;
					equal_btn_flag = false;
					LastOutputChar=' ';
				}		
				if(!calcEdit.getText().toString().equals("")){
					aUndoList.add(calcEdit.getText().toString());
				}
				int mlen = calcEdit.getText().toString().length();
				if ((mlen >0) && calcEdit.getText().toString().charAt(mlen-1) == ')' ){
					if(!comutil.setBrackMath(calcEdit.getText(),title)){
						return;
					}
				}else{
                    calcEdit.setText(calcEdit.getText().toString()+title+"("+setQuot(calcInputEdit,fmebtn.getTag().toString(),mc)+")");
				}
                input_cls_flag = true;
	    		calcProc(calcEdit.getText().toString().replace(" ", ""));
	          }else{
				if(equal_btn_flag){
					calcEdit.setText("");
					calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_OUTPUT);
					equal_btn_flag = false;
					LastOutputChar=' ';
				}
				if((LastOutputChar >= '0' && LastOutputChar <= '9') || LastOutputChar ==')'){
					return;
				}
	           	Button btn = (Button)findViewById(viewId);
		    	String title;
		    	if(ctag == USER_DEFINED_SQRT){
		    		title = "sqrt";
		    	}else if (ctag == USER_DEFINED_SQR){
		    		title = "sqr";
		    	}else if (ctag == USER_DEFINED_CUBE){
		    		title = "cube";
		    	}else if (ctag == USER_DEFINED_POWTEN){
		    		title = "powten";
			     }else if(ctag ==  USER_DEFINED_RECIPROC){
			 		title = "reciproc";
				 }else if (ctag == USER_DEFINED_CUBEROOT){
			    	title = "cuberoot";
			     }else{
			        title = btn.getText().toString();
				 }
				if(!calcEdit.getText().toString().equals("")){
					aUndoList.add(calcEdit.getText().toString());
				}
	    		calcEdit.setText(calcEdit.getText().toString()+title+"(");				
				comutil.setFontSize(calcEdit,DEFAULT_TEXT_SIZE_INPUT,10);
				input_cls_flag = true;
			}
		}
	}
    
    /**
     * Switches between normal input (sTag "10") and edit mode (any other tag; callers pass "20").
     * In edit mode calcEdit becomes focusable with the cursor at len, the cursor keys are enabled,
     * and the text is remembered in bf_edit_str. Back in normal mode, the expression is evaluated
     * again and queued for history only when len is not the marker 99, both strings are non-empty
     * and the text changed.
     */
    public void setEditMode(int len, String sTag){
    	if(sTag.equals("10")){	
    		ceditbtn.setTextColor(getResources().getColor(R.color.white));
    		ceditbtn.setTag("10");
    		calcEdit.setFocusable(false);
    		calcEdit.setFocusableInTouchMode(false);
    		calcEdit.requestFocus();
    		cleftbtn.setEnabled(false);
    		crightbtn.setEnabled(false);
    		cdelbtn.setEnabled(false);
    		cleftbtn.setTextColor(getResources().getColor(R.color.dimgray));
    		crightbtn.setTextColor(getResources().getColor(R.color.dimgray));
    		cdelbtn.setTextColor(getResources().getColor(R.color.dimgray));
    		etcinfo_txt.setText("");
    		if(len != 99 && !TextUtils.isEmpty(calcEdit.getText().toString()) && 
    		   !TextUtils.isEmpty(bf_edit_str) && !bf_edit_str.equals(calcEdit.getText().toString())){
    			calcEdit.setText(comutil.setCalcComma(calcEdit.getText().toString()));
    			calcProc(calcEdit.getText().toString().replace(" ", ""));
    			setCalcSpann();
    			if(comutil.list_history_write_size > 0 && !TextUtils.isEmpty(calcInputEdit.getText().toString())){
        			TotalCalculator.aResultList.add(calcEdit.getText().toString()+"="+calcInputEdit.getText().toString());
		        }
    			equal_btn_flag = true;
    		}
    	}else{
    		ceditbtn.setTextColor(getResources().getColor(R.color.yellow));
    		ceditbtn.setTag("20");
    		calcEdit.setFocusable(true);
    		calcEdit.setFocusableInTouchMode(true);
    		// len must lie within calcEdit's length; setEditText passes calclen, which puts the
    		// cursor at the end.
    		calcEdit.setSelection(len);
    		calcEdit.requestFocus();
    		cleftbtn.setEnabled(true);
    		crightbtn.setEnabled(true);
    		cdelbtn.setEnabled(true);
    		cleftbtn.setTextColor(getResources().getColor(R.color.white));
    		crightbtn.setTextColor(getResources().getColor(R.color.white));
    		cdelbtn.setTextColor(getResources().getColor(R.color.white));
    		equal_btn_flag = false;
    		input_cls_flag = true;
    		etcinfo_txt.setText("EDIT");
    		bf_edit_str = calcEdit.getText().toString();
    	}
    }
    
    /**
     * Recolours calcEdit through comutil.setCalcSpann, using green and magenta when chk_base_color
     * is set and otherwise the two colours picked in the options.
     */
    public void setCalcSpann(){
    	if(comutil.chk_base_color){
    		comutil.setCalcSpann(calcEdit, Color.GREEN , Color.MAGENTA);
    	}else{
    		comutil.setCalcSpann(calcEdit, comutil.dialog_color_piker1 , comutil.dialog_color_piker2);
    	}
    }
    
    /**
     * Evaluates the expression currently in calcEdit, not pcalc: pcalc is only checked for
     * emptiness and is shown in calcEdit afterwards. This lets callers pass the text plus a
     * pending operator, so "5+" evaluates 5 and keeps displaying 5+. Commas are stripped from the
     * comutil.setBlank output before it goes to CalcFuncBig.calculation.
     */
    public void calcProc(String pcalc){
    	if(pcalc.length()==0){
    		return;
    	}
        String calceffect = null;
        calcImsiBuf = comutil.setBlank(calcEdit.getText());
    	try{  
    		calceffect = calcfuncbig.calculation(calcImsiBuf.replace(",",""));
    		// FACT_LEN_ERROR and null are error results: a toast is shown and both lines are left
    		// unchanged.
    		if("FACT_LEN_ERROR".equals(calceffect)){
    			Toast.makeText(Gen_Calculator.this,getString(R.string.fact_input_error), Toast.LENGTH_LONG).show();
    			return;
    		}else if(calceffect == null){
    			Toast.makeText(Gen_Calculator.this,getString(R.string.operation_error), Toast.LENGTH_LONG).show();
    			return;
    		}
	    	calcEdit.setText("");
	    	calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_OUTPUT);
	    	calcInputEdit.setText("");
	    	calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_INPUT);
			// The raw result is written first because setQuot reads it back from the input line.
			// calc_Result keeps the unformatted string for the percent key.
			calcInputEdit.setText(calceffect);
			calcInputEdit.setText(setQuot(calcInputEdit,fmebtn.getTag().toString(),mc));
			calcEdit.setText(pcalc);
			calc_Result = calceffect;
		}catch(Exception e){
			Log.e("calcProc","연산식 오류",e);	
			Toast.makeText(Gen_Calculator.this,getString(R.string.operation_error) +" : "+e.getMessage(), Toast.LENGTH_LONG).show();
	    	calcEdit.setText("");
			calcInputEdit.setText("");
			calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_OUTPUT);
			calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_INPUT);
			calcEdit.setText(pcalc);
            persent_flag = false;
		}catch (OutOfMemoryError e){
			Log.e("calcProc","OutOfMemory",e);	
			Toast.makeText(Gen_Calculator.this,getString(R.string.amount_exceeding_the_limit)+" : "+e.toString(), Toast.LENGTH_LONG).show();
	    	calcEdit.setText("");
			calcInputEdit.setText("");
			calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_OUTPUT);
			calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_INPUT);
			calcEdit.setText(pcalc);
            persent_flag = false;
		}finally{
		    comutil.setSpann(calcInputEdit,Color.YELLOW,getResources().getColor(R.color.dotcolor));
	        comutil.setFontSize(calcInputEdit,DEFAULT_TEXT_SIZE_INPUT,10);
	        comutil.setFontSize(calcEdit,DEFAULT_TEXT_SIZE_OUTPUT,10);
		}    
    }

    /**
     * Evaluates pcalc itself by writing it into calcInputEdit and reading it back through
     * comutil.setBlank. Normally only the input line changes, with the result replacing the joined
     * memory text; an exception leaves the input empty.
     */
    public void calcProc2(String pcalc){ //메모리 데이터 처리
    	if(pcalc.length()==0){
    		return;
    	}
    	calcInputEdit.setText(pcalc);
        calcImsiBuf = comutil.setBlank(calcInputEdit.getText());        
    	try{
    	    String calceffect = calcfuncbig.calculation(calcImsiBuf.replace(",",""));
            if(calceffect == null){
    			Toast.makeText(Gen_Calculator.this,getString(R.string.operation_error), Toast.LENGTH_LONG).show();
    			return;
    		}
			calcInputEdit.setText("");
			calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_INPUT);
			calcInputEdit.setText(calceffect);
			calcInputEdit.setText(setQuot(calcInputEdit,fmebtn.getTag().toString(),mc));
		}catch(Exception e){
			Log.e("calcProc","연산식 오류",e);	
			Toast.makeText(Gen_Calculator.this,getString(R.string.operation_error)+" : "+e.getMessage(), Toast.LENGTH_LONG).show();
			calcInputEdit.setText("");
			calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_INPUT);
            persent_flag = false;
		}catch (OutOfMemoryError e){
			Log.e("calcProc","OutOfMemory",e);	
			Toast.makeText(Gen_Calculator.this,getString(R.string.amount_exceeding_the_limit)+" : "+e.toString(), Toast.LENGTH_LONG).show();
			calcInputEdit.setText("");
			calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_INPUT);
			calcEdit.setText(pcalc);
            persent_flag = false;
		}finally{
		    comutil.setSpann(calcInputEdit,Color.YELLOW,getResources().getColor(R.color.dotcolor));
	        comutil.setFontSize(calcInputEdit,DEFAULT_TEXT_SIZE_INPUT,10);
		}    
    }       
    
    /**
     * Formats edittext's numeric text for display. Commas are removed and the value is parsed with
     * mc, which rounds to 16 digits for DECIMAL64; parsing sits outside the try, so unparsable
     * text throws to the caller. Tag "20" always uses decimalFormat_quot. Otherwise
     * decimalFormat_quot is chosen for a very long fraction or an integer-like value over 16
     * digits. Empty text gives "", and a formatting failure gives null.
     */
    public String setQuot(EditText edittext,String tag,MathContext mc){

        String pstr = edittext.getText().toString();
        String rst = null;

		if(pstr.equals("")){
			return "";
		}else{			
			BigDecimal tmp_dig = new BigDecimal(pstr.replace(",",""),mc);
			try{
				if(tag=="20"){
					rst = comutil.decimalFormat_quot.format(tmp_dig);
				}else{					
					Log.d("tmp_dig",tmp_dig.toPlainString());
					Log.d("tmp_dig_len",String.valueOf(tmp_dig.toPlainString().length()));
					Log.d("tmp_dig_precision",String.valueOf(tmp_dig.precision()));
					Log.d("tmp_dig_scale",String.valueOf(tmp_dig.scale()));
					// comutil.dotZeroCnt supplies a count subtracted from the scale in both tests.
					// For 1,234.5 with a count of 0, the scale is 1 and the precision 5, so
					// neither test holds and the plain format gives 1,234.5.
					int zlen = comutil.dotZeroCnt(tmp_dig.toPlainString());
					if((tmp_dig.scale()-zlen > 16 && tmp_dig.scale()-zlen-tmp_dig.precision()>2)||
					   (tmp_dig.scale()-zlen <= 0 && tmp_dig.toPlainString().replace(".", "").length() > 16)){		
						rst = comutil.decimalFormat_quot.format(tmp_dig);
						Log.d("quot",rst);
				    }else{			
				        rst = comutil.decimalFormat.format(tmp_dig);
					}
				}
			}catch(Exception e){
				Log.e("setQuot","금액오류",e);								
		    }catch (OutOfMemoryError e){
				Log.e("setQuot","OutofMemory",e);
				Toast.makeText(Gen_Calculator.this,getString(R.string.amount_exceeding_the_limit)+" : "+e.toString(), Toast.LENGTH_SHORT).show();
			}					
		}		    
		return rst;
    }

	/**
	 * Shows the previous flipper page with the backward animations, dropping inverse mode first.
	 * Second-page keys call it so the display returns to the first page in normal mode after use.
	 */
	public void FlipperPrev(){
		if(Invbtn.getTag()=="20"){
			setinvBtnPros();
		}
		viewFlipper.setInAnimation(animFlipInPrevious);
	    viewFlipper.setOutAnimation(animFlipOutPrevious);
		viewFlipper.showPrevious();
	}
    
	/**
	 * Offers three copy choices from R.array.clipboard_items2: index 0 copies expression=result, 1
	 * the expression alone and 2 the input line.
	 */
	public void popClipfunc(){
		AlertDialog.Builder aDialog = new AlertDialog.Builder(this);
        	aDialog.setTitle(getString(R.string.text_copy))
        	.setItems(R.array.clipboard_items2, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0 :
						String pclip = calcEdit.getText().toString()+"="+calcInputEdit.getText().toString();
						if (pclip != null) {
							clipboard.setText(pclip);
						}
						break;								
					case 1 :
						pclip = calcEdit.getText().toString();
						if (pclip != null) {
							clipboard.setText(pclip);
						}
						break;
					case 2 :
						pclip = calcInputEdit.getText().toString();
						if (pclip != null) {
							clipboard.setText(pclip);
						}
						break;			
					}
				}
        	})
        	.show();
	}
    
    /**
     * Saves the hint mode under IMAGE_EXPRESS, committed synchronously, and applies it: 1 adds the
     * long_click drawable below the eight reassignable buttons and 2 removes it. Other values are
     * stored but change nothing.
     */
    public void setBtnImageExpress(int kind){
    	
		SharedPreferences pref = getSharedPreferences("BtnChgPref", MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putInt("IMAGE_EXPRESS",kind);
		edit.commit();
		if(kind==1){
			
			changeBtn = (Button)findViewById(R.id.mcbtn);		
			changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.long_click);
			changeBtn = (Button)findViewById(R.id.mrbtn);		
			changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.long_click);
			changeBtn = (Button)findViewById(R.id.msbtn);		
			changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.long_click);
			changeBtn = (Button)findViewById(R.id.mplusbtn);		
			changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.long_click);
			changeBtn = (Button)findViewById(R.id.mminusbtn);		
			changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.long_click);
			changeBtn = (Button)findViewById(R.id.pmbtn);	
			changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.long_click);
			changeBtn = (Button)findViewById(R.id.rootbtn);
			changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.long_click);
			changeBtn = (Button)findViewById(R.id.onexbtn);
			changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.long_click);
		}else if(kind==2){
			changeBtn = (Button)findViewById(R.id.mcbtn);		
			changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			changeBtn = (Button)findViewById(R.id.mrbtn);		
			changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			changeBtn = (Button)findViewById(R.id.msbtn);		
			changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			changeBtn = (Button)findViewById(R.id.mplusbtn);		
			changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			changeBtn = (Button)findViewById(R.id.mminusbtn);		
			changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			changeBtn = (Button)findViewById(R.id.pmbtn);	
			changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			changeBtn = (Button)findViewById(R.id.rootbtn);
			changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			changeBtn = (Button)findViewById(R.id.onexbtn);
			changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
    }
    
    /**
     * Restores the default assignment of the eight reassignable buttons. Each default is written
     * under its button id and applied at once through changeBtn, and the edits are committed
     * together at the end. The defaults match the fallbacks in getCalcBtnChange.
     */
    public void setChgBtnInit(){
        SharedPreferences pref = getSharedPreferences("BtnChgPref", MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();        
        edit.putInt(String.valueOf(R.id.mcbtn), USER_DEFINED_S_BRACKET);
	    changeBtn = (Button)findViewById(R.id.mcbtn);
	    setCalcBtnChange(USER_DEFINED_S_BRACKET);
	    
        edit.putInt(String.valueOf(R.id.mrbtn), USER_DEFINED_E_BRACKET);
	    changeBtn = (Button)findViewById(R.id.mrbtn);
	    setCalcBtnChange(USER_DEFINED_E_BRACKET);
	    
        edit.putInt(String.valueOf(R.id.msbtn), USER_DEFINED_MEMORY_PLUS);
	    changeBtn = (Button)findViewById(R.id.msbtn);
	    setCalcBtnChange(USER_DEFINED_MEMORY_PLUS);	    
	    
        edit.putInt(String.valueOf(R.id.mplusbtn), USER_DEFINED_MEMORY_RESULT);
	    changeBtn = (Button)findViewById(R.id.mplusbtn);
	    setCalcBtnChange(USER_DEFINED_MEMORY_RESULT);	    
	    
        edit.putInt(String.valueOf(R.id.mminusbtn), USER_DEFINED_MEMORYADMIN);
	    changeBtn = (Button)findViewById(R.id.mminusbtn);
	    setCalcBtnChange(USER_DEFINED_MEMORYADMIN);	    
	    
        edit.putInt(String.valueOf(R.id.pmbtn), USER_DEFINED_PLUSMINUS);
	    changeBtn = (Button)findViewById(R.id.pmbtn);
	    setCalcBtnChange(USER_DEFINED_PLUSMINUS);	    
	    
	    edit.putInt(String.valueOf(R.id.rootbtn), USER_DEFINED_SQRT);
	    changeBtn = (Button)findViewById(R.id.rootbtn);
	    setCalcBtnChange(USER_DEFINED_SQRT);	    
	    
        edit.putInt(String.valueOf(R.id.onexbtn), USER_DEFINED_RECIPROC);
	    changeBtn = (Button)findViewById(R.id.onexbtn);
	    setCalcBtnChange(USER_DEFINED_RECIPROC);
	    
		edit.commit();
    }
    
    
	/**
	 * Relabels changeBtn for a function code and stores the code as its tag string, which
	 * setEditText and btnChangePros later parse. An unknown code leaves the label as it was but
	 * still sets the tag. Callers must point changeBtn at the target button first.
	 */
	public void setCalcBtnChange(int tag){
	    switch(tag){
	    case USER_DEFINED_S_BRACKET:
	    	changeBtn.setText("(");
	    	break;
	    case USER_DEFINED_E_BRACKET:
	    	changeBtn.setText(")");
	    	break;
	    case USER_DEFINED_X_MOD:
	    	changeBtn.setText("Mod");
	    	break;				    	
	    case USER_DEFINED_SQR:
	    	changeBtn.setText(Html.fromHtml("X<small><sup>2</sup></small>"));
	    	break;
	    case USER_DEFINED_CUBE:
	    	changeBtn.setText(Html.fromHtml("X<small><sup>3</sup></small>"));
	    	break;
	    case USER_DEFINED_XY_SQR:
	    	changeBtn.setText(Html.fromHtml("X<small><sup>y</sup></small>"));
	    	break;
	    case USER_DEFINED_YROOT:
	    	changeBtn.setText(Html.fromHtml("<small><sup>y</sup></small>√X"));
	    	break;
	    case USER_DEFINED_CUBEROOT:
	    	changeBtn.setText(Html.fromHtml("<small><sup>3</sup></small>√X"));
	    	break;
	    case USER_DEFINED_POWTEN:
	    	changeBtn.setText(Html.fromHtml("10<small><sup>x</sup></small>"));
	    	break;
	    case USER_DEFINED_SQRT:
	    	changeBtn.setText("√");
	    	break;
	    case USER_DEFINED_RECIPROC:
	    	changeBtn.setText("1/x");
	    	break;
	    case USER_DEFINED_PLUSMINUS:
	    	changeBtn.setText("±");
			break;
	    case USER_DEFINED_MEMORY_PLUS:
			changeBtn.setText("M+");
			break;
	    case USER_DEFINED_MEMORY_MINUS:
			changeBtn.setText("M-");
			break;
	    case USER_DEFINED_MEMORY_CLEAR:
			changeBtn.setText("MC");
			break;
	    case USER_DEFINED_MEMORY_RESULT:
			changeBtn.setText("MR");
			break;
	    case USER_DEFINED_MEMORY_SAVE:
			changeBtn.setText("MS");
			break;
	    case USER_DEFINED_MEMORYADMIN:
			changeBtn.setText("MM");
			break;										
	    }
		changeBtn.setTag(String.valueOf(tag));
	}
    
    /**
     * Reads each reassignable button's code from BtnChgPref, falling back to its default, and the
     * IMAGE_EXPRESS hint mode, which defaults to 2 (no drawable). An exception is logged and stops
     * the loop, so buttons after the failing one keep their layout labels and tags.
     */
    public void getCalcBtnChange(){
    	try{
	        SharedPreferences pref = getSharedPreferences("BtnChgPref", MODE_PRIVATE);
	        int iexp = pref.getInt("IMAGE_EXPRESS", 2);
	        
	        int ctag = pref.getInt(String.valueOf(R.id.mcbtn), USER_DEFINED_S_BRACKET);
	        changeBtn = (Button)findViewById(R.id.mcbtn);
	        if(iexp==1){
	        	changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.long_click);
	        }else{
	        	changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	        }
	        setCalcBtnChange(ctag);
	    	
		    ctag = pref.getInt(String.valueOf(R.id.mrbtn), USER_DEFINED_E_BRACKET);
		    changeBtn = (Button)findViewById(R.id.mrbtn);
		    if(iexp==1){
		    	changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.long_click);
		    }else{
		    	changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		    }
		    setCalcBtnChange(ctag);
		    
		    ctag = pref.getInt(String.valueOf(R.id.msbtn), USER_DEFINED_MEMORY_PLUS);
		    changeBtn = (Button)findViewById(R.id.msbtn);
		    if(iexp==1){
		    	changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.long_click);
		    }else{
		    	changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		    }
		    setCalcBtnChange(ctag);
		    
		    ctag = pref.getInt(String.valueOf(R.id.mplusbtn), USER_DEFINED_MEMORY_RESULT);
		    changeBtn = (Button)findViewById(R.id.mplusbtn);
		    if(iexp==1){
		    	changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.long_click);
		    }else{
		    	changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		    }
		    setCalcBtnChange(ctag);
		    
		    ctag = pref.getInt(String.valueOf(R.id.mminusbtn), USER_DEFINED_MEMORYADMIN);
		    changeBtn = (Button)findViewById(R.id.mminusbtn);
		    if(iexp==1){
		    	changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.long_click);
		    }else{
		    	changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		    }
		    setCalcBtnChange(ctag);
		    
		    ctag = pref.getInt(String.valueOf(R.id.pmbtn), USER_DEFINED_PLUSMINUS);
		    changeBtn = (Button)findViewById(R.id.pmbtn);
		    if(iexp==1){
		    	changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.long_click);
		    }else{
		    	changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		    }
		    setCalcBtnChange(ctag);
		    
		    ctag = pref.getInt(String.valueOf(R.id.rootbtn), USER_DEFINED_SQRT);
		    changeBtn = (Button)findViewById(R.id.rootbtn);
		    if(iexp==1){
		    	changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.long_click);
		    }else{
		    	changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		    }
		    setCalcBtnChange(ctag);
	        
		    ctag = pref.getInt(String.valueOf(R.id.onexbtn), USER_DEFINED_RECIPROC);
		    changeBtn = (Button)findViewById(R.id.onexbtn);
		    if(iexp==1){
		    	changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.long_click);
		    }else{
		    	changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		    }
		    setCalcBtnChange(ctag);	    	
    	}catch(Exception e){
    		Log.e("pre","pre",e);
    	}
    }	
	
	/**
	 * Re-attaches touch listeners to both tables so swipes work on every button, and reloads the
	 * options. Sound effects are synced only when onebtn's current setting differs. The memory and
	 * history labels are refreshed, for example M(3) for three entries.
	 */
	@Override
	public void onResume() {
	    super.onResume();
	    setBtnTouch(tl);
	    setBtnTouch(tl2);
	    comutil.getOptions(this);
	    if(onebtn.isSoundEffectsEnabled() != comutil.chk_button_sound){
	    	comutil.setSoundEffects(tl, comutil.chk_button_sound);
	    	comutil.setSoundEffects(tl2, comutil.chk_button_sound);
	    	slidebtn.setSoundEffectsEnabled(comutil.chk_button_sound);
	    }
	    if(comutil.chk_screen_on_keep){
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    }
	    if(TotalCalculator.aMemoryList.size() > 0){
        	meminfo_txt.setText("M("+String.valueOf(TotalCalculator.aMemoryList.size())+")");
        }else{
        	meminfo_txt.setText("");
        }
	    if(comutil.list_history_write_size > 0){
	    	hstinfo_txt.setText("H(ON)");
	    }else{
	    	hstinfo_txt.setText("H(OFF)");
	    }
	}
	
	
	/**
	 * Registers this activity as the touch listener of every Button and ImageButton in each row of
	 * the given table. The type is read from the child's toString, which starts with the
	 * package-qualified class name, so a match lies past index 0. ImageButton is tested first
	 * because its name also contains "Button". Iteration stops at the first null row.
	 */
	public void setBtnTouch(TableLayout tl){
		if(tl != null){
	        for(int i = 0; i < tl.getChildCount(); i++){ 
	            TableRow tr = (TableRow) tl.getChildAt(i);
	            if(tr == null){
	            	return;
	            }
	            for(int j = 0; j < tr.getChildCount(); j++){
	            	String str = tr.getChildAt(j).toString();                  	
	            	if(str.indexOf("ImageButton", 0) > 0){
	            		ImageButton bt = (ImageButton) tr.getChildAt(j);
	            		bt.setOnTouchListener(this);
	            	}else if(str.indexOf("Button", 0) > 0){
	            		Button bt = (Button) tr.getChildAt(j);          	            
	            		bt.setOnTouchListener(this);                	
	                }
	            }
	        }	    	
		}
	}
	
	
	/**
	 * When leaving the screen, hides the panel and stops its timer unless the calculator is in
	 * edit mode.
	 */
	@Override
	public void onPause() {
	    super.onPause();
		if(calc_layout.getVisibility() == View.VISIBLE && ceditbtn.getTag()=="10"){
			calc_layout.setVisibility(View.INVISIBLE);
			if(mHandler.hasMessages(0)){
			    mHandler.removeMessages(0);
			}
		}
	}
	
	/**
	 * Before closing the database, an unfinished expression is queued under the same rule as the
	 * clear key. All queued entries are then written with createAllNote, which is passed
	 * list_history_write_size; a SQLException is only logged.
	 */
	@Override 
	public void onDestroy(){	
		// Only the cursor is closed here; the text fields stay readable for the final history
		// entry.
		rCursor.close();		
		int pos = calcEdit.getText().toString().length();
		if( (comutil.list_history_write_size > 0) && (!equal_btn_flag) && (!HistoryDataFlag) && 
			(!TextUtils.isEmpty(calcEdit.getText().toString())) && (!TextUtils.isEmpty(calcInputEdit.getText().toString())) && 
			((calcEdit.getText().toString().charAt(pos-1) >= 48 && calcEdit.getText().toString().charAt(pos-1) <= 57) || 
			 (calcEdit.getText().toString().charAt(pos-1) == ')' && comutil.chkbracket(calcEdit.getText())==0)  	  
			)){						 
			TotalCalculator.aResultList.add(calcEdit.getText().toString()+"="+calcInputEdit.getText().toString());
		}
			if(TotalCalculator.aResultList.size() > 0){
				try{		
					dbAdapter.createAllNote(TotalCalculator.aResultList,comutil.list_history_write_size);
				}catch(SQLException e){
					Log.e("history fail", e.toString());
				}
			}
        dbAdapter.close();	
        avl.Destroy();
		super.onDestroy();
	}
		
	/**
	 * Runs DensityDpiChk whenever the window gains focus while SET_SIZE_ROWING is still true.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);
			if(hasFocus){
			    /**************** 해상도 처리 ************************/
			    if(SET_SIZE_ROWING){
			        DensityDpiChk();
			    }
			}           
    }	
	
	/**
	 * On back, a caller that passed CALL_CALC_IN gets the input text as CALL_CALC_OUT with
	 * RESULT_OK. If the panel is open, the key only closes it and is consumed; otherwise the
	 * default back handling runs.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK : 
        	if(!TextUtils.isEmpty(call_value)){
        		Log.d("call_value= ",call_value);
        		Intent intent = new Intent();
        		intent.putExtra("CALL_CALC_OUT", calcInputEdit.getText().toString());
        		setResult(RESULT_OK,intent);
        	}
            if(calc_layout.getVisibility() == View.VISIBLE){
        		setLayoutAnim_slidetopfromdown(calc_layout);
        		calc_layout.setVisibility(View.INVISIBLE);
        		if(mHandler.hasMessages(0)){
        		    mHandler.removeMessages(0);
        		}
            	return true;
            }
		}
		return super.onKeyUp(keyCode, event);
  	}  	 		
	
	/**
	 * Toggles inverse mode between tags "10" and "20" on Invbtn and nine function keys, changing
	 * their label, colour, style and size (17 sp inverse, 20 sp normal). The keys' tags are what
	 * click handling reads as vTag, so sin tagged "20" produces asin. A tag other than "10" or
	 * "20" leaves everything as it is.
	 */
	public void setinvBtnPros(){
		if(Invbtn.getTag()=="10"){
			Invbtn.setTag("20");
			Intbtn.setTag("20");
			Intbtn.setText("Frac");
			Intbtn.setTextColor(getResources().getColor(R.color.inv_color2));
			Intbtn.setTypeface(null, Typeface.BOLD_ITALIC);
			Intbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
			lnbtn.setText(Html.fromHtml("e<small><sup>x</sup></small>"));
			lnbtn.setTextColor(getResources().getColor(R.color.inv_color2));
			lnbtn.setTypeface(null, Typeface.BOLD_ITALIC);
			lnbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
			lnbtn.setTag("20");
			sinhbtn.setText(Html.fromHtml("sinh<small><sup>-1</sup></small>"));
			sinhbtn.setTextColor(getResources().getColor(R.color.inv_color2));
			sinhbtn.setTypeface(null, Typeface.BOLD_ITALIC);
			sinhbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
			sinhbtn.setTag("20");
			sinbtn.setText(Html.fromHtml("sin<small><sup>-1</sup></small>"));
			sinbtn.setTextColor(getResources().getColor(R.color.inv_color2));
			sinbtn.setTypeface(null, Typeface.BOLD_ITALIC);
			sinbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
			sinbtn.setTag("20");
			coshbtn.setText(Html.fromHtml("cosh<small><sup>-1</sup></small>"));
			coshbtn.setTextColor(getResources().getColor(R.color.inv_color2));
			coshbtn.setTypeface(null, Typeface.BOLD_ITALIC);
			coshbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
			coshbtn.setTag("20");
			cosbtn.setText(Html.fromHtml("cos<small><sup>-1</sup></small>"));
			cosbtn.setTextColor(getResources().getColor(R.color.inv_color2));
			cosbtn.setTypeface(null, Typeface.BOLD_ITALIC);
			cosbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
			cosbtn.setTag("20");
			tanhbtn.setText(Html.fromHtml("tanh<small><sup>-1</sup></small>"));
			tanhbtn.setTextColor(getResources().getColor(R.color.inv_color2));
			tanhbtn.setTypeface(null, Typeface.BOLD_ITALIC);
			tanhbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
			tanhbtn.setTag("20");
			tanbtn.setText(Html.fromHtml("tan<small><sup>-1</sup></small>"));
			tanbtn.setTextColor(getResources().getColor(R.color.inv_color2));
			tanbtn.setTypeface(null, Typeface.BOLD_ITALIC);
			tanbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
			tanbtn.setTag("20");
			dmsbtn.setText("deg");
			dmsbtn.setTextColor(getResources().getColor(R.color.inv_color2));
			dmsbtn.setTypeface(null, Typeface.BOLD_ITALIC);
			dmsbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
			dmsbtn.setTag("20");
		}else if(Invbtn.getTag()=="20"){
			Invbtn.setTag("10");
			Intbtn.setTag("10");
			Intbtn.setText("Int");
			Intbtn.setTextColor(getResources().getColor(R.color.inv_color1));
			Intbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
			Intbtn.setTypeface(null, Typeface.BOLD);
			lnbtn.setText("ln");
			lnbtn.setTextColor(getResources().getColor(R.color.inv_color1));
			lnbtn.setTypeface(null, Typeface.BOLD);
			lnbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
			lnbtn.setTag("10");
			sinhbtn.setText("sinh");
			sinhbtn.setTextColor(getResources().getColor(R.color.inv_color1));
			sinhbtn.setTypeface(null, Typeface.BOLD);
			sinhbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
			sinhbtn.setTag("10");
			sinbtn.setText("sin");
			sinbtn.setTextColor(getResources().getColor(R.color.inv_color1));
			sinbtn.setTypeface(null, Typeface.BOLD);
			sinbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
			sinbtn.setTag("10");
			dmsbtn.setText("dms");
			dmsbtn.setTextColor(getResources().getColor(R.color.inv_color1));
			dmsbtn.setTypeface(null, Typeface.BOLD);
			dmsbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
			dmsbtn.setTag("10");
			coshbtn.setText("cosh");
			coshbtn.setTextColor(getResources().getColor(R.color.inv_color1));
			coshbtn.setTypeface(null, Typeface.BOLD);
			coshbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
			coshbtn.setTag("10");
			cosbtn.setText("cos");
			cosbtn.setTextColor(getResources().getColor(R.color.inv_color1));
			cosbtn.setTypeface(null, Typeface.BOLD);
			cosbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
			cosbtn.setTag("10");
			tanhbtn.setText("tanh");
			tanhbtn.setTextColor(getResources().getColor(R.color.inv_color1));
			tanhbtn.setTypeface(null, Typeface.BOLD);
			tanhbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
			tanhbtn.setTag("10");
			tanbtn.setText("tan");
			tanbtn.setTextColor(getResources().getColor(R.color.inv_color1));
			tanbtn.setTypeface(null, Typeface.BOLD);
			tanbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
			tanbtn.setTag("10");
		}
	}
	
	
	/**
	 * Sets superscript labels for the power and root keys with Html.fromHtml; calling it again
	 * gives the same result.
	 */
	public void setBtnPros(){
	        x3squarebtn.setText(Html.fromHtml("X<small><sup>3</sup></small>"));
	        xsquarebtn.setText(Html.fromHtml("X<small><sup>2</sup></small>"));
	        xysquarebtn.setText(Html.fromHtml("X<small><sup>y</sup></small>"));
	        yrootxbtn.setText(Html.fromHtml("<small><sup>y</sup></small>√X"));
	        trootxbtn.setText(Html.fromHtml("<small><sup>3</sup></small>√X"));
	        tennsquarebtn.setText(Html.fromHtml("10<small><sup>x</sup></small>"));
	}
	
	
	/**
	 * Cycles the angle mode DEG → RAD → GRAD → DEG, keeping the button label, the status text and
	 * calcfuncbig.math_func_kind (1, 2, 3) in step. The label text itself is the state, so it must
	 * be exactly one of the three words.
	 */
	public void setdegreesBtnPros(){
		if (degreesbtn.getText().toString().equals("DEG")){
			degreesbtn.setText("RAD");
			calcfuncbig.math_func_kind = 2;
			degreesinfo_txt.setText("RAD");
		}else if (degreesbtn.getText().toString().equals("RAD")){
			degreesbtn.setText("GRAD");
			calcfuncbig.math_func_kind = 3;
			degreesinfo_txt.setText("GRAD");
		}else if (degreesbtn.getText().toString().equals("GRAD")){
			degreesbtn.setText("DEG");
			calcfuncbig.math_func_kind = 1;
			degreesinfo_txt.setText("DEG");
		}

	}
	
	/**
	 * Plays a 700 ms fade-in combined with a slide from one full width to the left into place,
	 * with both parts sharing the set's interpolator. Callers make the panel visible just before
	 * starting it.
	 */
	public static void setLayoutAnim_slidedownfromtop(ViewGroup panel) {
	    AnimationSet set = new AnimationSet(true);
	    
	    Animation animation = new AlphaAnimation(0.0f, 1.0f);
	    animation.setDuration(700);
	    set.addAnimation(animation);
	 	
	    animation = new TranslateAnimation(
	    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
	    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
	    );
	    animation.setDuration(700);
	    set.addAnimation(animation);
	    
	    panel.startAnimation(set);
	}
	
	/**
	 * Plays a 700 ms fade-out with a slide of one full width to the left. Callers set the panel
	 * invisible right after starting it.
	 */
	public static void setLayoutAnim_slidetopfromdown(ViewGroup panel) {
		
	    AnimationSet set = new AnimationSet(true);
	    
	    Animation animation = new AlphaAnimation(2.0f, 0.0f);
	    animation.setDuration(700);
	    set.addAnimation(animation);
	 	
	    animation = new TranslateAnimation(
	    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
	    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
	    );
	    animation.setDuration(700);
	    set.addAnimation(animation);
	    
        panel.startAnimation(set);
	}  
	
	/**
	 * Auto-close timer for the panel: each message 0 is one tick, about a second after it was
	 * sent. Key presses reset slide_time_cnt; once it reaches list_slide_button_auto_close while
	 * the panel is visible the panel slides away, otherwise the next tick is scheduled. With a
	 * setting of 3 and no presses, the panel closes after about 3 seconds. With a setting of 0, a
	 * tick does nothing and schedules no further tick.
	 */
	Handler mHandler = new Handler() {   
		@Override
		public void handleMessage(Message msg) {    
				if(comutil.list_slide_button_auto_close > 0){
			    slide_time_cnt++;
				Log.d("time event","1초_1");
				Log.d("time event",String.valueOf(slide_time_cnt));
		    	if (slide_time_cnt >= comutil.list_slide_button_auto_close && calc_layout.getVisibility() == View.VISIBLE){
		    		setLayoutAnim_slidetopfromdown(calc_layout);
	        		calc_layout.setVisibility(View.INVISIBLE);
	        		if(mHandler.hasMessages(0)){
	        		    mHandler.removeMessages(0);
	        		}
		    	}else{
		    	    mHandler.sendEmptyMessageDelayed(0,1000);
		    	}
			}
		}
	};	
    
    /**
     * Has an empty body, so focus gain triggers no resizing here unless a subclass overrides it.
     */
    protected void DensityDpiChk() {
    } 
    
    /**
     * Adjusts display heights and text sizes for screen density. At 160, heights and both default
     * sizes are divided by 1.1, so 24 sp becomes about 21.8. At 240, with more than 800 pixels of
     * height when curr_port_land is 1 or more than 480 when it is 2, the heights, slide button,
     * adm container and sizes grow by 1.1. Both edits get the resulting sizes at the end.
     */
    protected void setEtcSize(int density, int heightPixels) {

    	if(density == 160){
    		DEFAULT_TEXT_SIZE_OUTPUT = (float) (DEFAULT_TEXT_SIZE_OUTPUT / 1.1);
    		DEFAULT_TEXT_SIZE_INPUT   = (float) (DEFAULT_TEXT_SIZE_INPUT   / 1.1);
    		comutil.setFontSize(calcEdit,DEFAULT_TEXT_SIZE_OUTPUT, 10);
    		comutil.setFontSize(calcInputEdit,DEFAULT_TEXT_SIZE_OUTPUT, 10);
    		
    		ViewGroup.LayoutParams params = calcEdit.getLayoutParams();
        	params.height = (int) (params.height / 1.1);
        	calcEdit.setLayoutParams(params);
        	params = calcInputEdit.getLayoutParams();
        	params.height = (int) (params.height / 1.1);
        	calcInputEdit.setLayoutParams(params);
        	
        	params = slidebtn.getLayoutParams();
        	params.height = (int) (params.height / 1.1);
        	slidebtn.setLayoutParams(params);                   		
        	
    	}else if(density == 240 && heightPixels > 800 && this.curr_port_land == 1
   			  || density == 240 && heightPixels > 480 && this.curr_port_land == 2){
   			ViewGroup.LayoutParams params = calcEdit.getLayoutParams();
        	params.height = (int) (params.height * 1.1);
        	calcEdit.setLayoutParams(params);
        	params = calcInputEdit.getLayoutParams();
        	params.height = (int) (params.height * 1.1);
        	calcInputEdit.setLayoutParams(params);
        	
        	params = slidebtn.getLayoutParams();
        	params.width = (int) (params.width * 1.1);
        	params.height = (int) (params.height * 1.1);
        	slidebtn.setLayoutParams(params);
        	
        	LinearLayout adm = (LinearLayout)findViewById(R.id.adm);
        	LinearLayout.LayoutParams apParams = (LinearLayout.LayoutParams) adm.getLayoutParams();
        	apParams.height = (int) (apParams.height * 1.1);
        	adm.setLayoutParams(apParams);
        	
        	DEFAULT_TEXT_SIZE_OUTPUT = (float) (DEFAULT_TEXT_SIZE_OUTPUT * 1.1);
    		DEFAULT_TEXT_SIZE_INPUT = (float) (DEFAULT_TEXT_SIZE_INPUT * 1.1);
    	}
    	calcEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_OUTPUT);
    	calcInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,DEFAULT_TEXT_SIZE_INPUT);
    }
    
    /**
     * Gives every button in both tables onebtn's width and a height derived from the first table's
     * current height h. At density 160 that is (h-12)/6 when curr_port_land is 1, else (h-6)/5; at
     * other densities (h-22)/6 or (h-20)/5. For h = 372 at 160 in portrait, each button gets 60.
     * getHeight is 0 before layout, so this needs a laid-out table.
     */
    protected void setButtonSize(int density) {

    	int btn_height = onebtn.getLayoutParams().height;
		int btn_width = onebtn.getLayoutParams().width;
		
		Log.d("button width",String.valueOf(btn_width));
		Log.d("button height",String.valueOf(btn_height));		

		if (tl != null) {
			
			tl_height = tl.getHeight(); 
			
			Log.d("table height",String.valueOf(tl_height));

			Log.d("table height2",String.valueOf(tl.getMeasuredHeight()));
			
			if (density == 160) {
				if (curr_port_land == 1) {
					btn_height = (tl_height - 12) / 6;
				} else {
					btn_height = (tl_height - 6) / 5;
				}
			} else {

				if (curr_port_land == 1) {
					btn_height = (tl_height - 22) / 6; 
				}else {
					btn_height = (tl_height - 20) / 5;
				}
			}
				
				
			TableRow tr;
			for (int i = 0; i < tl.getChildCount(); i++) {
				tr = (TableRow) tl.getChildAt(i);

				if (tr == null) {
					return;
				}
				for (int j = 0; j < tr.getChildCount(); j++) {
					String str = tr.getChildAt(j).toString(); 
					if (str.indexOf("ImageButton", 0) > 0) { 
						ImageButton bt = (ImageButton) tr.getChildAt(j);
						ViewGroup.LayoutParams params = bt.getLayoutParams();
                		params.width = btn_width;
                		params.height = btn_height;
                		bt.setLayoutParams(params);                   		
					}else if (str.indexOf("Button", 0) > 0) {
						
                		Button bt = (Button) tr.getChildAt(j);
                		ViewGroup.LayoutParams params = bt.getLayoutParams();
                		params.width = btn_width;
                		params.height = btn_height;
                		bt.setLayoutParams(params);                		
              	}
				}
			}
			for (int i = 0; i < tl2.getChildCount(); i++) {
				tr = (TableRow) tl2.getChildAt(i);

				if (tr == null) {
					return;
				}
				for (int j = 0; j < tr.getChildCount(); j++) {
					String str = tr.getChildAt(j).toString(); 
					if (str.indexOf("ImageButton", 0) > 0) { 
						ImageButton bt = (ImageButton) tr.getChildAt(j);
						ViewGroup.LayoutParams params = bt.getLayoutParams();
                		params.width = btn_width;
                		params.height = btn_height;
                		bt.setLayoutParams(params);     
					}else if (str.indexOf("Button", 0) > 0) {
						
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
