/*
 * Generic list dialog. A subclass draws each item in showItem, and callers supply data with
 * setListItem and react to taps through setOnItemClickListener and the cancel and OK setters.
 * initViews builds an inline RecyclerView adapter over the private listItem list, so the list and
 * the adapter exist only after the base constructor has run initViews.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.legacy.adapters.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

/**
 * 列表弹窗
 */
public abstract class ActionListViewDialog<T> extends ActionBaseDialog {
    private TextView cancel, ok, big_title;
    private RecyclerView badgelist;
    private RecyclerView.Adapter<RecyclerAdapter.ViewHolder> adapter;
    /**
     * Created in initViews. Because it has no field initializer, it is not reset after the base
     * constructor returns.
     */
    private List<T> listItem;
    private OnItemClickListener<T> onItemClickListener;

    public ActionListViewDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_action_listview_dialog;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(RecyclerAdapter.ViewHolder holder, T item);
    }

    @Override
    protected void initViews(Window window) {
        cancel = (TextView) window.findViewById(R.id.cancel);
        ok = (TextView) window.findViewById(R.id.ok);
        big_title = (TextView) window.findViewById(R.id.big_title);

        badgelist = (RecyclerView) window.findViewById(R.id.badgelist);
        listItem = new ArrayList<>();
        adapter = new RecyclerView.Adapter<RecyclerAdapter.ViewHolder>() {

            @Override
            public RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_badgelist, parent, false);
                // Creates an empty anonymous subclass of RecyclerAdapter.ViewHolder for each row.
                return new RecyclerAdapter.ViewHolder(itemView) {

                };
            }

            @Override
            public void onBindViewHolder(final RecyclerAdapter.ViewHolder holder, int position) {
                // showItem runs on every bind and holders are recycled, so it must set every view
                // it uses.
                final T t = listItem.get(position);
                showItem(holder, t);

                // The item is captured at bind time, but the listener field is read at click time,
                // so setOnItemClickListener may be called after the list is shown.
                holder.itemView.setOnClickListener(view -> {
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClick(holder,t);
                    }
                });
            }



            @Override
            public int getItemCount() {
                return listItem.size();
            }

        };
        badgelist.setAdapter(adapter);
    }

    /**
     * 列表item展示
     */
    public abstract void showItem(RecyclerAdapter.ViewHolder holder, T item);

    public ActionListViewDialog<T> setCancelClickListener(int resId, final View.OnClickListener onClickListener) {
        cancel.setText(resId);
        // Dismisses before forwarding; a null listener just closes the dialog.
        cancel.setOnClickListener(view -> {
            dissMiss();
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        });
        return this;
    }

    public ActionListViewDialog<T> setOkClickListener(int resId, final View.OnClickListener onClickListener) {
        ok.setText(resId);
        ok.setOnClickListener(view -> {
            dissMiss();
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        });
        return this;
    }

    public ActionListViewDialog<T> setBigTitle(int bigTitel) {
        big_title.setText(bigTitel);
        return this;
    }

    public ActionListViewDialog<T> setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Returns the live list. After changing it, call notifyData so the RecyclerView redraws.
     */
    public List<T> getListItem() {
        return listItem;
    }

    public ActionListViewDialog<T> setListItem(List<T> listItem) {
        // Copies the caller's list in, so later changes to that list are not seen. Passing the
        // list returned by getListItem empties it, because it is cleared before the copy.
        this.listItem.clear();
        this.listItem.addAll(listItem);
        adapter.notifyDataSetChanged();
        return this;
    }

    public void notifyData() {
        adapter.notifyDataSetChanged();
    }
}
