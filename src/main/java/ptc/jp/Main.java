/*
 * Builds the launcher screen: the licence dialog is shown, then a MainSublayout fills the base
 * layout and the help icon opens the main help page. When the activity is started with the GO_HOME
 * action it also calls goHome on the sublayout straight after building it. showHelp and readRaw,
 * the method that reads its page, are static so that other screens can show their own raw help
 * pages.
 */
package ptc.jp;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher screen: the main buttons, with the terms check on every start. Started with the
 * GO_HOME action, as the Go Home shortcut does, it plans the way home at once.
 */
public class Main extends Activity
{
    public static final String ACTION = "ptc.jp.GO_HOME";

    private MainSublayout sublayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature must run before setContentView or Android throws, so it comes
        // first, even ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // remove the title bar
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        // Runs on every onCreate, before the screen content is built.
        LicenceDialog.ShowLicenseDialog(this);

        sublayout = new MainSublayout(this);

        LinearLayout baseLayout = (LinearLayout) findViewById(R.id.baseLayout);
        baseLayout.addView(sublayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        ImageView helpImage = (ImageView) findViewById(R.id.helpButton);
        helpImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showHelp(Main.this, "Help", R.raw.main_help);
            }
        });

        // getAction returns null for some intents, so the constant is the receiver of equals and a
        // null action simply gives false.
        if (ACTION.equals(getIntent().getAction())) {
            sublayout.goHome();
        }
    }

    /**
     * Shows the raw HTML page in a dialog with the given title.
     */
    public static void showHelp(Activity activity, String title, int rawId)
    {
        TextView text = new TextView(activity);
        // Html.fromHtml turns the page's markup into styled text for a plain TextView; the
        // ScrollView lets long pages scroll inside the dialog.
        text.setText(Html.fromHtml(readRaw(activity, rawId)));
        text.setTextColor(Color.WHITE);
        text.setPadding(10, 10, 10, 10);

        ScrollView scroll = new ScrollView(activity);
        scroll.addView(text);

        new AlertDialog.Builder(activity)
            .setTitle(title)
            .setView(scroll)
            .setPositiveButton("Close", null)
            .create()
            .show();
    }

    private static String readRaw(Activity activity, int rawId)
    {
        try {
            InputStream in = activity.getResources().openRawResource(rawId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Copies the resource in 1024-byte chunks until read returns -1, then decodes the
            // whole buffer as UTF-8 at once, so a multi-byte character split across two chunks
            // still decodes correctly.
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            // An IOException becomes an unchecked RuntimeException, so showHelp needs no throws
            // clause.
            throw new RuntimeException("Failed to read help page", e);
        }
    }
}
