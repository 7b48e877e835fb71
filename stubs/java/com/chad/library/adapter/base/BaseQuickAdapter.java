// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseQuickAdapter):
// a RecyclerView adapter over a data list with one row layout, bound through convert(); it shows
// an empty view while the list is empty, a load-more footer row that asks the
// RequestLoadMoreListener for the next page when it is shown, and item and child clicks.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Only one row layout with view type 0, an empty view and a load-more footer are supported, with
 * none of the library's header or footer views, item animations or multiple item types. The footer
 * is a plain 40dp TextView with fixed texts instead of a LoadMoreView layout. Binding it in the
 * default state marks loading and posts the request to the RecyclerView, and a click retries only
 * after a failure. addData refreshes with notifyDataSetChanged instead of an item-range insert.
 * setNewData resets only the load status, so load-more that disableLoadMoreIfNotFullPage turned
 * off stays off, where the library's setNewData turns it back on when a listener is set.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int TYPE_EMPTY = 0x10000555, TYPE_LOAD_MORE = 0x10000666;
    private static final int LOAD_DEFAULT = 0, LOAD_LOADING = 1, LOAD_FAIL = 2, LOAD_END = 3;

    /** The RecyclerView's context, for convert. */
    protected Context mContext;
    private final int layoutResId;
    private List<T> data;
    private RecyclerView recyclerView;
    private FrameLayout emptyLayout;
    private OnItemClickListener onItemClickListener;
    OnItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private int loadStatus = LOAD_DEFAULT;
    private boolean loadMoreEnable, loadEndGone;

    public BaseQuickAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
        this.data = new ArrayList<>();
    }

    protected abstract void convert(K helper, T item);

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        loadStatus = LOAD_DEFAULT;
        notifyDataSetChanged();
    }

    public void replaceData(Collection<? extends T> data) {
        if (data != this.data) {
            this.data.clear();
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreEnable = true;
        loadStatus = LOAD_DEFAULT;
        if (this.recyclerView == null) this.recyclerView = recyclerView;
        notifyDataSetChanged();
    }

    /** Turns load-more off when the bound list does not fill its RecyclerView now. */
    public void disableLoadMoreIfNotFullPage() {
        if (recyclerView != null && !recyclerView.canScrollVertically(1) && !recyclerView.canScrollVertically(-1)) {
            loadMoreEnable = false;
            notifyDataSetChanged();
        }
    }

    public void loadMoreComplete() {
        setLoadStatus(LOAD_DEFAULT);
    }

    public void loadMoreFail() {
        setLoadStatus(LOAD_FAIL);
    }

    /** @param gone true removes the footer row, false shows "no more data" in it */
    public void loadMoreEnd(boolean gone) {
        loadEndGone = gone;
        setLoadStatus(LOAD_END);
    }

    private void setLoadStatus(int status) {
        loadStatus = status;
        notifyDataSetChanged();
    }

    private boolean showEmpty() {
        return data.isEmpty() && emptyLayout != null;
    }

    private boolean showLoadMore() {
        return loadMoreEnable && !data.isEmpty() && !(loadStatus == LOAD_END && loadEndGone);
    }

    @Override
    public int getItemCount() {
        if (showEmpty()) return 1;
        return data.size() + (showLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) return TYPE_EMPTY;
        return position < data.size() ? 0 : TYPE_LOAD_MORE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        final K holder;
        if (viewType == TYPE_EMPTY) {
            if (emptyLayout.getParent() != null) ((ViewGroup) emptyLayout.getParent()).removeView(emptyLayout);
            holder = (K) new BaseViewHolder(emptyLayout);
        } else if (viewType == TYPE_LOAD_MORE) {
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * parent.getResources().getDisplayMetrics().density)));
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadStatus == LOAD_FAIL) setLoadStatus(LOAD_DEFAULT);
                }
            });
            holder = (K) new BaseViewHolder(footer);
        } else {
            holder = (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                        onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
        }
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == 0) {
            convert(holder, data.get(position));
        } else if (type == TYPE_LOAD_MORE) {
            ((TextView) holder.itemView).setText(loadStatus == LOAD_FAIL ? "加载失败，点击重试"
                    : loadStatus == LOAD_END ? "没有更多数据了" : "正在加载...");
            if (loadStatus == LOAD_DEFAULT) requestLoadMore();
        }
    }

    /** Asks for the next page once the current layout pass is over. */
    private void requestLoadMore() {
        loadStatus = LOAD_LOADING;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (loadStatus == LOAD_LOADING) loadMoreListener.onLoadMoreRequested();
            }
        });
    }

    /** The empty view and the footer take a whole row in a grid. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == 0 ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
