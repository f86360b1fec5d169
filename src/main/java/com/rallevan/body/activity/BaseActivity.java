/*
 * Base for the app's activities. setContentView(int) puts the given layout inside the
 * content_container of a shared activity_base layout and then binds ButterKnife views against it.
 * Each activity is registered with the default EventBus from onStart until onStop. Subclasses also
 * get helpers for a non-cancelable progress dialog, snackbars anchored on the container, toasts,
 * hiding the keyboard, clearing sticky events and running fragment transactions. The snackbar and
 * keyboard helpers need contentContainer, which is set only when setContentView has run.
 */
package com.rallevan.body.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.rallevan.body.R;
import com.rallevan.body.events.ConnectionChangeEvent;
import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Uses the runtime class, so each subclass gets its own name.
     */
    protected final String TAG = getClass().getName();
    /**
     * Set by setContentView; hideKeyboard checks it for null, while the snackbar methods expect it
     * to be set.
     */
    ViewGroup contentContainer;

    private ProgressDialog progressDialog;


    /**
     * Registering here and unregistering in onStop means subscriber methods receive events only
     * while the activity is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerEventBus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionEvent(ConnectionChangeEvent event){

    }

    public void showProgress() {
        // The dialog is created lazily, and a repeated call while it is showing does nothing, so
        // dialogs never stack.
        if (progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.text_loading));
            progressDialog.setCancelable(false);
        }

        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
    }


    public void hideProgress() {
        if (progressDialog != null){
            progressDialog.hide();
            progressDialog.dismiss();
            // The reference is dropped so the next showProgress builds a new dialog; a call with
            // no dialog does nothing.
            progressDialog = null;
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        // The requested layout is not the window root; it is inflated into the shared base
        // layout's container.
        super.setContentView(R.layout.activity_base);
        contentContainer = findViewById(R.id.content_container);
        // Emptying the container first means a second call replaces the content instead of adding
        // to it.
        contentContainer.removeAllViews();
        contentContainer.addView(getLayoutInflater().inflate(layoutResId, null));
        // Binding runs after inflation so the ButterKnife-bound views of the inflated layout can
        // be found.
        ButterKnife.bind(this);
    }

    protected void registerEventBus(){
        EventBus.getDefault().register(this);
    }

    protected void unregisterEventBus(){
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the sticky event stored for each given class, so later registrations do not receive
     * it.
     */
    protected void removeStickyEvents(final Class<?>... supportClasses) {
        EventBus eventBus = EventBus.getDefault();
        for (Class<?> supportClass : supportClasses) {
            eventBus.removeStickyEvent(supportClass);
        }
    }

    protected void addFragmentWithoutBackStack(final Context context, final Fragment fragment, final int frameLayoutId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(frameLayoutId, fragment);
        ft.commit();
    }


    public void showSnackBarMessage(final int messageResId) {
        Snackbar snackbar = Snackbar.make(contentContainer, messageResId, Snackbar.LENGTH_LONG);
        snackbar.setAction("CLOSE", null).setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();

    }

    public void showSnackBarMessage(final String message) {
        Snackbar snackbar = Snackbar.make(contentContainer, message, Snackbar.LENGTH_LONG);
        snackbar.setAction("CLOSE", null).setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();
    }

    protected void showToast(final int messageResId) {
        Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard() {
        if (contentContainer != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentContainer.getWindowToken(), 0);
        }
    }

    /**
     * Works on the given activity's fragment manager. The tag lets the fragment be found later by
     * that tag.
     */
    protected void replaceFragmentWithoutBackStack(final FragmentActivity activity, final Fragment fragment,
                                                   final int frameLayoutId, final String tag) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(frameLayoutId, fragment, tag)
                .commit();
    }

    /**
     * Adding to the back stack lets a back press undo this replace.
     */
    protected void replaceFragmentWithBackStack(final FragmentActivity activity, final Fragment fragment,
                                                   final int frameLayoutId, final String tag) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(frameLayoutId, fragment, tag)
                .addToBackStack(null)
                .commit();
    }

}
