/*
 * Turns four parallel string lists (roll numbers, UIDs, names, fathers) into table rows. Position
 * 0 is drawn as a blue bold header and every later row in black normal text. getView reads the
 * same index from each list, trims it and writes it into the row's four text views, reusing a
 * recycled row when the list supplies one. The row count comes from the uids list alone, so the
 * other three lists must hold at least as many entries.
 */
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

@SuppressLint({"ViewHolder", "InflateParams"})
public class HighlightStudentAdapter extends ArrayAdapter<String> {

    private final Activity activity;

    private List<String> rollNos;
    private List<String> uids;
    private List<String> names;
    private List<String> fathers;

    HighlightStudentAdapter(Activity activity, List<String> rollNos, List<String> uids, List<String> names, List<String> fathers) {
        // The uids list backs the ArrayAdapter, so getCount is its size. With 5 uids and 4 names,
        // position 4 makes names.get throw IndexOutOfBoundsException.
        super(activity, R.layout.all_adapter, uids);
        this.activity = activity;
        this.rollNos = rollNos;
        this.uids = uids;
        this.names = names;
        this.fathers = fathers;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Rows are recycled, so colours, typefaces and backgrounds are set again on every call, not
        // only when a view is first inflated.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent leaves the row unattached here; the list view attaches
            // the returned view itself.
            view = inflater.inflate(R.layout.all_adapter, null);
        }

        TextView rollNoTextView = view.findViewById(R.id.RollNoTV);
        TextView uidTextView = view.findViewById(R.id.uidTV);
        TextView nameTextView = view.findViewById(R.id.nameTV);
        TextView fatherTextView = view.findViewById(R.id.FatherTV);

        rollNoTextView.setBackgroundColor(Color.WHITE);

        nameTextView.setBackgroundColor(Color.WHITE);

        uidTextView.setBackgroundColor(Color.WHITE);

        fatherTextView.setBackgroundColor(Color.WHITE);

        // the first row is the header
        if (position == 0) {
            rollNoTextView.setTextColor(Color.BLUE);
            nameTextView.setTextColor(Color.BLUE);
            uidTextView.setTextColor(Color.BLUE);
            fatherTextView.setTextColor(Color.BLUE);

            rollNoTextView.setTypeface(null, Typeface.BOLD);
            nameTextView.setTypeface(null, Typeface.BOLD);
            uidTextView.setTypeface(null, Typeface.BOLD);
            fatherTextView.setTypeface(null, Typeface.BOLD);

        } else {
            rollNoTextView.setTextColor(Color.BLACK);
            nameTextView.setTextColor(Color.BLACK);
            uidTextView.setTextColor(Color.BLACK);
            fatherTextView.setTextColor(Color.BLACK);

            rollNoTextView.setTypeface(null, Typeface.NORMAL);
            nameTextView.setTypeface(null, Typeface.NORMAL);
            uidTextView.setTypeface(null, Typeface.NORMAL);
            fatherTextView.setTypeface(null, Typeface.NORMAL);
        }
        // Every list entry must be non-null, since trim is called on it directly. Leading and
        // trailing spaces from the source are dropped before display.
        rollNoTextView.setText(rollNos.get(position).trim());
        uidTextView.setText(uids.get(position).trim());
        nameTextView.setText(names.get(position).trim());
        fatherTextView.setText(fathers.get(position).trim());


        return view;
    }

}
