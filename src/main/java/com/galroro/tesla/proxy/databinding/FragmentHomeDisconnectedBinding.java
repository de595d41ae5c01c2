/*
 * Gives typed access to the views of the fragment_home_disconnected layout. Either inflate builds
 * the view tree from that layout and passes its root to bind, or a caller hands bind a tree it
 * already has. bind finds the eight required children by id, stops at the first one absent, and
 * only then calls the private constructor. A finished instance therefore has every field set, and
 * it only holds references, leaving all view state to its caller.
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

import org.libpag.PAGView;

/**
 * Holds the root and eight child views of fragment_home_disconnected. The disconnected and
 * connecting button groups are both present; the fragment shows one at a time.
 */
public final class FragmentHomeDisconnectedBinding {
  /**
   * Private so callers reach it only through getRoot; its type is ConstraintLayout because bind
   * casts the view it receives to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton connectButton;

  @NonNull
  public final PAGView connectStatueAnimView;

  @NonNull
  public final FrameLayout connectingButtonGroup;

  @NonNull
  public final AppCompatTextView connectingButtonText;

  @NonNull
  public final FrameLayout disconnectedButtonGroup;

  @NonNull
  public final AppCompatImageView disconnectedStatueImage;

  @NonNull
  public final View disconnectedStatueTag;

  @NonNull
  public final AppCompatTextView disconnectedStatueText;

  /**
   * Private: instances come only from bind, which has already checked every argument for null.
   */
  private FragmentHomeDisconnectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton connectButton, @NonNull PAGView connectStatueAnimView,
      @NonNull FrameLayout connectingButtonGroup, @NonNull AppCompatTextView connectingButtonText,
      @NonNull FrameLayout disconnectedButtonGroup,
      @NonNull AppCompatImageView disconnectedStatueImage, @NonNull View disconnectedStatueTag,
      @NonNull AppCompatTextView disconnectedStatueText) {
    this.rootView = rootView;
    this.connectButton = connectButton;
    this.connectStatueAnimView = connectStatueAnimView;
    this.connectingButtonGroup = connectingButtonGroup;
    this.connectingButtonText = connectingButtonText;
    this.disconnectedButtonGroup = disconnectedButtonGroup;
    this.disconnectedStatueImage = disconnectedStatueImage;
    this.disconnectedStatueTag = disconnectedStatueTag;
    this.disconnectedStatueText = disconnectedStatueText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeDisconnectedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeDisconnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches by hand below; the parent is still passed so the
    // inflater can build the root's layout params for it.
    View root = inflater.inflate(R.layout.fragment_home_disconnected, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeDisconnectedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several are missing; with
      // connect_button and connect_statue_anim_view both absent, the error names only
      // connect_button.
      id = R.id.connect_button;
      // A view found under this id but of another class fails with ClassCastException here, since
      // the generic result is cast to the declared type.
      AppCompatButton connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.connect_statue_anim_view;
      PAGView connectStatueAnimView = ViewBindings.findChildViewById(rootView, id);
      if (connectStatueAnimView == null) {
        break missingId;
      }

      id = R.id.connecting_button_group;
      FrameLayout connectingButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (connectingButtonGroup == null) {
        break missingId;
      }

      id = R.id.connecting_button_text;
      AppCompatTextView connectingButtonText = ViewBindings.findChildViewById(rootView, id);
      if (connectingButtonText == null) {
        break missingId;
      }

      id = R.id.disconnected_button_group;
      FrameLayout disconnectedButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (disconnectedButtonGroup == null) {
        break missingId;
      }

      id = R.id.disconnected_statue_image;
      AppCompatImageView disconnectedStatueImage = ViewBindings.findChildViewById(rootView, id);
      if (disconnectedStatueImage == null) {
        break missingId;
      }

      // Typed as plain View, so any view class under this id is accepted.
      id = R.id.disconnected_statue_tag;
      View disconnectedStatueTag = ViewBindings.findChildViewById(rootView, id);
      if (disconnectedStatueTag == null) {
        break missingId;
      }

      id = R.id.disconnected_statue_text;
      AppCompatTextView disconnectedStatueText = ViewBindings.findChildViewById(rootView, id);
      if (disconnectedStatueText == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException even
      // though every child was found.
      return new FragmentHomeDisconnectedBinding((ConstraintLayout) rootView, connectButton,
          connectStatueAnimView, connectingButtonGroup, connectingButtonText,
          disconnectedButtonGroup, disconnectedStatueImage, disconnectedStatueTag,
          disconnectedStatueText);
    }
    // Reached only by a break, so id holds the first missing view's id; getResourceName gives its
    // full name, with package, type and entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
