/*
 * Shows a month grid of the dates that have events, loaded once from a calendar API on a
 * background thread and then filtered by the type and area choices in CalendarDateViewModel.
 * CalendaRunnable fetches api_data and posts COMPLETE or FAILED to CalendarHandler. On success,
 * CalendarHandler builds the year and month lists, applies the date from the launching intent,
 * creates the adapter, filters dates into data and draws the grid. The Calendar in month is shared
 * with CalendarAdapter, so arrow, spinner and intent changes to it are what refreshCalendar
 * redraws. Tapping a day with unfiltered events hands that day's events to the list view, and
 * onResume reapplies the filters once data has been loaded.
 */
package com.privovex.website;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.privovex.website.api.API;
import com.privovex.website.item.Item_ListView_CalendarDate;
import com.privovex.website.model.CalendarDateModel;
import com.privovex.website.model.CalendarEventModel;
import com.privovex.website.model.FilterModel;
import com.privovex.website.viewmodel.CalendarDateViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarActivity extends BaseActivity {
  public CalendarAdapter adapter;
  public Handler handler;
  public ArrayList<String> items;
  public Calendar month;
  public ArrayList<String> text;
  /**
   * Keys are midnight Calendars of dates that pass the filters; the lists stay empty, and only the
   * keys are read, by calendarUpdater.
   */
  public HashMap<Calendar, ArrayList<String>> data = new HashMap<Calendar, ArrayList<String>>();
  /**
   * Static, so every instance shares it; onCreate resets it and CalendarHandler sets it only after
   * the first full build, which keeps onResume from using the adapter before it exists.
   */
  private static boolean data_prepared;
  private Context            context = this;
  private GridView           calendarGridview;
  private LinearLayout       event_group_layout;
  private Item_ListView_CalendarDate   listview;
  private TextView           calendarTitleText;
  private JSONObject         api_data;
  private Spinner            spinner_year;
  private Spinner            spinner_month;
  private ArrayList<String>  year_list = new ArrayList<String>();
  public  ArrayList<String>  month_list = new ArrayList<String>();
  /**
   * Set by setSpinner and read by the selection listener at callback time, so the spinner set up
   * last decides whether a chosen entry is treated as a year or as a month.
   */
  private ArrayList<String>  temp_list;
  private String             temp_range;
  private ImageButton        search_btn;
  @Override
  public void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_calendar);
    data_prepared = false;
    handler = new Handler();
    findView();
    // The network call runs off the main thread; the rest of setup waits for CalendarHandler.
    new Thread(CalendaRunnable).start();
  }
  
  @Override
  protected void onResume() 
  {
    super.onResume();
    if ( data_prepared == true ) {
      dataFilter();
      refreshCalendar();
    }
  }
  
  private void findView() 
  {
    search_btn             = (ImageButton) findViewById(R.id.btn_navigation_right);
    event_group_layout     = (LinearLayout) findViewById(R.id.event_layout);
    listview               = (Item_ListView_CalendarDate) findViewById(R.id.event_listview);
    spinner_month          = (Spinner) findViewById(R.id.btn_calendar_select_month);
    spinner_year           = (Spinner) findViewById(R.id.btn_calendar_select_year);
    calendarGridview       = (GridView) findViewById(R.id.gridview);
    calendarTitleText      = (TextView) findViewById(R.id.title);
  }
  
  private void loadData()
  {
    // month is created here, so onNewIntent and initCalendarView must run after loadData.
    month = Calendar.getInstance();
    int this_year = month.get(Calendar.YEAR);
    // Five selectable years: two before the current one, the current one and two after it.
    for ( int _year = this_year-2; _year <= this_year+2; _year++ ) {
      year_list.add(String.valueOf(_year));
    }
    for ( int i = 1; i<=12;i++ ) {
      month_list.add(String.valueOf(i));
    }
    // Hands api_data to CalendarDateViewModel, whose static date_model_list, type_filter and
    // area_filter lists are what the filtering below reads.
    CalendarDateViewModel.loadData(this,api_data);
  }
  
  /**
   * Fetch Activity Parameters
   */
  @Override
  public void onNewIntent(Intent intent) 
  {
    // Expects a "date" extra of three dash-separated numbers, read in order as year, month and day
    // and passed straight to Calendar.set.
    String[] dateArr = intent.getStringExtra("date").split("-");
    month.set(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
  }
  
  private void initCalendarView()
  {
    items = new ArrayList<String>();
    // The adapter keeps this same Calendar object and moves it to day 1 of its month, so later
    // changes to month here are seen by the adapter.
    adapter = new CalendarAdapter(this, month);
    calendarGridview.setAdapter(adapter);
  }
  
  private void setCalendarTitleText()
  {
    String language = Utilities.getAPPLanguage(this);
    Locale locale = null;
    String date = null;
    // English gives the year, a comma and the short month name; any other language uses the Taiwan
    // locale with a 年 suffix after the year.
    if ( language.equalsIgnoreCase("en_US") ) {
      locale = Locale.US;
      date = String.format(locale, "%tY", month)+", ";
    } else {
      locale = Locale.TAIWAN;
      date = String.format(locale, "%tY", month)+"年 ";
    }
    date += String.format(locale, "%tb", month);
    calendarTitleText.setText(date);
  }
  
  private void setCalendarGridClickEvent()
  {
    calendarGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View dateView, int position, long id)
      {
        TextView date = (TextView) dateView.findViewById(R.id.date);
        // If the user clicks on any date
        if (date instanceof TextView && !date.getText().equals("")) 
        {
          String day = date.getText().toString();
          // Padding does not change the parsed number: Integer.valueOf("07") is 7.
          if(day.length()==1)
          {
            day = "0"+day;
          }
          // get the selected date
          Calendar selectedDate = Calendar.getInstance();
          // Copies month's year and month, clears the time and replaces the day, giving a
          // yyyy-MM-dd key comparable with model.date.
          selectedDate.setTime(month.getTime());
          selectedDate.set(Calendar.MILLISECOND, 0);
          selectedDate.set(Calendar.SECOND, 0);
          selectedDate.set(Calendar.MINUTE, 0);
          selectedDate.set(Calendar.HOUR_OF_DAY, 0);
          selectedDate.set(Calendar.DATE, Integer.valueOf(day));
          String selectedDate_formatted = (String) DateFormat.format("yyyy-MM-dd",selectedDate);
          //calendar date
          boolean match = false;
          // Every date model is checked; if more than one matches and passes the filters, the last
          // one fills the list.
          for( int i=0; i<CalendarDateViewModel.date_model_list.size(); i++ ) {
            CalendarDateModel model = CalendarDateViewModel.date_model_list.get(i);
            if ( model.date.equalsIgnoreCase(selectedDate_formatted) ) {
              if ( Filter_TypeArea(model) ) {
                match = true;
                event_group_layout.setVisibility(View.GONE);
                JSONArray _events = new JSONArray();
                // "order" lists date keys and "data" maps each key to its event array; if no key
                // equals the tapped date, the empty array above is passed on.
                JSONArray  orders = api_data.optJSONArray("order");
                JSONObject    dates = api_data.optJSONObject("data");
                for(int j=0;j<orders.length();j++)
                {
                  String date_index = orders.optString(j);
                  JSONArray events  = dates.optJSONArray(date_index);
                  if ( model.date.equalsIgnoreCase(date_index) ) {
                    _events = events;
                  }
                }
                
                TextView navTextView = (TextView) findViewById(R.id.navigationTitleView);
                listview = (Item_ListView_CalendarDate) findViewById(R.id.event_listview);
                listview.startListView(context,navTextView.getText().toString(),model.event_model_list,_events,R.layout.item_listview_calendar_date);
              }
            }
          }
          // A tapped day with no unfiltered events shows the layout again, undoing the GONE set
          // above.
          if ( !match ) {
            event_group_layout.setVisibility(View.VISIBLE);
          }
        }
      }
    });
  }
  
  /**
   * Rebuilds items as day-of-month strings for the data keys in the half-open range from the first
   * of the displayed month to the first of the next. The adapter zero-pads them so they match its
   * cells.
   */
  public Runnable calendarUpdater = new Runnable() 
  {
    @Override
    public void run() {
      items.clear();
      // Collect the days of the displayed month that have events
      Calendar monthFirstDate = Calendar.getInstance();
      monthFirstDate.setTime(month.getTime());
      monthFirstDate.set(Calendar.MILLISECOND, 0);
      monthFirstDate.set(Calendar.SECOND, 0);
      monthFirstDate.set(Calendar.MINUTE, 0);
      monthFirstDate.set(Calendar.HOUR_OF_DAY, 0);
      monthFirstDate.set(Calendar.DATE, 1);
      Calendar nextMonthFirstDate = Calendar.getInstance();
      nextMonthFirstDate.setTime(monthFirstDate.getTime());
      nextMonthFirstDate.add(Calendar.MONTH,1);
      for ( Map.Entry<Calendar, ArrayList<String>> entry : data.entrySet() ){
        Calendar key = entry.getKey();
        if ( key.getTimeInMillis() >= monthFirstDate.getTimeInMillis() &&
             key.getTimeInMillis() < nextMonthFirstDate.getTimeInMillis() ) {
          // Date.getDate gives the day of month, for example "7" for the seventh.
          items.add(""+key.getTime().getDate());
        }
      }
      adapter.setItems(items);
      adapter.notifyDataSetChanged();
    }
  };
  
  /**
   * refreshDays runs first so the grid size fits the new month. It also clears the adapter's list,
   * which after setItems is this items list. The posted updater runs after this returns and
   * refills it.
   */
  public void refreshCalendar() 
  {
    adapter.refreshDays();
    handler.post(calendarUpdater);
    setCalendarTitleText();
    event_group_layout.setVisibility(View.VISIBLE);
  }
  
  /**
   * Returns false if any event of the date has a type or an area naming an unselected filter
   * entry, compared case-insensitively. Names missing from the filter lists, and dates with no
   * events, pass. For example, events typed A and B with A selected and B unselected give false.
   */
  private boolean Filter_TypeArea(CalendarDateModel model)
  {
    boolean result = false;
    boolean  type_result = true;
    boolean  area_result = true;
    for ( int index=0; index<model.event_model_list.size(); index++ ) {
      CalendarEventModel eventModel = model.event_model_list.get(index);
      //type
      for ( int _index=0; _index<CalendarDateViewModel.type_filter.size(); _index++ ) {
        FilterModel filterModel = CalendarDateViewModel.type_filter.get(_index);
        if ( filterModel.name.equalsIgnoreCase(eventModel.type) && !filterModel.selected ) {
          type_result = false;
        }
      }
      //area
      for ( int _index=0; _index<CalendarDateViewModel.area_filter.size(); _index++ ) {
        FilterModel filterModel = CalendarDateViewModel.area_filter.get(_index);
        if ( filterModel.name.equalsIgnoreCase(eventModel.area) && !filterModel.selected ) {
          area_result = false;
        }
      }
    }
    if ( type_result && area_result ) {
      result = true;
    }
    return result;
  }
  
  /**
   * Replaces data with a new map holding one midnight Calendar key per date model that passes the
   * filters.
   */
  private void dataFilter()
  {
    data = new HashMap<Calendar, ArrayList<String>>();
    for( int i=0; i<CalendarDateViewModel.date_model_list.size(); i++ ) {
      CalendarDateModel date_model = CalendarDateViewModel.date_model_list.get(i);
      // Reads date strings laid out as yyyy-MM-dd; a month part "03" becomes Calendar.MONTH 2
      // below.
      String _year = date_model.date.substring(0,4);
      String _month= date_model.date.substring(5,7);
      String _day  = date_model.date.substring(8,10);
      if ( Filter_TypeArea(date_model) ) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.valueOf(_year) );
        calendar.set(Calendar.MONTH,Integer.valueOf(_month)-1);
        calendar.set(Calendar.DATE, Integer.valueOf(_day) );
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND,      0);
        calendar.set(Calendar.MINUTE,      0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        ArrayList<String> model = new ArrayList<String>();
        data.put(calendar, model);
      }
    }
  }
  
  private void setSearchBtn()
  {
    search_btn.setImageDrawable(getResources().getDrawable(R.drawable.calendar_navi_search_btn));
  }
  
  /**
   * Set Event for Left Arrow
   */
  public void leftArrowAction(View imgBtn) 
  {
    // At January (value 0) it wraps to December of the previous year on day 1; otherwise it steps
    // back one month, keeping the day 1 the adapter set.
    if (month.get(Calendar.MONTH) == month.getActualMinimum(Calendar.MONTH)) {
      //reset month
      month.set((month.get(Calendar.YEAR) - 1), month.getActualMaximum(Calendar.MONTH), 1);
    }
    else {
      month.set(Calendar.MONTH, month.get(Calendar.MONTH) - 1);
    }
    refreshCalendar();
  }
  
  /**
   * Set Event for Right Arrow
   */
  public void rightArrowAction(View imgBtn) 
  {
    // At December it wraps to January of the next year on day 1; otherwise it steps forward one
    // month.
    if (month.get(Calendar.MONTH) == month.getActualMaximum(Calendar.MONTH)) {
      //reset month
      month.set((month.get(Calendar.YEAR) + 1), month.getActualMinimum(Calendar.MONTH), 1);
    }
    else {
      month.set(Calendar.MONTH, month.get(Calendar.MONTH) + 1);
    }
    refreshCalendar();
  }
  
  public void startTypeFilterActivity(View imgBtn)
  {
    TextView navTextView = (TextView) findViewById(R.id.navigationTitleView);
    String title = (String)navTextView.getText();
    Intent intent = new Intent(this,CalendarFilterTypeActivity.class);
    Bundle bundle = new Bundle();
    try {
      bundle.putString("navTitle", title);
      intent.putExtras(bundle);
    } catch (Exception e) {
      e.printStackTrace();
    }
    startActivity(intent);
  }
  
  public void selectYear(View imgBtn)
  {
    setSpinner("YEAR",spinner_year,year_list);
    // Preselects the displayed year, then opens the dropdown; setSpinner runs each time so the
    // temp fields refer to this spinner.
    spinner_year.setSelection(year_list.indexOf(String.valueOf(month.get(Calendar.YEAR))));
    spinner_year.performClick();
  }
  
  public void selectMonth(View imgBtn)
  {
    setSpinner("MONTH",spinner_month,month_list);
    // Calendar.MONTH is zero-based and the list is one-based, so MONTH 2 selects the entry "3".
    spinner_month.setSelection(month_list.indexOf(String.valueOf(month.get(Calendar.MONTH)+1)));
    spinner_month.performClick();
  }
  
  private void setSpinner(String range,Spinner spinner, ArrayList<String> list)
  {
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,list);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(adapter);
    temp_list = list;
    temp_range = range;
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
          String selected = temp_list.get(position);
          if ( temp_range.equalsIgnoreCase("YEAR") ) {
            // Only the year changes; month and day stay as they were.
            month.set(Calendar.YEAR, Integer.valueOf(selected));
          } else {
            // A chosen entry "3" sets Calendar.MONTH to 2.
            month.set(Calendar.MONTH, Integer.valueOf(selected)-1);
          }
          refreshCalendar();
        }
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
      });
  }
  
  @Override
  public void rightBtnAction(View imgBtn)
  {
    // Only the type and area arrays of the API response go to the search screen, serialized into a
    // string extra.
    JSONObject data = new JSONObject();
    try
    {
      data.put("type",api_data.optJSONArray("type") );
      data.put("area",api_data.optJSONArray("area") );
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Intent intent = new Intent(this,CalendarSearchActivity.class);
    intent.putExtra("navTitle",getString(R.string.search_search));
    intent.putExtra("detail_navTitle", getIntent().getStringExtra("navTitle"));
    intent.putExtra("data", data.toString());
    startActivity(intent);
  }
  
  /**
   * Background Runnable For Prepare Data
   */
  private Runnable CalendaRunnable = new Runnable() {
    @Override
    public void run()
    {
      // The loading indicator is shown before the request, and CalendarHandler dismisses it on
      // both outcomes.
      ShowLoading();
      try
      {
        api_data = API.getcalendarData(CalendarActivity.this,CalendarActivity.this.getString(R.string.language_code));
        // Any exception from the API call takes the failure path.
        CalendarHandler.sendEmptyMessage(COMPLETE);
      } catch (Exception e) {
        CalendarHandler.sendEmptyMessage(FAILED);
      }
    }
  };
  /**
   * Handler for Data Handler
   */
  private Handler CalendarHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg)
    {
      // The order matters: loadData creates month, onNewIntent positions it and the adapter needs
      // it. dataFilter fills the data that refreshCalendar's updater reads, and data_prepared is
      // set last so onResume refilters only after all of this.
      if (msg.what == COMPLETE) {
        loadData();
        onNewIntent(getIntent());
        initCalendarView();
        setCalendarGridClickEvent();
        setSearchBtn();
        dataFilter();
        refreshCalendar();
        data_prepared = true;
      } else {
        // On failure the dialog's button leaves the screen through onBackPressed.
        showAlertDialog(R.string.check_connection_content, R.string.yes, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            CalendarActivity.this.onBackPressed();
          }
        });
      }
      dismissLoading();
      // Returning false lets the Handler also run its own handleMessage after this callback.
      return false;
    }
  });
}
