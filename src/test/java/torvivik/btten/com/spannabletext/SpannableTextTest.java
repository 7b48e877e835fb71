/*
 * Robolectric test that SpannableText turns two marked targets in one sentence into clickable
 * spans on a TextView. Tapping each span must hand its own URL to the listener given to the
 * constructor.
 */
package torvivik.btten.com.spannabletext;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpannableTextTest {

    @Test
    public void tappingALinkHandsItsUrl() {
        // A one-element array lets the lambda record the tapped URL, since a lambda cannot assign
        // a local variable.
        String[] tapped = new String[1];
        Application app = RuntimeEnvironment.getApplication();
        SpannableText spannableText = new SpannableText(app, url -> tapped[0] = url);
        spannableText.setParam("read 《A》 and 《B》", "《A》", "《B》", "http://a.example/1", "http://b.example/2");
        spannableText.setTargetStyle(android.R.color.black, false);
        TextView textView = new TextView(app);
        spannableText.setTextView(textView);

        Spanned text = (Spanned) textView.getText();
        // One past the start of 《B》 lies inside that target, so getSpans there must find exactly
        // one span, and B is tapped before A.
        int second = text.toString().indexOf("《B》") + 1;
        ClickableSpan[] spans = text.getSpans(second, second, ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(textView);
        assertEquals("http://b.example/2", tapped[0]);

        int first = text.toString().indexOf("《A》") + 1;
        text.getSpans(first, first, ClickableSpan.class)[0].onClick(textView);
        assertEquals("http://a.example/1", tapped[0]);
    }
}
