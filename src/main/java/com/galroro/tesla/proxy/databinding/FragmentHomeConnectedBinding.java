/*
 * Binds the fragment_home_connected layout: one ConstraintLayout root plus nineteen required child
 * views, among them text fields for counts, units and remaining time, icons, a PAGView animation,
 * two tappable plain views and a FrameLayout container. inflate loads the layout, optionally adds
 * it to the given parent, and passes the root to bind. bind searches the children in field order
 * and stops at the first absent id, throwing a NullPointerException that names it. When every
 * lookup succeeds, the views go to the private constructor, so each public field is non-null for
 * the life of the binding.
 */
package com.galroro.tesla.proxy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.galroro.tesla.proxy.R;
import com.galroro.tesla.proxy.ui.view.GradientHollowButtonView;

import org.libpag.PAGView;

public final class FragmentHomeConnectedBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View addOneHour;

  @NonNull
  public final GradientHollowButtonView addTwoHours;

  @NonNull
  public final AppCompatTextView addTwoHoursText;

  /**
   * A PAGView from the libpag library; bind throws ClassCastException if the view under this id is
   * of another class.
   */
  @NonNull
  public final PAGView connectStatueAnimView;

  @NonNull
  public final AppCompatImageView connectedStatueImage;

  @NonNull
  public final AppCompatImageView connectedStatueTag;

  @NonNull
  public final AppCompatTextView connectedStatueText;

  @NonNull
  public final AppCompatTextView disconnectButton;

  @NonNull
  public final AppCompatTextView downloadCount;

  @NonNull
  public final AppCompatImageView downloadIcon;

  @NonNull
  public final AppCompatTextView downloadUnit;

  @NonNull
  public final View fixNetwork;

  @NonNull
  public final AppCompatImageView fixNetworkImage;

  @NonNull
  public final AppCompatTextView fixNetworkText;

  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final AppCompatTextView remainTime;

  @NonNull
  public final AppCompatTextView uploadCount;

  @NonNull
  public final AppCompatImageView uploadIcon;

  @NonNull
  public final AppCompatTextView uploadUnit;

  /**
   * Private and called only from bind, after all nineteen lookups have returned non-null views.
   */
  private FragmentHomeConnectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull View addOneHour, @NonNull GradientHollowButtonView addTwoHours,
      @NonNull AppCompatTextView addTwoHoursText, @NonNull PAGView connectStatueAnimView,
      @NonNull AppCompatImageView connectedStatueImage,
      @NonNull AppCompatImageView connectedStatueTag,
      @NonNull AppCompatTextView connectedStatueText, @NonNull AppCompatTextView disconnectButton,
      @NonNull AppCompatTextView downloadCount, @NonNull AppCompatImageView downloadIcon,
      @NonNull AppCompatTextView downloadUnit, @NonNull View fixNetwork,
      @NonNull AppCompatImageView fixNetworkImage, @NonNull AppCompatTextView fixNetworkText,
      @NonNull FrameLayout nativeAdContainer, @NonNull AppCompatTextView remainTime,
      @NonNull AppCompatTextView uploadCount, @NonNull AppCompatImageView uploadIcon,
      @NonNull AppCompatTextView uploadUnit) {
    this.rootView = rootView;
    this.addOneHour = addOneHour;
    this.addTwoHours = addTwoHours;
    this.addTwoHoursText = addTwoHoursText;
    this.connectStatueAnimView = connectStatueAnimView;
    this.connectedStatueImage = connectedStatueImage;
    this.connectedStatueTag = connectedStatueTag;
    this.connectedStatueText = connectedStatueText;
    this.disconnectButton = disconnectButton;
    this.downloadCount = downloadCount;
    this.downloadIcon = downloadIcon;
    this.downloadUnit = downloadUnit;
    this.fixNetwork = fixNetwork;
    this.fixNetworkImage = fixNetworkImage;
    this.fixNetworkText = fixNetworkText;
    this.nativeAdContainer = nativeAdContainer;
    this.remainTime = remainTime;
    this.uploadCount = uploadCount;
    this.uploadIcon = uploadIcon;
    this.uploadUnit = uploadUnit;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the three-argument form exists in this class, so callers always state the parent and
    // whether to attach. The inflater is told not to attach, so the returned view is the layout
    // root, not the parent.
    View root = inflater.inflate(R.layout.fragment_home_connected, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeConnectedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step stores the id before searching, so breaking out leaves id at the first view not
    // found; later views are never looked up.
    missingId: {
      id = R.id.add_one_hour;
      // findChildViewById returns null when no descendant of rootView has this id, which is the
      // only case that breaks out of the block.
      View addOneHour = ViewBindings.findChildViewById(rootView, id);
      if (addOneHour == null) {
        break missingId;
      }

      id = R.id.add_two_hours;
      // The result is cast to the declared type on assignment. If add_two_hours held, say, a plain
      // TextView, this line would throw ClassCastException rather than break out with the
      // missing-view message.
      GradientHollowButtonView addTwoHours = ViewBindings.findChildViewById(rootView, id);
      if (addTwoHours == null) {
        break missingId;
      }

      id = R.id.add_two_hours_text;
      AppCompatTextView addTwoHoursText = ViewBindings.findChildViewById(rootView, id);
      if (addTwoHoursText == null) {
        break missingId;
      }

      id = R.id.connect_statue_anim_view;
      PAGView connectStatueAnimView = ViewBindings.findChildViewById(rootView, id);
      if (connectStatueAnimView == null) {
        break missingId;
      }

      id = R.id.connected_statue_image;
      AppCompatImageView connectedStatueImage = ViewBindings.findChildViewById(rootView, id);
      if (connectedStatueImage == null) {
        break missingId;
      }

      id = R.id.connected_statue_tag;
      AppCompatImageView connectedStatueTag = ViewBindings.findChildViewById(rootView, id);
      if (connectedStatueTag == null) {
        break missingId;
      }

      id = R.id.connected_statue_text;
      AppCompatTextView connectedStatueText = ViewBindings.findChildViewById(rootView, id);
      if (connectedStatueText == null) {
        break missingId;
      }

      id = R.id.disconnect_button;
      AppCompatTextView disconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (disconnectButton == null) {
        break missingId;
      }

      id = R.id.download_count;
      AppCompatTextView downloadCount = ViewBindings.findChildViewById(rootView, id);
      if (downloadCount == null) {
        break missingId;
      }

      id = R.id.download_icon;
      AppCompatImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.download_unit;
      AppCompatTextView downloadUnit = ViewBindings.findChildViewById(rootView, id);
      if (downloadUnit == null) {
        break missingId;
      }

      id = R.id.fix_network;
      // Like addOneHour, any view class passes here; only absence stops the bind.
      View fixNetwork = ViewBindings.findChildViewById(rootView, id);
      if (fixNetwork == null) {
        break missingId;
      }

      id = R.id.fix_network_image;
      AppCompatImageView fixNetworkImage = ViewBindings.findChildViewById(rootView, id);
      if (fixNetworkImage == null) {
        break missingId;
      }

      id = R.id.fix_network_text;
      AppCompatTextView fixNetworkText = ViewBindings.findChildViewById(rootView, id);
      if (fixNetworkText == null) {
        break missingId;
      }

      id = R.id.native_ad_container;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.remain_time;
      AppCompatTextView remainTime = ViewBindings.findChildViewById(rootView, id);
      if (remainTime == null) {
        break missingId;
      }

      id = R.id.upload_count;
      AppCompatTextView uploadCount = ViewBindings.findChildViewById(rootView, id);
      if (uploadCount == null) {
        break missingId;
      }

      id = R.id.upload_icon;
      AppCompatImageView uploadIcon = ViewBindings.findChildViewById(rootView, id);
      if (uploadIcon == null) {
        break missingId;
      }

      id = R.id.upload_unit;
      AppCompatTextView uploadUnit = ViewBindings.findChildViewById(rootView, id);
      if (uploadUnit == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes last, so a root of another class fails only after every
      // child has been found.
      return new FragmentHomeConnectedBinding((ConstraintLayout) rootView, addOneHour, addTwoHours,
          addTwoHoursText, connectStatueAnimView, connectedStatueImage, connectedStatueTag,
          connectedStatueText, disconnectButton, downloadCount, downloadIcon, downloadUnit,
          fixNetwork, fixNetworkImage, fixNetworkText, nativeAdContainer, remainTime, uploadCount,
          uploadIcon, uploadUnit);
    }
    // Example: if download_count and upload_unit were both absent, the lookups stop at
    // download_count, and the message reads "Missing required view with ID: " followed by that
    // id's package:id/download_count name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
