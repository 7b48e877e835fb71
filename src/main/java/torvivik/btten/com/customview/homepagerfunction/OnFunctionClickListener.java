/*
 * Callbacks from HomePagerFunctionView: one for the more button, one for a tapped item with its
 * adapter position.
 */
package torvivik.btten.com.customview.homepagerfunction;

public interface OnFunctionClickListener {

    /*************************
     *
     *
     * 更多点击接口
     *
     *************************/

    void onNextMoreClick();

    /*************************
     *
     *
     * 点击某个功能的接口
     *
     *************************/

    void onFunctionItemClick(int position);

}
