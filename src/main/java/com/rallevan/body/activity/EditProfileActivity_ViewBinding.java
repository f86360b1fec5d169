/*
 * Connects EditProfileActivity's annotated view fields and click methods to the views under a
 * given root. The constructor looks up each required view by id, casts it to the field's type and
 * stores it in the target, and gives every clickable view a debounced listener that calls the
 * matching target method. Each clickable view is also kept in a field of its own so that unbind
 * can detach its listener. unbind clears all fields and listeners and may run only once.
 */
package com.rallevan.body.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  /**
   * These fields hold the clickable views only so that unbind can remove their listeners.
   */
  private View view2131362252;

  private View view2131362719;

  private View view2131361937;

  private View view2131362120;

  private View view2131362275;

  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // The window's decor view is the search root, so the layout must already be inflated when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup fail, and the quoted text names the
    // field in that error.
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'profileImage'", CircleImageView.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.et_firstname, "field 'firstName'", EditText.class);
    target.errorFirstName = Utils.findRequiredViewAsType(source, R.id.error_first_name, "field 'errorFirstName'", TextView.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.et_lastname, "field 'lastName'", EditText.class);
    target.errorLastName = Utils.findRequiredViewAsType(source, R.id.error_last_name, "field 'errorLastName'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast for the field, and
    // then given its listener.
    view = Utils.findRequiredView(source, R.id.text_birthday, "field 'birthday' and method 'birthdayClick'");
    target.birthday = Utils.castView(view, R.id.text_birthday, "field 'birthday'", TextView.class);
    view2131362719 = view;
    // DebouncingOnClickListener ignores a second rapid tap, so a quick double tap does not run
    // birthdayClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.birthdayClick();
      }
    });
    target.errorBirthday = Utils.findRequiredViewAsType(source, R.id.error_birthday, "field 'errorBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'save' and method 'onUpdateProfile'");
    target.save = Utils.castView(view, R.id.btn_save, "field 'save'", TextView.class);
    view2131361937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateProfile();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_cyclic, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.email_edit, "field 'email' and method 'onEmailClick'");
    target.email = Utils.castView(view, R.id.email_edit, "field 'email'", TextView.class);
    view2131362120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailClick();
      }
    });
    // The image container and the toolbar back button have click methods but no field in the
    // activity.
    view = Utils.findRequiredView(source, R.id.image_container, "method 'profileClick'");
    view2131362252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back_btn, "method 'back'");
    view2131362275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding the views once they are unbound.
    target.profileImage = null;
    target.firstName = null;
    target.errorFirstName = null;
    target.lastName = null;
    target.errorLastName = null;
    target.birthday = null;
    target.errorBirthday = null;
    target.save = null;
    target.progressBar = null;
    target.email = null;

    // Each listener is removed before its view reference is dropped, so the views no longer refer
    // back to the target.
    view2131362719.setOnClickListener(null);
    view2131362719 = null;
    view2131361937.setOnClickListener(null);
    view2131361937 = null;
    view2131362120.setOnClickListener(null);
    view2131362120 = null;
    view2131362252.setOnClickListener(null);
    view2131362252 = null;
    view2131362275.setOnClickListener(null);
    view2131362275 = null;
  }
}
