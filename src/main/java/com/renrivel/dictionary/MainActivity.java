/*
 * Main search screen: an on-screen custom keyboard types into a text field, and a button runs the
 * text through UrduUtilities.reshape and looks up matching words with BusGeneral.Loadwords. The
 * results fill a list whose rows take their size and color from AppSettings, so values saved on
 * the settings screen show on the next lookup.
 */
package com.renrivel.dictionary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class MainActivity extends Activity {
 
	EditText et;
	
	ListView word_list;
	List<String> words;
	String Searchquery;
	
	CustomKeyboard mCustomKeyboard ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	    
	
	    // The keyboard view id and the XML key layout are passed in together, and the edit text is
	    // then registered so this keyboard serves it.
	    mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, R.xml.hexkbd);
	   
	    mCustomKeyboard.registerEditText(R.id.edittext0);
	    

	    
		et = (EditText) findViewById(R.id.edittext0);
		
		
		word_list = (ListView) findViewById(R.id.wl);
		
		Button bt = (Button) findViewById(R.id.bbbb);
		bt.setOnClickListener(new View.OnClickListener() {
			        
			@Override
			        public void onClick(View v) {
				// The field text goes through UrduUtilities.reshape; the result is shown in a
				// toast, and the words it starts fill the list.
				Searchquery=UrduUtilities.reshape(et.getText().toString());
				Toast.makeText(MainActivity.this,Searchquery, Toast.LENGTH_LONG).show();
				words = BusGeneral.Loadwords(MainActivity.this, Searchquery);
				word_list.setAdapter(new MyCustomAdapter(MainActivity.this, R.layout.worditem, words));
			        	
			        }

			    });
		
	}
	

	
	
	/**
	 * getView ignores convertView and inflates a fresh row for every position. It reads from the
	 * activity's words field, which holds the same list passed to this adapter.
	 */
	public class MyCustomAdapter extends ArrayAdapter<String> {
		    TextView txt_worditem;
		     public MyCustomAdapter(Context context, int textViewResourceId,List<String> words) {
		        
		         super(context, textViewResourceId, words);
		         
		     }
		 
		     @Override
		     public View getView(final int position, View convertView, ViewGroup parent) {
		 
	        	 
	        	 View row = convertView;
		    	 	    
			     try{
		    	 LayoutInflater inflater = getLayoutInflater();
	            	row = inflater.inflate(R.layout.worditem, parent, false);
	            	txt_worditem=(TextView)row.findViewById(R.id.main_txt_worditem);
	            	txt_worditem.setText(words.get(position));
	            	// These values are read each time a row is drawn, so later changes in
	            	// AppSettings show as rows are redrawn.
	            	txt_worditem.setTextSize(AppSettings.txt_size);
	            	txt_worditem.setTextColor(AppSettings.txt_color);
					} catch (Exception e){Toast.makeText(MainActivity.this, e.toString(), Toast.LENGTH_LONG).show();}
		    		// If anything above throws, a toast shows the error and convertView is
		    		// returned as it came in.
		    		return row;
		 
		    }
	}
	
	@Override
	public void onBackPressed() {
	    // While the custom keyboard is showing, the first back press only hides it, and a later
	    // one closes the activity.
	    if( mCustomKeyboard.isCustomKeyboardVisible() ) mCustomKeyboard.hideCustomKeyboard(); else
	    this.finish();
	}

	
	


}
