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

/**
 * Uses the same four-column layout as HighlightStudentAdapter. Text is black throughout, and only
 * the header row at position 0 is bold.
 */
@SuppressLint({"ViewHolder", "InflateParams"})
public class StudentListAdapter extends ArrayAdapter<String> {

    private List<String> rollNos;
    private List<String> uids;
    private List<String> names;
    private List<String> fathers;

    private final Activity activity;

    StudentListAdapter(Activity activity, List<String> rollNos, List<String> uids, List<String> names, List<String> fathers) {

        // The row count follows uids. The other three lists must be at least as long and hold no
        // nulls.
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
        // A fresh row is inflated on every call and the passed-in view is ignored. No styling from
        // an earlier position carries over, such as bold from the header.
        view = inflater.inflate(R.layout.all_adapter, null, false);
        TextView oROllNoTV = view.findViewById(R.id.RollNoTV);
        TextView ouidTV = view.findViewById(R.id.uidTV);
        TextView onameTV = view.findViewById(R.id.nameTV);
        TextView oFatherTV = view.findViewById(R.id.FatherTV);

        oROllNoTV.setBackgroundColor(Color.WHITE);
        onameTV.setBackgroundColor(Color.WHITE);
        ouidTV.setBackgroundColor(Color.WHITE);
        oFatherTV.setBackgroundColor(Color.WHITE);

        oROllNoTV.setTextColor(Color.BLACK);
        onameTV.setTextColor(Color.BLACK);
        ouidTV.setTextColor(Color.BLACK);
        oFatherTV.setTextColor(Color.BLACK);


        // the first row is the header
        if (position == 0) {

            oROllNoTV.setTypeface(null, Typeface.BOLD);
            onameTV.setTypeface(null, Typeface.BOLD);
            ouidTV.setTypeface(null, Typeface.BOLD);
            oFatherTV.setTypeface(null, Typeface.BOLD);

        }

        oROllNoTV.setText(rollNos.get(position).trim());
        ouidTV.setText(uids.get(position).trim());
        onameTV.setText(names.get(position).trim());
        oFatherTV.setText(fathers.get(position).trim());

        return view;

    }
}
