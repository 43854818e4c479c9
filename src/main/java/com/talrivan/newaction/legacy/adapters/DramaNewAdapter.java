/*
 * Builds the rows of a home-feed list in which each MainPageModel row has a type, and that type
 * picks both the layout to inflate and the handler that binds it. getView inflates a layout with
 * createViewByModel on first use, caches that type's sub-views in a NewViewHolder stored as the
 * view's tag, and then dispatches on the type to one handler method. Each handler sets text,
 * images, nested adapters and click targets, and most of the click targets start activities. The
 * hot-drama and hot-actor handlers keep their nested adapters in fields. refreshActors later pages
 * new actor data into actorAdapter through ActionApi and tracks the next page in currentIndex.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.talrivan.newaction.actionmate.ActionMateActivity;
import com.talrivan.newaction.activities.ActionShareActivity;
import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.fragments.DramasNewFragment;
import com.talrivan.newaction.legacy.listener.OnBannerClickListener;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.BannerModel;
import com.talrivan.newaction.legacy.models.DramaModel;
import com.talrivan.newaction.legacy.models.MainPageModel;
import com.talrivan.newaction.userinfo.UserHomepageActivity;
import com.talrivan.newaction.userinfo.adapter.RecommendUserAdapter;
import com.talrivan.newaction.userinfo.vo.RecommendUsersVO;
import com.talrivan.newaction.userstory.UserWorksVo;
import com.talrivan.newaction.userstory.activity.UserStoryDetailActivity;
import com.talrivan.newaction.userstory.activity.WorksActivity;
import com.talrivan.newaction.userstory.adapter.UserWorksListAdapter;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;
import com.talrivan.newaction.wallet.PiaofangRankingActivity;
import com.talrivan.newaction.wallet.ShareRankActivity;
import com.talrivan.newaction.widget.ViewHolder;
import com.talrivan.newaction.widget.horizontalscrollview.MovieLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tech.selretra.action.R;

public class DramaNewAdapter extends CommonAdapter<MainPageModel> {

    /**
     * Page number sent with the next actor refresh request; refreshActors increments it after each
     * full page and resets it to 1 when a page comes back short.
     */
    int currentIndex = 2;
    /**
     * View type ids returned by getItemViewType; SHOW_TYPE_NONE covers a null item and every row
     * type that has no id of its own.
     */
    private final static int SHOW_TYPE_NONE = -1;
    private final static int SHOW_TYPE_BANNER = 0;
    private final static int SHOW_TYPE_HOT_DRAMAS = 1;

    private final static int SHOW_TYPE_HOT_ACTOR = 2;
    private final static int SHOW_TYPE_RECOMMEND_CATAGODY = 3;
    private final static int SHOW_TYPE_BANNER_VIEW_PAGER = 4;
    /**
     * Host fragment that receives the horizontal scroll views and the hot-actor item clicks.
     */
    private final DramasNewFragment fragment;
    /**
     * Nested adapters from the latest bind of their rows; actorAdapter is the one that
     * refreshActors later clears and fills.
     */
    HoriDramaAdapter horiDramaAdapter;
    private DramaAdapter actorAdapter;
    /**
     * Set once the banner pager has been bound, so later getView calls for the same pager view
     * never rebind it or add a second page listener.
     */
    private boolean hasInit = false;

    /**
     * Holds the sub-views of one inflated row; only the fields for that row's type are looked up,
     * and the rest stay null.
     */
    public static class NewViewHolder {
        public RollPagerView rollPagerView;
        public MovieLayout hot_dramas;
        public ViewGroup view_more_content;
        public ListView hot_actors;
        public ImageView banner_image;
        public TextView banner_text;
        public LinearLayout more_datas;
        public Button change_actor_list;
        public HorizontalScrollView hor_scroll;
        public LinearLayout rank;
        public LinearLayout entry_of_mall;
        public LinearLayout entry_of_invite;
        public LinearLayout entry_of_acmate;
        public LinearLayout offcial_notice;
        public TextView notice_text;
        public ListView worksListView;
        public ListView userListView;
        public TextView view_more_works;

        public ImageView icon;
        public LinearLayout cate1;
        public LinearLayout cate2;
        public LinearLayout cate3;
        public LinearLayout cate4;
        public LinearLayout cate5;
        public LinearLayout cate6;
        public LinearLayout cate7;
        public LinearLayout cate8;
        public LinearLayout cate9;
        public LinearLayout cate10;
        public TextView cata_name;
    }

    public DramaNewAdapter(Context context, int layoutId, DramasNewFragment fragment) {
        super(context, layoutId);
        this.fragment = fragment;
    }

    /**
     * getView is overridden and never calls convert, so rows are bound by the handler methods
     * rather than through this hook.
     */
    @Override
    public void convert(ViewHolder holder, MainPageModel item) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NewViewHolder vh;
        View view;

        MainPageModel model = getItem(position);

        // A fresh view is inflated for the current model's type, and only the ids that layout owns
        // are looked up; a recycled view keeps the holder from when it was first inflated, so it
        // has to come from a row of the same type.
        if (convertView == null) {
            vh = new NewViewHolder();
            view = createViewByModel(model);
            if (model.getType().equals(MainPageModel.Type.BANNER_VIEW_PAGER)) {
                vh.rollPagerView = (RollPagerView) view.findViewById(R.id.vp_banners);
                // A newly inflated pager view starts unbound, so clearing the flag lets
                // handlerBannerVPViews bind it once.
                hasInit = false;
            } else if (model.getType().equals(MainPageModel.Type.BANNER)) {
                vh.banner_image = (ImageView) view.findViewById(R.id.banner_image);
                vh.banner_text = (TextView) view.findViewById(R.id.banner_text);
            } else if (model.getType().equals(MainPageModel.Type.HOT_DRAMAS)) {
                vh.more_datas = (LinearLayout) view.findViewById(R.id.more_datas);
                vh.hot_dramas = (MovieLayout) view.findViewById(R.id.hot_dramas);
                vh.hor_scroll = (HorizontalScrollView) view.findViewById(R.id.hor_scroll);
            } else if (model.getType().equals(MainPageModel.Type.HOT_ACTORS)) {
                vh.view_more_content = (ViewGroup) view.findViewById(R.id.view_more_content);
                vh.hot_actors = (ListView) view.findViewById(R.id.hot_actor_list);
                vh.change_actor_list = (Button) view.findViewById(R.id.change_actor_list);
            } else if (model.getType().equals(MainPageModel.Type.RECOMMEND_CATAGORY)) {
                vh.more_datas = (LinearLayout) view.findViewById(R.id.more_datas);
                vh.icon = (ImageView) view.findViewById(R.id.icon);
                vh.cate1 = (LinearLayout) view.findViewById(R.id.cate1);
                vh.cate2 = (LinearLayout) view.findViewById(R.id.cate2);
                vh.cate3 = (LinearLayout) view.findViewById(R.id.cate3);
                vh.cate4 = (LinearLayout) view.findViewById(R.id.cate4);
                vh.cate5 = (LinearLayout) view.findViewById(R.id.cate5);
                vh.cate6 = (LinearLayout) view.findViewById(R.id.cate6);
                vh.cate7 = (LinearLayout) view.findViewById(R.id.cate7);
                vh.cate8 = (LinearLayout) view.findViewById(R.id.cate8);
                vh.cate9 = (LinearLayout) view.findViewById(R.id.cate9);
                vh.cate10 = (LinearLayout) view.findViewById(R.id.cate10);
                vh.cata_name = (TextView) view.findViewById(R.id.cata_name);
                vh.hor_scroll = (HorizontalScrollView) view.findViewById(R.id.hor_scroll);
            } else if (model.getType() == MainPageModel.Type.ENTRIES) {
                vh.offcial_notice = (LinearLayout) view.findViewById(R.id.official_notice);
                vh.rank = (LinearLayout) view.findViewById(R.id.word_count_rank);
                vh.entry_of_mall = (LinearLayout) view.findViewById(R.id.entry_of_mall);
                vh.notice_text = (TextView) view.findViewById(R.id.notice_text);
                vh.entry_of_acmate = (LinearLayout) view.findViewById(R.id.entry_of_acmate);
                vh.entry_of_invite = (LinearLayout) view.findViewById(R.id.entry_of_invite);
            } else if (model.getType() == MainPageModel.Type.RECOMMEND_WORKS) {
                vh.worksListView = (ListView) view.findViewById(R.id.works_listview);
                vh.view_more_works = (TextView) view.findViewById(R.id.view_more_works);
            } else if (model.getType() == MainPageModel.Type.RECOMMEND_USERS) {
                vh.userListView = (ListView) view.findViewById(R.id.user_listview);
            }
            view.setTag(vh);
        } else {
            vh = (NewViewHolder) convertView.getTag();
            view = convertView;
        }
        // Binding runs on every call, whether the view is new or recycled, so each handler has to
        // set every value and listener its row shows.
        switch (model.getType()) {
            case BANNER:
                handlerBannerView(model, vh);
                break;
            case HOT_DRAMAS:
                handlerHotDramasView(model, vh);
                break;
            case HOT_ACTORS:
                handlerHotActorViews(model, vh);
                break;
            case RECOMMEND_CATAGORY:
                handlerHotRecommendViews(model, vh);
                break;
            case BANNER_VIEW_PAGER:
                handlerBannerVPViews(model, vh);
                break;
            case ENTRIES:
                handlerEntriesViews(model, vh);
                break;
            case RECOMMEND_WORKS:
                handlerWorksViews(model, vh);
                break;
            case RECOMMEND_USERS:
                handlerUsersViews(model, vh);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Builds a new RecommendUserAdapter from the row's user list on every bind; a tap reads
     * position i from the same list the adapter was filled from and opens that user's homepage
     * with the id under "userid".
     */
    private void handlerUsersViews(MainPageModel model, NewViewHolder vh) {
        RecommendUserAdapter adapter = new RecommendUserAdapter(mContext, R.layout.item_recommend_user);
        adapter.addItemList(model.getUsers());
        vh.userListView.setAdapter(adapter);
        vh.userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, UserHomepageActivity.class);
                intent.putExtra("userid", ((RecommendUsersVO) model.getUsers().get(i)).getUserId());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Binds recommended works. A tapped item is turned into a UserStoryDataVo whose author is also
     * set as the first player, and that object is passed to the detail screen under the extra
     * "params_story_vo".
     */
    private void handlerWorksViews(MainPageModel model, NewViewHolder vh) {
        UserWorksListAdapter adapter = new UserWorksListAdapter(mContext, R.layout.item_user_works);
        adapter.addItemList(model.getWorks());
        // The "view more" link opens the works screen with no extras.
        vh.view_more_works.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, WorksActivity.class);
            mContext.startActivity(intent);
        });
        vh.worksListView.setAdapter(adapter);
        vh.worksListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(mContext, UserStoryDetailActivity.class);
            UserStoryDataVo storyVo = new UserStoryDataVo();
            UserWorksVo userWorks = (UserWorksVo) model.getWorks().get(position);
            storyVo.author_id = (userWorks.member_id);
            storyVo.author_name = (userWorks.member_name);
            storyVo.id = (userWorks.id);
            storyVo.player1_id = (userWorks.member_id);
            storyVo.player1_avatar = (userWorks.member_avatar);
            intent.putExtra("params_story_vo", storyVo);
            mContext.startActivity(intent);
        });
    }

    /**
     * Wires the four entry buttons to their screens; the notice text is set, but the notice
     * container is then hidden on every bind.
     */
    private void handlerEntriesViews(MainPageModel model, NewViewHolder vh) {
        vh.notice_text.setText(model.getNoticeText());
        vh.rank.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, PiaofangRankingActivity.class);
            mContext.startActivity(intent);
        });
        vh.entry_of_mall.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ShareRankActivity.class);
            mContext.startActivity(intent);
        });
        vh.entry_of_invite.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ActionShareActivity.class);
            mContext.startActivity(intent);
        });
        vh.entry_of_acmate.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ActionMateActivity.class);
            mContext.startActivity(intent);
        });
        vh.offcial_notice.setVisibility(View.GONE);
    }

    /**
     * Binds only once per inflated pager view; a later banner list on a new model is not
     * applied to that view.
     */
    private void handlerBannerVPViews(MainPageModel model, NewViewHolder vh) {
        if (hasInit) {
            return;
        }
        vh.rollPagerView.setHintView(new ColorPointHintView(mContext, ContextCompat.getColor(mContext, R.color.color_theme), Color.WHITE));
        vh.rollPagerView.setAdapter(new HomeBannerViewPagerAdapter(mContext, vh.rollPagerView, model.getBannerList()));
        vh.rollPagerView.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int size = model.getBannerList().size();
                // The pager's page index is folded onto the banner list with a modulo, so with 3
                // banners, page 7 maps to banner 1.
                final BannerModel bannerModel = (BannerModel) model.getBannerList().get(position % size);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        hasInit = true;
    }

    /**
     * Loads the banner image through Glide with a placeholder and no animation, and makes both the
     * image and its caption open the same banner through separate OnBannerClickListener instances.
     */
    private void handlerBannerView(MainPageModel model, NewViewHolder vh) {
        Glide.with(mContext)
                .load(model.getBannerModel().getBanner_img())
                .apply(new RequestOptions().placeholder(R.drawable.bg_loading_big_image).dontAnimate())
                .into(vh.banner_image);
        vh.banner_text.setText(model.getBannerModel().getBanner_desc());
        vh.banner_text.setOnClickListener(new OnBannerClickListener(mContext, model.getBannerModel()));
        vh.banner_image.setOnClickListener(new OnBannerClickListener(mContext, model.getBannerModel()));
    }

    /**
     * Replaces horiDramaAdapter with a new one on each bind and hands the row's horizontal
     * scroller to the fragment; the more button opens the drama library with only_library set to
     * true.
     */
    private void handlerHotDramasView(MainPageModel model, NewViewHolder vh) {
        horiDramaAdapter = new HoriDramaAdapter(mContext, R.layout.hori_dramas_item);
        horiDramaAdapter.addItemList(model.getHot_dramas());
        vh.hot_dramas.setDramasAdapter(horiDramaAdapter);
        fragment.handlerPullConfict(vh.hor_scroll);
        vh.more_datas.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DramaLibraryActivity.class);
            intent.putExtra("only_library", true);
            mContext.startActivity(intent);
        });
    }

    /**
     * Creates a fresh actorAdapter on each bind, so a later refresh acts on whichever actor row
     * was bound last. Item taps forward the DramaModel with 0 to the fragment, and the change
     * button pages in new actors for this model.
     */
    private void handlerHotActorViews(

            MainPageModel model, NewViewHolder vh) {
        actorAdapter = new DramaAdapter(mContext, R.layout.dramas_item);
        vh.hot_actors.setAdapter(actorAdapter);
        actorAdapter.addItemList(model.getHot_actors());
        vh.view_more_content.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DramaLibraryActivity.class);
            mContext.startActivity(intent);
        });
        vh.hot_actors.setOnItemClickListener((parent, view, position, id) -> {
            DramaModel itemAtPosition = (DramaModel) parent.getItemAtPosition(position);
            fragment.onHotDramasItemClick(itemAtPosition, 0);
        });
        vh.change_actor_list.setOnClickListener(v -> refreshActors(model));
    }

    /**
     * Requests 4 actors for page currentIndex and merges them into actorAdapter and the model. For
     * example, with currentIndex 3 and only 2 results, the 2 are shown, currentIndex becomes 1 and
     * page 1 is requested. If page 1 returns 4, the adapter holds 2, so the first 2 of the new
     * page are appended and currentIndex becomes 2. A full page arriving on a full adapter
     * replaces all 4. onSuccess and onFailure do nothing.
     */
    private void refreshActors(MainPageModel model) {
        // The page asked for is captured here because the callback resets currentIndex to 1 before
        // the recursion check reads which page was requested.
        final int requestedIndex = currentIndex;
        ActionApi.recommendRolePlays(currentIndex, 4, new ActionRequestCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onCallBackArray(JSONArray array) {

                if (array.length() < 4) {
                    // 重新开启,即第一页
                    currentIndex = 1;
                    List<DramaModel> dramaModels = parseData(array);
                    model.setHot_actors(dramaModels);
                    actorAdapter.clear();
                    actorAdapter.addItemNoRefresh(dramaModels);
                    // Recursion stops when a page has at least 4 items or when the short page
                    // was already the first page.
                    if (requestedIndex != 1) {
                        refreshActors(model);
                    }
                    return;
                }

                // From here on, the page holds at least 4 items.
                List<DramaModel> dramaModels = parseData(array);
                // 要显示的条数刚好和adapter中的条数一样
                if (actorAdapter.getCount() == 4) {
                    model.setHot_actors(dramaModels);
                    actorAdapter.clear();
                    actorAdapter.addItemList(dramaModels);
                } else {
                    // Tops the adapter up to 4 from the front of the new page; with 1 item already
                    // present, 3 are taken from dramaModels indexes 0 to 2.
                    int count = actorAdapter.getCount();
                    for (int i = 0; i < 4 - count; i++) {
                        DramaModel dramaModel = dramaModels.get(i);
                        actorAdapter.addItemNoRefresh(dramaModel);
                    }
                    // The model keeps the adapter's combined list, so a rebind shows the same
                    // actors.
                    model.setHot_actors(actorAdapter.getData());
                    actorAdapter.notifyDataSetChanged();
                }
                // Only a full page advances the page counter.
                currentIndex++;
            }
        });
    }

    /**
     * Turns each array element into a DramaModel. A model is added even when its element fails to
     * parse, so the result always has array.length() entries, and some of them may be only partly
     * filled.
     */
    private List<DramaModel> parseData(JSONArray array) {
        List<DramaModel> dramaModels = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            DramaModel dramaModel = new DramaModel();
            try {
                dramaModel.initWithJsonObject(array.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dramaModels.add(dramaModel);
        }
        return dramaModels;
    }

    /**
     * Fills up to ten fixed category slots from the row's category dramas. With 6 dramas, slots 1
     * to 6 get a title, an icon and a detail-screen click that passes the drama id as actionId,
     * while slots 7 to 10 are hidden, which also clears slots that a recycled view showed for a
     * longer list. Dramas past the tenth are not shown.
     */
    private void handlerHotRecommendViews(MainPageModel model, NewViewHolder vh) {
        LinearLayout[] ll = new LinearLayout[]
                {vh.cate1, vh.cate2, vh.cate3, vh.cate4, vh.cate5, vh.cate6, vh.cate7, vh.cate8, vh.cate9, vh.cate10};
        int actualSize = model.getDramaCataGoryModel().getCatagory_dramas().size();
        for (int i = 0; i < 10; i++) {
            if (i < actualSize) {
                ActionChooseModel chooseModel = (ActionChooseModel) model.getDramaCataGoryModel().getCatagory_dramas().get(i);
                ll[i].setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, DramasDetailsActivity.class);
                    intent.putExtra("actionId", chooseModel.getId());
                    mContext.startActivity(intent);
                });
                ImageView imageView = (ImageView) ll[i].findViewById(R.id.hori_dramas_icon);
                TextView textView = (TextView) ll[i].findViewById(R.id.hori_dramas_title);
                String url = ((ActionChooseModel) model.getDramaCataGoryModel().getCatagory_dramas().get(i)).getBg_icon_small();
                textView.setText(((ActionChooseModel) model.getDramaCataGoryModel().getCatagory_dramas().get(i)).getName());
                Glide.with(mContext)
                        .load(url)
                        .apply(new RequestOptions().placeholder(R.drawable.bg_loading_big_image).dontAnimate())
                        .into(imageView);
                ll[i].setVisibility(View.VISIBLE);
            } else {
                ll[i].setVisibility(View.GONE);
            }
        }
        vh.cata_name.setText(model.getDramaCataGoryModel().getName());
        fragment.handlerPullConfict(vh.hor_scroll);
        // The more button opens the drama library limited to this category by passing its name and
        // id.
        vh.more_datas.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DramaLibraryActivity.class);
            intent.putExtra("only_library", true);
            intent.putExtra("category_name", model.getDramaCataGoryModel().getName());
            intent.putExtra("category_id", model.getDramaCataGoryModel().getCatagoryid());
            mContext.startActivity(intent);
        });
        Glide.with(mContext)
                .load(model.getDramaCataGoryModel().getIcon())
                .apply(new RequestOptions().placeholder(R.drawable.bg_loading_big_image).dontAnimate())
                .into(vh.icon);
    }

    /**
     * Reports 5 types while ENTRIES, RECOMMEND_WORKS, RECOMMEND_USERS and null map to -1, and each
     * banner kind has its own type.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item yields SHOW_TYPE_NONE before its type is read.
        MainPageModel model = getItem(position);
        if (model == null) {
            return SHOW_TYPE_NONE;
        }
        if (model.getType() == MainPageModel.Type.BANNER_VIEW_PAGER) {
            return SHOW_TYPE_BANNER_VIEW_PAGER;
        }
        if (model.getType() == MainPageModel.Type.BANNER) {
            return SHOW_TYPE_BANNER;
        }
        if (model.getType() == MainPageModel.Type.HOT_DRAMAS) {
            return SHOW_TYPE_HOT_DRAMAS;
        }
        if (model.getType() == MainPageModel.Type.HOT_ACTORS) {
            return SHOW_TYPE_HOT_ACTOR;
        }
        if (model.getType() == MainPageModel.Type.RECOMMEND_CATAGORY) {
            return SHOW_TYPE_RECOMMEND_CATAGODY;
        }
        return SHOW_TYPE_NONE;
    }

    /**
     * Inflates the layout for the model's type with no parent, so the root's layout attributes are
     * not applied against the list; any type not listed falls back to item_received_none.
     */
    private View createViewByModel(MainPageModel model) {
        View view;
        switch (model.getType()) {
            case BANNER:
                view = mInflater.inflate(R.layout.item_mainpage_banners, null);
                break;
            case HOT_DRAMAS:
                view = mInflater.inflate(R.layout.item_mainpage_hot_dramas, null);
                break;
            case HOT_ACTORS:
                view = mInflater.inflate(R.layout.item_mainpage_hot_actors, null);
                break;
            case RECOMMEND_CATAGORY:
                view = mInflater.inflate(R.layout.item_mainpage_recommend_catagory, null);
                break;
            case BANNER_VIEW_PAGER:
                view = mInflater.inflate(R.layout.item_mainpage_banner_viewpager, null);
                break;
            case ENTRIES:
                view = mInflater.inflate(R.layout.item_mainpage_entries, null);
                break;
            case RECOMMEND_WORKS:
                view = mInflater.inflate(R.layout.item_mainpage_works, null);
                break;
            case RECOMMEND_USERS:
                view = mInflater.inflate(R.layout.item_mainpage_users, null);
                break;
            default:
                view = mInflater.inflate(R.layout.item_received_none, null);
                break;
        }
        return view;
    }

    /**
     * Drops the nested adapters kept from the last bind; the next bind of the hot-drama and
     * hot-actor rows creates new ones.
     */
    public void resetAllAadapters() {
        horiDramaAdapter = null;
        actorAdapter = null;
    }
}
