// Written by hand in the shape of a generated view binding (the build has no view-binding
// generator): one public field per view with an id in res/layout/activity_mall.xml.
package tech.selretra.action.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.talrivan.newaction.widget.TipInfoLayout;
import tech.selretra.action.R;

/**
 * bind fills every field or throws first, so all public fields are non-null.
 */
public final class ActivityMallBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBuy;

  /**
   * A nested binding whose root is the view with id decorated_avatar_layout; its ImageViews are
   * reached through that binding's own fields.
   */
  @NonNull
  public final DecoratedAvatarLayoutBinding decoratedAvatarLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TipInfoLayout tipInfo;

  /**
   * Typed as ViewPager, so the assignment in bind throws ClassCastException if the view under
   * vp_content is of another class.
   */
  @NonNull
  public final ViewPager vpContent;

  private ActivityMallBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnBuy,
      @NonNull DecoratedAvatarLayoutBinding decoratedAvatarLayout,
      @NonNull TabLayout tabLayout,
      @NonNull TipInfoLayout tipInfo,
      @NonNull ViewPager vpContent) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.decoratedAvatarLayout = decoratedAvatarLayout;
    this.tabLayout = tabLayout;
    this.tipInfo = tipInfo;
    this.vpContent = vpContent;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes give no layout params.
   */
  @NonNull
  public static ActivityMallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root by hand, so getRoot returns the layout's
   * own root; attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivityMallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMallBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so the break out of this block leaves id naming the
    // first missing view.
    missingId: {
      id = R.id.btn_buy;
      Button btnBuy = rootView.findViewById(id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.decorated_avatar_layout;
      View decoratedAvatarLayout = rootView.findViewById(id);
      if (decoratedAvatarLayout == null) {
        break missingId;
      }
      // This runs before tab_layout is looked up, so a view missing inside the avatar layout is
      // reported by that binding first, even if tab_layout is missing too.
      DecoratedAvatarLayoutBinding binding_decoratedAvatarLayout = DecoratedAvatarLayoutBinding.bind(decoratedAvatarLayout);

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tip_info;
      TipInfoLayout tipInfo = rootView.findViewById(id);
      if (tipInfo == null) {
        break missingId;
      }

      id = R.id.vp_content;
      ViewPager vpContent = rootView.findViewById(id);
      if (vpContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ActivityMallBinding((LinearLayout) rootView, btnBuy, binding_decoratedAvatarLayout, tabLayout, tipInfo, vpContent);
    }
    // A missing vp_content, for instance, gives a message ending in id/vp_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
