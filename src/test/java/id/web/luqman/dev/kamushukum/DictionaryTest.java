/*
 * Robolectric tests of the dictionary screens running against the bundled database: the search
 * list on MainActivity, DetailActivity's meaning with copy and share, bookmarking, the
 * BookmarkActivity list, and Up. Within a test, screens share state only through the database, so
 * a bookmark added on one DetailActivity appears on a BookmarkActivity built later. tapRow and
 * rows are package-visible because AppTest uses them too.
 */
package id.web.luqman.dev.kamushukum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import id.web.luqman.dev.kamushukum.activity.BookmarkActivity;
import id.web.luqman.dev.kamushukum.activity.DetailActivity;
import id.web.luqman.dev.kamushukum.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** Search, definitions, copy, share, bookmarks and Up. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    /** Taps a row and returns the intent it starts once the interstitial, if any, is closed. */
    static Intent tapRow(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.lvResult);
        // performItemClick needs the row's view, so getView builds a fresh one; the position is
        // also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Lets posted main-thread work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was started, and removes the intent it returns from the queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String rows(Activity activity) {
        ListView list = activity.findViewById(R.id.lvResult);
        String rows = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item prints through toString, and WordItem prints its word; for example perdata
            // and pidana give "perdata pidana " before the trim, and an empty list gives "".
            rows += list.getAdapter().getItem(i) + " ";
        }
        return rows.trim();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private DetailActivity openWord(String word) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.txtText)).setText(word);
        // Typing the word first narrows the list, so row 0 is expected to be that word; the assert
        // below checks this.
        Intent intent = tapRow(main, 0);
        assertEquals(word, intent.getStringExtra("value_kata"));
        // The captured intent then starts the detail screen, just as the tap would have.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private boolean menuOffersAdd(DetailActivity detail) {
        RoboMenu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        // findItem gives null when onCreateOptionsMenu left the add item out.
        return menu.findItem(R.id.addBookmark) != null;
    }

    @Test
    public void searchNarrowsTheListAndReportsNoMatch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing typed, the list shows 18 rows.
        assertEquals(18, rows(main).split(" ").length);
        EditText input = main.findViewById(R.id.txtText);
        // Case is ignored: the capital P still matches lowercase words, listed in alphabetical
        // order.
        input.setText("P");
        assertEquals("perdata pidana praperadilan", rows(main));
        // "pi'da" still yields pidana, so the quote is not taken literally as part of the prefix.
        input.setText("pi'da");
        assertEquals("pidana", rows(main));
        input.setText("zakat");
        // When nothing matches, the list is made INVISIBLE, keeping its space, and the status text
        // repeats the query.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.lvResult).getVisibility());
        assertEquals("Your search - 'zakat' - did not match any documents!", text(main, R.id.lblStatus));
    }

    @Test
    public void detailShowsOneMeaningPlainAndSeveralAsDashList() {
        // The two meanings of eksekusi come out as dash lines in stored order; a single meaning,
        // as for grasi, is plain text without a dash.
        assertEquals("- Pelaksanaan putusan hakim yang telah mempunyai kekuatan hukum tetap.\n"
                + "- Pelaksanaan hukuman mati.", text(openWord("eksekusi"), R.id.txtArti).trim());
        assertTrue(text(openWord("grasi"), R.id.txtArti).startsWith("Pengampunan berupa"));
    }

    @Test
    public void definitionIsCopiedAndShared() {
        DetailActivity detail = openWord("delik");
        // Clicking the meaning copies it, with the word as the clip label.
        detail.findViewById(R.id.txtArti).performClick();
        ClipData clip = detail.getSystemService(ClipboardManager.class).getPrimaryClip();
        assertEquals("delik", clip.getDescription().getLabel());
        assertEquals(text(detail, R.id.txtArti), clip.getItemAt(0).getText().toString());
        assertEquals("Penjelasan berhasil disalin", ShadowToast.getTextOfLatestToast());

        shadowOf(detail).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real intent, whose EXTRA_TEXT must be the meaning as displayed.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text(detail, R.id.txtArti), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bookmarksAreToggledListedOpenedAndReset() {
        DetailActivity detail = openWord("kasasi");
        assertTrue(menuOffersAdd(detail));
        shadowOf(detail).clickMenuItem(R.id.addBookmark);
        assertEquals("successfully!", ShadowToast.getTextOfLatestToast());
        // After adding, the rebuilt menu no longer offers the add item.
        assertFalse(menuOffersAdd(detail));
        // A second word is saved so that the order of saving can be checked: kasasi before
        // banding.
        shadowOf(openWord("banding")).clickMenuItem(R.id.addBookmark);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.mnShowBookmark);
        Intent intent = shadowOf(main).getNextStartedActivity();
        BookmarkActivity bookmarks = Robolectric.buildActivity(BookmarkActivity.class, intent).setup().get();
        assertEquals("kasasi banding", rows(bookmarks));
        // Bookmark rows open words too: row 1 leads to banding.
        assertEquals("banding", tapRow(bookmarks, 1).getStringExtra("value_kata"));

        // The old detail screen is still alive; removing from it flips its menu back to offering
        // add.
        shadowOf(detail).clickMenuItem(R.id.removeBookmark);
        assertEquals("removed!", ShadowToast.getTextOfLatestToast());
        assertTrue(menuOffersAdd(detail));
        shadowOf(bookmarks).clickMenuItem(R.id.mnReset);
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.lblStatus).getVisibility());
        // After reset, the empty bookmark list is GONE, unlike the search screen, which uses
        // INVISIBLE.
        assertEquals(View.GONE, bookmarks.findViewById(R.id.lvResult).getVisibility());
    }

    @Test
    public void upLeavesDetailAndBookmarkScreensWhichRebuildsOnReturn() {
        DetailActivity detail = openWord("adopsi");
        // android.R.id.home is the action bar's Up item, and it finishes the screen.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
        BookmarkActivity bookmarks = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        shadowOf(bookmarks).clickMenuItem(android.R.id.home);
        assertTrue(bookmarks.isFinishing());
        ActivityController<BookmarkActivity> controller =
                Robolectric.buildActivity(BookmarkActivity.class).setup().pause().stop().restart();
        assertTrue(controller.get().isFinishing());
        assertEquals(BookmarkActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
