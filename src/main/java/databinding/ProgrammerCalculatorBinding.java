/*
 * Holds direct references to the views of the programmer_calculator layout so callers can use them
 * without repeated lookups. inflate builds the view tree with no parent and looks up each field
 * once by id. getRoot returns the inflated top view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import app.kwc.math.totalcalc.R;

// view binding of layout programmer_calculator (written by hand: no Gradle to generate it)
public final class ProgrammerCalculatorBinding {
    private final View rootView;
    public final View mainPanel;
    public final Button clearbtn, cebtn, hexbtn, wordbtn;
    public final ImageButton delbtn, plusbtn, minusbtn, mlpbtn, divbtn, equalbtn;

    /**
     * Each field is null if the layout has no view with that id. Each assignment expects the view
     * to be a Button or ImageButton as declared, so a different view type for an id fails here.
     */
    private ProgrammerCalculatorBinding(View root) {
        rootView = root;
        mainPanel = root.findViewById(R.id.main_panel);
        clearbtn = root.findViewById(R.id.clearbtn);
        cebtn = root.findViewById(R.id.cebtn);
        hexbtn = root.findViewById(R.id.hexbtn);
        wordbtn = root.findViewById(R.id.wordbtn);
        delbtn = root.findViewById(R.id.delbtn);
        plusbtn = root.findViewById(R.id.plusbtn);
        minusbtn = root.findViewById(R.id.minusbtn);
        mlpbtn = root.findViewById(R.id.mlpbtn);
        divbtn = root.findViewById(R.id.divbtn);
        equalbtn = root.findViewById(R.id.equalbtn);
    }

    public static ProgrammerCalculatorBinding inflate(LayoutInflater inflater) {
        return new ProgrammerCalculatorBinding(inflater.inflate(R.layout.programmer_calculator, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
