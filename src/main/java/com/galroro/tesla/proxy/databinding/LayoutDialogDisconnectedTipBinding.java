/*
 * Binds the layout_dialog_disconnected_tip layout: a ConstraintLayout root with two buttons, an
 * inner content ConstraintLayout, a title background image and two text views. The inflate methods
 * load the layout and pass the root to bind, which finds each child by id in field order. If any
 * is absent, bind throws a NullPointerException naming the first one; otherwise it builds the
 * instance with every field set. The ids it checks overlap with the other dialog bindings, but
 * each lookup searches only under its own root, so the shared names do not clash.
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

public final class LayoutDialogDisconnectedTipBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnConfirm;

  /**
   * The second button, checked right after btnConfirm; both must be AppCompatButton instances or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton btnNegative;

  @NonNull
  public final ConstraintLayout congratulationContent;

  @NonNull
  public final AppCompatImageView ivBgTitle;

  @NonNull
  public final AppCompatTextView tvMessage;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private; reached only from bind once all six lookups have succeeded.
   */
  private LayoutDialogDisconnectedTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnConfirm, @NonNull AppCompatButton btnNegative,
      @NonNull ConstraintLayout congratulationContent, @NonNull AppCompatImageView ivBgTitle,
      @NonNull AppCompatTextView tvMessage, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnNegative = btnNegative;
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
  public static LayoutDialogDisconnectedTipBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means attachToParent must be false; true would call addView on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogDisconnectedTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout root, and bind always
    // receives that root.
    View root = inflater.inflate(R.layout.layout_dialog_disconnected_tip, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogDisconnectedTipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Assigning id before each search means a break leaves it at the first absent view in this
    // order.
    missingId: {
      id = R.id.btn_confirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_negative;
      AppCompatButton btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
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

      // This layout's title uses the snake-case id tv_title, whereas the congratulations and
      // failed-connection bindings look up tvTitle.
      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after every child is found, so a wrong root class
      // shows as ClassCastException, not the missing-view error.
      return new LayoutDialogDisconnectedTipBinding((ConstraintLayout) rootView, btnConfirm,
          btnNegative, congratulationContent, ivBgTitle, tvMessage, tvTitle);
    }
    // Converts the id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
