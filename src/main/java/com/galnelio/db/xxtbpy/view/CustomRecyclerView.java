package com.galnelio.db.xxtbpy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView for the remote's up and down keys. When such a key would move focus out of the
 * list, or onto an item that is not completely visible, it tells the page-change listeners.
 */
public class CustomRecyclerView extends RecyclerView {

    private OnVPChangeListener onVPChangeListener;
    private OnVPPageChangeListener onVPPageChangeListener;
    private OnVPScrollListener onVPScrollListener;

    public CustomRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both find methods need a LinearLayoutManager or GridLayoutManager; with any other layout
     * manager they return NO_POSITION.
     */
    public int findFirstCompletelyVisibleItemPosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition();
        }
        return NO_POSITION;
    }

    public int findLastCompletelyVisibleItemPosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition();
        }
        return NO_POSITION;
    }

    //焦点到达列表边缘
    public void setOnVPChangeListener(OnVPChangeListener listener) {
        onVPChangeListener = listener;
    }

    //焦点到达列表边缘，true为上一页，false为下一页
    public void setOnVPChangeListener(OnVPPageChangeListener listener) {
        onVPPageChangeListener = listener;
    }

    //下一个焦点在列表内但没有完全显示，由监听者滚动列表或换页
    public void setOnVPChangeListener(OnVPScrollListener listener) {
        onVPScrollListener = listener;
    }

    /**
     * Up and down keys only. The edge listeners are told when no item lies that way in the list,
     * and the key then goes on as usual, so focus can leave the list (to the reflection row, which
     * hands it to the pager). The scroll listener is told when the next item is in the list but
     * only partly shown, and it takes the key: it scrolls the list or moves focus itself.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        View focused = findFocus();
        View focusedItem = focused == null ? null : findContainingItemView(focused);
        if (event.getAction() == KeyEvent.ACTION_DOWN && focusedItem != null
                && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
            boolean down = keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
            View next = FocusFinder.getInstance().findNextFocus(this, focused, down ? View.FOCUS_DOWN : View.FOCUS_UP);
            View nextItem = next == null ? null : findContainingItemView(next);
            if (nextItem == null) {
                if (onVPChangeListener != null) {
                    onVPChangeListener.onVPChange();
                }
                if (onVPPageChangeListener != null) {
                    onVPPageChangeListener.onVPChange(!down);
                }
            }
            if (onVPScrollListener != null && nextItem != null && !isCompletelyVisible(nextItem)) {
                // offset: the scroll that shows the next item whole
                int offset;
                if (down) {
                    offset = nextItem.getBottom() - (getHeight() - getPaddingBottom());
                } else {
                    offset = nextItem.getTop() - getPaddingTop();
                }
                onVPScrollListener.onVPChange(down ? 1 : -1, offset);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean isCompletelyVisible(View item) {
        return item.getTop() >= getPaddingTop() && item.getBottom() <= getHeight() - getPaddingBottom();
    }

    public interface OnVPChangeListener {
        void onVPChange();
    }

    public interface OnVPPageChangeListener {
        void onVPChange(boolean up);
    }

    public interface OnVPScrollListener {
        void onVPChange(int dy, int offset);
    }

    /**
     * Adapter whose items take focus: onItemFocus and onItemGetNormal are called when an item gains
     * and loses focus. Subclasses give the item layout and holder, or override onCreateViewHolder
     * and getItemCount themselves.
     */
    public static abstract class CustomAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        protected Context mContext;
        protected List<T> mList;
        private OnItemClickListener onItemClickListener;

        public CustomAdapter(Context context, List<T> list) {
            mContext = context;
            mList = list;
        }

        protected abstract int getCount();

        protected abstract void onSetItemData(RecyclerView.ViewHolder holder, int position);

        protected abstract void onItemFocus(View view, int position);

        protected abstract void onItemGetNormal(View view, int position);

        protected abstract int onSetItemLayout();

        protected abstract RecyclerView.ViewHolder onSetViewHolder(View view);

        public void setOnItemClickListener(OnItemClickListener listener) {
            onItemClickListener = listener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return onSetViewHolder(LayoutInflater.from(mContext).inflate(onSetItemLayout(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            holder.itemView.setFocusable(true);
            holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    onItemFocus(v, position);
                } else {
                    onItemGetNormal(v, position);
                }
            });
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
            holder.itemView.setOnLongClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(v, position);
                    return true;
                }
                return false;
            });
            onSetItemData(holder, position);
        }

        @Override
        public int getItemCount() {
            return getCount();
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position);

            void onItemLongClick(View view, int position);
        }
    }
}
