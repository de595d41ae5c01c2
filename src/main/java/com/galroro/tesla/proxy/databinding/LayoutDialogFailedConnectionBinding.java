/*
 * Binds the layout_dialog_failed_connection layout: a ConstraintLayout root with two clickable
 * views named btn1 and btn2, an inner content ConstraintLayout, a title background image and two
 * text views. The inflate methods load the layout and hand the root to bind. bind resolves each
 * child by id in field order and throws a NullPointerException that names the first absent one.
 * When all are present, it returns a binding whose fields are all non-null.
 */
package com.galroro.tesla.proxy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.galroro.tesla.proxy.R;

public final class LayoutDialogFailedConnectionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btn1;

  /**
   * Typed as AppCompatTextView, not as a button like btn1, so the view under btn2 must be an
   * AppCompatTextView or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView btn2;

  @NonNull
  public final ConstraintLayout congratulationContent;

  @NonNull
  public final AppCompatImageView ivBgTitle;

  @NonNull
  public final AppCompatTextView tvMessage;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so only bind creates instances, after every lookup has returned a view.
   */
  private LayoutDialogFailedConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btn1, @NonNull AppCompatTextView btn2,
      @NonNull ConstraintLayout congratulationContent, @NonNull AppCompatImageView ivBgTitle,
      @NonNull AppCompatTextView tvMessage, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.congratulationContent = congratulationContent;
    this.ivBgTitle = ivBgTitle;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogFailedConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent requires attachToParent to be false; attaching would dereference the null
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogFailedConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done afterward by hand, so the inflater returns the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.layout_dialog_failed_connection, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogFailedConnectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is updated before each search, so the break carries the id of the first view in this
    // order that is absent.
    missingId: {
      id = R.id.btn1;
      AppCompatButton btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      AppCompatTextView btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.congratulation_content;
      ConstraintLayout congratulationContent = ViewBindings.findChildViewById(rootView, id);
      if (congratulationContent == null) {
        break missingId;
      }

      id = R.id.iv_bg_title;
      AppCompatImageView ivBgTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivBgTitle == null) {
        break missingId;
      }

      id = R.id.tv_message;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Looks up the camel-case id tvTitle, the same id the congratulations binding uses.
      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after the six
      // children are found.
      return new LayoutDialogFailedConnectionBinding((ConstraintLayout) rootView, btn1, btn2,
          congratulationContent, ivBgTitle, tvMessage, tvTitle);
    }
    // Resolves the absent id's full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
