/*
 * Builds a titled home-page section whose list is either a horizontal strip or a vertical list,
 * chosen once from the is_lateral_list attribute (default true). The constructor reads the title
 * and that flag from XML, then initView wires the matching layout manager and adapter; only that
 * one adapter is created, and setFunctionListData later feeds data to it. Taps on the more button
 * and on items go through two listener fields to whatever OnFunctionClickListener is set at click
 * time, so it may be set after construction.
 */
package torvivik.btten.com.customview.homepagerfunction;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import torvivik.btten.com.Itemdecoration.CustomLinearLayoutManager;
import torvivik.btten.com.R;

import java.util.List;

public class HomePagerFunctionView extends RelativeLayout{
    private SideslipFuctionItemsAdapter fuctionItemsAdapter;
    private VerticalslipFuctionItemsAdapter verticalslipFuctionItemsAdapter;
    /**
     * May stay null; both click handlers check it before calling.
     */
    OnFunctionClickListener onFunctionClickListener;

    public void setOnFunctionClickListener(OnFunctionClickListener onFunctionClickListener) {
        this.onFunctionClickListener = onFunctionClickListener;
    }

    public HomePagerFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.view_homepager_function, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HomePagerFunctionView);
        String function_titletext = ta.getString(R.styleable.HomePagerFunctionView_fuction_titletext);
        boolean is_lateral_list = ta.getBoolean(R.styleable.HomePagerFunctionView_is_lateral_list,true);
        // Both attributes are read before recycle, because a TypedArray must not be used after it
        // goes back to the pool.
        ta.recycle();
        initView(context, root, function_titletext,is_lateral_list);
    }

    private void initView(Context context, View root, String function_titletext,boolean is_lateral_list) {
        TextView tv_function_title = root.findViewById(R.id.tv_function_title);
        tv_function_title.setText(function_titletext);
        View nextView = root.findViewById(R.id.iv_function_next);
        // onNextClickListener is a field initializer, which Java runs before this constructor
        // body, so it is already non-null here.
        nextView.setOnClickListener(onNextClickListener);
        RecyclerView rvItems = root.findViewById(R.id.rl_home_pager_function);

        if(is_lateral_list){
            rvItems.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            fuctionItemsAdapter = new SideslipFuctionItemsAdapter(context);
            fuctionItemsAdapter.bindToRecyclerView(rvItems);
            fuctionItemsAdapter.setOnItemClickListener(onItemClickListener);
        }else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rvItems.getLayoutParams());
            // Vertical mode pushes the list down by 90 pixels; setMargins takes pixels, not dp.
            layoutParams.setMargins(0, 90, 0, 0);
            rvItems.setLayoutParams(layoutParams);
            rvItems.setLayoutManager(new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            verticalslipFuctionItemsAdapter = new VerticalslipFuctionItemsAdapter(context);
            verticalslipFuctionItemsAdapter.bindToRecyclerView(rvItems);
            verticalslipFuctionItemsAdapter.setOnItemClickListener(onItemClickListener);
        }
    }

    OnClickListener onNextClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onFunctionClickListener != null) {
                onFunctionClickListener.onNextMoreClick();
            }
        }
    };

    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (onFunctionClickListener != null) {
                // The adapter position is passed on unchanged, so it indexes the list last given
                // to setFunctionListData.
                onFunctionClickListener.onFunctionItemClick(position);
            }
        }
    };

    public void setFunctionListData(List<HomePagerFunctionBean> funcitonListsData) {
        // Exactly one adapter exists after construction, so this null check picks the mode: the
        // horizontal adapter takes the list directly, while the vertical one goes through setData
        // so it keeps the list for its last-row check.
        if(fuctionItemsAdapter!=null){
            fuctionItemsAdapter.setNewData(funcitonListsData);
        }else {
            verticalslipFuctionItemsAdapter.setData(funcitonListsData);
        }

    }


}
