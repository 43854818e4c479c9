/*
 * Runs a mall screen with an avatar preview. The user picks items to preview, then buys them or
 * wears them, and admins can upload or edit items. Item taps from the fragment arrive in
 * updatePreview. It draws the item's icon over the avatar and records the item, keyed by type,
 * either in the buy map (with a running diamond total on the button) or in the wear map. The
 * button's label decides whether a click wears or buys. Admin actions open the single-image picker
 * with a request code. onActivityResult sends the picked path through a file upload and then a
 * server call that creates or edits the item.
 */
package com.talrivan.newaction.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.utils.FileUploadCallBack;
import com.talrivan.newaction.legacy.message.utils.FilesUploadUtil;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.mall.ActionMallFragment.MallType;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;
import com.talrivan.newaction.widget.dialog.BuyCountDialog;
import com.talrivan.newaction.widget.dialog.EditPriceDialog;
import com.talrivan.newaction.widget.lximage.LXImageModel;
import com.talrivan.newaction.widget.lximage.LXImageSelectActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import tech.selretra.action.R;
import tech.selretra.action.databinding.ActivityMallBinding;

/**
 * The activity listens for clicks itself only so it can handle the buy button, which onCreate
 * registers.
 */
public class ActionMallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "type" extra, -1 when absent, and handed to the view in onCreate.
     */
    private int type;
    /**
     * When true, tapping a 结缘信物 item returns it to the caller as the activity result instead of
     * previewing it.
     */
    private boolean check;
    private ActivityMallBinding binding;
    private ActionMallView view;
    /**
     * Items chosen for purchase, keyed by their MallType value. Picking a second item of the same
     * type replaces the first, so the total counts at most one item per type.
     */
    private final Map<Integer,ActionMallVO> actionMallVOHashMap = new HashMap<>();

    /**
     * Owned items chosen for wearing, also one per type. It is filled only while the showing list
     * is 已经拥有.
     */
    private final Map<Integer,ActionMallVO> dressMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMallBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        type = intent.getIntExtra("type",-1);
        check = intent.getBooleanExtra("check",false);
        initTitlebar(R.string.action_mall);


        view = new ActionMallView(this);

        // The avatar below comes from the cached user model, so a user must already be cached when
        // the mall opens.
        MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();

        Glide.with(this).load(mineModel.getAvatar()).apply(new RequestOptions().dontAnimate()).into(binding.decoratedAvatarLayout.mineAvatar);
        // All four overlay layers start hidden and become visible only when an item of the
        // matching type is previewed.
        binding.decoratedAvatarLayout.avatarHead.setVisibility(View.INVISIBLE);
        binding.decoratedAvatarLayout.avatarTail.setVisibility(View.INVISIBLE);
        binding.decoratedAvatarLayout.guajian.setVisibility(View.INVISIBLE);
        binding.decoratedAvatarLayout.touxiangkuang.setVisibility(View.INVISIBLE);

        // Stays disabled until updatePreview puts an item into one of the two maps.
        binding.btnBuy.setEnabled(false);
        binding.btnBuy.setOnClickListener(this);
        // Only admins (getNewAdmin() == 1) get the add-new action. Each choice opens the picker
        // for one image with its own request code, which onActivityResult maps back to a MallType.
        if(ActionUserInfoDb.getInstance().getMineModel().getNewAdmin()==1){
            initRightTitle(R.string.add_new,view -> new ActionChooseDialog(this)
                    .setCanceledOnTouchOutside(true)
                    .setCancelable(true)
                    .setTitle(R.string.add_new)
                    .addItem(R.string.guajian,view1 -> addGuajian())
                    .addItem(R.string.jieyuanxinwu,view1 -> addJieyuanxinwu())
                    .addItem(R.string.touxiangkuang,view1 -> addTouxiangkuang())
                    .addItem(R.string.avatar_head,view1 -> {
                        Intent intent1 = new Intent(this, LXImageSelectActivity.class);
                        intent1.putExtra("title","确定");
                        intent1.putExtra("max_size",1);
                        // Request code 1019 is handled as a new 头饰 item.
                        startActivityForResult(intent1, 1019);
                    })
                    .addItem(R.string.avatar_tail,view1 -> {
                        Intent intent1 = new Intent(this, LXImageSelectActivity.class);
                        intent1.putExtra("title","确定");
                        intent1.putExtra("max_size",1);
                        // Request code 1018 is handled as a new 尾巴 item.
                        startActivityForResult(intent1, 1018);
                    },true));
        }
        view.update(type,check);
    }

    private void addJieyuanxinwu() {
        Intent intent = new Intent(this, LXImageSelectActivity.class);
        intent.putExtra("title","确定");
        intent.putExtra("max_size",1);
        // Request code 10051 is handled as a new 结缘信物 item.
        startActivityForResult(intent, 10051);
    }

    private void addTouxiangkuang() {
        Intent intent = new Intent(this, LXImageSelectActivity.class);
        intent.putExtra("title","确定");
        intent.putExtra("max_size",1);
        // Request code 1005 is handled as a new 头像框 item.
        startActivityForResult(intent, 1005);
    }

    private void addGuajian() {
        Intent intent = new Intent(this, LXImageSelectActivity.class);
        intent.putExtra("title","确定");
        intent.putExtra("max_size",1);
        // Request code 1006 is handled as a new 挂件 item.
        startActivityForResult(intent, 1006);
    }

    /**
     * Chooses behaviour by item type. For 其它道具, only 接龙卡 opens the count dialog. A 结缘信物 item acts
     * only in check mode, where it returns its id and icon and closes. Any other type shows its
     * overlay, then goes to the buy map or, when mallType is 已经拥有, to the wear map.
     */
    public void updatePreview(ActionMallVO vo,int mallType) {
        if(vo.getType()== ActionMallFragment.MallType.其它道具.type){
            if(vo.getName().equals("接龙卡")){
                new BuyCountDialog(this).showCount(vo);
            }
        }else if( vo.getType()==MallType.结缘信物.type){
            if(check){
                Intent intent = new Intent();
                intent.putExtra("dressId",vo.getId());
                intent.putExtra("dressImage",vo.getIcon());
                setResult(RESULT_OK,intent);
                finish();
            }
        }else{
            if(vo.getType()==ActionMallFragment.MallType.挂件.type){
                Glide.with(this).load(vo.getIcon()).into(binding.decoratedAvatarLayout.guajian);
                binding.decoratedAvatarLayout.guajian.setVisibility(View.VISIBLE);
            }else if(vo.getType()==MallType.头像框.type){
                Glide.with(this).load(vo.getIcon()).into(binding.decoratedAvatarLayout.touxiangkuang);
                binding.decoratedAvatarLayout.touxiangkuang.setVisibility(View.VISIBLE);
            }else if(vo.getType()==MallType.头饰.type){
                Glide.with(this).load(vo.getIcon()).into(binding.decoratedAvatarLayout.avatarHead);
                binding.decoratedAvatarLayout.avatarHead.setVisibility(View.VISIBLE);
            }else if(vo.getType()==MallType.尾巴.type){
                Glide.with(this).load(vo.getIcon()).into(binding.decoratedAvatarLayout.avatarTail);
                binding.decoratedAvatarLayout.avatarTail.setVisibility(View.VISIBLE);
            }
            if(mallType!= MallType.已经拥有.type){
                actionMallVOHashMap.put(vo.getType(),vo);
                // Recomputes the total from every stored item. Example: a 挂件 at 10 and a 头像框 at 30
                // give 40. Tapping another 挂件 at 20 replaces the first one, giving 50.
                int sum = 0;
                for(Integer i : actionMallVOHashMap.keySet()){
                    sum = sum + actionMallVOHashMap.get(i).getDiamondAmount();
                }
                binding.btnBuy.setText("购买商品(共计" + sum + "钻)");
                binding.btnBuy.setEnabled(true);
            }else{
                // Neither map clears the other, so the label shows the list of the last tap, and
                // the click acts on that list's map.
                dressMap.put(vo.getType(),vo);
                binding.btnBuy.setText("穿戴装饰品");
                binding.btnBuy.setEnabled(true);
            }
        }

    }

    @Override
    public void onClick(View view) {
        if(view==binding.btnBuy){
            // The label set in updatePreview is the mode switch here. If that text changes in one
            // place, it must change in the other.
            if(binding.btnBuy.getText().equals("穿戴装饰品")){
                dress();
            }else {
                buyMallItems(actionMallVOHashMap);
            }

        }
    }

    /**
     * Sends the ids of all items in the wear map. On success it empties the map, disables the
     * button and hides every overlay. On failure nothing changes, so the same selection can be
     * sent again.
     */
    private void dress() {
        Set<Integer> ids = new HashSet<>();
        for(Integer i:dressMap.keySet()){
            ids.add(dressMap.get(i).getId());
        }
        ActionApi.dressMallItems(ids, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("穿戴成功，重启APP即可查看您穿戴的特效");
                binding.btnBuy.setEnabled(false);
                dressMap.clear();
                binding.decoratedAvatarLayout.touxiangkuang.setVisibility(View.INVISIBLE);
                binding.decoratedAvatarLayout.guajian.setVisibility(View.INVISIBLE);
                binding.decoratedAvatarLayout.avatarHead.setVisibility(View.INVISIBLE);
                binding.decoratedAvatarLayout.avatarTail.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(int code) {

            }
        });
    }

    /**
     * The parameter hides the field of the same name. onClick passes that field, so clear() on
     * success empties the field itself.
     */
    private void buyMallItems(Map<Integer,ActionMallVO> actionMallVOHashMap) {

        Set<Integer> ids = new HashSet<>();
        for(Integer i :actionMallVOHashMap.keySet()){
            ids.add(actionMallVOHashMap.get(i).getId());
        }
        ActionApi.buyMallItems(ids, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("购买成功");
                binding.btnBuy.setEnabled(false);
                // Emptying the map means the next preview starts the total from zero.
                actionMallVOHashMap.clear();

                binding.decoratedAvatarLayout.avatarHead.setVisibility(View.INVISIBLE);
                binding.decoratedAvatarLayout.avatarTail.setVisibility(View.INVISIBLE);
                binding.decoratedAvatarLayout.guajian.setVisibility(View.INVISIBLE);
                binding.decoratedAvatarLayout.touxiangkuang.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(int code) {

            }
        });
    }

    /**
     * Acts only on RESULT_OK. It takes the first picked image and routes it by request code: 1006,
     * 1005, 1019, 1018 and 10051 create new items, and 1007 replaces the icon of mallVoToChange.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            if (requestCode == 1006) {
                // The picker returns its selection under "photosList". With max_size set to 1,
                // only the first entry matters.
                ArrayList<LXImageModel> anImageModels = (ArrayList<LXImageModel>) data.getSerializableExtra("photosList");
                if(anImageModels!=null&&anImageModels.size()>0) {
                    uploadGuajian(anImageModels.get(0).getPath());
                    return;
                }
            }else if(requestCode==1005){
                ArrayList<LXImageModel> anImageModels = (ArrayList<LXImageModel>) data.getSerializableExtra("photosList");
                if (anImageModels != null && anImageModels.size() > 0) {
                    uploadTouxiangkuang(anImageModels.get(0).getPath());
                    return;
                }
            }else if(requestCode==1019){
                ArrayList<LXImageModel> anImageModels = (ArrayList<LXImageModel>) data.getSerializableExtra("photosList");
                if (anImageModels != null && anImageModels.size() > 0) {
                    uploadNew(MallType.头饰.type,anImageModels.get(0).getPath());
                    return;
                }
            }else if(requestCode==1018){
                ArrayList<LXImageModel> anImageModels = (ArrayList<LXImageModel>) data.getSerializableExtra("photosList");
                if (anImageModels != null && anImageModels.size() > 0) {
                    uploadNew(MallType.尾巴.type,anImageModels.get(0).getPath());
                    return;
                }
            }else if(requestCode==1007) {
                ArrayList<LXImageModel> anImageModels = (ArrayList<LXImageModel>) data.getSerializableExtra("photosList");
                if (anImageModels != null && anImageModels.size() > 0) {
                    // mallVoToChange is set by editIcon(ActionMallVO) just before the picker opens
                    // with 1007, so it names the item whose icon is changing.
                    if(mallVoToChange!=null) {
                        editIcon(anImageModels.get(0).getPath(),mallVoToChange);
                        return;
                    }
                }
            }else if(requestCode==10051){
                ArrayList<LXImageModel> anImageModels = (ArrayList<LXImageModel>) data.getSerializableExtra("photosList");
                if(anImageModels!=null&&anImageModels.size()>0) {
                    uploadJieyuanxinwu(anImageModels.get(0).getPath());
                }
            }
        }
    }

    /**
     * Uses price 0 when only the icon changes.
     */
    private void editIcon(String imagePath, ActionMallVO mallVoToChange) {
        editDressInfo(imagePath,0,mallVoToChange);
    }

    /**
     * Uses the item stored by editPrice(ActionMallVO), so that method must run first.
     */
    public void editPrice(int price){
        editPrice(price,mallVoToChange);
    }
    private void editPrice(int price, ActionMallVO mallVoToChange) {
        editDressInfo(null,price,mallVoToChange);
    }

    /**
     * An empty or null path skips the upload and sends only the price. Otherwise the image is
     * uploaded first, and the string the upload returns is sent with the price.
     */
    private void editDressInfo(String imagePath, int price, ActionMallVO mallVoToChange) {
        if(imagePath==null||imagePath.isEmpty()){
            editDressInfoToServer(null,price,mallVoToChange);
            return;
        }
        FilesUploadUtil.upload(imagePath, FilesUploadUtil.FileType.用户图片.type, new FileUploadCallBack() {
            @Override
            public void onSuccess(String suc) {
                // Switches to the UI thread before the server call, because the request and its
                // toast start from this callback.
                runOnUiThread(() -> editDressInfoToServer(suc,price,mallVoToChange));
            }

            @Override
            public void onFailure(int error) {
                runOnUiThread(() -> makeToast("图片上传失败，请重新上传"));
            }
        });
    }

    /**
     * Sends the new image string (null when unchanged) and the price for the given item. A success
     * toast says the change shows after leaving and reopening.
     */
    private void editDressInfoToServer(String imagePath,int price,ActionMallVO mallVoToChange) {
        ActionApi.editDressInfo(imagePath,price,mallVoToChange, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("修改成功，退出再进查看效果");
            }

            @Override
            public void onFailure(int code) {

            }
        });
    }

    private void uploadJieyuanxinwu(String path) {
        uploadNew(MallType.结缘信物.type,path);
    }

    private void uploadTouxiangkuang(String path) {
        uploadNew(MallType.头像框.type,path);
    }

    private void uploadGuajian(String s) {
        uploadNew(MallType.挂件.type,s);
    }

    /**
     * Works in two steps: the file is uploaded as 用户图片, then the returned string is registered as
     * a new item of the given MallType value. A failed upload only shows a toast and makes no
     * server call.
     */
    private void uploadNew(int type,String imagePath) {
        FilesUploadUtil.upload(imagePath, FilesUploadUtil.FileType.用户图片.type, new FileUploadCallBack() {
            @Override
            public void onSuccess(String suc) {
                runOnUiThread(() -> uploadNewToServer(type,suc));
            }

            @Override
            public void onFailure(int error) {
                runOnUiThread(() -> makeToast("图片上传失败，请重新上传"));
            }
        });
    }

    private void uploadNewToServer(int type,String suc) {
        ActionApi.uploadNewDress(type,suc, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                // The message tells the admin the item starts at 10 diamonds and can be repriced
                // by long press, which leads to showEditDialog.
                ToastUtils.makeToast("上架成功，退出再进查看效果，默认价格为10钻，请长按修改");
            }

            @Override
            public void onFailure(int code) {

            }
        });
    }

    /**
     * Only for admins, and only for 挂件, 头像框, 结缘信物 and 其它道具 items. Long-pressing a 头饰 or 尾巴 item
     * does nothing.
     */
    public void showEditDialog(ActionMallVO vo) {
        if(ActionUserInfoDb.getInstance().getMineModel().getNewAdmin()==1){
            if(vo.getType()== MallType.挂件.type
                    ||vo.getType()== MallType.头像框.type
                    ||vo.getType()==MallType.结缘信物.type
                    ||vo.getType()==MallType.其它道具.type) {
                new ActionChooseDialog(this)
                        .setCanceledOnTouchOutside(true)
                        .setCancelable(true)
                        .setTitle(R.string.edit_dress)
                        .addItem(R.string.edit_price, v -> editPrice(vo))
                        .addItem(R.string.edit_icon, v -> editIcon(vo), true);
            }
        }
    }

    /**
     * Shared between the two edit paths. It holds the item being edited across the picker round
     * trip or the price dialog, and is overwritten by each new edit.
     */
    private ActionMallVO mallVoToChange;
    private void editIcon(ActionMallVO vo) {
        mallVoToChange = vo;
        Intent intent = new Intent(this, LXImageSelectActivity.class);
        intent.putExtra("title", "确定");
        intent.putExtra("max_size", 1);
        startActivityForResult(intent, 1007);
    }

    /**
     * Stores the item and seeds the dialog with its current price. The new price comes back
     * through the public editPrice(int).
     */
    private void editPrice(ActionMallVO vo) {
        mallVoToChange = vo;
        EditPriceDialog editPriceDialog = new EditPriceDialog(this);
        editPriceDialog.setCurrentPrice(vo.getDiamondAmount());
    }

    /**
     * Buys count units of one item by id. Unlike buyMallItems, it leaves the maps, the button and
     * the preview untouched.
     */
    public void buyOtherItem(long count,ActionMallVO vo){
        ActionApi.buyOneByOneCard(count, vo.getId(), new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("购买成功");
            }

            @Override
            public void onFailure(int code) {

            }
        });
    }
}
