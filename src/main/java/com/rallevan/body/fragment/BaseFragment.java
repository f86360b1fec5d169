/*
 * Lays down the shared frame and helpers for the app's fragments. onCreateView inflates a base
 * layout, inflates the subclass layout named by getLayoutResId into its content container, and
 * only then binds ButterKnife views against the combined tree. The same Unbinder is released in
 * onDestroyView, and the fragment stays registered on the default EventBus from onStart to onStop.
 * Progress and snackbar calls are forwarded to the hosting activity only when it is a
 * BaseActivity.
 */
package com.rallevan.body.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rallevan.body.R;
import com.rallevan.body.activity.BaseActivity;
import com.rallevan.body.events.ConnectionChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** provides basic build blocks for all Fragments within the app */
public abstract class BaseFragment extends Fragment {

  ViewGroup toolbarContainer;
  ViewGroup contentContainer;
  private Unbinder unbinder;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View baseView = inflater.inflate(R.layout.fragment_base, container, false);

    // setup content fragment
    contentContainer = baseView.findViewById(R.id.fragment_content_container);
    final View contentView = inflater.inflate(getLayoutResId(), container, false);
    contentContainer.addView(contentView);

    // Binding runs after the content view is added, so views from the subclass layout are found as
    // well as those in the base layout.
    unbinder = ButterKnife.bind(this, baseView);
    return baseView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The bindings are made again in onCreateView, so the old view tree is not kept.
    unbinder.unbind();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * Registration is paired with the unregister in onStop; EventBus throws when the same subscriber
   * registers twice, so the two calls must stay balanced.
   */
  @Override
  public void onStart() {
    super.onStart();
    registerEventBus();
  }

  @Override
  public void onStop() {
    super.onStop();
    unregisterEventBus();
  }

  protected abstract int getLayoutResId();

  protected void showToast(int messageId) {
    Toast.makeText(getContext(), messageId, Toast.LENGTH_LONG).show();
  }

  protected void showToast(String message) {
    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
  }

  /**
   * addToBackStack(null) lets the Back button undo the replace; commit is asynchronous, so the new
   * fragment is not yet attached when this returns.
   */
  protected void replaceFragmentWithBackStack(FragmentActivity activity, Fragment fragment, int container) {
    activity.getSupportFragmentManager()
            .beginTransaction()
            .replace(container, fragment)
            .addToBackStack(null)
            .commit();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onConnectionEvent(ConnectionChangeEvent event) {

  }

  public void showKeyboard(EditText editText) {
    if (contentContainer != null) {
      InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(editText, 0);
    }
  }

  /**
   * Uses the content container's window token, so the result does not depend on which view holds
   * focus; before the first onCreateView it does nothing.
   */
  public void hideKeyboard() {
    if (contentContainer != null) {
      InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(contentContainer.getWindowToken(), 0);
    }
  }

  protected void removeStickyEvents(Class<?>... events) {
    final EventBus eventBus = EventBus.getDefault();
    for (Class<?> event : events) {
      eventBus.removeStickyEvent(event);
    }
  }

  /**
   * instanceof is false for a null activity, so this forwarder and the ones below do nothing when
   * detached or hosted by another activity type.
   */
  public void showProgress() {
    if (getActivity() instanceof BaseActivity) {
      ((BaseActivity) getActivity()).showProgress();
    }
  }

  public void hideProgress() {
    if (getActivity() instanceof BaseActivity) {
      ((BaseActivity) getActivity()).hideProgress();
    }
  }

  public void showSnackBarMessage(final int messageId) {
    if (getActivity() instanceof BaseActivity) {
      ((BaseActivity) getActivity()).showSnackBarMessage(messageId);
    }
  }

  public void showSnackBarMessage(final String message) {
    if (getActivity() instanceof BaseActivity) {
      ((BaseActivity) getActivity()).showSnackBarMessage(message);
    }
  }

  private void registerEventBus() {
    EventBus.getDefault().register(this);
  }

  private void unregisterEventBus() {
    EventBus.getDefault().unregister(this);
  }
}
