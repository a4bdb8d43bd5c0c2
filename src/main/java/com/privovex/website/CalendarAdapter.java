/*
 * Supplies the cells of a month grid to a GridView. refreshDays turns the shared month Calendar
 * into a days array of blank padding and day numbers in whole weeks, and getView draws each cell.
 * Cells are colored for the initially selected date, Saturdays and Sundays. A cell shows an event
 * marker when its zero-padded day is in items, which the caller replaces through setItems.
 */
package com.privovex.website;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import selderio.android.lib.utilities.Utilities;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarAdapter extends BaseAdapter {
  private Context              mContext;
  private Calendar             month;
  private Calendar             selectedDate;
  private ArrayList<String>    items;
  public  String[]             days;
  /**
   * With 0 the grid starts on Sunday, which Calendar numbers as DAY_OF_WEEK 1.
   */
  static final int             FIRST_DAY_OF_WEEK = 0; // Sunday = 0, Monday = 1

  public CalendarAdapter(Context c, Calendar monthCalendar) 
  {
    month = monthCalendar;
    // Cloned before the day is reset, so it keeps the originally chosen day for highlighting.
    selectedDate = (Calendar) monthCalendar.clone();
    mContext = c;
    // This changes the caller's Calendar as well; refreshDays relies on month being on day 1 to
    // read the weekday the month starts on.
    month.set(Calendar.DAY_OF_MONTH, 1);
    this.items = new ArrayList<String>();
    refreshDays();
  }

  public void setItems(ArrayList<String> items) 
  {
    // Pads in place, changing the caller's list: "7" becomes "07", matching the padded day that
    // getView compares.
    for (int i = 0; i != items.size(); i++) {
      if (items.get(i).length() == 1) {
        items.set(i, "0" + items.get(i));
      }
    }
    this.items = items;
  }

  @Override
  public int getCount() 
  {
    return days.length;
  }

  @Override
  public Object getItem(int position) 
  {
    return null;
  }

  @Override
  public long getItemId(int position) 
  {
    return 0;
  }

  // create a new view for each item referenced by the Adapter
  @Override
  public View getView(int position, View convertView, ViewGroup parent) 
  {
    View v = convertView;
    if (convertView == null) {
      LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      v = vi.inflate(R.layout.item_gridview_calendar_date, null);

    }
    // setting the cell background color
    TextView date_text = (TextView) v.findViewById(R.id.date);
    TextView event_text = (TextView) v.findViewById(R.id.event_notifier);
    // Blank cells pad the first and last weeks and cannot be clicked or focused.
    if (days[position].equals("")) {
      v.setBackgroundResource(R.drawable.list_item_background);
      date_text.setClickable(false);
      date_text.setFocusable(false);
    } else { // the initially selected date
      // Highlights the day the adapter was created with, but only while that year and month are
      // shown.
      if (month.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)
          && month.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)
          && days[position].equals("" + selectedDate.get(Calendar.DATE))) {
        v.setBackgroundResource(R.drawable.header_background);
      } else {
        String day = days[position];
        if (day.length() == 1) {
          day = "0" + day;
        }
        // get the date of this cell
        Calendar cellDate = Calendar.getInstance();
        cellDate.setTime(month.getTime());
        cellDate.set(Calendar.MILLISECOND, 0);
        cellDate.set(Calendar.SECOND, 0);
        cellDate.set(Calendar.MINUTE, 0);
        cellDate.set(Calendar.HOUR_OF_DAY, 0);
        cellDate.set(Calendar.DATE, Integer.valueOf(day));
        // Other days are colored by weekday, using month's year and month with this cell's day.
        if (cellDate.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
          v.setBackgroundResource(R.color.calendar_saturday);
        } else if (cellDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
          v.setBackgroundResource(R.color.calendar_sunday);
        } else {
          v.setBackgroundResource(R.drawable.list_item_background);
        }
      }
    }
    date_text.setText(days[position]);

    // create date string for comparison
    String date = days[position];

    if (date.length() == 1) {
      date = "0" + date;
    }
    String monthStr = "" + (month.get(Calendar.MONTH) + 1);
    if (monthStr.length() == 1) {
      monthStr = "0" + monthStr;
    }

    // show the event marker if date is not empty and it exists in the items array
    if (date.length() > 0 && items != null && items.contains(date)) {
      event_text.setVisibility(View.VISIBLE);
    } else {
      event_text.setVisibility(View.INVISIBLE);
    }
    // Heights are pixel values scaled by screen density.
    setTextViewHeight(date_text, 35);
    setTextViewHeight(event_text, 30);
    return v;
  }

  private void setTextViewHeight(TextView view, int height) 
  {
    // High density uses the value as is; extra high multiplies by 1.5 and extra-extra high by
    // 2.25, rounded. So 35 becomes 53 or 79, and 30 becomes 45 or 68. Other densities keep the
    // current height.
    int dpi = Utilities.getDeviceDpi(mContext);
    if (dpi == DisplayMetrics.DENSITY_HIGH) {
      view.setHeight(height);
    } else if (dpi == DisplayMetrics.DENSITY_XHIGH) {
      height = (int) Math.round(height * 1.5);
      view.setHeight(height);
    } else if (dpi == DisplayMetrics.DENSITY_XXHIGH) {
      height = (int) Math.round(height * 2.25);
      view.setHeight(height);
    }
  }

  /**
   * Also empties items, so event markers vanish until setItems supplies new ones. Worked case with
   * FIRST_DAY_OF_WEEK 0: a 31-day month starting on Wednesday (DAY_OF_WEEK 4) gives 31+4-1=34
   * cells, padded to 35. Indexes 0-2 are blank, day 1 is at 3, day 31 at 33 and index 34 is blank.
   * A month starting on Sunday has no leading blanks.
   */
  public void refreshDays() 
  {
    // clear items
    items.clear();

    int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
    int firstDay = month.get(Calendar.DAY_OF_WEEK);
    // figure size of the array
    int grid_count;
    if (firstDay == 1) {
      grid_count = lastDay + (FIRST_DAY_OF_WEEK * 6);
    } else {
      grid_count = lastDay + firstDay - (FIRST_DAY_OF_WEEK + 1);
    }
    // pad to full weeks
    while ( grid_count % 7 != 0 ) {
      grid_count++;
    }
    days = new String[grid_count];

    int j = FIRST_DAY_OF_WEEK;

    // populate empty days before first real day
    if (firstDay > 1) {
      // This loop blanks indexes up to firstDay-1, and the fill loop below then overwrites that
      // last one with day 1.
      for (j = 0; j < firstDay - FIRST_DAY_OF_WEEK; j++) {
        days[j] = "";
      }
    } else {
      for (j = 0; j < FIRST_DAY_OF_WEEK * 6; j++) {
        days[j] = "";
      }
      j = FIRST_DAY_OF_WEEK * 6 + 1; // sunday => 1, monday => 7
    }

    // populate days
    int dayNumber = 1;
    // Starting at j - 1 puts day 1 in the first cell after the leading blanks; cells past lastDay
    // are blank.
    for (int i = j - 1; i < days.length; i++) {
      if (dayNumber <= lastDay) {
        days[i] = "" + dayNumber;
      } else {
        days[i] = "";
      }
      dayNumber++;
    }
  }
}
