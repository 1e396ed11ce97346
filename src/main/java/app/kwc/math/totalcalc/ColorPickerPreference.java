/*
 * A dialog preference whose dialog is a plain list of color names. Tapping a name looks up the int
 * at the same index in entryvalues_color_select and offers it to any change listener. The color is
 * stored only if the listener accepts it. The custom row layout binds the title and summary by
 * hand.
 */
package app.kwc.math.totalcalc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

// 색상 선택: entries_color_select 목록에서 고른 색(entryvalues_color_select)을 int로 저장
public class ColorPickerPreference extends DialogPreference {

	public ColorPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutResource(R.layout.colorpicker);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		((TextView) view.findViewById(R.id.title)).setText(getTitle());
		((TextView) view.findViewById(R.id.summary)).setText(getSummary());
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		builder.setItems(R.array.entries_color_select, this);
		// There is no OK button; choosing a list item both saves the color and closes the dialog.
		builder.setPositiveButton(null, null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		// A negative which comes from a dialog button rather than a list item, so no color is
		// saved for it.
		if (which >= 0) {
			int color = getContext().getResources().getIntArray(R.array.entryvalues_color_select)[which];
			if (callChangeListener(color)) {
				persistInt(color);
			}
		}
	}
}
