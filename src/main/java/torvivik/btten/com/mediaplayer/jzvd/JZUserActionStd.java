/*
 * Repeats the three action codes of JZUserActionStandard, 101 to 103, on JZUserAction.
 */
package torvivik.btten.com.mediaplayer.jzvd;

public interface JZUserActionStd extends JZUserAction {
    //点击开始
    int ON_CLICK_START_THUMB = 101;
    //点击空白
    int ON_CLICK_BLANK = 102;
    //显示wifi弹窗
    int ON_CLICK_START_WIFIDIALOG = 103;

}
