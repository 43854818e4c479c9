// Written by hand in the shape of a generated view binding (the build has no view-binding
// generator): one public field per view with an id in res/layout/layout_user_agreement.xml.
package tech.selretra.action.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import tech.selretra.action.R;

/**
 * Bound on its own and also as the nested userAgreement of ActivityLoginBinding and
 * ActivityRegisterBinding, whose bind passes the view with id user_agreement as the root.
 */
public final class LayoutUserAgreementBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Cast to CheckBox on assignment in bind, so a view of another class under agreement_button
   * throws ClassCastException.
   */
  @NonNull
  public final CheckBox agreementButton;

  @NonNull
  public final TextView tvClickAgreement;

  @NonNull
  public final TextView tvClickPrivacy;

  private LayoutUserAgreementBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox agreementButton,
      @NonNull TextView tvClickAgreement,
      @NonNull TextView tvClickPrivacy) {
    this.rootView = rootView;
    this.agreementButton = agreementButton;
    this.tvClickAgreement = tvClickAgreement;
    this.tvClickPrivacy = tvClickPrivacy;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes do not become layout params.
   */
  @NonNull
  public static LayoutUserAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adds the root to parent only when attachToParent is true, which then requires a non-null
   * parent.
   */
  @NonNull
  public static LayoutUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_user_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserAgreementBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the three lookups, so a break leaves it naming the first missing
    // view.
    missingId: {
      id = R.id.agreement_button;
      CheckBox agreementButton = rootView.findViewById(id);
      if (agreementButton == null) {
        break missingId;
      }

      id = R.id.tv_click_agreement;
      TextView tvClickAgreement = rootView.findViewById(id);
      if (tvClickAgreement == null) {
        break missingId;
      }

      id = R.id.tv_click_privacy;
      TextView tvClickPrivacy = rootView.findViewById(id);
      if (tvClickPrivacy == null) {
        break missingId;
      }

      // The root must be a LinearLayout; when bound as a nested binding, this means the view with
      // id user_agreement must be one.
      return new LayoutUserAgreementBinding((LinearLayout) rootView, agreementButton, tvClickAgreement, tvClickPrivacy);
    }
    // For example, a missing tv_click_privacy gives a message ending in id/tv_click_privacy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
