/*
 * Callback that fills a caller-supplied int array with section track colors.
 */
package torvivik.btten.com.customview.myseekbar;

public interface ColorCollector {

    boolean collectSectionTrackColor(int[] sections);

}
