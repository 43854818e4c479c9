// Written by hand in the shape of a generated view binding (the build has no view-binding
// generator): one public field per view with an id in res/layout/activity_login.xml.
package tech.selretra.action.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.talrivan.newaction.commons.widgets.ActionInputEditText;
import com.talrivan.newaction.widget.TipInfoLayout;
import tech.selretra.action.R;

/**
 * Every public field is set by bind, which throws before construction if any view is missing, so
 * none of them is null.
 */
public final class ActivityLoginBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ImageView btnQqlogin;

  @NonNull
  public final ImageView btnWechatlogin;

  /**
   * findViewById's result is cast to ActionInputEditText on assignment in bind, so a view of
   * another class under et_password or et_phone_num throws ClassCastException.
   */
  @NonNull
  public final ActionInputEditText etPassword;

  @NonNull
  public final ActionInputEditText etPhoneNum;

  @NonNull
  public final TextView forLogin;

  @NonNull
  public final LinearLayout layoutThirdLogin;

  @NonNull
  public final TipInfoLayout tipInfo;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvRegister;

  /**
   * A nested binding, not a view: its root is the view with id user_agreement, and
   * LayoutUserAgreementBinding.bind checks the views inside it.
   */
  @NonNull
  public final LayoutUserAgreementBinding userAgreement;

  /**
   * Private, so bind's checks always come before construction.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnLogin,
      @NonNull ImageView btnQqlogin,
      @NonNull ImageView btnWechatlogin,
      @NonNull ActionInputEditText etPassword,
      @NonNull ActionInputEditText etPhoneNum,
      @NonNull TextView forLogin,
      @NonNull LinearLayout layoutThirdLogin,
      @NonNull TipInfoLayout tipInfo,
      @NonNull TextView tvForgetPassword,
      @NonNull TextView tvRegister,
      @NonNull LayoutUserAgreementBinding userAgreement) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnQqlogin = btnQqlogin;
    this.btnWechatlogin = btnWechatlogin;
    this.etPassword = etPassword;
    this.etPhoneNum = etPhoneNum;
    this.forLogin = forLogin;
    this.layoutThirdLogin = layoutThirdLogin;
    this.tipInfo = tipInfo;
    this.tvForgetPassword = tvForgetPassword;
    this.tvRegister = tvRegister;
    this.userAgreement = userAgreement;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes do not become layout params; whoever attaches
   * the root later must supply them.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false and the root is added by hand, so the binding's root is the
   * layout's root and never parent. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Lookups run in field order and stop at the first null, so only that view is reported even if
    // several are missing.
    int id;
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_qqlogin;
      ImageView btnQqlogin = rootView.findViewById(id);
      if (btnQqlogin == null) {
        break missingId;
      }

      id = R.id.btn_wechatlogin;
      ImageView btnWechatlogin = rootView.findViewById(id);
      if (btnWechatlogin == null) {
        break missingId;
      }

      id = R.id.et_password;
      ActionInputEditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_phone_num;
      ActionInputEditText etPhoneNum = rootView.findViewById(id);
      if (etPhoneNum == null) {
        break missingId;
      }

      id = R.id.for_login;
      TextView forLogin = rootView.findViewById(id);
      if (forLogin == null) {
        break missingId;
      }

      id = R.id.layout_third_login;
      LinearLayout layoutThirdLogin = rootView.findViewById(id);
      if (layoutThirdLogin == null) {
        break missingId;
      }

      id = R.id.tip_info;
      TipInfoLayout tipInfo = rootView.findViewById(id);
      if (tipInfo == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      TextView tvForgetPassword = rootView.findViewById(id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = rootView.findViewById(id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.user_agreement;
      // Looked up as a plain View because only its id matters here; the nested bind throws its own
      // exception for a view missing inside it.
      View userAgreement = rootView.findViewById(id);
      if (userAgreement == null) {
        break missingId;
      }
      LayoutUserAgreementBinding binding_userAgreement = LayoutUserAgreementBinding.bind(userAgreement);

      // rootView must be a LinearLayout; any other root type throws ClassCastException.
      return new ActivityLoginBinding((LinearLayout) rootView, btnLogin, btnQqlogin, btnWechatlogin, etPassword, etPhoneNum, forLogin, layoutThirdLogin, tipInfo, tvForgetPassword, tvRegister, binding_userAgreement);
    }
    // Reached only by a break, with id naming the missing view; for example, a missing btn_login
    // gives a name ending in id/btn_login.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
