/*
 * Turns options-menu selections into actions on a host activity: opening other screens of the same
 * package, or showing the notice popup. The constructor keeps the activity and the current result
 * string, and sizes the popup from the display. intiSelected dispatches on the item id to one of
 * four launch helpers. Each helper resolves the target class by name, builds an explicit Intent
 * and starts it. The history, memory and unit-conversion helpers expect a result back under
 * request codes from ComUtil.
 */
package app.kwc.math.totalcalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.WindowManager;

public class OptionMenu {

	public Activity act;
	int pwidth;
    int pheight;
    String presult;

    private ComUtil comutil;
    
    public OptionMenu() {}
    
    public OptionMenu(Activity actTmp, String result) {
    	comutil = new ComUtil();
    	act = actTmp;
    	presult = result;

		// Sizes are in pixels, less a margin: a 1080 by 1920 display gives a 1070 by 1880 popup.
		Display display = ((WindowManager) act.getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
		pwidth = display.getWidth()-10;
		pheight = display.getHeight()-40;
    }
    
    /**
     * Returns true for any id handled here, including the three change items that do nothing, and
     * false otherwise so the caller can handle the item itself.
     */
    public boolean intiSelected(MenuItem item) {
        boolean pass;

            pass = true;
            switch (item.getItemId()) {
                case R.id.menuhistory:
                    // The target name is the application package name plus a class name, so each
                    // target class must sit in a Java package with that exact name.
                    goHistoryActivity(act, act.getPackageName()+".HistoryAct");
                    break;
                case R.id.menuoptions:
                    goActivity(act, act.getPackageName() + ".Preferences");
                    break;
                case R.id.menumemory:
                    goActivityMemory(act, act.getPackageName() + ".CalcMemory");
                    break;
                 case R.id.menuunit:
                 	goActivityUnitConvert(act, act.getPackageName() + ".UnitConverter");
                     break;
                case R.id.menunotice:
                	try {
                		// Failures while building the notice are only logged, and the item still
                		// counts as handled.
                		NoticePopHtml hp = new NoticePopHtml(act);
                		hp.ShowNoticePopup(pwidth, pheight);
            		}catch(Exception error){
            			Log.e("ShowNoticePopup", "noticepop exec error", error);
            		}
                	break;
                case R.id.menuhelp:
                	goActivity(act, act.getPackageName() + ".CalcHelp");
                    break;
                // These three ids are claimed as handled without any action here.
                case R.id.menu_chg_init:
                case R.id.menu_chg_on:
                case R.id.menu_chg_off:
                    break;
                default:
                    pass = false;
                    break;           	
            }
        return pass;
    }

    public void goHistoryActivity(Activity act, String menuClass)
    {
        try
        {
            Class<?> clx = Class.forName(menuClass);
            // The Intent needs only the class, which is taken back from this instance with
            // getClass.
            Activity actCategory = (Activity) clx.newInstance();
            Intent intent = new Intent(act, actCategory.getClass());
            
			// The history screen's result returns to the host activity's onActivityResult under
			// HISTORY_TRAN.
			act.startActivityForResult(intent,comutil.HISTORY_TRAN);
        }
        catch (ClassNotFoundException e)
        {
            // Only a missing class shows this alert, whose single button just closes it;
            // instantiation and access errors are swallowed with no feedback.
            AlertDialog ad = new AlertDialog.Builder(act).create();
            ad.setTitle("안내");
            ad.setMessage("페이지를 찾을수 없습니다.");
            ad.setButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                });
            ad.show();

        }
        catch (InstantiationException e)
        {
        }
        catch (IllegalAccessException e)
        {
        }
    }

    public void goActivityMemory(Activity act, String menuClass)
    {
        try
        {
            Class<?> clx = Class.forName(menuClass);
            Activity actCategory = (Activity) clx.newInstance();
            Intent intent = new Intent(act, actCategory.getClass());
            // The memory screen receives the current result under the CALC_RESULT extra.
            intent.putExtra("CALC_RESULT", presult);
			act.startActivityForResult(intent,comutil.REQUEST_CODE_MEMORY_SELECT_ACTIVITY);
        }
        catch (ClassNotFoundException e)
        {
            AlertDialog ad = new AlertDialog.Builder(act).create();
            ad.setTitle("안내");
            ad.setMessage("페이지를 찾을수 없습니다.");
            ad.setButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                });
            ad.show();

        }
        catch (InstantiationException e)
        {
        }
        catch (IllegalAccessException e)
        {
        }
    }

    public void goActivityUnitConvert(Activity act, String menuClass)
    {
        try
        {
            Class<?> clx = Class.forName(menuClass);
            Activity actCategory = (Activity) clx.newInstance();
            Intent intent = new Intent(act, actCategory.getClass());
            // A null or empty result is sent as NO_INPUT, and the field keeps that value for later
            // calls on this object.
            if (TextUtils.isEmpty(presult)) {
            	presult = "NO_INPUT";
            }
            intent.putExtra("CALL_UNIT_CONVERT_IN", presult);
			act.startActivityForResult(intent,comutil.REQUEST_CODE_UNIT_CONVERT);
        }
        catch (ClassNotFoundException e)
        {
            AlertDialog ad = new AlertDialog.Builder(act).create();
            ad.setTitle("안내");
            ad.setMessage("페이지를 찾을수 없습니다.");
            ad.setButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                });
            ad.show();

        }
        catch (InstantiationException e)
        {
        }
        catch (IllegalAccessException e)
        {
        }
    }

    public void goActivity(Activity act, String menuClass)
    {
        try
        {
            Class<?> clx = Class.forName(menuClass);
            Activity actCategory = (Activity) clx.newInstance();
            Intent intent = new Intent(act, actCategory.getClass());
           
            // Plain screens such as preferences and help are started without expecting a result.
            act.startActivity(intent);
        }
        catch (ClassNotFoundException e)
        {
            AlertDialog ad = new AlertDialog.Builder(act).create();
            ad.setTitle("안내");
            ad.setMessage("페이지를 찾을수 없습니다.");
            ad.setButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                });
            ad.show();

        }
        catch (InstantiationException e)
        {
        }
        catch (IllegalAccessException e)
        {
        }
    }
}
