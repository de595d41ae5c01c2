/*
 * Gives typed access to the PAGView and text view of splash_fragment. Both inflate overloads
 * inflate the layout detached, attach it only when asked, and pass the root to bind, which
 * requires icon and splash_text and throws NullPointerException naming the first absent id.
 */
package com.galroro.tesla.proxy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.galroro.tesla.proxy.R;

import org.libpag.PAGView;

/**
 * Holds the root and two child views of splash_fragment.
 */
public final class SplashFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PAGView icon;

  @NonNull
  public final AppCompatTextView splashText;

  private SplashFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull PAGView icon,
      @NonNull AppCompatTextView splashText) {
    this.rootView = rootView;
    this.icon = icon;
    this.splashText = splashText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is left unattached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.splash_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.icon;
      // A view with this id of another class than PAGView throws ClassCastException at this
      // assignment.
      PAGView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.splash_text;
      AppCompatTextView splashText = ViewBindings.findChildViewById(rootView, id);
      if (splashText == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast.
      return new SplashFragmentBinding((ConstraintLayout) rootView, icon, splashText);
    }
    // Only reached through a break, with id set to the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
