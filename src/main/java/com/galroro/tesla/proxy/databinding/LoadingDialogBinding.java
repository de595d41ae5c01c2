/*
 * Gives typed access to the animation view and text of loading_dialog. bind looks up loading_anim,
 * then loading_text, throws NullPointerException naming the first missing one, and otherwise
 * builds the instance; both inflate overloads end in bind.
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
 * Holds the root and two child views of loading_dialog, shared by the loading and disconnecting
 * dialogs. The root fills the window, so tinting it tints the whole screen.
 */
public final class LoadingDialogBinding {
  /**
   * Exposed only through getRoot; bind casts the given view to ConstraintLayout to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PAGView loadingAnim;

  @NonNull
  public final AppCompatTextView loadingText;

  private LoadingDialogBinding(@NonNull ConstraintLayout rootView, @NonNull PAGView loadingAnim,
      @NonNull AppCompatTextView loadingText) {
    this.rootView = rootView;
    this.loadingAnim = loadingAnim;
    this.loadingText = loadingText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens next, and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Checked first, so if both views are absent the error names loading_anim.
      id = R.id.loading_anim;
      PAGView loadingAnim = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnim == null) {
        break missingId;
      }

      id = R.id.loading_text;
      AppCompatTextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout, even with both children
      // found.
      return new LoadingDialogBinding((ConstraintLayout) rootView, loadingAnim, loadingText);
    }
    // getResourceName turns the id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
