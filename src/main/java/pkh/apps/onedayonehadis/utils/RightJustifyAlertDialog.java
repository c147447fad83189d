/*
 * Builds an AlertDialog that always uses the app's MyAlertDialogStyle theme.
 */
package pkh.apps.onedayonehadis.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import pkh.apps.onedayonehadis.R;

public class RightJustifyAlertDialog extends AlertDialog {

    public RightJustifyAlertDialog(Context context) {
        super(context, R.style.MyAlertDialogStyle);
    }

}
