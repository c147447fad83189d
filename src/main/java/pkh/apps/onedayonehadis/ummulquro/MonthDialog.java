package pkh.apps.onedayonehadis.ummulquro;

/**
 * Month picking on the Hijri calendar; its listener is told the picked month.
 */
public class MonthDialog {

    public interface OnMonthChanged {
        void onMonthChanged(int month);
    }
}
