/*
 * Shows a one-button alert dialog with the given title and message, built and displayed in a
 * single call on the supplied context.
 */
package pkh.apps.onedayonehadis.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import pkh.apps.onedayonehadis.R;

public class AlertDialogManager {
    public void showAlertDialog(Context context, String title,
                                String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // A null status leaves the dialog without an icon; any non-null value, true or false, sets
        // the small logo drawable.
        if (status != null)
            alertDialog.setIcon((status) ? R.drawable.logo_pkh_kecil : R.drawable.logo_pkh_kecil);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            // Nothing runs on click; the platform dialog closes itself when one of its buttons is
            // pressed.
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Showing Alert Message
        alertDialog.show();
    }
}
