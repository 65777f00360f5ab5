package choice;

import android.content.Context;

import android.widget.ArrayAdapter;

/** The rows of a single-choice list dialog: one line of text for each item. */
public class MvpView extends ArrayAdapter<String> {
    public MvpView(String[] items, Context context) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
