package torvivik.btten.com.spannabletext;

/**
 * Callback that receives the URL of the link that was clicked.
 */
public interface ITextListener {
    void onClickText(String url);
}
