/*
 * Gives typed access to the views of the connect-success dialog layout, either by inflating that
 * layout or by wrapping a root that is already inflated. Both inflate overloads end in bind. bind
 * looks up each child by id and builds the binding only when all six are found. Otherwise it
 * throws, naming the first id that was not found. The fields are set once, in the private
 * constructor.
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

public final class LayoutDialogConnectSuccessBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the view it is given to
   * ConstraintLayout, so the layout root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAddOneHour;

  @NonNull
  public final AppCompatButton btnAddTwoHours;

  @NonNull
  public final AppCompatTextView btnLater;

  @NonNull
  public final ConstraintLayout congratulationContent;

  @NonNull
  public final AppCompatImageView ivBgTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  private LayoutDialogConnectSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAddOneHour, @NonNull AppCompatButton btnAddTwoHours,
      @NonNull AppCompatTextView btnLater, @NonNull ConstraintLayout congratulationContent,
      @NonNull AppCompatImageView ivBgTitle, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnAddOneHour = btnAddOneHour;
    this.btnAddTwoHours = btnAddTwoHours;
    this.btnLater = btnLater;
    this.congratulationContent = congratulationContent;
    this.ivBgTitle = ivBgTitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogConnectSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no parent layout params and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogConnectSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the inflater returns the layout root itself. Attaching
    // is then done by addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dialog_connect_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogConnectSuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any null lookup breaks past the return to the error path, so the constructor only receives
    // found views. Lookup order decides which id is reported: if btn_later and tvTitle are both
    // absent, only btn_later is named.
    missingId: {
      id = R.id.btn_add_one_hour;
      AppCompatButton btnAddOneHour = ViewBindings.findChildViewById(rootView, id);
      if (btnAddOneHour == null) {
        break missingId;
      }

      id = R.id.btn_add_two_hours;
      AppCompatButton btnAddTwoHours = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTwoHours == null) {
        break missingId;
      }

      id = R.id.btn_later;
      AppCompatTextView btnLater = ViewBindings.findChildViewById(rootView, id);
      if (btnLater == null) {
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

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutDialogConnectSuccessBinding((ConstraintLayout) rootView, btnAddOneHour,
          btnAddTwoHours, btnLater, congratulationContent, ivBgTitle, tvTitle);
    }
    // id still holds the lookup that failed, which is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
