package pkh.apps.onedayonehadis.ummulquro;

/**
 * Date picking on the Hijri calendar; its listener is told the picked date.
 */
public class HijriCalendarDialog {

    public interface OnDateSetListener {
        void onDateSet(int year, int month, int day);
    }
}
