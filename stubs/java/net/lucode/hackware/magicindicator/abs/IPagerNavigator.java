// Stand-in for MagicIndicator's navigator contract (net.lucode.hackware.magicindicator.abs):
// a view put into a MagicIndicator that follows the pager's pages.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
