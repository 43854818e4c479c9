/*
 * Inflates actor_choose_item rows and binds each ActorModel by looking the row's views up by id,
 * setting the frame, name and avatar, and installing a click listener that reads the holder's
 * position at tap time and passes it to whichever OnItemClickLitener is registered at that moment.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.legacy.models.ActorModel;

import java.util.List;

import tech.selretra.action.R;

/**
 * Horizontal strip of a drama's roles to pick from: avatar, name and a frame on the checked ones.
 * The list is shared with the screen, which changes the checked flags and calls
 * notifyDataSetChanged; a tap is reported with the row position.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    /**
     * Receives the tapped row view and its adapter position, which is never NO_POSITION.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Plain holder over an inflated row; rows look their views up by id when they are bound.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<ActorModel> mDatas;
    /**
     * May be null or set at any time; the click handler reads it on each tap, so a listener
     * registered after rows are bound still receives taps.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public RecyclerAdapter(Context context, List<ActorModel> datas) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty strip, so onBindViewHolder is never reached with it.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the row take layout params from it.
        return new ViewHolder(mInflater.inflate(R.layout.actor_choose_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ActorModel actorModel = mDatas.get(position);
        // These lookups run on every bind since the holder caches no views.
        View frame = holder.itemView.findViewById(R.id.frame);
        TextView name = holder.itemView.findViewById(R.id.actor_name);
        ImageView avatar = holder.itemView.findViewById(R.id.actor_avatar);

        // Every view is set on each bind, so a recycled row keeps nothing of the previous role.
        frame.setVisibility(actorModel.isChecked() ? View.VISIBLE : View.GONE);
        name.setText(actorModel.getName());
        Glide.with(mContext)
                .load(actorModel.getAvatar())
                .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                .into(avatar);

        holder.itemView.setOnClickListener(v -> {
            // The holder's current position, since rows move when the list changes.
            int pos = holder.getAdapterPosition();
            if (mOnItemClickLitener != null && pos != RecyclerView.NO_POSITION) {
                mOnItemClickLitener.onItemClick(holder.itemView, pos);
            }
        });
    }
}
