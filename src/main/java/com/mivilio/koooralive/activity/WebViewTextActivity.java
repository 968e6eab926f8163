/*
 * Shows one match's text: it applies a small or large theme from the saved font setting, then
 * fills a header with the competition name and date and the two team names, and renders the
 * supplied HTML body in a WebView. Every value comes from intent extras under the constants below.
 * Each team name is looked up in the local database and shown translated when a translation
 * exists.
 */
package com.mivilio.koooralive.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.DB.UserDao;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.api.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class WebViewTextActivity extends AppCompatActivity {

    /**
     * Intent extra keys read in onCreate: the HTML body, a date string starting with yyyy-MM-dd,
     * the competition name and the two team names.
     */
    public static final String TEXT = "text to display";
    public static final String DATE = "DATE";
    public static final String COMPTITION = "comptition";
    public static final String SIDE1 = "side 1";
    public static final String SIDE2 = "side 2";
    private TextView textView_team1;
    private TextView textView_team2;
    private UserDao translation;
    private TextView info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Font setting 0 picks the small theme and 2 the large one; any other value keeps the
        // default theme. setTheme has to run before setContentView so the inflated views use the
        // chosen sizes.
        if (Constants.getFont(this) == 0) {
            setTheme(R.style.AppThemeSmall);

        } else if (Constants.getFont(this) == 2) {
            setTheme(R.style.AppThemeLarge);

        }
        setContentView(R.layout.activity_web_view_text);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        textView_team1 = findViewById(R.id.tv_team1);
        textView_team2 = findViewById(R.id.tv_team2);
        translation = DBClient.getInstance(getApplicationContext()).
                getAppDatabase()
                .Dao();
        info = findViewById(R.id.tv_comp);
        WebView webView = findViewById(R.id.webview);

        try {
            // Parsing and then formatting keeps only the date part, so "2021-03-05 18:00:00" is
            // shown as "2021-03-05". If parsing fails, the stack trace is printed and the header
            // is never set.
            info.setText(getIntent().getStringExtra(COMPTITION) + "\n" + formatter.format(formatter.parse(getIntent().getStringExtra(DATE))));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A null translation means the table has no entry for this name, so the raw name from the
        // intent is shown instead.
        textView_team1.setText(translation.translateTeam(getIntent().getStringExtra(SIDE1)) != null ? translation.translateTeam(getIntent().getStringExtra(SIDE1)) : getIntent().getStringExtra(SIDE1));
        textView_team2.setText(translation.translateTeam(getIntent().getStringExtra(SIDE2)) != null ? translation.translateTeam(getIntent().getStringExtra(SIDE2)) : getIntent().getStringExtra(SIDE2));


        // The body is wrapped in an html element with dir="rtl" so it lays out right-to-left, and
        // it is loaded with an empty base URL.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL("", "<html dir=\"rtl\" lang=\"\"><body>"
                + getIntent().getStringExtra(TEXT)
                + "</body></html>", "text/html", "UTF-8", "");


    }
}
