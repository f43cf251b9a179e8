/*
 * Produces a random ID string from a date the user picks, a place selection and a gender choice.
 * onCreate binds the views and loads two pairs of parallel code/name arrays into the two place
 * spinners. onDateSet stores the chosen date as YYMMDD. The generate click checks that date,
 * region and gender were all chosen, then joins date, place code, three random digits and a gender
 * digit into etResult. The radio-group listener decides which spinner is visible, and the generate
 * branch reads the spinner that matches the checked region.
 */
package com.garvavan.malaysia_ic;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public class IdG extends Activity implements View.OnClickListener,DatePickerDialog.OnDateSetListener {
	/**
	 * Only used to open the date picker on today's date; it is captured when the activity is
	 * created and never updated.
	 */
	Calendar calendar = Calendar.getInstance();
	private Button 	 btnKeyinBD,btnGenerate,btnBack;

	private Spinner spBP_in,spBP_out;
	private RadioGroup rgBP;
	private RadioButton rbMale, rbFemale,rbWithin,rbOutside;
	private EditText etResult;
	/**
	 * Index i of a numbers array holds the code for the name at index i of the matching names
	 * array, so a spinner position selects its code directly.
	 */
	String[] BPnumbersIN,BPnamesIN,BPnumbersOUT,BPnamesOUT;
	/**
	 * dateSelected stays null until onDateSet runs, which is why generation first checks that a
	 * date was chosen.
	 */
	private String bpSelected,genderSelected,randomNumbers,dateSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.id_generation);

		spBP_in = findViewById(R.id.spBP_in);
		spBP_out= findViewById(R.id.spBP_out);
		rgBP = findViewById(R.id.rgBP);
		rbMale = findViewById(R.id.rbMale);
		rbFemale = findViewById(R.id.rbFemale);
		rbWithin = findViewById(R.id.rbWithin);
		rbOutside = findViewById(R.id.rbOutside);
		etResult = findViewById(R.id.etResult);
		btnKeyinBD = findViewById(R.id.btnKeyinBD);  
		btnGenerate = findViewById(R.id.btnGenerate);
		btnBack = findViewById(R.id.btnBack);	
		btnKeyinBD.setOnClickListener(this);
		btnGenerate.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		rgBP.setOnCheckedChangeListener(rgLis);

		Resources BP_resource = getResources();
		BPnumbersIN=BP_resource.getStringArray(R.array.BPno_in_forGenerate); 
		BPnamesIN=BP_resource.getStringArray(R.array.BPname_in_forGenerate);
		BPnumbersOUT=BP_resource.getStringArray(R.array.BPno_out_forGenerate); 
		BPnamesOUT=BP_resource.getStringArray(R.array.BPname_out_forGenerate);
 
		ArrayAdapter<String> BPadapterIN = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				BPnamesIN);
		ArrayAdapter<String> BPadapterOUT = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				BPnamesOUT);
		BPadapterIN.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		BPadapterOUT.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		spBP_in.setAdapter(BPadapterIN);
		spBP_out.setAdapter(BPadapterOUT);

		AdView adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest); 
	}	

	// Show the birthplace spinner that matches the selected region
	private RadioGroup.OnCheckedChangeListener rgLis= new RadioGroup.OnCheckedChangeListener(){  
		@Override
		public void onCheckedChanged(RadioGroup group,int checkedId){
			if(checkedId==R.id.rbWithin){
				spBP_in.setVisibility(View.VISIBLE);
				spBP_out.setVisibility(View.INVISIBLE);
			}
			else if(checkedId==R.id.rbOutside){
				spBP_in.setVisibility(View.INVISIBLE);
				spBP_out.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnKeyinBD:
			// The activity is also the date listener, so the user's choice arrives in onDateSet.
			new DatePickerDialog(this,this,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.btnGenerate:
			// onDateSet overwrites this label, so the literal means no date has been chosen yet.
			if(btnKeyinBD.getText().toString().equals("select date")){
				Toast.makeText(getApplicationContext(), "Incomplete Data Entry", Toast.LENGTH_SHORT).show();
			}else if(!rbWithin.isChecked()&&!rbOutside.isChecked()){
				Toast.makeText(getApplicationContext(), "Incomplete Data Entry", Toast.LENGTH_SHORT).show();
			}else if(!rbMale.isChecked()&&!rbFemale.isChecked()){
				Toast.makeText(getApplicationContext(), "Incomplete Data Entry", Toast.LENGTH_SHORT).show();
			}else{
				// A state entry may list several codes separated by spaces; pick one at random
				if(rbWithin.isChecked()){
				// An entry such as "A B" splits into two codes; Math.random()*2 floors to 0 or 1,
				// so each code is equally likely.
				String[] codes = BPnumbersIN[spBP_in.getSelectedItemPosition()].trim().split(" ");
				int i=(int)(Math.random()*(codes.length));
				bpSelected=codes[i];
				}else{	
					// Entries from the outside list are used whole, with no splitting.
					bpSelected=BPnumbersOUT[spBP_out.getSelectedItemPosition()];
				}
				// Gives 0..999, padded to three digits: 7 becomes "007" and 42 becomes "042".
				int random =(int)(Math.random()*1000);
				if(random<10)
					randomNumbers="00"+Integer.toString(random);
				else if(random<100)
					randomNumbers="0"+Integer.toString(random);
				else
					randomNumbers=Integer.toString(random);

				// Last digit: odd for male, even for female
				if(rbMale.isChecked()){
					String[] G={"1","3","5","7","9"};
					// Math.random() is below 1, so the index stays within 0..4.
					genderSelected=G[(int)(Math.random()*(G.length))];
				}else{
					String[] G={"0","2","4","6","8"};
					genderSelected=G[(int)(Math.random()*(G.length))];
				}

				// The order is date, place code, three-digit number, then gender digit.
				etResult.setText(dateSelected+bpSelected+randomNumbers+genderSelected);
			}
			break;
		case R.id.btnBack:
			this.finish();
			break;
		}
	}

	@Override
	public void onDateSet(DatePicker v, int year, int month, int day) {
		// DatePicker months start at 0, hence the +1; March 5, 1990 shows as "5/3/1990 (D/M/Y)".
		btnKeyinBD.setText(day+"/"+(month+1)+"/"+year+" (D/M/Y)");
		String date,monthS,yearS;
		if(day<10)
			date="0"+Integer.toString(day);
		else
			date=Integer.toString(day);
		if((month+1)<10)	
			monthS="0"+Integer.toString(month+1);
		else
			monthS=Integer.toString(month+1);	
		// Keeps only the last two digits of the year, padded: 2005 gives "05".
		if((year%100)<10)	
			yearS="0"+Integer.toString(year%100);
		else
			yearS=Integer.toString(year%100);

		// YYMMDD, for example 1990-03-05 gives "900305".
		dateSelected=yearS+monthS+date;
	}

}
