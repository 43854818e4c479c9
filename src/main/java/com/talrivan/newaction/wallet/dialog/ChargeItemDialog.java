/*
 * Shows a centered dialog listing payment types, either for buying a package of A-diamonds or for
 * opening a VIP level. initViews binds the pay-type ListView to a PayTypeListAdapter and wires the
 * close button. Each setShow overload then fills the header text and refills the adapter from
 * PayTypeVo.init. Both overloads use views looked up in initViews, so initViews must have run
 * before either setShow is called.
 */
package com.talrivan.newaction.wallet.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.newaction.vip.vo.VipPayVo;
import com.talrivan.newaction.wallet.adapter.PayTypeListAdapter;
import com.talrivan.newaction.wallet.vo.ChargeItemVo;
import com.talrivan.newaction.wallet.vo.PayTypeVo;
import com.talrivan.newaction.widget.dialog.ActionBaseDialog;

import java.util.List;

import tech.selretra.action.R;

public class ChargeItemDialog extends ActionBaseDialog {

    private ListView lv_pay_type;

    /**
     * One adapter is kept for the dialog's whole life and is refilled on every setShow, so a
     * reused dialog lists only the most recent items.
     */
    private PayTypeListAdapter adapter;

    private TextView tv_demon_count, tv_free_count;

    public ChargeItemDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_pay_type_item;
    }

    @Override
    protected void initViews(Window dialog_window) {
        lv_pay_type = (ListView) dialog_window.findViewById(R.id.lv_pay_type);
        adapter = new PayTypeListAdapter(context, R.layout.item_pay_type);
        lv_pay_type.setAdapter(adapter);

        tv_demon_count = (TextView) dialog_window.findViewById(R.id.tv_demon_count_dialog);
        tv_free_count = (TextView) dialog_window.findViewById(R.id.tv_free_count_dialog);

        dialog_window.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissMiss();
            }
        });
    }


    /**
     * Fills the header from the charge item's par and free counts. The bonus line is hidden unless
     * free is above zero, so par 60 with free 0 shows only the purchase line.
     */
    public void setShow(ChargeItemVo vo, final OnPayListener listener) {
        tv_demon_count.setText("购买" + vo.par + "个A钻");
        tv_free_count.setText("额外赠送" + vo.free + "个A钻");
        tv_free_count.setVisibility(vo.free > 0 ? View.VISIBLE : View.GONE);

        // The adapter is cleared before adding so that a second setShow replaces the earlier pay
        // types instead of appending to them.
        adapter.clear();
        List<PayTypeVo> list = PayTypeVo.init(vo);
        adapter.addItemList(list);
        lv_pay_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }


    /**
     * VIP variant: the header uses the level name and the bonus line is always hidden. The
     * pay-type list is built by passing null to PayTypeVo.init instead of a charge item.
     */
    public void setShow(VipPayVo vo, final OnPayListener listener) {
        tv_demon_count.setText("开通" + vo.getLevel_name() + "VIP");
        tv_free_count.setVisibility(View.GONE);

        adapter.clear();
        List<PayTypeVo> list = PayTypeVo.init(null);
        adapter.addItemList(list);

    }


    @Override
    protected int setDialogWidth() {
        // Multiplying before dividing keeps integer precision: 1080 * 9 / 10 = 972, whereas 9 / 10
        // alone would be 0.
        return SCREEN_WIDTH * 9 / 10;
    }

    public void onDestroy() {
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.CENTER;
    }

    public interface OnPayListener {
        void onNeedReload();
    }

    /**
     * Each business kind carries an int code: 1 for the diamond top-up and 2 for opening VIP.
     */
    public enum BusinessType {
        钻石充值(1), 开通VIP(2);
        public int type = 0;

        BusinessType(int type) {
            this.type = type;
        }
    }

}
