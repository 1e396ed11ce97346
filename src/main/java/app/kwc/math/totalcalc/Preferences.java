/*
 * Loads the preference screen from the preferences XML resource and links the base-color checkbox
 * to two color picker entries: checking the box disables both pickers, and unchecking it enables
 * them again. The pickers are looked up once in onCreate, so the click handler depends on onCreate
 * having run first.
 */
package app.kwc.math.totalcalc;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class Preferences extends PreferenceActivity implements Preference.OnPreferenceClickListener {
	CheckBoxPreference chk_base_color;
	Preference dialog_color_piker1;
	Preference dialog_color_piker2;
	Preference dialog_color_piker3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before any findPreference call, because the keys below are resolved only
        // against the loaded hierarchy.
        addPreferencesFromResource(R.xml.preferences);
        
        chk_base_color = (CheckBoxPreference) findPreference("chk_base_color");
        
        dialog_color_piker1 = findPreference("dialog_color_piker1");
        dialog_color_piker2 = findPreference("dialog_color_piker2");
        
        chk_base_color.setOnPreferenceClickListener(this);
    }
 
    @Override
    public boolean onPreferenceClick(Preference preference) {
        if(preference.getKey().equals("chk_base_color")){
            if(chk_base_color.isChecked()){
                
            	dialog_color_piker1.setEnabled(false);
            	dialog_color_piker2.setEnabled(false);
            }
            else{
                
            	dialog_color_piker1.setEnabled(true);
            	dialog_color_piker2.setEnabled(true);
            }
        }
        // Returning false marks the click as not handled, so the default click processing still
        // runs.
        return false;
    }
	
    @Override
    public void onPause(){
        super.onPause();
    }
}
