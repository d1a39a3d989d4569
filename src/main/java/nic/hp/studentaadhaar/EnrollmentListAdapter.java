/*
 * Builds list rows showing roll number, uid, name and father's name from four parallel lists
 * passed in by the caller. Only the uid list is handed to ArrayAdapter, so its size sets the row
 * count. Each call to getView inflates a new row, paints it black on white, bolds row 0 and fills
 * the four cells from the same index in every list.
 */
package nic.hp.studentaadhaar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

@SuppressLint({"ViewHolder", "InflateParams"})
public class EnrollmentListAdapter extends ArrayAdapter<String> {
    private final Activity activity;
    private List<String> rollNos;
    private List<String> uids;
    private List<String> names;
    private List <String> fatherNames;

EnrollmentListAdapter(Activity activity, List<String> rollNos, List<String> uids, List<String> names,
			List<String> fatherNames) {
		// The row count comes from uids, so the other three lists need at least as many entries,
		// or get throws IndexOutOfBoundsException; every entry must also be non-null because each
		// one is trimmed.
		super(activity, R.layout.all_adapter, uids);
		this.activity = activity;
		this.rollNos = rollNos;
		this.uids = uids;
		this.names = names;
		this.fatherNames = fatherNames;
	}

@Override
public View getView(int position, View view, ViewGroup parent) {
    LayoutInflater inflater = activity.getLayoutInflater();
    // A fresh row is inflated on every call and the passed-in view is ignored, so the bold
    // typeface set for position 0 never carries over into other rows.
    View rowView = inflater.inflate(R.layout.all_adapter, null, false);
    TextView rollNoTextView = rowView.findViewById(R.id.RollNoTV);
    TextView uidTextView = rowView.findViewById(R.id.uidTV);
    TextView nameTextView = rowView.findViewById(R.id.nameTV);
    TextView fatherTextView = rowView.findViewById(R.id.FatherTV);

    rollNoTextView.setBackgroundColor(Color.WHITE);
    nameTextView.setBackgroundColor(Color.WHITE);
    uidTextView.setBackgroundColor(Color.WHITE);
    fatherTextView.setBackgroundColor(Color.WHITE);
    rollNoTextView.setTextColor(Color.BLACK);
    nameTextView.setTextColor(Color.BLACK);
    uidTextView.setTextColor(Color.BLACK);
    fatherTextView.setTextColor(Color.BLACK);

    if (position == 0) {
        rollNoTextView.setTypeface(null, Typeface.BOLD);
        nameTextView.setTypeface(null, Typeface.BOLD);
        uidTextView.setTypeface(null, Typeface.BOLD);
        fatherTextView.setTypeface(null, Typeface.BOLD);
    }
		rollNoTextView.setText(rollNos.get(position).trim ());
		uidTextView.setText(uids.get(position).trim ());
		nameTextView.setText(names.get(position).trim ());
		fatherTextView.setText(fatherNames.get(position).trim ());
	return rowView;
}
} // END OF ---> EnrollmentListAdapter Class
