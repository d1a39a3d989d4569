package nic.hp.studentaadhaar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows four parallel lists as table rows. Position 0 is the header row, drawn in blue and bold.
 */
@SuppressLint({"ViewHolder", "InflateParams"})
public class HighlightStudentAdapter extends ArrayAdapter<String> {

    private final Activity activity;

    private List<String> rollNos;
    private List<String> uids;
    private List<String> names;
    private List<String> fathers;

    HighlightStudentAdapter(Activity activity, List<String> rollNos, List<String> uids, List<String> names, List<String> fathers1) {
        // The row count comes from uids. rollNos, names and fathers must be at least as long and
        // hold no null entries, or getView throws.
        super(activity, R.layout.all_adapter, uids);
        this.activity = activity;
        this.rollNos = rollNos;
        this.uids = uids;
        this.names = names;
        this.fathers = fathers1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Rows are recycled, so colours, typefaces and backgrounds are set again on every call, not
        // only when a view is first inflated.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.all_adapter, null);
        }

        TextView oROllNoTV = (TextView) view.findViewById(R.id.RollNoTV);
        TextView ouidTV = (TextView) view.findViewById(R.id.uidTV);
        TextView onameTV = (TextView) view.findViewById(R.id.nameTV);
        TextView oFatherTV = (TextView) view.findViewById(R.id.FatherTV);

        oROllNoTV.setBackgroundColor(Color.WHITE);

        onameTV.setBackgroundColor(Color.WHITE);

        ouidTV.setBackgroundColor(Color.WHITE);

        oFatherTV.setBackgroundColor(Color.WHITE);

        // the first row is the header
        if (position == 0) {
            oROllNoTV.setTextColor(Color.BLUE);
            onameTV.setTextColor(Color.BLUE);
            ouidTV.setTextColor(Color.BLUE);
            oFatherTV.setTextColor(Color.BLUE);

            oROllNoTV.setTypeface(null, Typeface.BOLD);
            onameTV.setTypeface(null, Typeface.BOLD);
            ouidTV.setTypeface(null, Typeface.BOLD);
            oFatherTV.setTypeface(null, Typeface.BOLD);

        } else {
            oROllNoTV.setTextColor(Color.BLACK);
            onameTV.setTextColor(Color.BLACK);
            ouidTV.setTextColor(Color.BLACK);
            oFatherTV.setTextColor(Color.BLACK);

            oROllNoTV.setTypeface(null, Typeface.NORMAL);
            onameTV.setTypeface(null, Typeface.NORMAL);
            ouidTV.setTypeface(null, Typeface.NORMAL);
            oFatherTV.setTypeface(null, Typeface.NORMAL);
        }
        oROllNoTV.setText(rollNos.get(position).trim());
        ouidTV.setText(uids.get(position).trim());
        onameTV.setText(names.get(position).trim());
        oFatherTV.setText(fathers.get(position).trim());


        return view;
    }

}
