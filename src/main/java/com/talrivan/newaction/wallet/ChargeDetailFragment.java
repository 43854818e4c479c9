/*
 * Lists one kind of wallet history in a ListView, chosen by detailType: consumption records or
 * recharge records. The type survives recreation through the saved-instance bundle.
 * onFragmentCreated builds the matching adapter, and requestList fetches the matching history and
 * appends the parsed list to that adapter. Both methods test the same condition, so a callback
 * always writes to the adapter that was actually created.
 */
package com.talrivan.newaction.wallet;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseFragment;
import com.talrivan.newaction.wallet.adapter.ChargeDetailListAdapter;
import com.talrivan.newaction.wallet.adapter.CosumeListAdapter;
import com.talrivan.newaction.wallet.vo.ChargeDetailVo;
import com.talrivan.newaction.wallet.vo.ConsumeHistoryVO;

import java.util.List;

import tech.selretra.action.R;

public class ChargeDetailFragment extends BaseFragment {
    private ChargeDetailListAdapter adapter;
    private CosumeListAdapter listAdapter;
    private ListView lv_charge_detail;
    /**
     * Only compared against 消费记录.type (0), so any other value, such as 1 or an unexpected 7,
     * selects the recharge branch. Left unset it stays 0, which makes consumption the default.
     */
    public int detailType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the restored type is already in place for anything the
        // base class does during creation.
        if (savedInstanceState != null) {
            detailType = savedInstanceState.getInt("detailType", detailType);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("detailType", detailType);
    }
    @Override
    protected int setContentView() {
        return R.layout.fragment_charge_detail;
    }

    @Override
    public void onFragmentCreated() {
        lv_charge_detail = layout_2.findViewById(R.id.lv_charge_detail);
        if(detailType == PayDetailType.消费记录.type) {
            listAdapter = new CosumeListAdapter(getContext(),R.layout.item_charge_detail);
            lv_charge_detail.setAdapter(listAdapter);
        }else {
            adapter = new ChargeDetailListAdapter(getContext(),R.layout.item_charge_detail_2);
            lv_charge_detail.setAdapter(adapter);
        }

        requestList();
    }

    private void requestList() {
        // Without a host activity there is nothing to build the callback on, so no request is made
        // and the list stays empty.
        if(getActivity() == null) {
            return;
        }
        BaseActivity activity = (BaseActivity) getActivity();
        if(detailType == PayDetailType.消费记录.type) {
            ActionApi.consumehistory(new ModelCallback<ConsumeHistoryVO>(activity,new TypeToken<List<ConsumeHistoryVO>>(){}.getType()) {
                @Override
                public void onResponse(List<ConsumeHistoryVO> slist) {
                    listAdapter.addItemList(slist);
                }
            });
        }else {
            ActionApi.rechargehistory(new ModelCallback<ChargeDetailVo>(activity,new TypeToken<List<ChargeDetailVo>>(){}.getType()) {
                @Override
                public void onResponse(List<ChargeDetailVo> slist) {
                    adapter.addItemList(slist);
                }
            });
        }
    }

    public enum PayDetailType {
        消费记录(0),
        充值记录(1)
        ;

        public int type;
        PayDetailType(int type) {
            this.type = type;
        }
    }
}
