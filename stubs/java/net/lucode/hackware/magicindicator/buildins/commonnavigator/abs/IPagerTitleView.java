// Stand-in for MagicIndicator's IPagerTitleView: a tab title that shows whether its page is
// selected, and how far the pager has moved onto (enter) or off (leave) its page.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onEnter(int index, int totalCount, float enterPercent);

    void onLeave(int index, int totalCount, float leavePercent);
}
