/*
 * Builds the home-screen widget's two date lines from Hadits.GetTodayTime. Element 0 of the result
 * is the Gregorian date and element 1 the Hijri date, each with a day, a month number and a year.
 * Utility turns each month number into its name.
 */
package pkh.apps.onedayonehadis;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import pkh.apps.onedayonehadis.ummulquro.Utility;
import pkh.apps.onedayonehadis.utils.Hadits;

/**
 * Home-screen widget showing today's Gregorian and Hijri dates.
 */
public class WidgetSHSH extends AppWidgetProvider {

	/**
	 * Static so the widget's content can be built from a Context alone, without a provider
	 * instance.
	 */
	public static RemoteViews updateContent(Context context) {
		Hadits.Time[] time = Hadits.GetTodayTime(context);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
		views.setTextViewText(R.id.timemasehi, time[0].date + " "
				+ Utility.convertDateMonthToID(time[0].month) + " " + time[0].year);
		views.setTextViewText(R.id.timehijri, time[1].date + " "
				+ Utility.convertMonthHijriToID(time[1].month) + " " + time[1].year);
		return views;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Every placed instance gets the same views, since the content depends only on today's
		// date.
		appWidgetManager.updateAppWidget(appWidgetIds, updateContent(context));
	}
}
