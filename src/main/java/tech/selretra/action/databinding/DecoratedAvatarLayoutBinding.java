// Written by hand in the shape of a generated view binding (the build has no view-binding
// generator): one public field per view with an id in res/layout/decorated_avatar_layout.xml.
package tech.selretra.action.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import tech.selretra.action.R;

/**
 * ActivityMallBinding.bind calls this class's bind on its decorated_avatar_layout view, so in that
 * case the root is that included view rather than a newly inflated one.
 */
public final class DecoratedAvatarLayoutBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each field is cast to ImageView on assignment in bind, so a view of another class under its id
   * throws ClassCastException.
   */
  @NonNull
  public final ImageView avatarHead;

  @NonNull
  public final ImageView avatarTail;

  @NonNull
  public final ImageView guajian;

  @NonNull
  public final ImageView mineAvatar;

  @NonNull
  public final ImageView touxiangkuang;

  /**
   * Private, so only bind builds an instance, after all five lookups succeed.
   */
  private DecoratedAvatarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView avatarHead,
      @NonNull ImageView avatarTail,
      @NonNull ImageView guajian,
      @NonNull ImageView mineAvatar,
      @NonNull ImageView touxiangkuang) {
    this.rootView = rootView;
    this.avatarHead = avatarHead;
    this.avatarTail = avatarTail;
    this.guajian = guajian;
    this.mineAvatar = mineAvatar;
    this.touxiangkuang = touxiangkuang;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes produce no layout params.
   */
  @NonNull
  public static DecoratedAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to parent by hand after inflation, and only when attachToParent is true;
   * parent must then be non-null.
   */
  @NonNull
  public static DecoratedAvatarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.decorated_avatar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DecoratedAvatarLayoutBinding bind(@NonNull View rootView) {
    // The five lookups run in field order, each storing its id first, so a break reports only the
    // first missing view.
    int id;
    missingId: {
      id = R.id.avatar_head;
      ImageView avatarHead = rootView.findViewById(id);
      if (avatarHead == null) {
        break missingId;
      }

      id = R.id.avatar_tail;
      ImageView avatarTail = rootView.findViewById(id);
      if (avatarTail == null) {
        break missingId;
      }

      id = R.id.guajian;
      ImageView guajian = rootView.findViewById(id);
      if (guajian == null) {
        break missingId;
      }

      id = R.id.mine_avatar;
      ImageView mineAvatar = rootView.findViewById(id);
      if (mineAvatar == null) {
        break missingId;
      }

      id = R.id.touxiangkuang;
      ImageView touxiangkuang = rootView.findViewById(id);
      if (touxiangkuang == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type throws ClassCastException.
      return new DecoratedAvatarLayoutBinding((RelativeLayout) rootView, avatarHead, avatarTail, guajian, mineAvatar, touxiangkuang);
    }
    // For example, a missing mine_avatar gives a message ending in id/mine_avatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
