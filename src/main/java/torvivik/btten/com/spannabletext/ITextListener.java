package torvivik.btten.com.spannabletext;

/**
 * Callback that receives the string of the text that was clicked.
 */
public interface ITextListener {
    void onClickText(String str);
}
