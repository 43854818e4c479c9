// Written by hand in the shape of a generated view binding (the build has no view-binding
// generator): one public field per view with an id in res/layout/activity_register.xml.
package tech.selretra.action.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.talrivan.newaction.commons.widgets.ActionInputEditText;
import com.talrivan.newaction.widget.TipInfoLayout;
import tech.selretra.action.R;

/**
 * Fields are filled only by bind, after every lookup succeeds, so each one is non-null.
 */
public final class ActivityRegisterBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGetValidationCode;

  /**
   * Cast to ActionInputEditText on assignment, so a view of another class under et_phone_num
   * throws ClassCastException in bind.
   */
  @NonNull
  public final ActionInputEditText etPhoneNum;

  @NonNull
  public final LinearLayout layoutThirdLogin;

  @NonNull
  public final TextView outer;

  @NonNull
  public final TipInfoLayout tipInfo;

  /**
   * A nested binding on the view with id user_agreement; it is the same class ActivityLoginBinding
   * uses, so both screens reach that layout's checkbox and texts the same way.
   */
  @NonNull
  public final LayoutUserAgreementBinding userAgreement;

  private ActivityRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnGetValidationCode,
      @NonNull ActionInputEditText etPhoneNum,
      @NonNull LinearLayout layoutThirdLogin,
      @NonNull TextView outer,
      @NonNull TipInfoLayout tipInfo,
      @NonNull LayoutUserAgreementBinding userAgreement) {
    this.rootView = rootView;
    this.btnGetValidationCode = btnGetValidationCode;
    this.etPhoneNum = etPhoneNum;
    this.layoutThirdLogin = layoutThirdLogin;
    this.outer = outer;
    this.tipInfo = tipInfo;
    this.userAgreement = userAgreement;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root's layout_ attributes are not turned into layout params.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches the root by itself; the root is added afterwards only when asked, and
   * then parent must be non-null.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so breaking out of the labelled block on the first null
    // leaves it naming that view.
    int id;
    missingId: {
      id = R.id.btn_get_validation_code;
      Button btnGetValidationCode = rootView.findViewById(id);
      if (btnGetValidationCode == null) {
        break missingId;
      }

      id = R.id.et_phone_num;
      ActionInputEditText etPhoneNum = rootView.findViewById(id);
      if (etPhoneNum == null) {
        break missingId;
      }

      id = R.id.layout_third_login;
      LinearLayout layoutThirdLogin = rootView.findViewById(id);
      if (layoutThirdLogin == null) {
        break missingId;
      }

      id = R.id.outer;
      TextView outer = rootView.findViewById(id);
      if (outer == null) {
        break missingId;
      }

      id = R.id.tip_info;
      TipInfoLayout tipInfo = rootView.findViewById(id);
      if (tipInfo == null) {
        break missingId;
      }

      id = R.id.user_agreement;
      // Only the id is checked here. LayoutUserAgreementBinding.bind then checks agreement_button,
      // tv_click_agreement and tv_click_privacy inside it and throws its own exception if one is
      // missing.
      View userAgreement = rootView.findViewById(id);
      if (userAgreement == null) {
        break missingId;
      }
      LayoutUserAgreementBinding binding_userAgreement = LayoutUserAgreementBinding.bind(userAgreement);

      // rootView must be a LinearLayout; otherwise the cast throws ClassCastException.
      return new ActivityRegisterBinding((LinearLayout) rootView, btnGetValidationCode, etPhoneNum, layoutThirdLogin, outer, tipInfo, binding_userAgreement);
    }
    // For example, a missing btn_get_validation_code gives a message ending in
    // id/btn_get_validation_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
