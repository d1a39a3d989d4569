/*
 * getView builds each row's text from the same position in every list, with one label per list and
 * the stored id decrypted for display.
 */
package nic.hp.studentaadhaar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows one student's record a row, from 29 parallel lists: the five place names of the saved
 * school, then 24 record fields in the order that the record screens read them.
 */
public class VerifyListAdapter extends ArrayAdapter<String> {

    private static final String[] labels = {"State", "District", "Block", "Village", "School",
            "Class", "Section", "Roll No", "Date Of Birth", "Caste", "Religion", "Email", "Mobile No",
            "Student Id", "Name", "Gender", "Year Of Birth", "Father's Name", "Landmark", "Locality",
            "Village/Town/City", "Post Office", "District", "Sub District", "State", "Pin Code",
            "House", "Street", "DOB"};
    /**
     * Index 13 is "Student Id" in labels, so the list passed at that place must hold the encrypted
     * id.
     */
    private static final int studentIdColumn = 13;

    private final BaseActivity activity;
    private final List<String>[] columns;

    @SafeVarargs
    VerifyListAdapter(BaseActivity activity, List<String>... columns) {
        // The first list sets the row count, so every other list must be at least as long, and
        // labels needs an entry for each list.
        super(activity, android.R.layout.simple_list_item_1, columns[0]);
        this.activity = activity;
        this.columns = columns;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, view, parent);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            String value = columns[i].get(position);
            if (i == studentIdColumn) {
                // the id is stored encrypted
                try {
                    // If decryption throws, the stored value is shown as it is.
                    value = activity.decryptString(value, "aesEncryptionKey");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            text.append(labels[i]).append(" : ").append(value == null ? "" : value).append('\n');
        }
        // trim() drops the newline after the last field.
        row.setText(text.toString().trim());
        return row;
    }
}
