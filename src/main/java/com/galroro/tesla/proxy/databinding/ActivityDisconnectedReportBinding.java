/*
 * Binds the six child views of activity_disconnected_report by id into typed fields. The inflate
 * overloads inflate the layout and pass the root to bind, and bind can also take an existing root.
 * bind either builds the binding or throws a NullPointerException naming the first missing view.
 * Each call returns a new instance.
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

/**
 * Holds the root and six child views of activity_disconnected_report: the connected report's set
 * without the ip, proxy, add-time and ad views.
 */
public final class ActivityDisconnectedReportBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatTextView downloadCount;

  @NonNull
  public final AppCompatImageView regionIcon;

  @NonNull
  public final AppCompatTextView regionName;

  @NonNull
  public final AppCompatTextView title2;

  @NonNull
  public final AppCompatTextView uploadCount;

  /**
   * Private, so every instance comes from bind after all six lookups succeeded.
   */
  private ActivityDisconnectedReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnBack, @NonNull AppCompatTextView downloadCount,
      @NonNull AppCompatImageView regionIcon, @NonNull AppCompatTextView regionName,
      @NonNull AppCompatTextView title2, @NonNull AppCompatTextView uploadCount) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.downloadCount = downloadCount;
    this.regionIcon = regionIcon;
    this.regionName = regionName;
    this.title2 = title2;
    this.uploadCount = uploadCount;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDisconnectedReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached, so the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDisconnectedReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout parameters during inflation. Attaching
    // happens separately, so attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.activity_disconnected_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDisconnectedReportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The checks follow field order, starting at btn_back. A layout missing both region_name and
    // upload_count is reported as missing region_name.
    missingId: {
      id = R.id.btn_back;
      AppCompatButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.download_count;
      AppCompatTextView downloadCount = ViewBindings.findChildViewById(rootView, id);
      if (downloadCount == null) {
        break missingId;
      }

      id = R.id.region_icon;
      AppCompatImageView regionIcon = ViewBindings.findChildViewById(rootView, id);
      if (regionIcon == null) {
        break missingId;
      }

      id = R.id.region_name;
      AppCompatTextView regionName = ViewBindings.findChildViewById(rootView, id);
      if (regionName == null) {
        break missingId;
      }

      // title2 holds the connected time, not a caption.
      id = R.id.title2;
      AppCompatTextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.upload_count;
      AppCompatTextView uploadCount = ViewBindings.findChildViewById(rootView, id);
      if (uploadCount == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's root is some other view type.
      return new ActivityDisconnectedReportBinding((ConstraintLayout) rootView, btnBack,
          downloadCount, regionIcon, regionName, title2, uploadCount);
    }
    // Only a break reaches here, and id is still the lookup that returned null. getResourceName
    // gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
