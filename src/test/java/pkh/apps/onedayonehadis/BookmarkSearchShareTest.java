/*
 * Robolectric tests that drive MenuUtama through the TestSupport helpers. They cover bookmarking
 * hadith pages and reopening them from the bookmark list, and keyword search with highlighted
 * matches, a detail dialog and sharing. They also cover the action bar's share item. Each test
 * seeds rows with putHadith and starts the menu in a language; titles ending in " EN" show that
 * the English columns are read for "en". Sharing is verified through the clipboard text and the
 * chooser intent that gets started.
 */
package pkh.apps.onedayonehadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pkh.apps.onedayonehadis.TestSupport.actionMenu;
import static pkh.apps.onedayonehadis.TestSupport.day;
import static pkh.apps.onedayonehadis.TestSupport.drawerItem;
import static pkh.apps.onedayonehadis.TestSupport.header;
import static pkh.apps.onedayonehadis.TestSupport.putHadith;
import static pkh.apps.onedayonehadis.TestSupport.shown;
import static pkh.apps.onedayonehadis.TestSupport.startMenu;
import static pkh.apps.onedayonehadis.TestSupport.text;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.SearchView;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import pkh.apps.onedayonehadis.ummulquro.Utility;

@RunWith(RobolectricTestRunner.class)
public class BookmarkSearchShareTest {

    @Test
    public void bookmarksToggleAndListOldestFirstAndOpenTheirDay() throws Exception {
        // with no day offset the header's day name and date come straight from the Hijri day
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pilihan_pergeseran_hari", "0").commit();
        // Three consecutive days from today, so the right arrow walks through them in order.
        putHadith("801", day(0), "Pertama");
        putHadith("802", day(1), "Kedua");
        putHadith("803", day(2), "Ketiga");
        MenuUtama menu = startMenu("en");

        assertEquals(R.drawable.ic_bookmark, icon(menu));
        // Bookmarks day 0, 1 and 2 in turn; the icon switches as soon as the button is clicked,
        // before the page moves on.
        for (int i = 0; i < 3; i++) {
            menu.findViewById(R.id.btn_bookmark).performClick();
            assertEquals(R.drawable.ic_bookmarked, icon(menu));
            // Keeps the three bookmark times apart, so the oldest-first order checked below is
            // decided.
            Thread.sleep(5);
            menu.findViewById(R.id.hadis_right_arrow).performClick();
            ShadowLooper.idleMainLooper();
        }
        // After the loop the pager is on day(3); two steps left land on day(1), whose bookmark is
        // then removed, leaving days 0 and 2.
        menu.findViewById(R.id.hadis_left_arrow).performClick();
        ShadowLooper.idleMainLooper();
        menu.findViewById(R.id.hadis_left_arrow).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.ic_bookmarked, icon(menu));
        menu.findViewById(R.id.btn_bookmark).performClick();
        assertEquals(R.drawable.ic_bookmark, icon(menu));

        // Drawer entry 1 opens the bookmark list.
        drawerItem(menu, 1);
        assertEquals("Bookmarks", text(menu, R.id.title_topik));
        ListView list = menu.findViewById(R.id.bookmark_list);
        ListAdapter titles = list.getAdapter();
        // Two bookmarks remain, oldest first: day 0, then day 2, with titles from the English
        // column.
        assertEquals(2, titles.getCount());
        assertEquals("Pertama EN", titles.getItem(0));
        assertEquals("Ketiga EN", titles.getItem(1));

        // Tapping the second entry returns to the hadith pager on day(2), with its header and
        // bookmarked icon.
        shadowOf(list).performItemClick(1);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(menu) instanceof HadisBasePagerFragment);
        assertEquals(header(day(2)), text(menu, R.id.header_tgl));
        assertEquals(Utility.convertDateDaytoHariArab(day(2)[0]), text(menu, R.id.header_hari));
        assertEquals(R.drawable.ic_bookmarked, icon(menu));
    }

    @Test
    public void searchListsMatchesHighlightedWithDetailAndShare() {
        MenuUtama menu = startMenu("in");

        // Two hadith match "beriman"; each group header joins the title and the source with a
        // blank line between them.
        ExpandableListAdapter results = search(menu, "beriman");
        assertEquals(2, results.getGroupCount());
        assertEquals("Berkata Baik atau Diam\n\nSahih al-Bukhori: 6018",
                text(results.getGroupView(0, false, null, null), R.id.lblListHeader));
        View row = results.getChildView(0, 0, true, null, null);
        Spanned matan = (Spanned) ((android.widget.TextView) row.findViewById(R.id.artimatan)).getText();
        // Exactly one highlight span, starting where the keyword first occurs in the translation.
        BackgroundColorSpan[] marks = matan.getSpans(0, matan.length(), BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals(matan.toString().indexOf("beriman"), matan.getSpanStart(marks[0]));

        row.findViewById(R.id.detail_hadis).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        assertEquals("Pesan Hadis:\n1. Jaga lisan.\n2. Pikirkan sebelum berbicara.\n3. Diam lebih baik daripada ucapan yang buruk.",
                text(detail.getWindow().getDecorView(), R.id.pesan));
        detail.findViewById(R.id.close).performClick();
        assertFalse(detail.isShowing());

        row.findViewById(R.id.share).performClick();
        // Sharing copies the title, a dash rule and the source to the clipboard, then starts a
        // chooser.
        assertTrue(clipboard(menu).startsWith("Berkata Baik atau Diam\n------------------\nSahih al-Bukhori:6018"));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(menu).getNextStartedActivity().getAction());

        // A keyword with an apostrophe and a word found nowhere both end in an empty result list
        // rather than an exception.
        assertEquals(0, search(menu, "don't").getGroupCount());
        assertEquals(0, search(menu, "tidakadadimanapun").getGroupCount());

        // Back from the results returns to the hadith pager.
        menu.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(menu) instanceof HadisBasePagerFragment);
    }

    @Test
    public void shareItemSharesTheShownHadith() {
        putHadith("804", day(0), "Dibagikan");
        MenuUtama menu = startMenu("in");

        menu.onOptionsItemSelected(actionMenu(menu).findItem(R.id.share));

        // The shared text holds the seeded row's title, the rule, the source with its number and
        // the narrator line.
        assertTrue(clipboard(menu).startsWith("Dibagikan\n------------------\nSahih al-Bukhori:804\n\nrawi 804"));
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Dibagikan\n"));
    }

    /**
     * Expands the search action and submits the keyword, letting the main looper run after each
     * step so posted UI work finishes before the results list is read.
     */
    private static ExpandableListAdapter search(MenuUtama menu, String keyword) {
        MenuItem item = actionMenu(menu).findItem(R.id.search);
        item.expandActionView();
        ShadowLooper.idleMainLooper();
        ((SearchView) item.getActionView()).setQuery(keyword, true);
        ShadowLooper.idleMainLooper();
        return ((ExpandableListView) menu.findViewById(R.id.lvExp)).getExpandableListAdapter();
    }

    /**
     * Tells which drawable resource the bookmark button's background was created from, which
     * distinguishes bookmarked from not.
     */
    private static int icon(MenuUtama menu) {
        return shadowOf(menu.findViewById(R.id.btn_bookmark).getBackground()).getCreatedFromResId();
    }

    /**
     * Reads the first item of the primary clip, which the share actions fill.
     */
    private static String clipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
