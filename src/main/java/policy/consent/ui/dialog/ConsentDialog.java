/*
 * Builds and shows a privacy consent dialog in code, with no layout file: paragraphs queued with
 * addParagraph, a bold title, a terms line whose marks become links, and Decline and Accept
 * buttons. show() first checks the accepted flag in default shared preferences and builds nothing
 * once that flag is true. The built dialog is kept in the dialog field so the static dismiss can
 * close it from the button listeners. The public colour, title and text fields are read when
 * show() runs, so they must be set before it is called.
 */
package policy.consent.ui.dialog;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.PolicyClickListener;

/**
 * The privacy consent dialog: the paragraphs added with addParagraph, the terms title, the terms
 * line with its links, and Accept / Decline (handled by PolicyClickListener, modes 0 and 1).
 * Once accepted (prefs key "netExamplePoliciesAccepted") show() does nothing.
 */
public class ConsentDialog {

    /** Marker of the screen that showed the dialog; PolicyClickListener acts on it. */
    public interface Callback {
    }

    /**
     * show() reads this key with false as the default, so the dialog keeps appearing until true is
     * stored under it.
     */
    public static final String ACCEPTED_KEY = "netExamplePoliciesAccepted";

    public final Activity activity;
    public final String termsUrl;
    public final String privacyUrl;
    public final SharedPreferences prefs;
    public final List<String> paragraphs = new ArrayList<>();
    public Callback callback;
    public int textColor = Color.BLACK;
    public int accentColor = Color.BLUE;
    public String termsTitle = "";
    /** Text with {accept}, {terms}..{/terms} and {privacy}..{privacy} marks. */
    public String termsText = "";
    public AlertDialog dialog;

    public ConsentDialog(Activity activity, String termsUrl, String privacyUrl) {
        this.activity = activity;
        this.termsUrl = termsUrl;
        this.privacyUrl = privacyUrl;
        // These are the app's default shared preferences, the same file whichever activity builds
        // the dialog.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    public void addParagraph(String text) {
        paragraphs.add(text);
    }

    /** Closes the shown dialog; the Accept and Decline buttons call it first. */
    public static void dismiss(ConsentDialog consentDialog) {
        // dialog is null until show() builds it, and it stays null when show() returned early
        // because consent was already given.
        if (consentDialog.dialog != null) {
            consentDialog.dialog.dismiss();
        }
    }

    public void show() {
        if (prefs.getBoolean(ACCEPTED_KEY, false)) {
            return;
        }
        // This converts 16 dp to pixels. At density 2.0 pad is 32 px, and each paragraph gets half
        // of that, 16 px, below it.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        for (String paragraph : paragraphs) {
            TextView text = new TextView(activity);
            text.setText(paragraph);
            text.setTextColor(textColor);
            text.setPadding(0, 0, 0, pad / 2);
            content.addView(text);
        }
        TextView title = new TextView(activity);
        title.setText(termsTitle);
        title.setTextColor(accentColor);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        content.addView(title);
        TextView terms = new TextView(activity);
        terms.setText(termsLine());
        terms.setTextColor(textColor);
        terms.setLinkTextColor(accentColor);
        // LinkMovementMethod makes the URLSpans from termsLine respond to taps. Without it the
        // links would only be coloured.
        terms.setMovementMethod(LinkMovementMethod.getInstance());
        content.addView(terms);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, pad, 0, 0);
        // Decline is added first, so under END gravity the row shows Decline and then Accept at
        // the right edge.
        buttons.addView(button("Decline", Color.GRAY, new PolicyClickListener(1, this)));
        buttons.addView(button("Accept", accentColor, new PolicyClickListener(0, this)));
        content.addView(buttons);

        ScrollView scroll = new ScrollView(activity);
        scroll.addView(content);
        // The dialog is not cancelable, so back presses and outside taps do not close it. It goes
        // away only when code dismisses it.
        dialog = new AlertDialog.Builder(activity).setView(scroll).setCancelable(false).create();
        dialog.show();
    }

    private TextView button(String word, int color, PolicyClickListener listener) {
        TextView button = new TextView(activity);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setText(word);
        button.setTextColor(color);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setOnClickListener(listener);
        return button;
    }

    /** The terms line with its marks shown as words: the Accept word and the two links. */
    public CharSequence termsLine() {
        // {accept} is replaced everywhere before the links are cut, so all later offsets refer to
        // the replaced text.
        SpannableStringBuilder line = new SpannableStringBuilder(termsText.replace("{accept}", "Accept"));
        link(line, "{terms}", "{/terms}", termsUrl);
        link(line, "{privacy}", "{privacy}", privacyUrl);
        return line;
    }

    private void link(SpannableStringBuilder line, String open, String close, String url) {
        // Only the first open mark is handled; a later copy stays in the text as written. For
        // "Read {terms}Terms{/terms} and {privacy}Policy{privacy}.", start is 5; the open mark is
        // cut, the close is found at 10 and cut, and 5..10 spans "Terms". The privacy call then
        // gets start 15 and end 21 and spans "Policy".
        int start = line.toString().indexOf(open);
        if (start < 0) {
            return;
        }
        line.delete(start, start + open.length());
        // The close is searched from start after the open mark is gone, which is what lets the
        // privacy link use the same mark to open and close. With no close mark the link runs to
        // the end of the line.
        int end = line.toString().indexOf(close, start);
        if (end < 0) {
            end = line.length();
        } else {
            line.delete(end, end + close.length());
        }
        line.setSpan(new URLSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
