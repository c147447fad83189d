package pkh.apps.onedayonehadis.db;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The drawer's list: one row per menu label.
 */
public class MenuDrawerAdapter extends ArrayAdapter<String> {

    public MenuDrawerAdapter(Context context, String[] menu) {
        super(context, android.R.layout.simple_list_item_1, menu);
    }
}
