/*
 * Adds two ints; a sum outside the int range wraps around silently.
 */
package torvivik.btten.com.spannabletext;

public class Calculate {
    public int sum(int num1, int num2) {
        return num1 + num2;
    }
}
