/*
 * Checks a typed 12-character ID and, if it passes, fills in place, birth date, gender and age.
 * onCreate shows a dialog whose answer sets ageOver100, and the verify handler later uses that
 * flag to choose the century for the two-digit birth year. The handler clears earlier output and
 * checks the length. It parses YYMMDD and validates month and day using leap-year rules. It then
 * looks up characters 6–7 in the local list, then the outside list, and reads gender from the last
 * digit. Each failure writes a message on a red background and stops; success turns the result
 * green.
 */
package com.garvavan.malaysia_ic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public class IdV extends Activity {
	private Button 	 btnVerify,btnBack;
	 
	private EditText etKeyin,etBP,etBD,etGender,etAge;
	private TextView tvResult;
  
	/**
	 * Stays false if the dialog is dismissed without a button, so the age is then treated as under
	 * 100.
	 */
	private boolean ageOver100=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.id_verification);
		
		btnVerify = findViewById(R.id.btnVerify);
		btnBack = findViewById(R.id.btnBack);
		etKeyin = findViewById(R.id.etKeyin);
		etBP = findViewById(R.id.etBP);
		etBD = findViewById(R.id.etBD);
		etGender = findViewById(R.id.etGender);
		etAge = findViewById(R.id.etAge);
		tvResult = findViewById(R.id.tvResult);  
		
		btnVerify.setOnClickListener(btnLis);
		btnBack.setOnClickListener(btnLis);
		// show() does not block, so onCreate finishes at once; the answer only affects later
		// verify presses.
		new AlertDialog.Builder(this).setTitle("Your Age Range")
		.setIcon(R.drawable.ic_launcher) 
		.setMessage("Please select the range of your age")
		.setPositiveButton("more than \nor equal 100", new DialogInterface.OnClickListener(){
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	ageOver100=true;			
		    }
		})
		.setNegativeButton("less than 100", new DialogInterface.OnClickListener(){
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	ageOver100=false;	
		    }
		  })
		.show();
		  
		AdView adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest); 
		
	}

	private View.OnClickListener btnLis=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.btnBack){
				IdV.this.finish();
			}else{
				// Clearing etBP matters beyond display: the place lookup appends to it and then
				// treats an empty field as "not found".
				tvResult.setText("");
				tvResult.setBackgroundColor(Color.TRANSPARENT);
				etBP.setText("");
				etBD.setText("");
				etGender.setText("");
				etAge.setText("");
				
				String keyin=etKeyin.getText().toString();
				if(keyin.length()==0){
					Toast.makeText(getApplicationContext(), "You Keyin Nothing!", Toast.LENGTH_SHORT).show(); 
				}else if(keyin.length()>12||keyin.length()<12){
					tvResult.setText("Invalid ID (wrong number of digits)");
					tvResult.setBackgroundColor(Color.RED);
				}else{
					Calendar calendar = Calendar.getInstance();
					
					int yearNow=calendar.get(Calendar.YEAR);
					// Characters 0–5 are read as YY, MM and DD.
					int yearBirth=Integer.parseInt(new String(new char[]{keyin.charAt(0),keyin.charAt(1)}));
					int monthBirth=Integer.parseInt(new String(new char[]{keyin.charAt(2),keyin.charAt(3)}));
					int dateBirth=Integer.parseInt(new String(new char[]{keyin.charAt(4),keyin.charAt(5)}));
					
					if(monthBirth<1||monthBirth>12){
						tvResult.setText("Invalid ID (first section wrong)");
						tvResult.setBackgroundColor(Color.RED);
					}
					else{
						boolean dateValid=true;
						int yScale,ageBirth;
						// Work out the century of birth from the two-digit year and the chosen age range
						if(ageOver100){
						if(yearNow%100<yearBirth)
							yScale=yearNow/100-2;
						else
							yScale=yearNow/100-1;	
						}else{
							if(yearNow%100<yearBirth)
								yScale=yearNow/100-1;
							else
								yScale=yearNow/100;
						}
						yearBirth=yScale*100+yearBirth;
				        // Age is the difference in years only; month and day are ignored.
				        ageBirth=yearNow-yearBirth;
				         
						 boolean leapYear;
						 // Gregorian rule: 2000 is a leap year, 1900 is not, 1996 is.
						 if(yearBirth%400==0){
							 leapYear=true;
						 }else if(yearBirth%100==0){
							 leapYear=false;
						 }else if(yearBirth%4==0){
							leapYear=true;
						   }else{
							 leapYear=false;
					   }
						 
						 // The month is already known to be 1..12, and all twelve values have a
						 // case here.
						 switch(monthBirth){
						  case 12: case 10: case 8: case 7: case 5: case 3: case 1:
							  if(!(dateBirth>=1&&dateBirth<=31)){
								  tvResult.setText("Invalid ID (first section wrong)");
								  tvResult.setBackgroundColor(Color.RED); 
								  dateValid=false;
							  }
							  break;
						  case 11: case 9: case 6: case 4:
							  if(!(dateBirth>=1&&dateBirth<=30)){
								  tvResult.setText("Invalid ID (first section wrong)");
								  tvResult.setBackgroundColor(Color.RED);  
								  dateValid=false;
							  }
							  break;
						  case 2:
							  if(leapYear){
								 if(!(dateBirth>=1&&dateBirth<=29)){
									 tvResult.setText("Invalid ID (first section wrong)");
									 tvResult.setBackgroundColor(Color.RED);  
									 dateValid=false;
								 }
							  }else{
								  if(!(dateBirth>=1&&dateBirth<=28)){
										 tvResult.setText("Invalid ID (first section wrong)");
										 tvResult.setBackgroundColor(Color.RED);  
										 dateValid=false;
									 }  
							  }
							 break;
						 } 
						if(dateValid){
							
						// Characters 6 and 7 form the place code.
						String bpSelectedNo=new String(new char[]{keyin.charAt(6),keyin.charAt(7)});

						Resources BP_resource = getResources();	
						String[] BPnumbersIN=BP_resource.getStringArray(R.array.BPno_in_forVerify); 
						String[] BPnamesIN=BP_resource.getStringArray(R.array.BPname_in_forVerify);
						String[] BPnumbersOUT=BP_resource.getStringArray(R.array.BPno_out_forVerify); 
						String[] BPnamesOUT=BP_resource.getStringArray(R.array.BPname_out_forVerify);
						// Look the code up in the local list first; otherwise join all matching foreign names
						for(int i=0;i<BPnumbersIN.length;i++){
							if(bpSelectedNo.equals(BPnumbersIN[i])){
								etBP.setText(BPnamesIN[i]);
								break;
							}else if (i==BPnumbersIN.length-1){
								 boolean noMatchYet=true;
								 for(int o=0;o<BPnumbersOUT.length;o++){
								  if(bpSelectedNo.equals(BPnumbersOUT[o])&&noMatchYet){
									  etBP.append(BPnamesOUT[o]); 
									  noMatchYet=false;
								   }else if(bpSelectedNo.equals(BPnumbersOUT[o])&&!noMatchYet){
									   etBP.append(" / "+BPnamesOUT[o]);
								   }
								}
							}
						}					
						// An empty field means neither list contained the code.
						if(etBP.getText().toString().equals("")){
							tvResult.setText("Invalid ID (second section wrong)");
							tvResult.setBackgroundColor(Color.RED);
							return;
						}
						// Last digit: even means female, odd means male.
						if(Integer.parseInt(""+keyin.charAt(11))%2==0)
							etGender.setText("Female");
						else
							etGender.setText("Male");	
						
						// yearBirth now holds the full four-digit year worked out above.
						etBD.setText(dateBirth+"/"+monthBirth+"/"+yearBirth+" (D/M/Y)");	
						etAge.setText(Integer.toString(ageBirth));
						tvResult.setText("Valid ID");
						tvResult.setBackgroundColor(Color.GREEN);
					}
				 } 
			  }
			}
		}
	};
}
