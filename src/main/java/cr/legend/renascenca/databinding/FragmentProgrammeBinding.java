/*
 * Turns the programme screen layout into one object that holds typed references to its views, so
 * callers avoid repeated lookups. The inflate overloads build the view tree from the layout
 * resource and hand its root to bind. bind finds each required child by id, wraps the two included
 * sub-layouts in their own binding objects, and passes everything to the private constructor. The
 * root is itself the blocking coordinator layout, so getRoot and blockingCoordinator return the
 * same view. A binding is produced only when every lookup succeeds; otherwise bind throws and no
 * partial object exists.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import cr.legend.base.framework.widget.BlockingCoordinatorLayout;
import cr.legend.renascenca.R;
import cr.legend.renascenca.widgets.AuthorsView;
import cr.legend.renascenca.widgets.FeedMarkupView;

/**
 * Instances do not change after construction. Every field is final and set once by the
 * constructor, and every field is non-null because bind never builds an instance with a missing
 * view.
 */
public final class FragmentProgrammeBinding implements ViewBinding {
  /**
   * The top view of the inflated layout. It is private and exposed only through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final BlockingCoordinatorLayout rootView;

  /**
   * Refers to the same object as rootView, since bind casts the root instead of searching for a
   * child with this id.
   */
  @NonNull
  public final BlockingCoordinatorLayout blockingCoordinator;

  @NonNull
  public final ViewFlipper flipper;

  /**
   * A binding for an included layout, built by CommonLoadingBinding.bind from the view found under
   * loading_layout. Reach that layout's views through this object, not through the raw included
   * root.
   */
  @NonNull
  public final CommonLoadingBinding loadingLayout;

  @NonNull
  public final AppBarLayout programmeAppbar;

  @NonNull
  public final AuthorsView programmeAuthors;

  @NonNull
  public final View programmeAuthorsDescriptionSeparator;

  @NonNull
  public final ConstraintLayout programmeBody;

  @NonNull
  public final CollapsingToolbarLayout programmeCollapsing;

  @NonNull
  public final FeedMarkupView programmeDescription;

  @NonNull
  public final Guideline programmeEndGuideline;

  /**
   * Like loadingLayout, this is a nested binding made from the included header view, so header
   * widgets are reached as fields of programmeHeader.
   */
  @NonNull
  public final PartialProgrammeHeaderBinding programmeHeader;

  @NonNull
  public final ViewPager2 programmePodcasts;

  @NonNull
  public final TextView programmePodcastsTitle;

  @NonNull
  public final Guideline programmeStartGuideline;

  @NonNull
  public final Toolbar programmeToolbar;

  @NonNull
  public final TextView programmeToolbarTitle;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * Private, so instances come only from bind, which guarantees each argument was found. It just
   * stores the references in the order given.
   */
  private FragmentProgrammeBinding(@NonNull BlockingCoordinatorLayout rootView,
      @NonNull BlockingCoordinatorLayout blockingCoordinator, @NonNull ViewFlipper flipper,
      @NonNull CommonLoadingBinding loadingLayout, @NonNull AppBarLayout programmeAppbar,
      @NonNull AuthorsView programmeAuthors,
      @NonNull View programmeAuthorsDescriptionSeparator, @NonNull ConstraintLayout programmeBody,
      @NonNull CollapsingToolbarLayout programmeCollapsing,
      @NonNull FeedMarkupView programmeDescription, @NonNull Guideline programmeEndGuideline,
      @NonNull PartialProgrammeHeaderBinding programmeHeader,
      @NonNull ViewPager2 programmePodcasts, @NonNull TextView programmePodcastsTitle,
      @NonNull Guideline programmeStartGuideline, @NonNull Toolbar programmeToolbar,
      @NonNull TextView programmeToolbarTitle, @NonNull NestedScrollView scroll) {
    this.rootView = rootView;
    this.blockingCoordinator = blockingCoordinator;
    this.flipper = flipper;
    this.loadingLayout = loadingLayout;
    this.programmeAppbar = programmeAppbar;
    this.programmeAuthors = programmeAuthors;
    this.programmeAuthorsDescriptionSeparator = programmeAuthorsDescriptionSeparator;
    this.programmeBody = programmeBody;
    this.programmeCollapsing = programmeCollapsing;
    this.programmeDescription = programmeDescription;
    this.programmeEndGuideline = programmeEndGuideline;
    this.programmeHeader = programmeHeader;
    this.programmePodcasts = programmePodcasts;
    this.programmePodcastsTitle = programmePodcastsTitle;
    this.programmeStartGuideline = programmeStartGuideline;
    this.programmeToolbar = programmeToolbar;
    this.programmeToolbarTitle = programmeToolbarTitle;
    this.scroll = scroll;
  }

  /**
   * Returns the coordinator type instead of plain View, narrowing the interface's return type so
   * callers need no cast.
   */
  @Override
  @NonNull
  public BlockingCoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The form with no parent: the root gets no layout params from a parent and stays detached, so
   * the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentProgrammeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgrammeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params suited to it. Attaching is
    // always done separately below, so the returned view is the layout's own top view, which bind
    // expects, and not the parent.
    View root = inflater.inflate(R.layout.fragment_programme, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgrammeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // Views are checked in a fixed order and the first missing one ends the search. Only that one
    // id appears in the error, even if several views are absent.
    missingId: {
      // The root is cast, not looked up. A root of another type throws ClassCastException here,
      // before any child is checked.
      BlockingCoordinatorLayout blockingCoordinator = (BlockingCoordinatorLayout) rootView;

      // id is assigned before each lookup, so on a break it still holds the id that was not found.
      id = R.id.flipper;
      // findChildViewById searches below the root, not the root itself. The result type is
      // inferred from the variable, so a view of another class under this id fails with
      // ClassCastException instead of being reported as missing.
      ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      // The raw included view is wrapped at once in its own binding. Only that wrapper, not the
      // raw view, is passed on to the constructor.
      CommonLoadingBinding binding_loadingLayout = CommonLoadingBinding.bind(loadingLayout);

      id = R.id.programme_appbar;
      AppBarLayout programmeAppbar = ViewBindings.findChildViewById(rootView, id);
      if (programmeAppbar == null) {
        break missingId;
      }

      id = R.id.programme_authors;
      AuthorsView programmeAuthors = ViewBindings.findChildViewById(rootView, id);
      if (programmeAuthors == null) {
        break missingId;
      }

      id = R.id.programme_authors_description_separator;
      View programmeAuthorsDescriptionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (programmeAuthorsDescriptionSeparator == null) {
        break missingId;
      }

      id = R.id.programme_body;
      ConstraintLayout programmeBody = ViewBindings.findChildViewById(rootView, id);
      if (programmeBody == null) {
        break missingId;
      }

      id = R.id.programme_collapsing;
      CollapsingToolbarLayout programmeCollapsing = ViewBindings.findChildViewById(rootView, id);
      if (programmeCollapsing == null) {
        break missingId;
      }

      id = R.id.programme_description;
      FeedMarkupView programmeDescription = ViewBindings.findChildViewById(rootView, id);
      if (programmeDescription == null) {
        break missingId;
      }

      id = R.id.programme_end_guideline;
      Guideline programmeEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (programmeEndGuideline == null) {
        break missingId;
      }

      id = R.id.programme_header;
      // Looked up as a plain View because only its binding wrapper is stored.
      View programmeHeader = ViewBindings.findChildViewById(rootView, id);
      if (programmeHeader == null) {
        break missingId;
      }
      PartialProgrammeHeaderBinding binding_programmeHeader = PartialProgrammeHeaderBinding.bind(programmeHeader);

      id = R.id.programme_podcasts;
      ViewPager2 programmePodcasts = ViewBindings.findChildViewById(rootView, id);
      if (programmePodcasts == null) {
        break missingId;
      }

      id = R.id.programme_podcasts_title;
      TextView programmePodcastsTitle = ViewBindings.findChildViewById(rootView, id);
      if (programmePodcastsTitle == null) {
        break missingId;
      }

      id = R.id.programme_start_guideline;
      Guideline programmeStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (programmeStartGuideline == null) {
        break missingId;
      }

      id = R.id.programme_toolbar;
      Toolbar programmeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (programmeToolbar == null) {
        break missingId;
      }

      id = R.id.programme_toolbar_title;
      TextView programmeToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (programmeToolbarTitle == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The root is cast again for the first
      // constructor argument, which gives the same object as blockingCoordinator.
      return new FragmentProgrammeBinding((BlockingCoordinatorLayout) rootView, blockingCoordinator,
          flipper, binding_loadingLayout, programmeAppbar, programmeAuthors,
          programmeAuthorsDescriptionSeparator, programmeBody, programmeCollapsing,
          programmeDescription, programmeEndGuideline, binding_programmeHeader, programmePodcasts,
          programmePodcastsTitle, programmeStartGuideline, programmeToolbar, programmeToolbarTitle,
          scroll);
    }
    // Example: if programme_appbar is absent, flipper and loading_layout are found first and id
    // then holds R.id.programme_appbar. getResourceName returns its full name in the form
    // package:id/programme_appbar, and that name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers of bind and inflate
    // never need a null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
