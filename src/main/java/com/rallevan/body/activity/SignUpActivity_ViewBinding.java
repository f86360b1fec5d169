/*
 * Binds SignUpActivity's annotated view fields and click handlers to the views found under a
 * source view, and undoes this in unbind. The constructor looks up each view and casts it to the
 * field's type. For clickable views it installs a debouncing listener that calls the matching
 * activity method, and it keeps the view in its own field so unbind can detach that listener.
 * unbind may be called only once: it clears the target reference first, then nulls every bound
 * field and removes each listener.
 */
package com.rallevan.body.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevan.body.R;
import com.rallevan.body.view.NonSwipeableViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

public class SignUpActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is null after unbind, and that is how a second call is detected.
     */
    private SignUpActivity target;

    /**
     * Each of these five fields holds a clickable view, kept only so unbind can remove its
     * listener. The sign-in view is held even though the activity has no field for it.
     */
    private View view7f0a0095;

    private View view7f0a008d;

    private View view7f0a0086;

    private View view7f0a0088;

    private View view7f0a0092;

    public SignUpActivity_ViewBinding(SignUpActivity target) {
        // Binds against the activity's window decor view, so every id is searched in the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception naming the field if the view is missing
        // or has the wrong type. A layout change therefore breaks binding at construction rather
        // than leaving a null field.
        target.step1 = Utils.findRequiredViewAsType(source, R.id.step1, "field 'step1'", TextView.class);
        target.step2 = Utils.findRequiredViewAsType(source, R.id.step2, "field 'step2'", TextView.class);
        target.step3 = Utils.findRequiredViewAsType(source, R.id.step3, "field 'step3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_take_photo, "field 'takePhotoButton' and method 'photoClick'");
        target.takePhotoButton = view;
        view7f0a0095 = view;
        // DebouncingOnClickListener ignores a second click that arrives before its re-enable post
        // runs, so a fast double tap calls photoClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.photoClick();
            }
        });
        target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NonSwipeableViewPager.class);
        view = Utils.findRequiredView(source, R.id.btn_next_or_sign_up, "field 'btnNext' and method 'nextOrSignUp'");
        // Looked up as a plain View first, so the same object can be stored for listener removal.
        // It is then cast to the field's declared type.
        target.btnNext = Utils.castView(view, R.id.btn_next_or_sign_up, "field 'btnNext'", AppCompatTextView.class);
        view7f0a008d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextOrSignUp();
            }
        });
        target.errorPhoto = Utils.findRequiredViewAsType(source, R.id.error_photo, "field 'errorPhoto'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'back'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ViewGroup.class);
        view7f0a0086 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_continue_without_login, "field 'btnContinueWithoutLogin' and method 'continueWithoutLogin'");
        target.btnContinueWithoutLogin = Utils.castView(view, R.id.btn_continue_without_login, "field 'btnContinueWithoutLogin'", TextView.class);
        view7f0a0088 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.continueWithoutLogin();
            }
        });
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_text, "field 'imageView'", ImageView.class);
        target.signupProgress = Utils.findRequiredViewAsType(source, R.id.signup_progress, "field 'signupProgress'", ProgressBar.class);
        // The sign-in view only has a click handler and no activity field, so it is looked up but
        // assigned only to the listener-holder field.
        view = Utils.findRequiredView(source, R.id.btn_sign_in, "method 'signIn'");
        view7f0a0092 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.signIn();
            }
        });
    }

    @Override
    public void unbind() {
        SignUpActivity target = this.target;
        // A second unbind throws instead of silently repeating. The reference is cleared before
        // the fields, so the activity is released even if a later step fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.step1 = null;
        target.step2 = null;
        target.step3 = null;
        target.takePhotoButton = null;
        target.profileImage = null;
        target.viewPager = null;
        target.btnNext = null;
        target.errorPhoto = null;
        target.btnBack = null;
        target.btnContinueWithoutLogin = null;
        target.imageView = null;
        target.signupProgress = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer call into the activity.
        view7f0a0095.setOnClickListener(null);
        view7f0a0095 = null;
        view7f0a008d.setOnClickListener(null);
        view7f0a008d = null;
        view7f0a0086.setOnClickListener(null);
        view7f0a0086 = null;
        view7f0a0088.setOnClickListener(null);
        view7f0a0088 = null;
        view7f0a0092.setOnClickListener(null);
        view7f0a0092 = null;
    }
}
