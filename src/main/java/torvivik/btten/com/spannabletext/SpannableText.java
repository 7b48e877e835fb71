/*
 * Builds a SpannableString in which every non-overlapping occurrence of two target strings becomes
 * a ClickableSpan in one color, with or without underline; a tap calls the listener with the URL
 * paired with that target. setParam must come before setTextView, which reads text and the
 * targets.
 */
package torvivik.btten.com.spannabletext;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * A text with two tappable parts; a tap on a part hands its URL to the listener.
 */
public class SpannableText {
    private final Context context;
    private final ITextListener listener;
    private String text, target1, target2, url1, url2;
    private int color;
    private boolean underline;

    public SpannableText(Context context, ITextListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * target1 and target2 occur literally in text; each links to the URL of the same number.
     */
    public void setParam(String text, String target1, String target2, String url1, String url2) {
        this.text = text;
        this.target1 = target1;
        this.target2 = target2;
        this.url1 = url1;
        this.url2 = url2;
    }

    public void setTargetStyle(int colorResId, boolean underline) {
        this.color = ContextCompat.getColor(context, colorResId);
        this.underline = underline;
    }

    /**
     * LinkMovementMethod routes taps on the text view to the spans' onClick; without it the spans
     * are drawn but never called.
     */
    public void setTextView(TextView textView) {
        SpannableString spannableString = new SpannableString(text);
        setLink(spannableString, target1, url1);
        setLink(spannableString, target2, url2);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setLink(SpannableString spannableString, String target, final String url) {
        // The search resumes after the end of each match, so matches never overlap: target "aa" in
        // "aaa" gives one span, from 0 to 2.
        for (int i = text.indexOf(target); i >= 0; i = text.indexOf(target, i + target.length())) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClickText(url);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(underline);
                }
            }, i, i + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
