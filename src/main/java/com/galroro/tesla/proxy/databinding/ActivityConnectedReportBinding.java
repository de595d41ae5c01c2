/*
 * Binds the views of activity_connected_report by id into typed fields, so callers reach them
 * without their own lookups. The inflate overloads inflate the layout and hand the root to bind;
 * bind can also be called on a root that is already inflated. Either path ends in the private
 * constructor or in a NullPointerException that names the first missing view. Each call builds a
 * new binding, and the object keeps only the views it was given.
 */
package com.galroro.tesla.proxy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.galroro.tesla.proxy.R;

/**
 * Holds the root and eleven child views of activity_connected_report. Every field is non-null once
 * built, because bind throws instead of constructing with a view missing.
 */
public final class ActivityConnectedReportBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAddOneHour;

  @NonNull
  public final AppCompatButton btnAddTwoHours;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnSetProxy;

  @NonNull
  public final AppCompatTextView downloadCount;

  @NonNull
  public final AppCompatTextView ipAddress;

  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final AppCompatImageView regionIcon;

  @NonNull
  public final AppCompatTextView regionName;

  @NonNull
  public final AppCompatTextView title2;

  @NonNull
  public final AppCompatTextView uploadCount;

  /**
   * Private, so bind is the only way to get an instance and its null checks cannot be skipped.
   */
  private ActivityConnectedReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAddOneHour, @NonNull AppCompatButton btnAddTwoHours,
      @NonNull AppCompatButton btnBack, @NonNull AppCompatButton btnSetProxy,
      @NonNull AppCompatTextView downloadCount, @NonNull AppCompatTextView ipAddress,
      @NonNull FrameLayout nativeAdContainer, @NonNull AppCompatImageView regionIcon,
      @NonNull AppCompatTextView regionName, @NonNull AppCompatTextView title2,
      @NonNull AppCompatTextView uploadCount) {
    this.rootView = rootView;
    this.btnAddOneHour = btnAddOneHour;
    this.btnAddTwoHours = btnAddTwoHours;
    this.btnBack = btnBack;
    this.btnSetProxy = btnSetProxy;
    this.downloadCount = downloadCount;
    this.ipAddress = ipAddress;
    this.nativeAdContainer = nativeAdContainer;
    this.regionIcon = regionIcon;
    this.regionName = regionName;
    this.title2 = title2;
    this.uploadCount = uploadCount;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // The same view that was passed to bind, now typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityConnectedReportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is not attached, and the caller must add it to a hierarchy, for
    // example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectedReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root afterwards keeps one bind path for both
    // cases, while a given parent still shapes the root's layout parameters. With attachToParent
    // true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.activity_connected_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectedReportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in field order, and the first null ends the block. If both region_icon and
    // upload_count are missing, the search stops at region_icon, and only that name appears in the
    // message.
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that failed.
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

      id = R.id.btn_back;
      AppCompatButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_set_proxy;
      AppCompatButton btnSetProxy = ViewBindings.findChildViewById(rootView, id);
      if (btnSetProxy == null) {
        break missingId;
      }

      id = R.id.download_count;
      AppCompatTextView downloadCount = ViewBindings.findChildViewById(rootView, id);
      if (downloadCount == null) {
        break missingId;
      }

      id = R.id.ip_address;
      AppCompatTextView ipAddress = ViewBindings.findChildViewById(rootView, id);
      if (ipAddress == null) {
        break missingId;
      }

      id = R.id.native_ad_container;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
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

      // title2 holds the remaining time, not a caption.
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

      // Reached only when all eleven lookups found a view. The cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new ActivityConnectedReportBinding((ConstraintLayout) rootView, btnAddOneHour,
          btnAddTwoHours, btnBack, btnSetProxy, downloadCount, ipAddress, nativeAdContainer,
          regionIcon, regionName, title2, uploadCount);
    }
    // Reached only through a break. getResourceName turns the failing id into its
    // package-qualified name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
