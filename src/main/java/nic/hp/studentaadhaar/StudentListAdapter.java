/*
 * Renders the same four parallel lists as a table, with all rows in black text on white and
 * position 0 shown bold as the header. Each getView call inflates a new row and ignores the
 * recycled view, so no style from an earlier position carries over. That is why only the header
 * branch changes the typeface. The uids list sets the row count, so the other lists need at least
 * that many entries.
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
public class StudentListAdapter extends ArrayAdapter<String> {

    private List<String> rollNos;
    private List<String> uids;
    private List<String> names;
    private List<String> fathers;

    private final Activity activity;

    StudentListAdapter(Activity activity, List<String> rollNos, List<String> uids, List<String> names, List<String> fathers) {

        // The row count is the size of uids. rollNos, names and fathers are indexed by the same
        // position and are not checked against it.
        super(activity, R.layout.all_adapter, uids);
        this.activity = activity;

        this.rollNos = rollNos;
        this.uids = uids;
        this.names = names;
        this.fathers = fathers;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // The passed-in view is replaced by a fresh inflation each time, so every row starts from
        // the layout's own defaults.
        view = inflater.inflate(R.layout.all_adapter, null, false);
        TextView rollNoTextView = view.findViewById(R.id.RollNoTV);
        TextView uidTextView = view.findViewById(R.id.uidTV);
        TextView nameTextView = view.findViewById(R.id.nameTV);
        TextView fatherTextView = view.findViewById(R.id.FatherTV);

        rollNoTextView.setBackgroundColor(Color.WHITE);
        nameTextView.setBackgroundColor(Color.WHITE);
        uidTextView.setBackgroundColor(Color.WHITE);
        fatherTextView.setBackgroundColor(Color.WHITE);

        rollNoTextView.setTextColor(Color.BLACK);
        nameTextView.setTextColor(Color.BLACK);
        uidTextView.setTextColor(Color.BLACK);
        fatherTextView.setTextColor(Color.BLACK);


        // the first row is the header
        if (position == 0) {

            rollNoTextView.setTypeface(null, Typeface.BOLD);
            nameTextView.setTypeface(null, Typeface.BOLD);
            uidTextView.setTypeface(null, Typeface.BOLD);
            fatherTextView.setTypeface(null, Typeface.BOLD);

        }

        rollNoTextView.setText(rollNos.get(position).trim());
        uidTextView.setText(uids.get(position).trim());
        nameTextView.setText(names.get(position).trim());
        fatherTextView.setText(fathers.get(position).trim());

        return view;

    }
}
