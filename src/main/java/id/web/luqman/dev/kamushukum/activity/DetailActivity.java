/*
 * Shows every stored meaning of the word passed in the value_kata extra, and lets the user copy
 * that text by tapping it, toggle the word's bookmark, or share the meanings. onCreate reads the
 * word, asks DictionaryHelper for its definitions, joins them into an HTML string kept in arti and
 * shows its plain-text form, which the copy and share actions reuse. The options menu chooses
 * between two layouts by the word's bookmark state, and the toggle checks the database again when
 * tapped.
 */
package id.web.luqman.dev.kamushukum.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ads.nativetemplates.TemplateView;
import com.startapp.sdk.ads.banner.Banner;

import app.kamus.hukum.common.core.database.DictionaryHelper;
import app.kamus.hukum.common.core.model.Definition;
import app.kamus.hukum.common.core.util.ads.AdViewBinder;

import id.web.luqman.dev.kamushukum.R;

import java.util.ArrayList;

public class DetailActivity extends AppCompatActivity {
    ArrayList<Definition> definitions;
    DictionaryHelper dbHelper;
    TextView statusView;
    TextView definitionView;
    Bundle extras;
    String kata;
    /**
     * HTML with br separators, built once in onCreate; the share action converts this same string
     * again.
     */
    StringBuilder arti;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_detail);

        // Load ads
        TemplateView templateView = findViewById(R.id.adView_native);
        Banner startAppBanner = findViewById(R.id.startAppBanner);
        AdViewBinder.bindAds(this, templateView, startAppBanner);

        definitionView = findViewById(R.id.txtArti);
        statusView = findViewById(R.id.lblStatus);

        dbHelper = new DictionaryHelper(this);

        extras = getIntent().getExtras();
        // Without extras kata stays null, and that null still reaches the title, where
        // concatenation shows the text null, and the definition query.
        if (extras != null) {
            kata = extras.getString("value_kata");
        }

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(Html.fromHtml("<small><font color='#FFFFFF' >" + kata + "</font></small>"));
            ab.setSubtitle(Html.fromHtml("<small><font color='#FFFFFF'>" + getString(R.string.app_name) + "</font></small>"));
        }

        definitions = dbHelper.getDefinitions(kata);

        arti = new StringBuilder();
        // Several meanings each get a dash prefix and a br, so meanings a and b become "- a<br>-
        // b<br>"; a single meaning has no dash. An empty list makes get(0) throw
        // IndexOutOfBoundsException, ending onCreate.
        if (definitions.size() > 1) {
            for(int i = 0; i < definitions.size(); i++) {
                arti.append("- " + definitions.get(i).getMeaning() + "<br>");
            }
        }
        else {
            arti.append(definitions.get(0).getMeaning() + "<br>");
        }

        // fromHtml turns each br into a line break and drops the markup, so the view holds plain
        // text and the copy handler copies that plain text.
        definitionView.setText(Html.fromHtml(arti.toString()).toString());

        final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        definitionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The word is the clip's label and the displayed meanings are its content.
                ClipData clipData = ClipData.newPlainText(kata, definitionView.getText());
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(DetailActivity.this, "Penjelasan berhasil disalin", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The menu resource is chosen from the bookmark state at the time the menu is built; the
        // two layouts differ in which bookmark item they carry.
        if (dbHelper.isBookmarked(kata))
            inflater.inflate(R.menu.action_overflow_detail_activity2, menu);
        else
            inflater.inflate(R.menu.action_overflow_detail_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Both ids take one branch; what happens depends on the database state at tap time,
            // not on which item was tapped, and only the tapped item's icon changes.
            case R.id.addBookmark:
            case R.id.removeBookmark:
                if (dbHelper.isBookmarked(kata)) {
                    dbHelper.removeBookmark(kata);
                    Toast.makeText(getApplicationContext(), "removed!", Toast.LENGTH_SHORT).show();
                    item.setIcon(R.drawable.starwhite);
                }
                else {
                    dbHelper.addBookmark(kata);
                    Toast.makeText(getApplicationContext(), "successfully!", Toast.LENGTH_SHORT).show();
                    item.setIcon(R.drawable.removeicon);
                }
                break;
            case R.id.share:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Shares the same plain text the screen shows, rebuilt from arti.
                shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(arti.toString()).toString());
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                break;
        }
        // Every item, including ones not matched above, is reported as handled.
        return true;
    }
}
