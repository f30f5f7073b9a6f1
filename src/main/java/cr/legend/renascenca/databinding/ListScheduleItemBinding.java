/*
 * Binds a schedule list row: a time label, an on-air marker, three line views and an included
 * programme header wrapped in its own binding. bind looks up the six children in a fixed order. As
 * soon as the header is found, it builds a PartialProgrammeHeaderBinding from that view before
 * moving on. The first absent id ends the lookup and is reported by resource name in a
 * NullPointerException; otherwise all views go to the private constructor.
 */
package cr.legend.renascenca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cr.legend.renascenca.R;
import cr.legend.renascenca.widgets.OnAirView;

public final class ListScheduleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View scheduleItemBottomLine;

  @NonNull
  public final View scheduleItemFullLine;

  /**
   * Held as a nested binding rather than a raw View, so callers reach the header's children
   * through it.
   */
  @NonNull
  public final PartialProgrammeHeaderBinding scheduleItemHeader;

  /**
   * Uses the app's OnAirView class; the layout must put a view of that type at this id or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final OnAirView scheduleItemOnAirLabel;

  @NonNull
  public final TextView scheduleItemTimeLabel;

  @NonNull
  public final View scheduleItemTopLine;

  private ListScheduleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View scheduleItemBottomLine, @NonNull View scheduleItemFullLine,
      @NonNull PartialProgrammeHeaderBinding scheduleItemHeader,
      @NonNull OnAirView scheduleItemOnAirLabel, @NonNull TextView scheduleItemTimeLabel,
      @NonNull View scheduleItemTopLine) {
    this.rootView = rootView;
    this.scheduleItemBottomLine = scheduleItemBottomLine;
    this.scheduleItemFullLine = scheduleItemFullLine;
    this.scheduleItemHeader = scheduleItemHeader;
    this.scheduleItemOnAirLabel = scheduleItemOnAirLabel;
    this.scheduleItemTimeLabel = scheduleItemTimeLabel;
    this.scheduleItemTopLine = scheduleItemTopLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScheduleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScheduleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the parent's layout params and leaves attachment to the addView call that
    // follows.
    View root = inflater.inflate(R.layout.list_schedule_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScheduleItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookup order is bottom line, full line, header, on-air label, time label, top line, and that
    // order decides which id is reported when several are missing.
    missingId: {
      id = R.id.schedule_item_bottom_line;
      View scheduleItemBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (scheduleItemBottomLine == null) {
        break missingId;
      }

      id = R.id.schedule_item_full_line;
      View scheduleItemFullLine = ViewBindings.findChildViewById(rootView, id);
      if (scheduleItemFullLine == null) {
        break missingId;
      }

      id = R.id.schedule_item_header;
      View scheduleItemHeader = ViewBindings.findChildViewById(rootView, id);
      if (scheduleItemHeader == null) {
        break missingId;
      }
      // The nested binding is built right after the header is found and before the later ids are
      // looked up, so any exception it raises comes ahead of a missing on-air label or time label.
      PartialProgrammeHeaderBinding binding_scheduleItemHeader = PartialProgrammeHeaderBinding.bind(scheduleItemHeader);

      id = R.id.schedule_item_on_air_label;
      OnAirView scheduleItemOnAirLabel = ViewBindings.findChildViewById(rootView, id);
      if (scheduleItemOnAirLabel == null) {
        break missingId;
      }

      id = R.id.schedule_item_time_label;
      TextView scheduleItemTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (scheduleItemTimeLabel == null) {
        break missingId;
      }

      id = R.id.schedule_item_top_line;
      View scheduleItemTopLine = ViewBindings.findChildViewById(rootView, id);
      if (scheduleItemTopLine == null) {
        break missingId;
      }

      // The constructor receives the nested header binding, not the raw header view.
      return new ListScheduleItemBinding((ConstraintLayout) rootView, scheduleItemBottomLine,
          scheduleItemFullLine, binding_scheduleItemHeader, scheduleItemOnAirLabel,
          scheduleItemTimeLabel, scheduleItemTopLine);
    }
    // With only the top line missing, id is still R.id.schedule_item_top_line here and the message
    // ends in id/schedule_item_top_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
