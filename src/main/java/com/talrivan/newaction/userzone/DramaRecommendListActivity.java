/*
 * Screen that offers recommended dramas for the user to like before entering the main screen. It
 * hosts one DramaRecommendListFragment. The title-bar action marks every item as liked through
 * that fragment, and the start button collects the selected dramas. With nothing to send it goes
 * straight to MainActivity; otherwise it batch-likes the selection and moves on after the request
 * succeeds.
 */
package com.talrivan.newaction.userzone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.ActionBaseFragmentActivity;
import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.userzone.fragment.DramaRecommendListFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tech.selretra.action.R;

/**
 * 为用户推荐的剧集
 */
public class DramaRecommendListActivity extends ActionBaseFragmentActivity {

    @Override
    public Fragment[] setUpFragment() {
        // A single page; the casts of adapter.getItem(0) to DramaRecommendListFragment below rely
        // on this being the first and only fragment.
        Fragment[] fragments = new Fragment[1];
        fragments[0] = new DramaRecommendListFragment();
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 为用户推荐的剧集
        ActionCache.getInstance().setSetZone(true);
        initTitlebar(R.string.recommend_dramas_for_you);
        initRightTitle(R.string.all_like, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DramaRecommendListFragment fragment = (DramaRecommendListFragment)adapter.getItem(0);
                if (fragment != null) {
                    fragment.allCheckLike();
                }
            }
        });

        findViewById(R.id.btn_begin_act).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_begin_act).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 把剧集偏好保存
                setLikedDramas();
            }
        });
    }

    private void setLikedDramas() {

        DramaRecommendListFragment fragment = (DramaRecommendListFragment)adapter.getItem(0);
        if (fragment.recommendListAdapter.getData() == null || fragment.recommendListAdapter.getData().isEmpty()) {
            // With no recommendations loaded there is nothing to like, so the user moves on to
            // MainActivity. CLEAR_TOP removes activities above an existing MainActivity, and
            // finish drops this screen.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }

        List<DramaVo> likeList = getCheckedDramas(fragment.recommendListAdapter.getData());

        // When nothing is selected, the request is skipped and the screen leaves the same way.
        if (likeList.isEmpty()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }

        // The progress indicator is hidden in onFinish, and navigation happens in onSuccess.
        showProgress();
        // 增加用户关注偏好
        ActionApi.batchLikeDramas(likeList, new ActionRequestCallback() {
            @Override
            public void onFinish() {
                hideProgress();
            }

            @Override
            public void onSuccess() {
                Intent intent = new Intent(DramaRecommendListActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int errCode) {
            }
        });
    }

    /**
     * Keeps the dramas whose isSelected is true, in list order. For example, five items with the
     * second and fourth selected give a two-item list. An empty input gives an empty list.
     */
    private List<DramaVo> getCheckedDramas(List<DramaVo> list) {
        List<DramaVo> likeList = new ArrayList<>();
        Iterator<DramaVo> iterator = list.iterator();

        while(iterator.hasNext()) {
            DramaVo dramaVo = iterator.next();
            if (dramaVo.isSelected()) {
                likeList.add(dramaVo);
            }
        }

        return likeList;
    }
}
