/*
 * Shows a list of actor models in a RecyclerView, one ItemRoleView per entry, and reacts only to
 * taps on the entry whose id is -1. Such a tap either shows CantEditDramaDialog or opens
 * AddRoleActivity for this drama, depending on the flag passed in. Binding, tapping and counting
 * all read the caller's list directly, so changes to that list show up here once the caller asks
 * the adapter to refresh.
 */
package com.talrivan.newaction.legacy.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.activities.AddRoleActivity;
import com.talrivan.newaction.dialog.CantEditDramaDialog;
import com.talrivan.newaction.legacy.adapters.viewholder.ItemRoleView;
import com.talrivan.newaction.legacy.models.ActorModel;

import java.util.ArrayList;

import tech.selretra.action.R;

public class RoleListItemAdapter extends RecyclerView.Adapter<ItemRoleView> {


    private final Context context;
    private final ArrayList<ActorModel> actorModels;
    private final int dramaId;
    private final String dramaName;
    /**
     * When true, tapping the id -1 entry shows the dialog instead of opening AddRoleActivity.
     */
    private boolean cantAdd;

    public RoleListItemAdapter(Context context, ArrayList<ActorModel> actorModels, int dramaId, String dramaName, boolean can) {
        this.context = context;
        this.actorModels = actorModels;
        this.dramaId = dramaId;
        this.dramaName = dramaName;
        this.cantAdd = can;
    }

    @Override
    public ItemRoleView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemRoleView(LayoutInflater.from(context).inflate(R.layout.actor_choose_item, null)) {
        };
    }

    @Override
    public void onBindViewHolder(ItemRoleView holder, final int position) {
        holder.setShow(actorModels.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id -1 entry, which ItemRoleView draws as the add-role tile, responds to
                // taps.
                if (actorModels.get(position).getId() == -1) {
                    if (cantAdd) {
                        // The dialog needs an Activity, so with any other Context the tap does
                        // nothing.
                        if (context instanceof Activity) {
                            CantEditDramaDialog.showDialog((Activity) context);
                        }
                    } else {
                        Intent intent = new Intent(context, AddRoleActivity.class);
                        intent.putExtra("sId", dramaId);
                        intent.putExtra("sName", dramaName);
                        // The whole current list goes along as a Serializable extra, so every
                        // ActorModel in it must be serializable for the launch to work.
                        intent.putExtra("roleList", actorModels);
                        context.startActivity(intent);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return actorModels.size();
    }
}
