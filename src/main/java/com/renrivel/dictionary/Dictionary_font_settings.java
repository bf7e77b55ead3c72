/*
 * Settings screen where the user picks the word list's text size, text color and background color
 * from spinners, sees each pick previewed on sample views, and on OK copies the picks into the
 * static AppSettings fields before closing. onCreate loads a banner ad and wires two checkboxes
 * that write to the default SharedPreferences. It then sets up the spinner adapters and listeners
 * and calls Load_Settings to move each spinner to the current AppSettings value. SaveSettings and
 * Load_Settings map in opposite directions between spinner positions and AppSettings values, both
 * keyed to the fixed string arrays. Cancel only resets previews and selections to defaults and
 * keeps the screen open.
 */
package com.renrivel.dictionary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ads.banner.AdConfig;
import com.ads.banner.AdListener;
import com.ads.banner.AdView;

public class Dictionary_font_settings extends Activity implements AdListener
{
	
	Button clear_recent;
Bundle b = new Bundle();
CheckBox check_bookmark,check_recent;
SharedPreferences prefs;
SharedPreferences.Editor editor;
TextView fontsize,textcolor ;


Button btn_OK,btn_CANCEL;



Spinner spnfontsize,spnfontstyle ,headingcolor,SpinnerBackColor,SpinnerTextColor;


/**
 * Public static flag raised on every creation of this screen; nothing in this class lowers it
 * again.
 */
public static boolean focuschange=false;
public static int q_text_color;
public static int q_back_color;
public static float q_fontsize;


	/**
	 * A spinner position is an index into these arrays, and the switches below map that same index
	 * to a size or Color constant, so reordering an entry means changing every matching case in
	 * the listeners, SaveSettings and Load_Settings.
	 */
	String[] selectfontsizs = new String[] { "10", "15", "20", "25", "30", "35","40" };
	String[] selectheadingcolor = new String[] { "Black", "Blue", "Red", "Yellow", "Green", "White" };
	String[] selecttextcolor = new String[] { "Black", "LTGray", "Red", "Yellow", "Green", "White" };
	String[] selectbackcolor = new String[] { "Black", "LTGray", "Red", "Yellow", "Green", "White" };

	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		focuschange=true;
		

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dictionary_font_settings);

	    final AdView ass  = (AdView)findViewById(R.id.ass);
        ass.setBannerType("inappad");
        ass.setBannerAnimation("fade");
        ass.showMRinInApp(false);
        ass.setNewAdListener(this);
        ass.loadAd();
        // prefs must be assigned before the checkbox listeners can fire, since both call
        // prefs.edit().
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
      
    	check_bookmark=(CheckBox)findViewById(R.id.check_bookmarks);
    	check_recent=(CheckBox)findViewById(R.id.check_recent);
    	check_bookmark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each change stores the state under the "check_bookmark" key; apply() writes to
				// disk asynchronously without blocking the UI thread.
				editor = prefs.edit();
				editor.putBoolean("check_bookmark", isChecked);
				editor.apply();
				// This sets the value the box already holds, which raises no second change event.
				check_bookmark.setChecked(isChecked);
				
			}
		});
    	

    

		spnfontsize = (Spinner) findViewById(R.id.spinnerfontsize);
		spnfontsize.setAdapter(new ArrayAdapter(this, R.layout.spnitem, selectfontsizs));

		
    	check_recent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				
				check_bookmark.setChecked(isChecked);
				// The state is stored under its own "check_recent" key in the same preferences.
				editor = prefs.edit();
				editor.putBoolean("check_recent", isChecked);
				editor.apply();
				
			}
		});

	
		SpinnerTextColor = (Spinner) findViewById(R.id.spinnerhadithcolor);
		SpinnerTextColor.setAdapter(new ArrayAdapter(this, R.layout.spnitem, selecttextcolor));

		SpinnerBackColor = (Spinner) findViewById(R.id.spinnerbackcolor);
		SpinnerBackColor.setAdapter(new ArrayAdapter(this, R.layout.spnitem,	selectbackcolor));

		fontsize = (TextView) findViewById(R.id.fontsize);
		textcolor = (TextView) findViewById(R.id.hedithcolor);
	
	
		btn_OK = (Button) findViewById(R.id.btnok);
		btn_CANCEL = (Button) findViewById(R.id.btncancel);

		// Spinner Text Size
		spnfontsize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Log.w("myApp", "no network");

				// Position p previews a size of 10 + 5p sp on the fontsize label, matching
				// selectfontsizs; for example, position 3 gives 25. Positions outside 0 to 6 leave
				// the label unchanged.
				switch (spnfontsize.getSelectedItemPosition()) {
				case 0:
					try {
						Log.w("myApp", "no network");
						fontsize.setTextSize(10);
					} catch (Exception e) {

					}
					break;
				case 1:
					try {
						fontsize.setTextSize(15);
					} catch (Exception e) {

					}
					break;

				case 2:
					try {

						fontsize.setTextSize(20);
					} catch (Exception e) {

					}

					break;

				case 3:
					try {

						fontsize.setTextSize(25);
					} catch (Exception E) {

					}

					break;

				case 4:
					try {

						fontsize.setTextSize(30);
					} catch (Exception e) {

					}

					break;

				case 5:
					try {

						fontsize.setTextSize(35);
					} catch (Exception e) {

					}

					break;
					
				case 6:
					try {

						fontsize.setTextSize(40);
					} catch (Exception e) {

					}

					break;

				}
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		SpinnerTextColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Log.w("myApp", "no network");

				// The cases follow the order of selecttextcolor, so position 1 previews light
				// gray. Only the textcolor label is recolored, and nothing is stored here.
				switch (SpinnerTextColor.getSelectedItemPosition()) {

				case 0:
					try {

						textcolor.setTextColor(Color.BLACK);
					} catch (Exception E) {

					}
					break;

				case 1:
					try {
						textcolor.setTextColor(Color.LTGRAY);
					} catch (Exception E) {

					}
					break;

				case 2:

					try {

						textcolor.setTextColor(Color.RED);
					} catch (Exception E) {

					}
					break;

				case 3:
					try {

						textcolor.setTextColor(Color.YELLOW);
					} catch (Exception E) {

					}
					break;

				case 4:
					try {

						textcolor.setTextColor(Color.GREEN);
					} catch (Exception e) {

					}

					break;

				case 5:
					try {

						textcolor.setTextColor(Color.WHITE);
					} catch (Exception e) {

					}

					break;

				}
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});


		SpinnerBackColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Log.w("myApp", "no network");

				// Positions 0 to 5 tint the spinner itself as the background preview.
				switch (SpinnerBackColor.getSelectedItemPosition()) {

				case 0:
					try {

						SpinnerBackColor.setBackgroundColor(Color.BLACK);
					} catch (Exception E) {

					}
					break;

				case 1:
					try {
						SpinnerBackColor.setBackgroundColor(Color.LTGRAY);
					} catch (Exception E) {

					}
					break;

				case 2:

					try {

						SpinnerBackColor.setBackgroundColor(Color.RED);
					} catch (Exception E) {

					}
					break;

				case 3:
					try {

						SpinnerBackColor.setBackgroundColor(Color.YELLOW);
					} catch (Exception E) {

					}
					break;

				case 4:
					try {

						SpinnerBackColor.setBackgroundColor(Color.GREEN);
					} catch (Exception e) {

					}

					break;

				case 5:
					try {

						SpinnerBackColor.setBackgroundColor(Color.WHITE);
					} catch (Exception e) {

					}

					break;

				}
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	btn_OK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				// AppSettings must hold the new values before finish() so the next screen to draw
				// word rows picks them up.
				SaveSettings();
				finish();
				
			}
		});
		// This runs after every spinner has its adapter, so setSelection has items to select.
		Load_Settings();
		
		btn_CANCEL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Log.w("myApp", "CANCEL SETTINGS");
               
				// Defaults are black text (index 0), light gray background (index 1) and size 25
				// (index 3, the entry "25"). Nothing is saved and the screen stays open, so OK
				// must still be pressed to keep them.
				textcolor.setTextColor(Color.BLACK);
             SpinnerTextColor.setSelection(0);

				SpinnerBackColor.setBackgroundColor(Color.LTGRAY);
				SpinnerBackColor.setSelection(1);

               fontsize.setTextSize(25);
               spnfontsize.setSelection(3);

	
              

			}
		});
		
		clear_recent= (Button) findViewById(R.id.button1);
		clear_recent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The shared static context is pointed at this activity right before the static
				// delete call.
				BusGeneral.context = Dictionary_font_settings.this;
				BusGeneral.delete_all_recent();
			}
		});
		

	}

	/**
	 * Turns the three spinner positions into AppSettings values. Only those static fields are
	 * written; nothing here goes to SharedPreferences.
	 */
	protected void SaveSettings(){
		
		// -------------------------------------- Text Size
		
		int index = spnfontsize.getSelectedItemPosition();
		// getSelectedItemPosition returns -1 when nothing is selected, and both bounds are checked
		// before the lookup; for example, index 2 reads "20" and stores 20.
		if (index >= 0) {
			try {
				if (index < selectfontsizs.length) {
					AppSettings.txt_size = Integer.parseInt(selectfontsizs[index]);
				}
			} catch (Exception e) {
			}
		}

		// A position outside 0 to 5 falls through every case and leaves txt_color at its old
		// value. The same holds for bck_color below.
		switch (SpinnerTextColor.getSelectedItemPosition()) {
		case 0:
			try {
				AppSettings.txt_color = Color.BLACK;
			} catch (Exception E) {
			}
			break;

		case 1:
			try {
				AppSettings.txt_color = Color.LTGRAY;
			} catch (Exception E) {
			}
			break;

		case 2:
			try {
				AppSettings.txt_color = Color.RED;
			} catch (Exception E) {
			}
			break;

		case 3:
			try {
				AppSettings.txt_color = Color.YELLOW;
			} catch (Exception E) {
			}
			break;

		case 4:
			try {
				AppSettings.txt_color = Color.GREEN;
			} catch (Exception e) {
			}
			break;

		case 5:
			try {
				AppSettings.txt_color = Color.WHITE;
			} catch (Exception e) {
			}
			break;
		}

		switch (SpinnerBackColor.getSelectedItemPosition()) {
		case 0:
			try {
				AppSettings.bck_color = Color.BLACK;
			} catch (Exception E) {
			}
			break;
		case 1:
			try {
				AppSettings.bck_color = Color.LTGRAY;
			} catch (Exception E) {
			}
			break;
		case 2:
			try {

				AppSettings.bck_color = Color.RED;
			} catch (Exception E) {
			}
			break;
		case 3:
			try {
				AppSettings.bck_color = Color.YELLOW;
			} catch (Exception E) {
			}
			break;
		case 4:
			try {
				AppSettings.bck_color = Color.GREEN;
			} catch (Exception e) {
			}
			break;
		case 5:
			try {
				AppSettings.bck_color = Color.WHITE;
			} catch (Exception e) {
			}
			break;
		}
		
}
	
    /**
     * Inverse of SaveSettings: moves each spinner to the entry matching the current AppSettings
     * value. For example, txt_size 25 becomes "25", which matches index 3. A size not in the list,
     * such as 12, matches no entry and leaves the spinner where it was.
     */
    private void Load_Settings(){
        
        //------------------------------ Text Size
        for(int i=0; i<selectfontsizs.length;i++){
            if(String.valueOf(AppSettings.txt_size).equals((selectfontsizs[i]))){
                spnfontsize.setSelection(i);
                break;
            }
        }
        
      
        
        // A switch on an int works here because the Color values are compile-time constants. A
        // color other than these six selects nothing.
        switch (AppSettings.txt_color) {

		case Color.BLACK:
			SpinnerTextColor.setSelection(0);
			break;


		case Color.LTGRAY:
			SpinnerTextColor.setSelection(1);
			break;



		case Color.RED:
			SpinnerTextColor.setSelection(2);
			break;


		case Color.YELLOW:
			SpinnerTextColor.setSelection(3);
			break;

		case Color.GREEN:
			SpinnerTextColor.setSelection(4);
			break;

		case Color.WHITE:
			SpinnerTextColor.setSelection(5);
			break;

		}

		switch (AppSettings.bck_color) {
		case Color.BLACK:
			SpinnerBackColor.setSelection(0);
			// The spinner is tinted directly as well as selected, so the background preview
			// matches the stored color from the start.
			SpinnerBackColor.setBackgroundColor(Color.BLACK);
			break;

		case Color.LTGRAY:
			SpinnerBackColor.setSelection(1);
			SpinnerBackColor.setBackgroundColor(Color.LTGRAY);
			break;

		case Color.RED:
			SpinnerBackColor.setSelection(2);
			SpinnerBackColor.setBackgroundColor(Color.RED);
			break;

		case Color.YELLOW:
			SpinnerBackColor.setSelection(3);
			SpinnerBackColor.setBackgroundColor(Color.YELLOW);
			break;

		case Color.GREEN:
			SpinnerBackColor.setSelection(4);
			SpinnerBackColor.setBackgroundColor(Color.GREEN);
			break;

		case Color.WHITE:
			SpinnerBackColor.setSelection(5);
			SpinnerBackColor.setBackgroundColor(Color.WHITE);
			break;

		}
	
        


}
		/**
		 * Nothing is added to the default back behaviour, so leaving this way skips SaveSettings
		 * and keeps the old AppSettings values.
		 */
		@SuppressLint("NewApi")
		@Override
		public void onBackPressed() {
		
			
			super.onBackPressed();
		}

		/**
		 * Every AdListener callback from here down has an empty body. The banner loaded in
		 * onCreate reports to them, but nothing reacts.
		 */
		@Override
		public void noAdListener() {
			
			
		}

		@Override
		public void onAdCached(AdConfig.AdType adType) {
			
			
		}

		@Override
		public void onAdClickedListener() {
			
			
		}

		@Override
		public void onAdClosed() {
			
			
		}

		@Override
		public void onAdError(String message) {
			
			
		}

		@Override
		public void onAdExpandedListner() {
			
		
		}

		@Override
		public void onAdLoadedListener() {
			
			
		}

		@Override
		public void onAdLoadingListener() {
			
			
		}

		@Override
		public void onAdShowing() {
			
			
		}

		@Override
		public void onCloseListener() {
			
			
		}

		@Override
		public void onIntegrationError(String message) {
			
			
		}


}
