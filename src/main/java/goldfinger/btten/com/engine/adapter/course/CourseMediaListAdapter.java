/*
 * Lists a course's media items with a two-digit index, name, author, duration and a free tag, and
 * draws a divider under the last free item. In collection mode each row shows a checkbox. Checked
 * positions are kept in mCheckStates through the shared listener, and convert restores each
 * checkbox from that array so checks survive view recycling. changeShowState switches the mode and
 * clears the selection on entry; callers read the result through getmCheckStates.
 */
package goldfinger.btten.com.engine.adapter.course;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import goldfinger.btten.com.R;

import torvivik.btten.com.httpbean.CourseMediaBean;

import java.util.List;

/**
 * 功能：课程详情的视频列表
 */


public class CourseMediaListAdapter extends BaseQuickAdapter<CourseMediaBean.DataBean.MediaListBean, BaseViewHolder> {

    /**
     * When true, rows show checkboxes for picking media items.
     */
    private boolean isCollectionState;
    /**
     * Same list as the adapter's data; convert reads it to look at the next item when placing the
     * divider.
     */
    private List<CourseMediaBean.DataBean.MediaListBean> courseMediaBeans;

    /**
     * Stores only checked positions, so a missing key reads as unchecked.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            int position = (int) buttonView.getTag();
            if (isChecked) mCheckStates.put(position, true);
            else mCheckStates.delete(position);
        }
    };

    /**
     * 记录选中的状态
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();


    public CourseMediaListAdapter() {
        super(R.layout.adapter_course_media_item);
    }

    /**
     * Data should be set through this method so that courseMediaBeans and the adapter's list stay
     * the same list for convert.
     */
    public void setCourseMediaBeans(List<CourseMediaBean.DataBean.MediaListBean> datas) {
        this.courseMediaBeans = datas;
        setNewData(courseMediaBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseMediaBean.DataBean.MediaListBean item) {

        int position = helper.getAdapterPosition();

        int index = position + 1;
        // Example: position 0 shows 01, position 9 shows 10, position 99 shows 100.
        String no = index < 10 ? "0" + index : String.valueOf(index);
        helper.setText(R.id.tv_course_media_item_index, no);
        helper.setText(R.id.tv_course_media_item_name, item.getName());
        helper.setText(R.id.tv_course_media_item_playername, item.getAuthor());
        helper.setText(R.id.tv_course_media_item_time, item.getDuration());//时间
        CheckBox checkBox = helper.getView(R.id.cb_course_media_item);
        checkBox.setVisibility(isCollectionState ? View.VISIBLE : View.GONE);
        if (isCollectionState) {
            checkBox.setTag(position);
            // The listener is attached before setChecked, so restoring the state also runs it, but
            // it only writes back the value it just read.
            checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
            checkBox.setChecked(mCheckStates.get(position, false));
        }

        TextView tvFree = helper.getView(R.id.tv_course_media_item_free);//免费
        View line = helper.getView(R.id.view_ad_course_media_line);

        line.setVisibility(View.GONE);
        tvFree.setVisibility(item.isFree() ? View.VISIBLE : View.GONE);

        //免费部分的最后一项显示分割线
        if (item.isFree()) {
            // The divider marks where free items end: a free item followed by a paid one, or a
            // free last item. Example: free, free, paid puts the line under the second row only.
            if (courseMediaBeans.size() - 1 > position) {
                if (!courseMediaBeans.get(index).isFree())
                    line.setVisibility(View.VISIBLE);
            } else if (courseMediaBeans.size() - 1 == position) {
                line.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Selections are cleared only when entering collection mode, so after leaving it they stay
     * readable until the next entry.
     */
    public void changeShowState(boolean isCollectionState) {
        this.isCollectionState = isCollectionState;
        if (isCollectionState) mCheckStates.clear();
        notifyDataSetChanged();
    }

    public SparseBooleanArray getmCheckStates() {
        return mCheckStates;
    }
}
