/*
 * Shows a list of product types in a popup as wide as the screen and 64dp shorter than it. A
 * caller passes the list to setData, may mark the current choice with setSelectedType, and then
 * calls show with an anchor view. Tapping a row hands that row's item from the shared types list
 * to the listener and closes the popup; tapping the background view just closes it.
 */
package torvivik.btten.com.customview.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;

import torvivik.btten.com.R;
import torvivik.btten.com.commonutils.DensityUtil;
import torvivik.btten.com.commonutils.DisplayUtil;
import torvivik.btten.com.httpbean.ProducrTypeBean;

import java.util.ArrayList;
import java.util.List;

public class SelectProductTypePopupwindow extends PopupWindow {
    private Activity context;
    private View selectProductTypePopupwindowView;
    private RecyclerView select_producttype_popupwindow_rcv;
    private View rl_select_popupwindoe_adapter_view_name;
    /**
     * Null until the first setData call; the click handler indexes into it, so its order must
     * match the adapter's rows.
     */
    private List<ProducrTypeBean.DataBean> types;
    private SelectProductTypeRecyclerViewAdapter selectProductTypeRecyclerViewAdapter;
    /**
     * May stay null; a row click then only closes the popup.
     */
    private SelectedProductTypeListener selectedListener;

    public SelectProductTypePopupwindow(Activity context) {
        super(context);
        this.context = context;
        // initPopupwindow must run first, since initView looks up views inside the content view it
        // inflates.
        initPopupwindow();
        initView();
    }

    private void initPopupwindow() {
        selectProductTypePopupwindowView = LayoutInflater.from(context).inflate(R.layout.view_select_producttype_pop_layout, null);
        // If dip2px turns 64dp into 192px on a 1920px-high screen, the popup is 1920 - 192 =
        // 1728px high.
        int height = DisplayUtil.getScreenSize(context).heightPixels - DensityUtil.dip2px(context, 64);
        int width = DisplayUtil.getScreenSize(context).widthPixels;
        setContentView(selectProductTypePopupwindowView);
        setWidth(width);
        setHeight(height);
        //必须为popwindow设置宽高
        setFocusable(true);
        // With the background drawable set below, a touch outside or the back key closes the
        // popup.
        setOutsideTouchable(true);
        update();
        // getColor with a theme argument exists only from API 23, so older devices use the
        // single-argument form.
        setBackgroundDrawable(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new ColorDrawable(context.getResources().getColor(R.color.pop_item_content_bg_color, null)) : new ColorDrawable(context.getResources().getColor(R.color.pop_item_content_bg_color)));
        setAnimationStyle(R.style.view_select_product_pop_anim);
    }

    private void initView() {
        // Tapping this view closes the popup without calling the listener.
        View view_producttype_pop_bg = selectProductTypePopupwindowView.findViewById(R.id.view_producttype_pop_bg);
        view_producttype_pop_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        select_producttype_popupwindow_rcv = selectProductTypePopupwindowView.findViewById(R.id.select_producttype_popupwindow_rcv);
        select_producttype_popupwindow_rcv.setLayoutManager(new LinearLayoutManager(context));
        select_producttype_popupwindow_rcv.setHasFixedSize(true);
        selectProductTypeRecyclerViewAdapter = new SelectProductTypeRecyclerViewAdapter();
        selectProductTypeRecyclerViewAdapter.bindToRecyclerView(select_producttype_popupwindow_rcv);
        selectProductTypeRecyclerViewAdapter.setOnItemClickListener(onItemClickListener);
    }

    public void setData(List<ProducrTypeBean.DataBean> types) {
        // A null argument clears the stored list in place, which also empties the list the caller
        // passed before, since it is kept by reference; with no list yet, an empty one is made.
        if (types == null && this.types != null) {
            this.types.clear();
        } else if (types == null) {
            this.types = new ArrayList<>();
        } else {
            this.types = types;
        }
        selectProductTypeRecyclerViewAdapter.replaceData(this.types);
    }

    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (selectedListener != null) {
                selectedListener.onSelected(types.get(position));
            }
            dismiss();
        }
    };

    /**
     * Matching is by name, so every row with this item's name is highlighted; calling it while the
     * popup is open does not redraw the rows.
     */
    public void setSelectedType(ProducrTypeBean.DataBean dataBean) {
        selectProductTypeRecyclerViewAdapter.setSelectedType(dataBean);
    }

    public void show(View parent) {
        // A GONE anchor has no laid-out position, so the popup goes to the top-left corner of the
        // anchor's window instead of below it.
        if (parent.getVisibility() == View.GONE)
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        else {
            showAsDropDown(parent);
        }
        // Rebinds all rows so a selection set via setSelectedType before showing is drawn.
        selectProductTypeRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        // Only delegates to PopupWindow; the window alpha changed by backgroundAlpha is not
        // restored here.
        super.dismiss();
    }

    public void backgroundAlpha(float bgAlpha) {
        // Dims the whole activity window, not the popup; for example 0.5f leaves it half
        // transparent until called again with 1f.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    public void setSelectedListener(SelectedProductTypeListener selectedListener) {
        this.selectedListener = selectedListener;
    }


    public interface SelectedProductTypeListener {
        void onSelected(ProducrTypeBean.DataBean dataBean);
    }
}
