/*
 * Wraps the views of the activity_privacy_policy_confirm layout so callers reach its back button,
 * app bar, toolbar, title and fragment container through typed fields instead of repeated id
 * lookups. Both inflate methods load the layout and hand its root to bind. bind looks up every
 * required child by id and fails with the resource name of the first absent one. Otherwise it
 * builds the instance around the root, which must be a ConstraintLayout.
 */
package com.galroro.tesla.proxy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.galroro.tesla.proxy.R;

public final class ActivityPrivacyPolicyConfirmBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final AppBarLayout containerToolbar;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only way in, and every field it receives has already passed a null
   * check.
   */
  private ActivityPrivacyPolicyConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull AppBarLayout containerToolbar,
      @NonNull FrameLayout fragmentContainer, @NonNull TextView title,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.containerToolbar = containerToolbar;
    this.fragmentContainer = fragmentContainer;
    this.title = title;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyPolicyConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have no parent to resolve against, and
    // attachToParent must stay false here, since true would call addView on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyPolicyConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root itself; a non-null
    // parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_privacy_policy_confirm, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyPolicyConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is set before each lookup, so a null result breaks out with that view's id still in it;
    // with several views absent, the first in this order is the one reported.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.container_toolbar;
      AppBarLayout containerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (containerToolbar == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast runs only after all five children are found, so a root of another class throws
      // ClassCastException instead of the missing-view error.
      return new ActivityPrivacyPolicyConfirmBinding((ConstraintLayout) rootView, btnBack,
          containerToolbar, fragmentContainer, title, toolbar);
    }
    // Turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
