// Written by hand in the shape of a generated view binding (the build has no view-binding
// generator): one public field per view with an id in res/layout/activity_appstart.xml.
package tech.selretra.action.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import tech.selretra.action.R;

/**
 * Instances come only from bind, through the private constructor, so tvVersion is never null.
 */
public final class ActivityAppstartBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvVersion;

  private ActivityAppstartBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppstartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against parent with attachToRoot false gives the root layout params from parent. The
   * root is then added by hand, so parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityAppstartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_appstart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppstartBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view.
    missingId: {
      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ActivityAppstartBinding((RelativeLayout) rootView, tvVersion);
    }
    // Reached only by the break; a missing tv_version gives a resource name ending in
    // id/tv_version.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
