/*
 * A list view in which each row shows a bordered title and, beneath it, one plain text view per
 * subtitle string. startListview hands the rows, a text appearance style and a row layout to an
 * adapter. getView inflates a new row each time, styles the title with styleId and appends the
 * subtitle views in list order.
 */
package selderio.android.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SELDERIO_ListView_TwoRowText extends ListView{
	
	public SELDERIO_ListView_TwoRowText(Context context,AttributeSet attrs) {
		super(context,attrs);
		
	}
	
	public void startListview(Context context, ArrayList<DataModel_TwoRowText> listModelArray, int styleId, int layoutId) 
    {	
		Adapter adapter = new Adapter(context,listModelArray,styleId,layoutId);
		
		setAdapter(adapter);
			
	}
	
	class Adapter extends BaseAdapter {
		
		private Context context;
		private ArrayList<DataModel_TwoRowText> listModelArray;
		private int styleId;
		private int layoutId;
		 
		//コンストラクタ
		public Adapter(Context context, ArrayList<DataModel_TwoRowText> listModelArray, int styleId, int layoutId) {
			this.context = context;
			this.listModelArray = listModelArray;
			this.styleId = styleId;
			this.layoutId = layoutId;
		}
		
	    @Override
	    public int getCount() {
	    	return listModelArray.size();
	    }
		
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
			
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(layoutId, null);
			
			DataModel_TwoRowText listModel = listModelArray.get(position);
			
			// ListViewのタイトルを設定
			TextView_Bordered textView_title = (TextView_Bordered)view.findViewById(R.id.title_listViewTwoRow);
			textView_title.setText(listModel.title);
			// styleId is applied as a text appearance style resource to the title only; the
			// subtitle views keep the default appearance.
			textView_title.setTextAppearance(context, styleId);
			
			// ListViewのサブタイトルを設定
			LinearLayout llayout = (LinearLayout)view.findViewById(R.id.subtitile_listViewTwoRow);
			// subtitleArray must not be null; an empty list adds no views.
			for(int i = 0; i < listModel.subtitleArray.size(); i++)
			{
				String text = listModel.subtitleArray.get(i);
				
				TextView textView_subtitle = new TextView(context);
				textView_subtitle.setText(text);
				
				llayout.addView(textView_subtitle);
				
			
			}
			// Gives every row 10 pixels of top padding and sets the other three sides to 0,
			// replacing any padding from the layout root.
			view.setPadding(0, 10, 0, 0);
			return view;
			}
		}


}
