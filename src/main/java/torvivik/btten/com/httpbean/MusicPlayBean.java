/*
 * Declares an empty class with no fields or methods.
 */
package torvivik.btten.com.httpbean;

public class MusicPlayBean {
}
